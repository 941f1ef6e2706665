/*
 * Builds a Swing form for editing a furniture side requirement and writes the form back into a
 * working copy of it. The constructor stores that copy and lays out a GridBagLayout grid. Each
 * widget comes from a lazy getter that creates it once and seeds it from the copy. getRequirement
 * reads every widget back into the copy and returns it, so it can be called repeatedly and
 * reflects the current form each time. The free-depth check box drives the length field: while it
 * is checked, the length field is disabled, both when the field is created and on every later
 * toggle.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.furniture;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibilityPlugin;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.ui.AccessibilityRequirementEditorPanel;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.ValueWithUnitField;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * User interface for requirement.
 */
@ExtensionInterface
public class FurnitureSideRequirementEditorPanel extends AccessibilityRequirementEditorPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Working copy that the widgets are seeded from and that getRequirement overwrites and
     * returns; it is a different instance from the one passed to the constructor.
     */
    private final FurnitureSideRequirement requirement;

    private final Icon icon;

    /**
     * Created lazily by getLengthField and null until first requested; it holds the requirement's
     * depth value.
     */
    private ValueWithUnitField lengthField = null;

    /**
     * Created lazily by getWidthField and seeded from the requirement's width.
     */
    private ValueWithUnitField widthField = null;

    /**
     * Holds the requirement's free-depth flag and sits next to the free-length label; its state
     * enables or disables the length field.
     */
    private JCheckBox freeWidthCheckBox = null;

    private JCheckBox doubleSidedCheckBox = null;

    /**
     * Created only when the classification row is shown or the public getter is called;
     * getRequirement skips the classification while this stays null.
     */
    private JComboBox furnitureClassificationEditor = null;
    /**
     * Has no explicit initializer but still starts null and is created lazily, like the other
     * widget fields.
     */
    private JCheckBox frontAndBackCheckBox;


    /**
     * showObjectTypeField decides whether a classification row is added at the top of the grid.
     */
    public FurnitureSideRequirementEditorPanel(FurnitureSideRequirement requirement,
                                               boolean showObjectTypeField)
    {
        ResourceBundle resources = AccessibilityPlugin.getInstance().getResources();
        this.icon = new SafImageIcon(FurnitureSideRequirement.class,
                                     resources.getString("FurnitureSideRequirement.ICON"));
        // The new instance must be stored before buildLayout runs, because the getters called
        // during layout seed their widgets from this field.
        this.requirement = new FurnitureSideRequirement(requirement);
        buildLayout(showObjectTypeField);
    }

    /**
     * Rows are numbered with a running counter, so every lower row shifts down by one when the
     * classification row is present. Example with showObjectTypeField true: classification 0,
     * length 1, free length 2, front and back 3, width 4, double sided 5; with false, length
     * starts at 0 and double sided ends at 4.
     */
    private void buildLayout(boolean showObjectTypeField)
    {
        ResourceBundle resources = AccessibilityPlugin.getInstance().getResources();

        JLabel widthLabel = new JLabel();
        widthLabel.setText(resources.getString("FurnitureSideRequirement.MinimumWidth"));

        JLabel lengthLabel = new JLabel();
        lengthLabel.setText(resources.getString("FurnitureSideRequirement.MinimumLength"));

        JLabel objectNameLabel = new JLabel();
        objectNameLabel.setText(resources.getString("FurnitureSideRequirement.FurnitureClassification"));

        JLabel freeLengthLabel = new JLabel(resources.getString("FurnitureSideRequirement.FreeLength"));
        JLabel doubleSidedLabel = new JLabel(resources.getString("FurnitureSideRequirement.DoubleSided"));
        JLabel frontAndBackLabel = new JLabel(resources.getString("FurnitureSideRequirement.FrontAndBack"));

        JLabel iconLabel = new JLabel(this.icon);
        // The icon sits in column 0 and spans two rows from row 0, so it stays beside the first
        // two rows in either layout; labels use column 1 and editors column 2.
        GridBagConstraints iconConstraints = new GridBagConstraints();
        iconConstraints.insets = new Insets(5, 5, 5, 5);
        iconConstraints.gridx = 0;
        iconConstraints.gridy = 0;
        iconConstraints.gridheight = 2;
        iconConstraints.fill = GridBagConstraints.BOTH;
        iconConstraints.anchor = GridBagConstraints.NORTHWEST;

        int row = 0;

        GridBagConstraints objectNameConstraints = new GridBagConstraints();
        // Both constraint objects exist even when unused so the code stays simple; they are filled
        // in and added only when the classification row is shown.
        GridBagConstraints objectTypeComboBoxConstraints2 = new GridBagConstraints();
        if (showObjectTypeField)
        {
            objectNameConstraints.gridx = 1;
            objectNameConstraints.gridy = row;
            objectNameConstraints.anchor = GridBagConstraints.WEST;
            objectNameConstraints.insets = new Insets(5, 5, 0, 0);

            objectTypeComboBoxConstraints2.fill = GridBagConstraints.HORIZONTAL;
            objectTypeComboBoxConstraints2.gridx = 2;
            objectTypeComboBoxConstraints2.gridy = row;
            objectTypeComboBoxConstraints2.weightx = 1.0;
            objectTypeComboBoxConstraints2.anchor = GridBagConstraints.WEST;
            objectTypeComboBoxConstraints2.insets = new Insets(5, 5, 0, 0);
            row++;
        }

        GridBagConstraints lengthLabelConstraints = new GridBagConstraints();
        lengthLabelConstraints.gridx = 1;
        lengthLabelConstraints.gridy = row;
        lengthLabelConstraints.anchor = GridBagConstraints.WEST;
        lengthLabelConstraints.insets = new Insets(5, 5, 0, 0);

        GridBagConstraints lengthFieldConstraints = new GridBagConstraints();
        lengthFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        lengthFieldConstraints.gridx = 2;
        lengthFieldConstraints.gridy = row;
        lengthFieldConstraints.weightx = 1.0;
        lengthFieldConstraints.anchor = GridBagConstraints.WEST;
        lengthFieldConstraints.insets = new Insets(5, 5, 0, 0);
        row++;

        GridBagConstraints freeWidthCheckBoxConstraints = new GridBagConstraints();
        // Check box rows use fill NONE and zero insets, while the value-field rows stretch
        // horizontally with a small gap.
        freeWidthCheckBoxConstraints.fill = GridBagConstraints.NONE;
        freeWidthCheckBoxConstraints.gridx = 2;
        freeWidthCheckBoxConstraints.gridy = row;
        freeWidthCheckBoxConstraints.weightx = 1.0;
        freeWidthCheckBoxConstraints.anchor = GridBagConstraints.WEST;
        freeWidthCheckBoxConstraints.insets = new Insets(0, 0, 0, 0);

        GridBagConstraints freeLengthLabelConstraints = new GridBagConstraints();
        freeLengthLabelConstraints.gridx = 1;
        freeLengthLabelConstraints.gridy = row;
        freeLengthLabelConstraints.anchor = GridBagConstraints.WEST;
        freeLengthLabelConstraints.insets = new Insets(0, 5, 0, 0);
        row++;

        GridBagConstraints frontAndBackConstraints = new GridBagConstraints();
        frontAndBackConstraints.fill = GridBagConstraints.NONE;
        frontAndBackConstraints.gridx = 2;
        frontAndBackConstraints.gridy = row;
        frontAndBackConstraints.weightx = 1.0;
        frontAndBackConstraints.anchor = GridBagConstraints.WEST;
        frontAndBackConstraints.insets = new Insets(0, 0, 0, 0);

        GridBagConstraints frontAndBackLabelConstraints = new GridBagConstraints();
        frontAndBackLabelConstraints.gridx = 1;
        frontAndBackLabelConstraints.gridy = row;
        frontAndBackLabelConstraints.anchor = GridBagConstraints.WEST;
        frontAndBackLabelConstraints.insets = new Insets(0, 5, 0, 0);
        row++;

        GridBagConstraints widthLabelConstraints = new GridBagConstraints();
        widthLabelConstraints.gridy = row;
        widthLabelConstraints.gridx = 1;
        // The width and double-sided rows carry weighty 1.0, so extra vertical space in the panel
        // is shared between these two rows instead of the rows above.
        widthLabelConstraints.weighty = 1.0;
        widthLabelConstraints.anchor = GridBagConstraints.WEST;
        widthLabelConstraints.insets = new Insets(5, 5, 0, 0);

        GridBagConstraints widthFieldConstraints = new GridBagConstraints();
        widthFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        widthFieldConstraints.gridx = 2;
        widthFieldConstraints.gridy = row;
        widthFieldConstraints.weightx = 1.0;
        widthFieldConstraints.weighty = 1.0;
        widthFieldConstraints.anchor = GridBagConstraints.WEST;
        widthFieldConstraints.insets = new Insets(5, 5, 0, 0);
        row++;

        GridBagConstraints doubleSidedLabelConstraints = new GridBagConstraints();
        doubleSidedLabelConstraints.gridy = row;
        doubleSidedLabelConstraints.gridx = 1;
        doubleSidedLabelConstraints.weighty = 1.0;
        doubleSidedLabelConstraints.anchor = GridBagConstraints.WEST;
        doubleSidedLabelConstraints.insets = new Insets(5, 5, 0, 0);

        GridBagConstraints doubleSidedCheckBoxConstraints = new GridBagConstraints();
        doubleSidedCheckBoxConstraints.fill = GridBagConstraints.HORIZONTAL;
        doubleSidedCheckBoxConstraints.gridx = 2;
        doubleSidedCheckBoxConstraints.gridy = row;
        doubleSidedCheckBoxConstraints.weightx = 1.0;
        doubleSidedCheckBoxConstraints.weighty = 1.0;
        doubleSidedCheckBoxConstraints.anchor = GridBagConstraints.WEST;
        doubleSidedCheckBoxConstraints.insets = new Insets(5, 0, 0, 0);

        // The layout manager is set before any add call, so each component is placed by its
        // constraints.
        setLayout(new GridBagLayout());

        // The classification editor is requested only here, so without this row it is never
        // created unless another caller uses the public getter.
        if (showObjectTypeField)
        {
            add(objectNameLabel, objectNameConstraints);
            add(getFurnitureClassificationEditor(), objectTypeComboBoxConstraints2);
        }
        // The adding order differs from the row order; GridBagLayout positions components by gridx
        // and gridy, so this order does not change where they are placed.
        add(iconLabel, iconConstraints);
        add(lengthLabel, lengthLabelConstraints);
        add(freeLengthLabel, freeLengthLabelConstraints);
        add(getLengthField(), lengthFieldConstraints);
        add(frontAndBackLabel, frontAndBackLabelConstraints);
        add(getFrontAndBackCheckBox(), frontAndBackConstraints);
        add(getFreeWidthCheckBox(), freeWidthCheckBoxConstraints);
        add(widthLabel, widthLabelConstraints);
        add(getWidthField(), widthFieldConstraints);
        add(doubleSidedLabel, doubleSidedLabelConstraints);
        add(getDoubleSidedCheckBox(), doubleSidedCheckBoxConstraints);
    }

    /**
     * Pulls each widget's current value into the working copy and returns that same object every
     * time. Widgets not yet created are created by their getters and seeded from the copy, so
     * their values round-trip unchanged. The length field maps to depth, and the free check box
     * maps to free depth.
     */
    @Override
    public AccessibilityRequirement getRequirement()
    {
        requirement.setWidth(getWidthField().getDoubleValue());
        requirement.setDepth(getLengthField().getDoubleValue());
        requirement.setFreeDepth(getFreeWidthCheckBox().isSelected());

        // Default to no classification if not set
        if (furnitureClassificationEditor != null)
        {
            // A null selection, as from the disabled empty box used when there is no
            // classification, is stored as an empty name.
            Object classificationName = furnitureClassificationEditor.getSelectedItem();
            requirement.setClassificationName(classificationName != null ? classificationName.toString() : 
                                                                           "");
        }
        requirement.setDoubleSided(getDoubleSidedCheckBox().isSelected());
        requirement.setFrontAndBack(getFrontAndBackCheckBox().isSelected());

        return requirement;
    }

    /**
     * Creates the depth field with the application's current length format. Its enabled state is
     * taken from the free-depth check box, which this call creates first if needed, so the field
     * starts disabled when the requirement's free depth is set.
     */
    private ValueWithUnitField getLengthField()
    {
        if (lengthField == null)
        {
            LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();
            lengthField = new ValueWithUnitField(lengthFormat);
            lengthField.setValue(requirement.getDepth());
            lengthField.setEnabled(!getFreeWidthCheckBox().isSelected());
            addModifiedListener(lengthField);
        }
        return lengthField;
    }

    /**
     * Uses the same length format as the length field, but no widget ever disables this one.
     */
    private ValueWithUnitField getWidthField()
    {
        if (widthField == null)
        {
            LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();
            widthField = new ValueWithUnitField(lengthFormat);
            widthField.setValue(requirement.getWidth());
            addModifiedListener(widthField);
        }
        return widthField;
    }

    /**
     * Seeded from the requirement's front-and-back flag; the tooltip text comes from the plugin's
     * resource bundle.
     */
    private JCheckBox getFrontAndBackCheckBox()
    {
        if (frontAndBackCheckBox == null)
        {
            ResourceBundle resources = AccessibilityPlugin.getInstance().getResources();
            frontAndBackCheckBox = new JCheckBox();
            frontAndBackCheckBox.setToolTipText(resources.getString("FurnitureSideRequirement.FrontAndBack.TOOLTIP"));
            frontAndBackCheckBox.setSelected(requirement.isFrontAndBack());
            addModifiedListener(frontAndBackCheckBox);
        }
        return frontAndBackCheckBox;
    }

    private JCheckBox getFreeWidthCheckBox()
    {
        if (freeWidthCheckBox == null)
        {
            ResourceBundle resources = AccessibilityPlugin.getInstance().getResources();
            freeWidthCheckBox = new JCheckBox();
            freeWidthCheckBox.setToolTipText(resources.getString("FurnitureSideRequirement.FreeLength.TOOLTIP"));
            // The selection is set before the item listener is attached, so seeding fires no
            // listener; after that, every toggle re-evaluates whether the length field is enabled.
            freeWidthCheckBox.setSelected(requirement.isFreeDepth());
            freeWidthCheckBox.addItemListener(e -> getLengthField().setEnabled(!getFreeWidthCheckBox().isSelected()));
            addModifiedListener(freeWidthCheckBox);
        }
        return freeWidthCheckBox;
    }

    /**
     * Seeded from the requirement's double-sided flag, which getRequirement reads back directly.
     */
    private JCheckBox getDoubleSidedCheckBox()
    {
        if (doubleSidedCheckBox == null)
        {
            ResourceBundle resources = AccessibilityPlugin.getInstance().getResources();
            doubleSidedCheckBox = new JCheckBox();
            doubleSidedCheckBox.setToolTipText(resources.getString("FurnitureSideRequirement.DoubleSided.TOOLTIP"));
            doubleSidedCheckBox.setSelected(requirement.isDoubleSided());
            addModifiedListener(doubleSidedCheckBox);
        }
        return doubleSidedCheckBox;
    }

    /**
     * Public so callers can reach the editor even when the classification row is hidden. With a
     * classification, the box is the component from that classification's table cell editor,
     * called with no table, the current classification name as value, not selected, at row 0 and
     * column 0; it is cast to JComboBox, so that editor must return one.
     */
    public JComboBox<?> getFurnitureClassificationEditor()
    {
        if (furnitureClassificationEditor == null)
        {
            Classification classification = requirement.getFurnitureClassification();
            if (classification != null)
            {
                furnitureClassificationEditor =
                    (JComboBox) classification.getClassificationTableCellEditor().
                        getTableCellEditorComponent(null, requirement.getClassificationName(), false, 0, 0);
            }
            else
            {
                // Without a classification, a disabled empty box is used; its selection is null,
                // which getRequirement turns into an empty name.
                furnitureClassificationEditor = new JComboBox<>();
                furnitureClassificationEditor.setEnabled(false);
            }
            
        }
        return furnitureClassificationEditor;
    }
}
