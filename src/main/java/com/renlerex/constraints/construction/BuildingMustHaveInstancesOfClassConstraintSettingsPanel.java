/*
 * A Swing settings panel for BuildingMustHaveInstancesOfClassConstraint. Parameter names go in
 * column 0 and values in column 1 of a GridBagLayout, so values line up across panels; the domain,
 * the class table and two radio buttons span both columns. The panel listens to each parameter
 * panel. The radio buttons stand in for the boolean cpAllRowsMustMatch: their listener writes the
 * value back and calls parameterChanged. setEditable and cancelParameterValues walk the
 * constraint's control parameters, and cancelling also resets the radio buttons.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintParameterSettingPanel;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

@ExtensionInterface
public class BuildingMustHaveInstancesOfClassConstraintSettingsPanel
    extends DefaultConstraintSettingsPanel
{

    private static final long serialVersionUID = 1L;

    private BuildingMustHaveInstancesOfClassConstraint rule;
    private final JRadioButton requireAllButton;
    private final JRadioButton requireAtLeastOneButton;

    BuildingMustHaveInstancesOfClassConstraintSettingsPanel(
        final BuildingMustHaveInstancesOfClassConstraint constraint)
    {
        super(constraint, true);
        this.rule = constraint;

        this.requireAllButton = new JRadioButton(constraint.getString("cpAllRowsMustMatch.NAME_ALL"));
        this.requireAllButton.setToolTipText(constraint.getString("cpAllRowsMustMatch.DESCRIPTION_ALL"));
        this.requireAtLeastOneButton = new JRadioButton(constraint.getString("cpAllRowsMustMatch.NAME_AT_LEAST_ONE"));
        this.requireAtLeastOneButton.setToolTipText(constraint.getString(
            "cpAllRowsMustMatch.DESCRIPTION_AT_LEAST_ONE"));

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(this.requireAllButton);
        buttonGroup.add(this.requireAtLeastOneButton);
        // The initial selection mirrors the stored flag: true selects "all", false selects "at
        // least one".
        buttonGroup.setSelected(
            constraint.cpAllRowsMustMatch.getBooleanValue() ?
                requireAllButton.getModel() : requireAtLeastOneButton.getModel(),
            true);

        setLayout(new GridBagLayout());

        // Components spanning both columns, anchored at the top left
        GridBagConstraints gridBagConstraint = new GridBagConstraints(0,
            0,
            2,
            1,
            0d,
            0d,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            new Insets(5, 5, 5, 5),
            0,
            0);

        ConstraintParameterSettingPanel domain =
            constraint.cpDomain.getSettingParameterPanel();
        ConstraintParameterSettingPanel inScope =
            constraint.cpRequiredInScope.getSettingParameterPanel();
        ConstraintParameterSettingPanel classification =
            constraint.cpClassification.getSettingParameterPanel();
        ConstraintParameterSettingPanel unclassified =
            constraint.cpCheckUnclassified.getSettingParameterPanel();
        ConstraintParameterSettingPanel classByParameterPanel =
            constraint.cpRequiredClasses.getSettingParameterPanel();

        // Domain
        this.add(domain.getValueComponent(), gridBagConstraint);
        // Populate column 1 with names and column 2 with values of Parameters
        // Names and values are added in separate columns in order to align
        // values in different settings panels.

        // Set label at the left and value at the right of the panel
        gridBagConstraint.gridy++;
        // From here on, the rows hold single-column name labels with no fill, in rows 1 to 3.
        gridBagConstraint.fill = GridBagConstraints.NONE;
        gridBagConstraint.gridwidth = 1;
        this.add(inScope.getNameComponent(), gridBagConstraint);
        gridBagConstraint.gridy++;
        this.add(classification.getNameComponent(), gridBagConstraint);
        gridBagConstraint.gridy++;
        this.add(unclassified.getNameComponent(), gridBagConstraint);

        // Add Class Table Panel
        gridBagConstraint.gridy++;
        // weighty 1 makes the class table row take any extra vertical space.
        gridBagConstraint.weighty = 1.0;
        gridBagConstraint.fill = GridBagConstraints.BOTH;
        gridBagConstraint.gridwidth = 2;
        this.add(classByParameterPanel.getValueComponent(), gridBagConstraint);

        // Add radio buttons
        gridBagConstraint.gridy++;
        gridBagConstraint.weighty = 0.0;
        gridBagConstraint.fill = GridBagConstraints.NONE;
        this.add(requireAllButton, gridBagConstraint);
        gridBagConstraint.gridy++;
        // add copies the constraints, insets included, so this top inset of 0 affects only the
        // second radio button and places it directly under the first.
        gridBagConstraint.insets.top = 0;
        this.add(requireAtLeastOneButton, gridBagConstraint);

        // Values in the second column, next to their names
        gridBagConstraint = new GridBagConstraints(1,
            1,
            1,
            1,
            1d,
            0d,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 0, 5, 5),
            0,
            0);
        // The second constraint starts at column 1, row 1, so each value lines up with its name
        // label in rows 1 to 3; weightx 1 lets the values stretch.
        this.add(inScope.getValueComponent(), gridBagConstraint);
        gridBagConstraint.gridy++;
        this.add(classification.getValueComponent(), gridBagConstraint);
        gridBagConstraint.gridy++;
        this.add(unclassified.getValueComponent(), gridBagConstraint);

        // All five parameter panels report to this panel, so edits in any of them reach
        // parameterChanged.
        domain.addConstraintParameterChangedListener(this);
        inScope.addConstraintParameterChangedListener(this);
        classification.addConstraintParameterChangedListener(this);
        unclassified.addConstraintParameterChangedListener(this);
        classByParameterPanel.addConstraintParameterChangedListener(this);

        ItemListener itemListener = new ItemListener()
        {

            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // A switch fires item events for both buttons, the one deselected and the one
                // selected. Each call reads requireAllButton, so both events write the same value.
                constraint.cpAllRowsMustMatch.setValue(
                    BuildingMustHaveInstancesOfClassConstraintSettingsPanel.this.requireAllButton
                        .isSelected());

                // The event source is the anonymous listener, not the panel.
                BuildingMustHaveInstancesOfClassConstraintSettingsPanel.this.parameterChanged(
                    new ParameterChangedEvent<>(this, constraint.cpAllRowsMustMatch));
            }

        };
        this.requireAllButton.addItemListener(itemListener);
        this.requireAtLeastOneButton.addItemListener(itemListener);
    }

    @Override
    public void setEditable(boolean isEditable)
    {
        // The radio buttons belong to no parameter's panel, so they are enabled separately from
        // the loop.
        this.requireAllButton.setEnabled(isEditable);
        this.requireAtLeastOneButton.setEnabled(isEditable);
        for (ConstraintParameter cp : rule.getControlParameters()) {
            cp.getSettingParameterPanel().setEnabled(isEditable);
        }
    }

    /**
     * Cancels all parameter values and also restores the radio buttons, which are not part of
     * any parameter's setting panel.
     */
    @Override
    public void cancelParameterValues()
    {
        for (ConstraintParameter cp : rule.getControlParameters()) {
            cp.getSettingParameterPanel().cancel();

            if (cp == this.rule.cpAllRowsMustMatch) {
                // Read after cancel so the buttons show the restored value. setSelected fires the
                // item listener, which writes that value back and calls parameterChanged.
                Boolean condition = (Boolean) cp.cloneValue();
                requireAllButton.setSelected(condition);
                requireAtLeastOneButton.setSelected(!condition);
            }
        }
    }

}
