package com.renlerex.saf.plugins.externaldataplugin;

/**
 * Enum for ExternalDataPluginStateChangedEvent event codes
 */
public enum ExternalDataPluginStateEventTypes {
    // Solution was created for requirement.
    DATA_SOURCE_SOLUTION_CREATED,
    // Solution was removed from requirement.
    DATA_SOURCE_SOLUTION_REMOVED,
    // Solution was updated
    DATA_SOURCE_SOLUTION_UPDATED,
    // Requirement was selected
    DATA_SOURCE_REQUIREMENT_SELECTED,
}
