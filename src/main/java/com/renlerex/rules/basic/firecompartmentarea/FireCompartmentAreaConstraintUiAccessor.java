/*
 * Pairs the fire compartment area rule with a generic settings panel that is returned on every
 * request. The panel is created once in the constructor, after the constraint's UI components are
 * initialised. The default plugin tasks are fire-compartment compartmentation followed by any
 * tasks the constraint's parameters supply, collected into a new list on each call.
 */
package com.renlerex.rules.basic.firecompartmentarea;

import com.renlerex.constraints.construction.FireCompartmentAreaConstraint;
import com.renlerex.rule.ui.PluginTask;
import com.renlerex.rule.ui.RuleUiAccessor;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPluginTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * UI accessor for the {@link FireCompartmentAreaConstraint}.
 */
public class FireCompartmentAreaConstraintUiAccessor implements RuleUiAccessor {

    private final DefaultConstraintSettingsPanel settingsPanel;
    private final FireCompartmentAreaConstraint constraint;

    public FireCompartmentAreaConstraintUiAccessor(FireCompartmentAreaConstraint constraint) {
        this.constraint = constraint;
        constraint.initUiComponents();
        this.settingsPanel = new DefaultConstraintSettingsPanel(constraint);
    }

    @Override
    public Optional<ConstraintSettingsPanel> getSettingsPanel() {
        return Optional.of(settingsPanel);
    }

    @Override
    public Collection<PluginTask> getDefaultPluginTasks() {
        List<PluginTask> defaultPluginTasks = new ArrayList<>();
        // The compartmentation task comes first, so parameter tasks always follow it. With an
        // empty parameter array, the list has exactly one entry.
        defaultPluginTasks.add(new CompartmentationPluginTask(CompartmentationPluginTask.Type.FireCompartment));
        defaultPluginTasks.addAll(Arrays.asList(constraint.getTasksFromParameters()));
        return defaultPluginTasks;
    }
}
