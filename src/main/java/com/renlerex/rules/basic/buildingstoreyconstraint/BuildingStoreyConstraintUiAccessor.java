/*
 * Wraps a BuildingStoreyConstraint for the UI. It initialises the constraint's UI components,
 * builds the settings panel once and returns that panel on every call. It also derives the plugin
 * tasks the rule needs from two boolean flags on the constraint, plus any tasks its parameters
 * supply.
 */
package com.renlerex.rules.basic.buildingstoreyconstraint;

import com.renlerex.constraints.construction.BuildingStoreyConstraint;
import com.renlerex.constraints.construction.BuildingStoreyConstraintSettingsPanel;
import com.renlerex.rule.ui.PluginTask;
import com.renlerex.rule.ui.RuleUiAccessor;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPluginTask;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupingPluginTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * UI accessor for the {@link BuildingStoreyConstraint}.
 */
public class BuildingStoreyConstraintUiAccessor implements RuleUiAccessor {

    private final BuildingStoreyConstraint constraint;
    private final BuildingStoreyConstraintSettingsPanel settingsPanel;

    public BuildingStoreyConstraintUiAccessor(BuildingStoreyConstraint constraint) {
        this.constraint = constraint;
        constraint.initUiComponents();
        this.settingsPanel = new BuildingStoreyConstraintSettingsPanel(constraint);
    }

    @Override
    public Optional<ConstraintSettingsPanel> getSettingsPanel() {
        return Optional.of(settingsPanel);
    }

    @Override
    public Collection<PluginTask> getDefaultPluginTasks() {
        List<PluginTask> defaultPluginTasks = new ArrayList<>();
        // The group flag wins over the compartment flag, so with both true only space grouping is
        // added. Example: group false and compartment true gives gross-area compartmentation
        // followed by the parameter tasks, while both false gives only the parameter tasks.
        if (constraint.getUseGrossAreaGroup().getBooleanValue()) {
            defaultPluginTasks.add(new SpaceGroupingPluginTask());
        } else if (constraint.getUseGrossAreaCompartment().getBooleanValue()) {
            defaultPluginTasks.add(new CompartmentationPluginTask(CompartmentationPluginTask.Type.GrossAreaCompartment));
        }
        defaultPluginTasks.addAll(Arrays.asList(constraint.getTasksFromParameters()));
        return defaultPluginTasks;
    }
}
