/*
 * Swing panel for editing three lengths of an HkrDoorRequirement: the A+B sum, the minimum width A
 * and the minimum depth B, with a door icon beside them. The constructor that takes a requirement
 * copies it, builds the grid, and then fills the fields from the copy. getRequirement writes the
 * current field values back into that copy and returns it. Each field is created on first use by
 * its getter, so initLayout, populateFields and getRequirement all work on the same field
 * instances.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.door;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibilityPlugin;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.ui.AccessibilityRequirementEditorPanel;
import com.renlerex.saf.plugins.unitsettingplugin.ValueWithUnitField;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;

/**
 * Panel for editing the requirement parameters of the {@link HkrDoorRequirement}s.
 *
 */
@ExtensionInterface
public class HkrDoorRequiremenEditorPanel extends AccessibilityRequirementEditorPanel
{

    private static final long serialVersionUID = 1L;

    private JLabel iconLabel = null;
    private ValueWithUnitField sumTextField = null;
    private ValueWithUnitField minWidthTextField = null;
    private ValueWithUnitField minDepthTextField = null;
    private JLabel sumLabel = null;
    private JLabel widthLabel = null;
    private JLabel minDepthLabel = null;
    /**
     * The panel's own copy of the requirement. Edits reach it only when getRequirement runs, and
     * the caller's object is never touched.
     */
    private HkrDoorRequirement requirement;

    /**
     * Builds the layout only. requirement stays null and the fields keep whatever value a new
     * ValueWithUnitField starts with.
     */
    public HkrDoorRequiremenEditorPanel()
    {
        super();
        initLayout();
    }

    public HkrDoorRequiremenEditorPanel(HkrDoorRequirement requirement)
    {
        // Copying keeps the caller's requirement unchanged while the user edits; the caller sees
        // the changes only through the object getRequirement returns.
        this.requirement = new HkrDoorRequirement(requirement);
        initLayout();
        // Runs after initLayout, but the getters create fields lazily, so populateFields would set
        // values on the same instances that the layout added.
        populateFields();
    }

    /**
     * Initialize UI elements
     */
    private void initLayout()
    {
        // Supplies the localized label texts; the keys are shared with DoorRectangleRequirement
        // except the sum label.
        ResourceBundle accessibilityResources = AccessibilityPlugin.getInstance().getResources();

        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.anchor = GridBagConstraints.WEST;
        gridBagConstraints9.insets = new Insets(0, 5, 0, 5);
        gridBagConstraints9.gridy = 3;

        minDepthLabel = new JLabel();
        // The " A" and " B" suffixes tie the width and depth labels to the letters in the sum
        // row's A+B text.
        minDepthLabel.setText(accessibilityResources.getString("DoorRectangleRequirement.MinimumDepth") + " B");

        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.anchor = GridBagConstraints.WEST;
        gridBagConstraints8.insets = new Insets(0, 5, 0, 5);
        gridBagConstraints8.gridy = 2;
        widthLabel = new JLabel();
        widthLabel.setText(accessibilityResources.getString("DoorRectangleRequirement.MinimumWidth") + " A");

        // Labels sit in column 1 on rows 0, 2 and 3; row 1 is left empty, so the sum row stands
        // apart from the A and B rows.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
        gridBagConstraints1.gridy = 0;
        sumLabel = new JLabel();
        sumLabel.setText(accessibilityResources.getString("HkrDoorRequirement.SumAPlusB"));

        // Value fields go in column 2 with weightx 1.0 and horizontal fill, so they take all spare
        // width while the labels keep their preferred size.
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.weightx = 1.0;

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weightx = 1.0;

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.weightx = 1.0;

        // The icon sits in column 0 and spans rows 0 to 2 (gridheight 3), so the depth row on row
        // 3 starts below the icon.
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.gridheight = 3;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.gridx = 0;

        this.setLayout(new GridBagLayout());
        this.setSize(new Dimension(264, 162));
        // The add order does not matter for placement, because each constraint names its own cell.
        this.add(getIconLabel(), gridBagConstraints4);
        this.add(getSumTextField(), gridBagConstraints3);
        this.add(getMinWidthTextField(), gridBagConstraints);
        this.add(getMinDepthTextField(), gridBagConstraints2);
        this.add(sumLabel, gridBagConstraints1);
        this.add(widthLabel, gridBagConstraints8);
        this.add(minDepthLabel, gridBagConstraints9);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AccessibilityRequirement getRequirement()
    {
        // Copies the values shown on screen into the requirement; for example, a depth field
        // showing 900 makes setDepth(900). The three setters are independent, so their order is
        // free.
        requirement.setDepth(getMinDepthTextField().getDoubleValue());
        requirement.setWidth(getMinWidthTextField().getDoubleValue());
        requirement.setDepthSum(getSumTextField().getDoubleValue());

        return requirement;
    }

    /**
     * Fill the panel edit fields with data from the requirement.
     */
    private void populateFields()
    {
        // Moves the values the other way, from the requirement into the fields, using the same
        // three getters.
        getMinDepthTextField().setValue(requirement.getDepth());
        getMinWidthTextField().setValue(requirement.getWidth());
        getSumTextField().setValue(requirement.getDepthSum());
    }

    /**
     * This method initializes iconLabel
     *
     * @return javax.swing.JLabel
     */
    private JLabel getIconLabel()
    {
        // Lazy creation keeps one label instance, however many times the getter is called.
        if (iconLabel == null)
        {
            iconLabel = new JLabel();
            iconLabel.setText("");
            // The image is loaded by a path relative to this class's resources; the empty text
            // leaves only the icon.
            iconLabel.setIcon(new SafImageIcon(HkrDoorRequiremenEditorPanel.class,
                "/com/renlerex/saf/plugins/accessibilityplugin/res/images/abDoor.gif"));
        }
        return iconLabel;
    }

    /**
     * This method initializes sumTextField
     *
     * @return A {@link ValueWithUnitField} for editing the A+B sum
     */
    private ValueWithUnitField getSumTextField()
    {
        if (sumTextField == null)
        {
            // Each field takes the length format current in UnitSettingProxy at the moment the
            // field is created.
            sumTextField = new ValueWithUnitField(UnitSettingProxy.get().getLengthFormat());
        }
        return sumTextField;
    }

    /**
     * This method initializes minWidthTextField
     *
     * @return A {@link ValueWithUnitField} for editing the minimum width requirement
     */
    private ValueWithUnitField getMinWidthTextField()
    {
        if (minWidthTextField == null)
        {
            minWidthTextField = new ValueWithUnitField(UnitSettingProxy.get().getLengthFormat());
        }
        return minWidthTextField;
    }

    /**
     * This method initializes minDepthTextField
     *
     * @return A {@link ValueWithUnitField} for editing the minimum depth requirement
     */
    private ValueWithUnitField getMinDepthTextField()
    {
        if (minDepthTextField == null)
        {
            minDepthTextField = new ValueWithUnitField(UnitSettingProxy.get().getLengthFormat());
        }
        return minDepthTextField;
    }
}
