/*
 * Builds the editing panel for a component-inside-component rule. For each surface side except
 * Orphan it lays out one row holding one of the rule's own inner/outer control checkboxes, then
 * one row of dimension requirement panels, one per surface. Each requirement panel's min and max
 * fields are registered in valueFields under "side,surface,min" and "side,surface,max" keys, and
 * populateValues and updateEnabledStates later find them through those keys. Toggling a checkbox
 * enables or disables its group of panels, re-checks and saves the requirements of every surface
 * through the rule, then refreshes which fields are enabled. createValueComponent must run before
 * the other refresh methods, because it creates the panel lists and fills the map.
 */
package com.renlerex.constraints.construction.componentinsidecomponentrule;

import com.renlerex.constraints.construction.componentinsidecomponentrule.ComponentInsideComponentRule.Parameters;
import com.renlerex.constraints.construction.componentinsidecomponentrule.ComponentInsideComponentRule.Surface;
import com.renlerex.constraints.construction.componentinsidecomponentrule.ComponentInsideComponentRule.SurfaceSide;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

@ExtensionInterface
final class ComponentInsideComponentRulePanel extends TableParameterSettingPanel
{
    /**
     * setEnabled ignores every call while this is still null, which is the case for any call made
     * before the constructor body assigns it.
     */
    private final ComponentInsideComponentRule rule;

    /**
     * Outside-side panels in Surface order; null until createValueComponent runs, which setEnabled
     * checks before refreshing.
     */
    private ArrayList<DimensionRequirementPanel> outsidePanels;
    private ArrayList<DimensionRequirementPanel> insidePanels;
    private JCheckBox innerCheckBox;
    private JCheckBox outerCheckBox;

    /**
     * Keys are built from enum names, e.g. side Outside and surface S give "Outside,S,max". Other
     * methods build keys by concatenating a requirement's side and surface directly, so their
     * string forms must match these names or the lookup finds no field.
     */
    HashMap<String, PositiveOrEmptyValueWithUnitField> valueFields = new HashMap<String, PositiveOrEmptyValueWithUnitField>();

    ComponentInsideComponentRulePanel(ComponentInsideComponentRule constraint, TableParameter parameter)
    {
        super(parameter);
        rule = constraint;
        // Editing is allowed only when the parameter has no data source solution.
        setEnabled(parameter.getDataSourceSolution() == null);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        if (rule != null)
        {
            super.setEnabled(enabled);
            // Before the value component exists there are no panels or fields to update yet.
            if (outsidePanels != null)
            {
                updateEnabledStates();
            }
        }
    }

    ComponentInsideComponentRule getRule()
    {
        return rule;
    }

    @Override
    public void cancel()
    {
        // The two checkboxes belong to separate control parameters, so their panels are cancelled
        // as well, after the fields are reloaded from the rule.
        super.cancel();
        populateValues();
        rule.getControlParameter(Parameters.rpCheckInnerComponents.name()).getSettingParameterPanel().cancel();
        rule.getControlParameter(Parameters.rpCheckOuterComponents.name()).getSettingParameterPanel().cancel();
    }

    @Override
    protected Component createValueComponent()
    {
        // The lists are recreated on each call, and valueFields entries are overwritten under the
        // same keys, so only the latest component's fields are tracked.
        outsidePanels = new ArrayList<DimensionRequirementPanel>();
        insidePanels = new ArrayList<DimensionRequirementPanel>();

        // One constraints object is reused for every cell; gridx, gridy, gridwidth and insets are
        // changed before each add.
        GridBagConstraints c =
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0);
        JPanel panel = new JPanel(new GridBagLayout());

