/*
 * Swing editor for a DoorDistanceRequirement, showing one labeled length field for its minimum
 * distance. The field is built lazily by getDistanceField, seeded from the requirement and
 * disabled until setEnabled(true) is called. Edits are written back only when getRequirement is
 * called, so the requirement keeps its old value until then. A value listener repaints whatever
 * component was given to setComponentToRepaint.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.door;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibilityPlugin;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.ui.AccessibilityRequirementEditorPanel;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.ValueWithUnitField;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Panel for editing DoorDistanceRequirement.
 */
@ExtensionInterface
public class DoorDistanceRequirementEditorPanel
    extends AccessibilityRequirementEditorPanel
    implements Highlightable
{
    private static final long serialVersionUID = 1L;

    /**
     * The instance passed in is mutated and returned by getRequirement rather than copied.
     */
    private final DoorDistanceRequirement requirement;

    private PositiveValueWithUnitField distanceField = null;

    private JComponent componentToRepaint = null;

    private JLabel distanceLabel = null;

    public DoorDistanceRequirementEditorPanel(
        DoorDistanceRequirement requirement)
    {
        this.requirement = requirement;
        // Building the layout here creates the distance field through getDistanceField, so later
        // calls reuse it.
        initLayout();
    }

    private void initLayout() {
        ResourceBundle resources = AccessibilityPlugin.getInstance().getResources();

        distanceLabel = new JLabel();
        distanceLabel.setText(resources.getString("DoorDistanceRequirement.MinimumDistance"));

        // The label sits in column 0 with a 5-pixel gap on its right; the field in column 1 takes
        // all spare width through weightx 1.0.
        GridBagConstraints labelConstraints = new GridBagConstraints();
        labelConstraints.gridx = 0;
        labelConstraints.gridy = 0;
        labelConstraints.anchor = GridBagConstraints.WEST;
        labelConstraints.insets = new Insets(0, 0, 0, 5);

        GridBagConstraints valueConstraints = new GridBagConstraints();
        valueConstraints.fill = GridBagConstraints.HORIZONTAL;
        valueConstraints.gridx = 1;
        valueConstraints.gridy = 0;
        valueConstraints.weightx = 1.0;
        valueConstraints.anchor = GridBagConstraints.NORTHWEST;

        setLayout(new GridBagLayout());
        add(distanceLabel, labelConstraints);
        add(getDistanceField(), valueConstraints);
    }

    @Override
    public AccessibilityRequirement getRequirement() {
        // Copies the field's current value into the requirement before handing it out.
        requirement.setDistance(getDistanceField().getDoubleValue());
        return requirement;
    }

    /**
     * Lazily creates the field once; every member goes through this getter, so no caller sees a
     * null field.
     */
    private ValueWithUnitField getDistanceField() {
        if (distanceField == null) {
            LengthFormat distanceFormat = UnitSettingProxy.get().getLengthFormat();
            distanceField = new PositiveValueWithUnitField(distanceFormat);

            distanceField.setValue(requirement.getDistance());
            distanceField.setEnabled(false);

            // Repaint the visualization when the value changes.
            distanceField.addPropertyChangeListener("value", new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // No repaint target exists until setComponentToRepaint is called.
                    if (componentToRepaint != null) {
                        componentToRepaint.repaint();
                    }
                }

            });
        }
        return distanceField;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Keeps the field's enabled state in step with the panel's.
        getDistanceField().setEnabled(enabled);
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        // Highlighting only changes the distance field's background, using the inherited
        // setBackgroundColor.
        setBackgroundColor(getDistanceField(), highlighted);
    }

    public void setComponentToRepaint(JComponent componentToRepaint) {
        this.componentToRepaint = componentToRepaint;
    }
}
