package com.renlerex.rule.ui;

import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.ConstraintToolsPanel;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;

/**
 * Interface for accessing the UI components of rules.
 */
public interface RuleUiAccessor
{
    /**
     * Return {@link ConstraintSettingsPanel} for the rule the accessor is created for.
     * If rule does not have panel for entering parameter values, empty shall be returned.
     */
    public Optional<ConstraintSettingsPanel> getSettingsPanel();

    /**
     * Return {@link ConstraintToolsPanel} for the rule the accessor is created for. If the rule
     * doesn't have {@link ConstraintToolsPanel}, an empty shall be returned.
     */
    public default Optional<ConstraintToolsPanel> getToolsPanel()
    {
        // This default fits rules without a tools panel and agrees with hasToolsPanel, which also
        // defaults to false.
        return Optional.empty();
    }

    /**
     * Check if the corresponding rule has {@link ConstraintToolsPanel}.
     *
     * @return boolean value of the check
     */
    public default boolean hasToolsPanel()
    {
        return false;
    }

    /**
     * Check if the corresponding rule has {@link ConstraintSettingsPanel}.
     *
     * @return boolean value of the check
     */
    public default boolean hasSettingsPanel()
    {
        // Defaults to true, unlike hasToolsPanel. An accessor whose getSettingsPanel returns empty
        // has to override this to report false.
        return true;
    }

    /**
     * Gets the {@link PluginTask}s that are available for the rule. Returns a read-only
     * empty Collection if there are no tasks available.
     * 
     * @return {@link PluginTask}s
     */
    public default Collection<PluginTask> getDefaultPluginTasks()
    {
        // This is a shared immutable empty list, so callers cannot add to it.
        return Collections.emptyList();
    }
}
