/*
 * Builds the Swing editor for a door rectangle requirement and writes the user's edits back into
 * that requirement. The constructor lays out the name label, the rule combo box, the sum, width
 * and depth fields and the align check box. Each control is created lazily by its getter, so the
 * layout code and all later calls share one instance. Field values reach the requirement only when
 * getRequirement is called, but the rule combo box and the align check box update a front- or
 * behind-door requirement as soon as they change. Value changes repaint the component passed to
 * setComponentToRepaint, and the panel starts disabled until setEnabled(true) is called.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.door;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibilityPlugin;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.ui.AccessibilityRequirementEditorPanel;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.ValueWithUnitField;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

@ExtensionInterface
public class DoorRectangleRequirementEditorPanel extends AccessibilityRequirementEditorPanel
    implements Highlightable
{
    private static final long serialVersionUID = 1L;

    /**
     * Combo box labels loaded from resources. They are static, so each panel's initLayout
     * overwrites them for every instance, and the item listener and setEnabled compare the
     * selection against them by string equality.
     */
    private static String doorWidthOption = "";
    private static String minWidthOption = "";

    /**
     * Requirement edited by this panel. getRequirement mutates and returns this same instance, and
     * its concrete type decides whether the sum, rule and align controls have any effect.
     */
    private final DoorRectangleRequirement requirement;

    private PositiveValueWithUnitField widthField = null;
    private PositiveValueWithUnitField depthField = null;
    private PositiveValueWithUnitField sumTextField = null;

    private JComboBox<String> rulesComboBox = null;
    private JCheckBox alignWithPanelCheckBox = null;

    private JLabel label = null;
    private JLabel widthLabel = null;
    private JLabel depthLabel = null;
    private JLabel sumLabel = null;

    /**
     * Component repainted when a field value or the align box changes. While it is null, edits
     * cause no repaint.
     */
    private JComponent componentToRepaint = null;

    public DoorRectangleRequirementEditorPanel(final DoorRectangleRequirement requirement)
    {
        this.requirement = requirement;
        initLayout();
    }

    /**
     * Lays out a six-column GridBag. Row 0 holds the bold name label over two columns, then the
     * rule label, then the combo box over three columns. Row 1 holds the sum, width and depth
     * label-field pairs. Row 2 holds the align check box across all six columns.
     */
    private void initLayout()
    {
        // The option strings must be loaded before getRulesComboBox runs, because it builds its
        // items and its initial selection from them.
        final ResourceBundle resources = AccessibilityPlugin.getInstance().getResources();
        doorWidthOption = resources.getString("DoorRectangleRequirement.DOOR_WIDTH");
        minWidthOption = resources.getString("DoorRectangleRequirement.MIN_WIDTH");

        depthLabel = new JLabel();
        depthLabel.setText(resources.getString("DoorRectangleRequirement.MinimumDepth"));
        depthLabel.setToolTipText(resources.getString("DoorRectangleRequirement.MinimumDepth.tooltip"));
        widthLabel = new JLabel();
        widthLabel.setText(resources.getString("DoorRectangleRequirement.MinimumWidth"));
        widthLabel.setToolTipText(resources.getString("DoorRectangleRequirement.MinimumWidth.tooltip"));
        sumLabel = new JLabel();
        sumLabel.setText(resources.getString("HkrDoorRequirement.SumAPlusB"));
        sumLabel.setToolTipText(resources.getString("HkrDoorRequirement.SumAPlusB.tooltip"));

        label = new JLabel(requirement.getName());
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        label.setPreferredSize(new Dimension(170, 20));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;

        GridBagConstraints rulesLabelConstraints = new GridBagConstraints();
        rulesLabelConstraints.gridx = 2;
        rulesLabelConstraints.gridy = 0;
        rulesLabelConstraints.anchor = GridBagConstraints.WEST;
        rulesLabelConstraints.insets = new Insets(0, 5, 5, 5);

        GridBagConstraints rulesComboConstraints = new GridBagConstraints();
        rulesComboConstraints.gridx = 3;
        rulesComboConstraints.gridy = 0;
        rulesComboConstraints.gridwidth = 3;
        rulesComboConstraints.anchor = GridBagConstraints.WEST;
        rulesComboConstraints.fill = GridBagConstraints.HORIZONTAL;
        rulesComboConstraints.insets = new Insets(0, 5, 5, 5);

        GridBagConstraints hkrLabelConstraints = new GridBagConstraints();
        hkrLabelConstraints.gridx = 0;
        hkrLabelConstraints.gridy = 1;
        hkrLabelConstraints.gridwidth = 1;
        hkrLabelConstraints.anchor = GridBagConstraints.WEST;
        hkrLabelConstraints.insets = new Insets(5, 15, 5, 5);

        GridBagConstraints hkrFieldConstraints = new GridBagConstraints();
        hkrFieldConstraints.gridx = 1;
        hkrFieldConstraints.gridy = 1;
        hkrFieldConstraints.gridwidth = 1;
        hkrFieldConstraints.anchor = GridBagConstraints.WEST;
        hkrFieldConstraints.insets = new Insets(5, 5, 5, 5);

        GridBagConstraints widthLabelConstraints = new GridBagConstraints();
        widthLabelConstraints.gridx = 2;
        widthLabelConstraints.gridy = 1;
        widthLabelConstraints.anchor = GridBagConstraints.WEST;
        widthLabelConstraints.insets = new Insets(5, 5, 5, 5);

        GridBagConstraints widthFieldConstraints = new GridBagConstraints();
        widthFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        widthFieldConstraints.gridx = 3;
        widthFieldConstraints.gridy = 1;
        // Only the width and depth fields have weightx 1.0, so extra horizontal space is split
        // between them and the labels keep their preferred size.
        widthFieldConstraints.weightx = 1.0;
        widthFieldConstraints.anchor = GridBagConstraints.WEST;
        widthFieldConstraints.insets = new Insets(5, 5, 5, 5);

        GridBagConstraints depthLabelConstraints = new GridBagConstraints();
        depthLabelConstraints.gridy = 1;
        depthLabelConstraints.gridx = 4;
        // The weighty on the depth label and field gives any extra vertical space to row 1.
        depthLabelConstraints.weighty = 1.0;
        depthLabelConstraints.anchor = GridBagConstraints.WEST;
        depthLabelConstraints.insets = new Insets(5, 5, 5, 5);

        GridBagConstraints depthFieldConstraints = new GridBagConstraints();
        depthFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        depthFieldConstraints.gridx = 5;
        depthFieldConstraints.gridy = 1;
        depthFieldConstraints.weightx = 1.0;
        depthFieldConstraints.weighty = 1.0;
        depthFieldConstraints.anchor = GridBagConstraints.WEST;
        depthFieldConstraints.insets = new Insets(5, 5, 5, 5);

        setLayout(new GridBagLayout());

        add(label, gridBagConstraints);
        add(new JLabel(resources.getString("DoorRectangleRequirement.RULE")), rulesLabelConstraints);
        add(getRulesComboBox(), rulesComboConstraints);

        add(sumLabel, hkrLabelConstraints);
        add(getSumField(), hkrFieldConstraints);
        add(widthLabel, widthLabelConstraints);
        add(getWidthField(), widthFieldConstraints);
        add(depthLabel, depthLabelConstraints);
        add(getDepthField(), depthFieldConstraints);

        GridBagConstraints alignCheckBoxConstraints = new GridBagConstraints();
        alignCheckBoxConstraints.gridx = 0;
        alignCheckBoxConstraints.gridy = 2;
        alignCheckBoxConstraints.gridwidth = 6;
        alignCheckBoxConstraints.anchor = GridBagConstraints.WEST;
        alignCheckBoxConstraints.insets = new Insets(5, 15, 5, 5);
        add(getAlignCheckBox(), alignCheckBoxConstraints);

        // Starts disabled. setEnabled also disables every child control, so the owner must enable
        // the panel before it can be edited.
        setEnabled(false);
    }

    /**
     * Copies the current width and depth from the fields into the requirement. For front- or
     * behind-door requirements it also copies the sum and the align state. It returns the same
     * object, so typed values are not stored until this is called.
     */
    @Override
    public AccessibilityRequirement getRequirement()
    {
        requirement.setWidth(getWidthField().getDoubleValue());
        requirement.setDepth(getDepthField().getDoubleValue());
        if (requirement instanceof FrontDoorRectangleRequirement)
        {
            final FrontDoorRectangleRequirement hkrRequirement =
                (FrontDoorRectangleRequirement)requirement;
            hkrRequirement.setDepthSum(getSumField().getDoubleValue());
            hkrRequirement.setAlignWithDoorPanel(getAlignCheckBox().isSelected());
        }
        if (requirement instanceof BehindDoorRectangleRequirement)
        {
            final BehindDoorRectangleRequirement behindDoorRequirement =
                (BehindDoorRectangleRequirement)requirement;
            behindDoorRequirement.setDepthSum(getSumField().getDoubleValue());
            behindDoorRequirement.setAlignWithDoorPanel(getAlignCheckBox().isSelected());
        }
        return requirement;
    }

    /**
     * Creates the width field on the first call, seeded with the requirement's current width.
     * Later calls return the same field, which initLayout, setEnabled and the rule listener all
     * rely on.
     */
    private ValueWithUnitField getWidthField()
    {
        if (widthField == null)
        {
            ResourceBundle resources = AccessibilityPlugin.getInstance().getResources();
            LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();

            widthField = new PositiveValueWithUnitField(lengthFormat);
            widthField.setValue(requirement.getWidth());
            widthField.setColumns(5);
            widthField.setToolTipText(
                resources.getString("DoorRectangleRequirement.MinimumWidth.tooltip"));
            // Repaints the linked component whenever the field's "value" property changes. The
            // requirement itself is updated only later, by getRequirement.
            widthField.addPropertyChangeListener("value", new PropertyChangeListener()
            {
                @Override
                public void propertyChange(final PropertyChangeEvent evt)
                {
                    if (componentToRepaint != null)
                    {
                        componentToRepaint.repaint();
                    }
                }
            });
        }
        return widthField;
    }

    /**
     * Depth counterpart of getWidthField, created once and seeded from the requirement's depth.
     */
    private ValueWithUnitField getDepthField()
    {
        if (depthField == null)
        {
            ResourceBundle resources = AccessibilityPlugin.getInstance().getResources();
            LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();

            depthField = new PositiveValueWithUnitField(lengthFormat);
            depthField.setValue(requirement.getDepth());
            depthField.setColumns(5);
            depthField.setToolTipText(
                resources.getString("DoorRectangleRequirement.MinimumDepth.tooltip"));
            depthField.addPropertyChangeListener("value", new PropertyChangeListener()
            {
                @Override
                public void propertyChange(final PropertyChangeEvent evt)
                {
                    if (componentToRepaint != null)
                    {
                        componentToRepaint.repaint();
                    }
                }
            });
        }
        return depthField;
    }

    /**
     * The sum field is seeded only for front- or behind-door requirements, which are the only
     * types that supply a depth sum. For other types it starts without a value, and getRequirement
     * ignores it.
     */
    private ValueWithUnitField getSumField()
    {
        if (sumTextField == null)
        {
            final ResourceBundle resources = AccessibilityPlugin.getInstance().getResources();
            sumTextField =
                new PositiveValueWithUnitField(UnitSettingProxy.get().getLengthFormat());
            sumTextField.setToolTipText(
                resources.getString("HkrDoorRequirement.SumAPlusB.tooltip"));
            if (requirement instanceof FrontDoorRectangleRequirement)
            {
                final FrontDoorRectangleRequirement hkrRequirement =
                    (FrontDoorRectangleRequirement)requirement;
                sumTextField.setValue(hkrRequirement.getDepthSum());
            }
            if (requirement instanceof BehindDoorRectangleRequirement)
            {
                final BehindDoorRectangleRequirement behindDoorRequirement =
                    (BehindDoorRectangleRequirement)requirement;
                sumTextField.setValue(behindDoorRequirement.getDepthSum());
            }
            sumTextField.setColumns(5);
            sumTextField.addPropertyChangeListener("value", new PropertyChangeListener()
            {
                @Override
                public void propertyChange(final PropertyChangeEvent evt)
                {
                    if (componentToRepaint != null)
                    {
                        componentToRepaint.repaint();
                    }
                }
            });
        }
        return sumTextField;
    }

    /**
     * Builds the rule combo box with the minimum-width option first and the door-width option
     * second. The door-width option is selected only when a front- or behind-door requirement
     * already uses the door width.
     */
    private JComboBox<String> getRulesComboBox()
    {
        if (rulesComboBox == null)
        {
            final ResourceBundle resources = AccessibilityPlugin.getInstance().getResources();
            final String[] comboBoxStrings = {minWidthOption, doorWidthOption};
            rulesComboBox = new JComboBox<>(comboBoxStrings);
            rulesComboBox.setToolTipText(
                resources.getString("DoorRectangleRequirement.RULE.tooltip"));
            if (requirement instanceof FrontDoorRectangleRequirement &&
                (((FrontDoorRectangleRequirement)requirement).getUseDoorWidth()))
            {
                rulesComboBox.setSelectedItem(doorWidthOption);
            }
            else if (requirement instanceof BehindDoorRectangleRequirement &&
                (((BehindDoorRectangleRequirement)requirement).getUseDoorWidth()))
            {
                rulesComboBox.setSelectedItem(doorWidthOption);
            }
            else
            {
                rulesComboBox.setSelectedItem(minWidthOption);
            }
            // The listener is added after the initial selection is set, so setting that selection
            // neither changes the requirement nor toggles the width field during construction.
            rulesComboBox.addItemListener(new ItemListener()
            {
                @Override
                public void itemStateChanged(final ItemEvent itemEvent)
                {
                    // Reacts only to SELECTED events. A change fires a DESELECTED event for the
                    // old item and a SELECTED event for the new one, and handling both would apply
                    // the rule twice.
                    if (itemEvent.getStateChange() == ItemEvent.SELECTED)
                    {
                        // Choosing door width sets useDoorWidth and disables the width field,
                        // because the width then comes from the door. Choosing the other option
                        // clears useDoorWidth and re-enables the field. For other requirement
                        // types neither the requirement nor the field changes.
                        if (itemEvent.getItem().toString().equals(doorWidthOption))
                        {
                            if (requirement instanceof FrontDoorRectangleRequirement)
                            {
                                ((FrontDoorRectangleRequirement)requirement)
                                    .setUseDoorWidth(true);
                                widthField.setEnabled(false);
                            }
                            else if (requirement instanceof BehindDoorRectangleRequirement)
                            {
                                ((BehindDoorRectangleRequirement)requirement)
                                    .setUseDoorWidth(true);
                                widthField.setEnabled(false);
                            }
                        }
                        else
                        {
                            if (requirement instanceof FrontDoorRectangleRequirement)
                            {
                                ((FrontDoorRectangleRequirement)requirement)
                                    .setUseDoorWidth(false);
                                widthField.setEnabled(true);
                            }
                            else if (requirement instanceof BehindDoorRectangleRequirement)
                            {
                                ((BehindDoorRectangleRequirement)requirement)
                                    .setUseDoorWidth(false);
                                widthField.setEnabled(true);
                            }
                        }
                    }
                }
            });

            // The custom renderer gets a preferred size of 100 by 20 pixels for the combo box
            // items.
            final ComboBoxRenderer renderer = new ComboBoxRenderer();
            renderer.setPreferredSize(new Dimension(100, 20));
            rulesComboBox.setRenderer(renderer);
        }
        return rulesComboBox;
    }

    /**
     * The check box starts with the align state of a front- or behind-door requirement, and is
     * unchecked otherwise. Unlike the fields, each click writes straight into the requirement and
     * triggers a repaint.
     */
    private JCheckBox getAlignCheckBox()
    {
        if (alignWithPanelCheckBox == null)
        {
            ResourceBundle resources = AccessibilityPlugin.getInstance().getResources();

            alignWithPanelCheckBox = new JCheckBox(
                resources.getString("DoorRectangleRequirement.ALIGN_WITH_DOOR_PANEL"));

            alignWithPanelCheckBox.setMargin(new Insets(0, 0, 0, 0));
            alignWithPanelCheckBox.setOpaque(false);
            String tooltip = resources
                .getString("DoorRectangleRequirement.ALIGN_WITH_DOOR_PANEL.tooltip");
            alignWithPanelCheckBox.setToolTipText(tooltip);

            boolean defaultSelected = false;
            if (requirement instanceof FrontDoorRectangleRequirement reqr)
            {
                defaultSelected = reqr.getAlignWithDoorPanel();
            }
            else if (requirement instanceof BehindDoorRectangleRequirement reqr)
            {
                defaultSelected = reqr.getAlignWithDoorPanel();
            }
            alignWithPanelCheckBox.setSelected(defaultSelected);

            alignWithPanelCheckBox.addActionListener(e ->
            {
                boolean value = alignWithPanelCheckBox.isSelected();
                if (requirement instanceof FrontDoorRectangleRequirement reqr)
                {
                    reqr.setAlignWithDoorPanel(value);
                }
                else if (requirement instanceof BehindDoorRectangleRequirement reqr)
                {
                    reqr.setAlignWithDoorPanel(value);
                }
                if (componentToRepaint != null)
                {
                    componentToRepaint.repaint();
                }
            });
        }
        return alignWithPanelCheckBox;
    }

    /**
     * Passes the enabled state to every control, then disables the width field again when the
     * door-width rule is selected. For example, setEnabled(true) with door width selected leaves
     * width disabled while depth, sum, rules and align become editable.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        getDepthField().setEnabled(enabled);
        getWidthField().setEnabled(enabled);
        getSumField().setEnabled(enabled);
        getRulesComboBox().setEnabled(enabled);
        getAlignCheckBox().setEnabled(enabled);
        // Objects.equals tolerates a null selection, which leaves the width field in the state set
        // above.
        if (Objects.equals(getRulesComboBox().getSelectedItem(), doorWidthOption))
            getWidthField().setEnabled(false);
    }

    /**
     * Highlights by changing the background colour of the three value fields and the rule combo
     * box through setBackgroundColor.
     */
    @Override
    public void setHighlighted(boolean highlighted)
    {
        setBackgroundColor(getDepthField(), highlighted);
        setBackgroundColor(getWidthField(), highlighted);
        setBackgroundColor(getSumField(), highlighted);
        setBackgroundColor(getRulesComboBox(), highlighted);
    }

    /**
     * Set this before editing starts to get live repaints. Passing null stops them.
     */
    public void setComponentToRepaint(JComponent componentToRepaint)
    {
        this.componentToRepaint = componentToRepaint;
    }
}
