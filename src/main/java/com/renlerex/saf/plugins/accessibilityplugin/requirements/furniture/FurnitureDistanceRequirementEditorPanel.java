/*
 * Swing editor for a furniture distance requirement. The constructor copies the given requirement,
 * and initLayout lays out an icon beside labelled editors for the minimum distance, the maximum
 * distance, the double-sided flag and, optionally, the furniture classification. Each editor is
 * created lazily by its getter, seeded from the copy and registered through the inherited
 * addModifiedListener. getRequirement reads the editors back into that same copy and returns it,
 * so the panel never writes to the object passed in.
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

@ExtensionInterface
public class FurnitureDistanceRequirementEditorPanel extends AccessibilityRequirementEditorPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Working copy made in the constructor; getRequirement mutates and returns this same instance
     * on every call, so repeated calls hand out one shared object.
     */
    private final FurnitureDistanceRequirement requirement;

    private final Icon icon;

    /**
     * Editor fields start null and are built on first use by their getters, which also seed them
     * from the working copy.
     */
    private ValueWithUnitField minField = null;

    private ValueWithUnitField maxField = null;

    private JCheckBox doubleSidedCheckBox = null;

    /**
     * Built only when classification editing is enabled or when the public getter is called; while
     * it stays null, getRequirement leaves the classification name as copied.
     */
    private JComboBox furnitureClassificationEditor = null;

    public FurnitureDistanceRequirementEditorPanel(FurnitureDistanceRequirement requirement,
                                                   boolean enableClassificationEditing) {
        ResourceBundle resourceBundle = AccessibilityPlugin.getInstance().getResources();
        // The icon resource is resolved relative to the FurnitureSideRequirement class, with its
        // path taken from the bundle key.
        icon = new SafImageIcon(FurnitureSideRequirement.class,
                resourceBundle.getString("FurnitureDistanceRequirement.ICON"));
        // Copying first means edits go into a private object, and the getters called during layout
        // seed their values from this copy.
        this.requirement = new FurnitureDistanceRequirement(requirement);
        // Runs after icon and requirement are assigned, because the layout adds the icon label and
        // the getters read the requirement.
        initLayout(enableClassificationEditing);
    }

    private void initLayout(boolean enableClassificationEditing) {
        ResourceBundle resourceBundle = AccessibilityPlugin.getInstance().getResources();

        JLabel lblMinDistance = new JLabel();
        lblMinDistance.setText(resourceBundle.getString("FurnitureDistanceRequirement.MinimumDistance"));

        JLabel lblMaxDistance = new JLabel();
        lblMaxDistance.setText(resourceBundle.getString("FurnitureDistanceRequirement.MaximumDistance"));

        JLabel lblFurnitureClassification = new JLabel();
        lblFurnitureClassification.setText(resourceBundle.getString("FurnitureDistanceRequirement.FurnitureClassification"));

        JLabel lblDoubleSided = new JLabel(resourceBundle.getString("FurnitureDistanceRequirement.DoubleSided"));

        JLabel lblIcon = new JLabel(icon);
        // Icon sits in column 0 and spans rows 0 and 1 whether or not the classification row is
        // present; labels go in column 1 and editors in column 2.
        GridBagConstraints icon1GridBagConstraints = new GridBagConstraints();
        icon1GridBagConstraints.insets = new Insets(5, 5, 5, 5);
        icon1GridBagConstraints.gridx = 0;
        icon1GridBagConstraints.gridy = 0;
        icon1GridBagConstraints.gridheight = 2;
        icon1GridBagConstraints.fill = GridBagConstraints.BOTH;
        icon1GridBagConstraints.anchor = GridBagConstraints.NORTHWEST;

        // Next free grid row: with classification editing the rows are classification 0, minimum
        // 1, maximum 2, double-sided 3; without it minimum 0, maximum 1, double-sided 2.
        int yGridIndex = 0;
        GridBagConstraints furnitureClassificationLabelGridBagConstraints = new GridBagConstraints();
        GridBagConstraints furnitureClassificationGridBagConstraints = new GridBagConstraints();
        // Both constraint objects are created either way but only filled in and used when
        // classification editing is on.
        if (enableClassificationEditing) {
            furnitureClassificationLabelGridBagConstraints.gridx = 1;
            furnitureClassificationLabelGridBagConstraints.gridy = yGridIndex;
            furnitureClassificationLabelGridBagConstraints.anchor = GridBagConstraints.WEST;
            furnitureClassificationLabelGridBagConstraints.insets = new Insets(5, 5, 0, 0);

            furnitureClassificationGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            furnitureClassificationGridBagConstraints.gridx = 2;
            furnitureClassificationGridBagConstraints.gridy = yGridIndex;
            furnitureClassificationGridBagConstraints.weightx = 1.0;
            furnitureClassificationGridBagConstraints.anchor = GridBagConstraints.WEST;
            furnitureClassificationGridBagConstraints.insets = new Insets(5, 5, 0, 0);
            yGridIndex++;
        }

        GridBagConstraints minDistanceLabelGridBagConstraints = new GridBagConstraints();
        minDistanceLabelGridBagConstraints.gridx = 1;
        minDistanceLabelGridBagConstraints.gridy = yGridIndex;
        minDistanceLabelGridBagConstraints.anchor = GridBagConstraints.WEST;
        minDistanceLabelGridBagConstraints.insets = new Insets(5, 5, 0, 0);

        GridBagConstraints minDistanceTextFieldGridBagConstraints = new GridBagConstraints();
        minDistanceTextFieldGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        minDistanceTextFieldGridBagConstraints.gridx = 2;
        minDistanceTextFieldGridBagConstraints.gridy = yGridIndex;
        minDistanceTextFieldGridBagConstraints.weightx = 1.0;
        minDistanceTextFieldGridBagConstraints.anchor = GridBagConstraints.WEST;
        minDistanceTextFieldGridBagConstraints.insets = new Insets(5, 5, 0, 0);
        yGridIndex++;

        GridBagConstraints maxDistanceLabelGridBagConstraints = new GridBagConstraints();
        maxDistanceLabelGridBagConstraints.gridy = yGridIndex;
        maxDistanceLabelGridBagConstraints.gridx = 1;
        // Non-zero weighty on the maximum and double-sided rows gives them the panel's extra
        // vertical space instead of centring the whole grid.
        maxDistanceLabelGridBagConstraints.weighty = 1.0;
        maxDistanceLabelGridBagConstraints.anchor = GridBagConstraints.WEST;
        maxDistanceLabelGridBagConstraints.insets = new Insets(5, 5, 0, 0);

        GridBagConstraints maxDistanceTextFieldGridBagConstraints = new GridBagConstraints();
        maxDistanceTextFieldGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        maxDistanceTextFieldGridBagConstraints.gridx = 2;
        maxDistanceTextFieldGridBagConstraints.gridy = yGridIndex;
        maxDistanceTextFieldGridBagConstraints.weightx = 1.0;
        maxDistanceTextFieldGridBagConstraints.weighty = 1.0;
        maxDistanceTextFieldGridBagConstraints.anchor = GridBagConstraints.WEST;
        maxDistanceTextFieldGridBagConstraints.insets = new Insets(5, 5, 0, 0);
        yGridIndex++;

        GridBagConstraints doubleSidedLabelGridBagConstraints = new GridBagConstraints();
        doubleSidedLabelGridBagConstraints.gridy = yGridIndex;
        doubleSidedLabelGridBagConstraints.gridx = 1;
        doubleSidedLabelGridBagConstraints.weighty = 1.0;
        doubleSidedLabelGridBagConstraints.anchor = GridBagConstraints.WEST;
        doubleSidedLabelGridBagConstraints.insets = new Insets(5, 5, 0, 0);

        GridBagConstraints doubleSidedGridBagConstraints = new GridBagConstraints();
        doubleSidedGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        doubleSidedGridBagConstraints.gridx = 2;
        doubleSidedGridBagConstraints.gridy = yGridIndex;
        doubleSidedGridBagConstraints.weightx = 1.0;
        doubleSidedGridBagConstraints.weighty = 1.0;
        doubleSidedGridBagConstraints.anchor = GridBagConstraints.WEST;
        doubleSidedGridBagConstraints.insets = new Insets(5, 0, 0, 0);

        // Must precede the add calls: add passes its constraints to the layout manager present at
        // that moment, so adding first would lose them.
        setLayout(new GridBagLayout());

        // The classification editor is built here only when requested, which is what makes the
        // field non-null for getRequirement.
        if (enableClassificationEditing) {
            add(lblFurnitureClassification, furnitureClassificationLabelGridBagConstraints);
            add(getFurnitureClassificationEditor(), furnitureClassificationGridBagConstraints);
        }
        add(lblIcon, icon1GridBagConstraints);
        add(lblMinDistance, minDistanceLabelGridBagConstraints);
        add(getMinDistanceField(), minDistanceTextFieldGridBagConstraints);
        add(lblMaxDistance, maxDistanceLabelGridBagConstraints);
        add(getMaxDistanceField(), maxDistanceTextFieldGridBagConstraints);
        add(lblDoubleSided, doubleSidedLabelGridBagConstraints);
        add(getDoubleSidedCheckBox(), doubleSidedGridBagConstraints);
    }

    @Override
    public AccessibilityRequirement getRequirement() {
        // Copies every editor value into the working copy on each call, so the returned object
        // reflects the UI at the time of the call.
        requirement.setMaxDistance(getMaxDistanceField().getDoubleValue());
        requirement.setMinDistance(getMinDistanceField().getDoubleValue());
        if (furnitureClassificationEditor != null) {
            Object selectedItem = furnitureClassificationEditor.getSelectedItem();
            // An empty or unselected combo box yields null, which clears the classification name
            // to null.
            requirement.setClassificationName(selectedItem != null ? selectedItem.toString() : null);
        }
        requirement.setDoubleSided(getDoubleSidedCheckBox().isSelected());
        return requirement;
    }

    private ValueWithUnitField getMinDistanceField() {
        if (minField == null) {
            // The length format is read once, when the field is first created; later unit changes
            // do not reach an existing field.
            LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();
            minField = new ValueWithUnitField(lengthFormat);
            minField.setValue(requirement.getMinDistance());
            // Registers the field with the inherited modified-listener mechanism so edits to it
            // are reported by the panel.
            addModifiedListener(minField);
        }
        return minField;
    }

    private ValueWithUnitField getMaxDistanceField() {
        if (maxField == null) {
            LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();
            maxField = new ValueWithUnitField(lengthFormat);
            maxField.setValue(requirement.getMaxDistance());
            addModifiedListener(maxField);
        }
        return maxField;
    }

    private JCheckBox getDoubleSidedCheckBox() {
        if (doubleSidedCheckBox == null) {
            ResourceBundle resourceBundle = AccessibilityPlugin.getInstance().getResources();
            doubleSidedCheckBox = new JCheckBox();
            doubleSidedCheckBox.setToolTipText(resourceBundle.getString("FurnitureDistanceRequirement.DoubleSided.TOOLTIP"));
            // Checkbox starts from the working copy's double-sided flag.
            doubleSidedCheckBox.setSelected(requirement.isDoubleSided());
            addModifiedListener(doubleSidedCheckBox);
        }
        return doubleSidedCheckBox;
    }

    public JComboBox<?> getFurnitureClassificationEditor() {
        if (furnitureClassificationEditor == null) {
            Classification classification = requirement.getFurnitureClassification();
            if (classification != null) {
                // Reuses the classification's table cell editor component, preselecting the
                // current classification name, with no table, unselected, row 0, column 0; a
                // component that is not a JComboBox raises ClassCastException.
                furnitureClassificationEditor =
                        (JComboBox) classification.getClassificationTableCellEditor().getTableCellEditorComponent(null, requirement.getClassificationName(),
                                false, 0, 0);
            } else {
                // With no classification available an empty, disabled combo box stands in, so
                // getRequirement finds no selection and sets the name to null.
                furnitureClassificationEditor = new JComboBox<>();
                furnitureClassificationEditor.setEnabled(false);
            }
        }
        return furnitureClassificationEditor;
    }
}
