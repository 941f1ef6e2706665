/*
 * Gives the external wall validation rule a generic settings panel, built once in the constructor,
 * and a tools panel that is created anew on every request. The default plugin tasks always start
 * with building-envelope compartmentation. A space-grouping classification is added only if a flag
 * is set, and the list ends with the constraint's parameter tasks.
 */
package com.renlerex.rules.basic.externalwallvalidation;

import com.renlerex.constraints.construction.ExternalWallValidation;
import com.renlerex.constraints.construction.ExternalWallValidationToolsPanel;
import com.renlerex.rule.ui.PluginTask;
import com.renlerex.rule.ui.RuleUiAccessor;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.ConstraintToolsPanel;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPluginTask;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPluginTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class ExternalWallValidationUiAccessor implements RuleUiAccessor
{
    
    private final DefaultConstraintSettingsPanel settingsPanel;
    private final ExternalWallValidation constraint;

    public ExternalWallValidationUiAccessor(ExternalWallValidation constraint)
    {
        this.constraint = constraint;
        constraint.initUiComponents();
        this.settingsPanel = new DefaultConstraintSettingsPanel(constraint);
    }

    @Override
    public Optional<ConstraintSettingsPanel> getSettingsPanel()
    {
        return Optional.ofNullable(settingsPanel);
    }

    @Override
    public Optional<ConstraintToolsPanel> getToolsPanel() {
        // There is no caching here: each call constructs a separate tools panel bound to the same
        // constraint.
        return Optional.of(new ExternalWallValidationToolsPanel(constraint));
    }

    @Override
    public boolean hasToolsPanel() {
        return true;
    }
    @Override
    public Collection<PluginTask> getDefaultPluginTasks()
    {
        List<PluginTask> defaultPluginTasks = new ArrayList<>();
        defaultPluginTasks.add(new CompartmentationPluginTask(CompartmentationPluginTask.Type.BuildingEnvelope));
        // Example: with walls-around-space-groups on, the list is building envelope, then
        // classification of spaceGrouping, then the parameter tasks. With the flag off, the
        // classification task is skipped.
        if (constraint.getWallsAroundSpaceGroups().getBooleanValue()) {
            defaultPluginTasks.add(new ClassificationPluginTask("spaceGrouping"));
        }
        defaultPluginTasks.addAll(Arrays.asList(constraint.getTasksFromParameters()));
        return defaultPluginTasks;
    }
}
