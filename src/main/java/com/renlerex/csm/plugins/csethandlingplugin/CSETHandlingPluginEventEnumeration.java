package com.renlerex.csm.plugins.csethandlingplugin;

/**
 * Event enumeration for cset handling plugin.
 */
public enum CSETHandlingPluginEventEnumeration
{
    /** The tree that was clicked on has changed. **/
    CLICKED_TREE_CHANGED,
    /** The current cset has changed. **/
    CURRENT_CSET_CHANGED,
    /** A cset and its file have been deleted. **/
    CSET_AND_FILE_DELETED,
    /** Data copied to the clipboard. **/
    COPY_TO_CLIPBOARD,
    /** CSet or constraint selection has changed. **/
    SELECTED_CSET_OR_CONSTRAINT_CHANGED,
    /** Constraint Sets are loaded. **/
    CSETS_LOADED,
}
