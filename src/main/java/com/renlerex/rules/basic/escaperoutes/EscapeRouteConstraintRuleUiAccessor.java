/*
 * Supplies the escape route rule's settings panel, built in the constructor, and a tools panel
 * created lazily on first request and reused afterwards. Each tools panel request refreshes the
 * panel via updateUI before returning it. The default plugin tasks are fixed: space grouping, then
 * fire compartmentation, then whatever tasks the constraint's parameters produce.
 */
package com.renlerex.rules.basic.escaperoutes;

import com.renlerex.constraints.construction.EscapeRouteConstraint;
import com.renlerex.constraints.construction.EscapeRouteConstraintSettingsPanel;
import com.renlerex.constraints.construction.EscapeRouteConstraintToolsPanel;
import com.renlerex.rule.ui.PluginTask;
import com.renlerex.rule.ui.RuleUiAccessor;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.ConstraintToolsPanel;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPluginTask;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupingPluginTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class EscapeRouteConstraintRuleUiAccessor implements RuleUiAccessor {

    private final EscapeRouteConstraintSettingsPanel settingsPanel;
    private final EscapeRouteConstraint constraint;
    /**
     * Null until getToolsPanel is first called, and not final because of that lazy creation.
     */
    private EscapeRouteConstraintToolsPanel toolsPanel;

    public EscapeRouteConstraintRuleUiAccessor(EscapeRouteConstraint constraint) {
        this.settingsPanel = new EscapeRouteConstraintSettingsPanel(constraint);
        constraint.initUiComponents();
        this.constraint = constraint;
    }

    @Override
    public Optional<ConstraintSettingsPanel> getSettingsPanel() {
        return Optional.of(settingsPanel);
    }

    @Override
    public Optional<ConstraintToolsPanel> getToolsPanel() {
        if (toolsPanel == null) {
            this.toolsPanel = new EscapeRouteConstraintToolsPanel(constraint);
        }

        // Runs on the cached panel as well, so Swing re-applies the current look and feel on every
        // request, not only after creation.
        toolsPanel.updateUI();
        return Optional.of(toolsPanel);
    }

    @Override
    public boolean hasToolsPanel() {
        return true;
    }

    @Override
    public Collection<PluginTask> getDefaultPluginTasks() {
        List<PluginTask> defaultPluginTasks = new ArrayList<>();
        // Both tasks are added unconditionally and in this order, ahead of the parameter-derived
        // tasks. Each call returns a new list.
        defaultPluginTasks.add(new SpaceGroupingPluginTask());
        defaultPluginTasks.add(new CompartmentationPluginTask(CompartmentationPluginTask.Type.FireCompartment));
        defaultPluginTasks.addAll(Arrays.asList(constraint.getTasksFromParameters()));
        return defaultPluginTasks;
    }
}
