package com.renlerex.saf.plugins.ifcplugin.actions;

/**
 * Modes for importing an IFC file.
 */
public enum IFCImportMode
{
    /**
     * An IFC importer mode where all existing models are retained as they are, and new models are
     * imported.
     */
    NEW,

    /**
     * An IFC importer mode where existing models are replaced by the model of the same name in the
     * file being imported.
     */
    UPDATE,

    /**
     * An IFC importer mode for a partial update; it counts as an update.
     */
    PARTIAL_UPDATE
}
