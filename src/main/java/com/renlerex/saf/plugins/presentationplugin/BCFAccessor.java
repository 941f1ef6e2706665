package com.renlerex.saf.plugins.presentationplugin;

import java.util.List;

import javax.swing.Action;
import javax.swing.JRadioButton;

/**
 * Interface used for accessing BCF plugin from SAF Module.
 */
public interface BCFAccessor
{
    /**
     * Returns new presentation radio button for folder tree that belongs to presentation plugin.
     * @return JRadioButton for folder tree.
     */
    public JRadioButton getNewPresentationRadioButton();

    /**
     * Returns action for BCF synchronization settings in presentation plugin.
     * @return Action for showing BCF synchronization settings.
     */
    public Action getSynchronizeSettingsAction();

    /**
     * Return list of Topic Statuses.
     * @param project Project to use BCF API.
     * @return List of possible topic statuses for the selected Project
     */
    public List<String> getTopicStatuses(String project);

    /**
     * Return list of Topic types.
     * @return List of possible Topic Types
     */
    public List<String> getTopicTypes();

    /**
     * Return list of Topic Types.
     * @param project Project to use BCF API.
     * @return List of possible topic types for the selected Project
     */
    public List<String> getTopicTypes(String project);

    /**
     * Return list of Stages.
     * @param project Project to use BCF API.
     * @return List of possible Stages
     */
    public List<String> getStages(String project);

    /**
     * Return list of Topic Statuses.
     * @return List of possible topic statuses
     */
    List<String> getTopicStatuses();

    /**
     * Returns Action that starts BCF synchronization in presentation plugin.
     * @return Action for running BCF synchronization.
     */
    public Action getSynchronizeAction();

}
