package com.renlerex.smc.api.bcflive;

import java.util.Collection;

/**
 * Value sets of the selected BCF project. Each isAllowAny* flag decides whether a parameter may
 * keep a value that is not in the matching collection.
 */
public interface BCFCoordinationValues {
    /**
     * Returns user ids configured in BCF project
     *
     * @return ID of a user
     */
    Collection<String> getUserIDs();

    /**
     * Returns topic statuses valid for currently selected BCF project
     *
     * @return names of defined topic statuses
     */
    Collection<String> getTopicStatuses();

    /**
     * Returns list of topic types configured in BCF project
     *
     * @return topic types
     */
    Collection<String> getTopicTypes();

    /**
     * Get all available topic labels
     *
     * @return the topic label names that are available in BCF project
     */
    Collection<String> getLabels();

    /**
     * Get all available priorities
     *
     * @return the priorities that are available in BCF project
     */
    Collection<String> getPriorities();

    /**
     * Get all available stages
     *
     * @return stages that are available in BCF project
     */
    Collection<String> getStages();

    /**
     * Returns flags which define how to handle mismatch between parameter selected value and BCF
     * project metadata configured values. It allow parameter to store values not available, e.g.
     * by predefined templates used in other BCF project, which were removed or not available now.
     *
     * @return Is mismatch allowed
     */
    default boolean isAllowAnyUserID() {
        // Defaults to false, so a stored user id not in getUserIDs() counts as a mismatch unless
        // an implementation overrides this.
        return false;
    }

    /**
     * Same rule as isAllowAnyUserID, applied to getTopicStatuses(). The flags below follow the
     * same pattern for their own collections.
     */
    default boolean isAllowAnyTopicStatus() {
        return false;
    }

    default boolean isAllowAnyTopicType() {
        return false;
    }

    default boolean isAllowAnyPriority() {
        return false;
    }

    default boolean isAllowAnyStage() {
        return false;
    }

    default boolean isAllowAnyLabel() {
        return false;
    }
}
