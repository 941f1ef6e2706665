/*
 * Shows and edits the settings of a construction-type visualization constraint. It embeds the
 * constraint's own component-types parameter panel and adds a titled space section with a key-type
 * combo box and an include-space-groups check box. Any edit, whether in these widgets or reported
 * by the embedded panel, goes through actionPerformed: it resets the constraint's checked state,
 * notifies listeners and then copies the widget values back. The holdUpdateActions flag mutes that
 * path while the panel sets widget values itself, as in buildLayout and loadValues.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintParameterSettingPanel;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.invoke.MethodHandles;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Construction type based visualization constraint settings panel.
 * </p>
 */
@ExtensionInterface
public final class ConstructionTypeBasedVisualizationSettingsPanel
    extends ConstraintSettingsPanel
    implements ParameterChangedListener<ConstraintParameter>, ActionListener
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private static final long serialVersionUID = 1L;

    /**
     * Source and target of every value shown here; the embedded parameter panel is also taken from
     * it.
     */
    private final ConstructionTypeBasedVisualizationConstraint constraint;

    /**
     * True while the panel changes its own widgets, because the combo box can fire action events
     * on setSelectedItem; without it a load would write back and reset the constraint.
     */
    private boolean holdUpdateActions = false;

    private final JPanel centerPanel = new JPanel();
    private final JComboBox spaceTypeKeyComboBox = new JComboBox();
    private final JCheckBox includeSpaceGroupsCheckBox = new JCheckBox();
    private final JLabel spaceTypeLabel = new JLabel();

    /**
     * Constructor.
     */
    public ConstructionTypeBasedVisualizationSettingsPanel(ConstructionTypeBasedVisualizationConstraint constraint)
    {
        this.constraint = constraint;
        // A failure while building is logged and not rethrown, so the panel is still constructed,
        // possibly only partly laid out.
        try {
            buildLayout();
        } catch (Exception e) {
            logger.error("Init failed with constraint: {}", constraint, e);
        }
    }

    // ActionListener

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        if (holdUpdateActions) {
            return;
        }
        // The constraint is marked for rechecking and listeners are told before the widget values
        // are copied back in setConstraintValues.
        constraint.resetChecked();
        super.notifyParameterChange();
        setConstraintValues();
    }

    // ParameterChangedListener

    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event)
    {
        // A change in the component types panel takes the same path as a direct edit; the event is
        // not used, so null is passed. The space settings are shown or hidden first, so the values
        // are written back only when a space type is present.
        setPanelVisible(constraint.hasSpaceType());
        actionPerformed(null);
    }

    @Override
    public void cancelParameterValues()
    {
        // Widgets are reloaded after the constraint cancels its edits so that they show the
        // constraint's state again.
        constraint.cancelParameters();
        loadValues();
    }

    // Beginning of private methods

    private void buildLayout()
    {
        // Held from here through loading, and released only after the parameter listener is
        // registered at the end.
        holdUpdateActions = true;

        setLayout(new GridBagLayout());

        centerPanel.setLayout(new GridBagLayout());

        spaceTypeKeyComboBox.setToolTipText(constraint.getString("usedKeyType.DESCRIPTION"));
        spaceTypeKeyComboBox.addActionListener(this);

        includeSpaceGroupsCheckBox.setText(constraint.getString("cpIncludeSpaceGroups.NAME"));
        includeSpaceGroupsCheckBox.setToolTipText(constraint.getString("cpIncludeSpaceGroups.DESCRIPTION"));
        includeSpaceGroupsCheckBox.addActionListener(this);

        spaceTypeLabel.setToolTipText(constraint.getString("usedKeyType.DESCRIPTION"));
        spaceTypeLabel.setText(constraint.getString("usedKeyType.NAME"));
        centerPanel.setBorder(BorderFactory.createTitledBorder(constraint.getString("spacesString")));

        ConstraintParameterSettingPanel settingParameterPanel =
            constraint.cpComponentTypes.getSettingParameterPanel();
        // The embedded panel sits in row 0 and takes all extra space in both directions; the space
        // section in row 1 stretches horizontally only.
        add(settingParameterPanel.getValueComponent(),
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));

        add(centerPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));

        // Label in column 0 and combo box in column 1 on the first row; the check box spans both
        // columns on the second row.
        centerPanel.add(spaceTypeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        centerPanel.add(spaceTypeKeyComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        centerPanel.add(includeSpaceGroupsCheckBox, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        // Items must exist before loadValues, or setSelectedItem has no entry to match.
        fillSpaceTypeItems();

        loadValues();

        // Registered last, so setup cannot reach parameterChanged.
        settingParameterPanel.addConstraintParameterChangedListener(this);

        holdUpdateActions = false;
    }

    private void fillSpaceTypeItems()
    {
        spaceTypeKeyComboBox.addItem("Type");
        spaceTypeKeyComboBox.addItem("Name");
        spaceTypeKeyComboBox.addItem("Number");
        // The three items are plain strings; the renderer decides how they are displayed.
        spaceTypeKeyComboBox.setRenderer(new SpaceIdentificationTypeComboBoxRenderer());
    }

    /**
     * setConstraintValues treats the combo box's visibility as the sign that a space type is
     * present.
     */
    void setPanelVisible(boolean visible)
    {
        spaceTypeKeyComboBox.setVisible(visible);
        spaceTypeLabel.setVisible(visible);
        includeSpaceGroupsCheckBox.setVisible(visible);
        centerPanel.setVisible(visible);
    }

    /**
     * Reads both values from the constraint, then shows or hides the space section according to
     * hasSpaceType.
     */
    void loadValues()
    {
        holdUpdateActions = true;
        spaceTypeKeyComboBox.setSelectedItem(constraint.cpUsedKeyType.getEnumValue().getSelectedItem());
        includeSpaceGroupsCheckBox.setSelected(constraint.cpIncludeSpaceGroups.getBooleanValue());
        setPanelVisible(constraint.hasSpaceType());
        holdUpdateActions = false;
    }

    // Beginning of public methods

    @Override
    public boolean setConstraintValues()
    {
        // When the space section is hidden, the stored key type and group flag are left as they
        // are; the method returns true in either case.
        if (spaceTypeKeyComboBox.isVisible()) {
            constraint.cpUsedKeyType.getEnumValue().setSelectedItem(spaceTypeKeyComboBox.getSelectedItem());
            constraint.cpIncludeSpaceGroups.setValue(includeSpaceGroupsCheckBox.isSelected());
        }
        return true;
    }

    @Override public void setEditable(boolean enable)
    {
        // The label is not disabled; only the two inputs and the embedded panel follow the flag.
        spaceTypeKeyComboBox.setEnabled(enable);
        includeSpaceGroupsCheckBox.setEnabled(enable);
        constraint.cpComponentTypes.getSettingParameterPanel().setEnabled(enable);

    }

}
