package com.renlerex.rule.ui;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * A task offered for a rule through RuleUiAccessor.getDefaultPluginTasks. Its completion state and
 * sort priority can be changed through the setters.
 */
public interface PluginTask
{
    /**
     * @return false - Not done.
     *         true - Done.
     */
    public boolean isComplete();

    /**
     * Sets whether the task is done.
     */
    public void setComplete(boolean inIsComplete);

    /**
     * Higher means more important.
     */
    public int getSortPriority();

    /**
     * Sets the sort priority of the task.
     */
    public void setSortPriority(int inPriority);

    /**
     * Name of the task.
     */
    public String getName();

    /**
     * Description of the task.
     */
    public String getDescription();

    /**
     * @return Some Icon, null if one is not needed.
     */
    public Icon getIcon();

    /**
     * Wrapper for default Swing action.
     */
    public void actionPerformed(ActionEvent e);
}