        // The checkbox is the value component of the control parameter's own setting panel, so its
        // selection is that parameter's value; it is placed in this layout instead of a copy.
        innerCheckBox =
                (JCheckBox) rule.getControlParameter(Parameters.rpCheckInnerComponents.name()).getSettingParameterPanel()
                        .getValueComponent();
        innerCheckBox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // Only the Inside group follows this checkbox; the surface refresh below still
                // passes both checkbox states to the rule.
                setPanelsEnabled(insidePanels, ((JCheckBox) e.getSource()).isSelected());
                refreshInsideSurfaces();
                updateEnabledStates();
            }
        });
        outerCheckBox =
                (JCheckBox) rule.getControlParameter(Parameters.rpCheckOuterComponents.name()).getSettingParameterPanel()
                        .getValueComponent();
        outerCheckBox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                setPanelsEnabled(outsidePanels, ((JCheckBox) e.getSource()).isSelected());
                // Inside surfaces are refreshed even for the outer checkbox, because
                // updateSurfaceRequirement on an Inside surface also checks and saves that
                // surface's Outside requirement.
                refreshInsideSurfaces();
                updateEnabledStates();
            }
        });

        c.gridy = 0;
        // Each non-Orphan side takes two grid rows, a checkbox row and a requirement row; if two
        // sides remain, rows 0 and 1 hold the first and rows 2 and 3 the second.
        for (SurfaceSide side : SurfaceSide.values())
        {
            if (side == SurfaceSide.Orphan)
            {
                continue;
            }

            //check box
            c.gridx = 0;
            c.gridwidth = 4;
            c.insets = new Insets(5, 0, 0, 0);

            // Inside gets the inner checkbox; any other non-Orphan side gets the outer one.
            if (side.equals(SurfaceSide.Inside))
            {
                JPanel checkBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
                checkBoxPanel.add(innerCheckBox);
                checkBoxPanel.add(rule.getControlParameter(Parameters.rpCheckInnerComponents.name())
                        .getSettingParameterPanel().getNameComponent());
                panel.add(checkBoxPanel, c);
            }
            else
            {
                JPanel checkBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
                checkBoxPanel.add(outerCheckBox);
                checkBoxPanel.add(rule.getControlParameter(Parameters.rpCheckOuterComponents.name())
                        .getSettingParameterPanel().getNameComponent());
                panel.add(checkBoxPanel, c);
            }

            //the requirement panels
            c.insets = new Insets(0, 0, 0, 10);
            c.gridy++;
            c.gridx = 0;
            c.gridwidth = 1;
            for (Surface surface : Surface.values())
            {
                // The fourth column and any after it get no right gap. GridBagLayout copies the
                // constraints on add, so this does not alter cells already placed, and the insets
                // are replaced at the start of the next side's row.
                if (c.gridx == 3)
                {
                    c.insets.right = 0;
                }
                DimensionRequirement requirement = rule.getAllDimensionRequirementByType(side, surface);
                DimensionRequirementPanel requirementPanel;
                // With no stored requirement for this side and surface, a blank one with null min
                // and max is shown so the grid stays complete; it is not added to the rule here.
                if (requirement == null)
                {
                    requirement = new DimensionRequirement(surface, side, null, null);
                    requirementPanel = new DimensionRequirementPanel(this, requirement);
                    requirementPanel.updateIcon(false);
                    panel.add(requirementPanel, c);
                }
                else
                {
                    requirementPanel = new DimensionRequirementPanel(this, requirement);
                    panel.add(requirementPanel, c);
                }

                if (side.equals(SurfaceSide.Outside))
                {
                    outsidePanels.add(requirementPanel);
                }
                else
                {
                    insidePanels.add(requirementPanel);
                }

                // Both fields are registered under enum-name keys, e.g. "Inside,S,min" and
                // "Inside,S,max" for surface S.
                String key = side.name() + "," + surface.name() + ",min";
                valueFields.put(key, requirementPanel.min);
                key = side.name() + "," + surface.name() + ",max";
                valueFields.put(key, requirementPanel.max);
                c.gridx++;
            }

            c.gridy++;
        }
        // Each call also fires notifyParameterChange, so building the component sends two change
        // notifications here.
        setPanelsEnabled(outsidePanels, outerCheckBox.isSelected());
        setPanelsEnabled(insidePanels, innerCheckBox.isSelected());

        // Values are loaded before the per-field enabled states, which are taken from the rule's
        // activity flags.
        populateValues();
        updateEnabledStates();
        return panel;
    }

    /**
     * One pass over the Inside side covers both sides, since each call also processes the Outside
     * requirement of the same surface.
     */
    private void refreshInsideSurfaces()
    {
        for (Surface surface : Surface.values())
        {
            updateSurfaceRequirement(SurfaceSide.Inside, surface);
        }
    }

    /**
     * The rule's check always receives the pair in (inside, outside) order plus both checkbox
     * states, whichever side was passed in; an Orphan side falls into the second branch, pairing
     * with the Inside requirement. Both requirements are then saved to the table.
     */
    public void updateSurfaceRequirement(SurfaceSide side, Surface surface)
    {
        DimensionRequirement source = rule.getAllDimensionRequirementByType(side, surface);
        DimensionRequirement other = null;

        if (side.equals(SurfaceSide.Inside))
        {
            other = rule.getAllDimensionRequirementByType(SurfaceSide.Outside, surface);
            rule.checkUIStatesForSurface(source, other, innerCheckBox.isSelected(), outerCheckBox.isSelected());
        }
        else
        {
            other = rule.getAllDimensionRequirementByType(SurfaceSide.Inside, surface);
            rule.checkUIStatesForSurface(other, source, innerCheckBox.isSelected(), outerCheckBox.isSelected());
        }
        rule.saveDimensionRequirementToTable(source);
        rule.saveDimensionRequirementToTable(other);
    }

    /**
     * While this panel is disabled, all requirement panels are disabled and the per-field flags
     * are skipped. Otherwise each min and max field follows the requirement's minActive and
     * maxActive; the requirement panels themselves are not re-enabled here. Every requirement the
     * rule returns must have a matching key in valueFields.
     */
    void updateEnabledStates()
    {
        if (!this.isEnabled())
        {
            setPanelsEnabled(outsidePanels, false);
            setPanelsEnabled(insidePanels, false);
            return;
        }

        ArrayList<DimensionRequirement> requirements = rule.getDimensionRequirements();
        for (DimensionRequirement requirement : requirements)
        {
            String key = requirement.side + "," + requirement.surface + ",";
            valueFields.get(key + "max").setEnabled(requirement.maxActive);
            valueFields.get(key + "min").setEnabled(requirement.minActive);
        }
    }

    /**
     * Requirements are indexed by "side,surface"; when two share a key, the later one in the list
     * wins. Then every field of every non-Orphan side and surface is written, and a pair with no
     * requirement has both fields cleared to null.
     */
    public void populateValues()
    {
        ArrayList<DimensionRequirement> list = rule.getDimensionRequirements();
        HashMap<String, DimensionRequirement> requirements = new HashMap<String, DimensionRequirement>();
        for (DimensionRequirement requirement : list)
        {
            requirements.put(requirement.side + "," + requirement.surface, requirement);
        }
        for (SurfaceSide side : SurfaceSide.values())
        {
            if (side == SurfaceSide.Orphan)
            {
                continue;
            }

            for (Surface surface : Surface.values())
            {
                if (requirements.get(side + "," + surface) != null)
                {
                    DimensionRequirement requirement = requirements.get(side + "," + surface);
                    if (requirement == null)
                    {
                        valueFields.get(side + "," + surface + ",min").setValue(null);
                        valueFields.get(side + "," + surface + ",max").setValue(null);
                    }
                    else
                    {
                        valueFields.get(side + "," + surface + ",min").setValue(requirement.min);
                        valueFields.get(side + "," + surface + ",max").setValue(requirement.max);
                    }
                }
                else
                {
                    valueFields.get(side + "," + surface + ",min").setValue(null);
                    valueFields.get(side + "," + surface + ",max").setValue(null);
                }
            }
        }
    }

    /**
     * notifyParameterChange fires once per call, even when the list is empty.
     */
    private void setPanelsEnabled(ArrayList<DimensionRequirementPanel> panels, boolean enable)
    {
        for (DimensionRequirementPanel panel : panels)
        {
            panel.setEnabled(enable);
        }
        notifyParameterChange();
    }
}
