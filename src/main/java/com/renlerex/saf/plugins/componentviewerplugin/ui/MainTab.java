package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;

/**
 * Enumeration for all main tabs that can be added to the Component Viewer.
 */
enum MainTab
{
    // Do not remove or reorder these - the tabs in the UI are in the order defined here!

    /**
     * Related to the model attributes of the selection
     */
    DESCRIPTION,
    /**
     * Related to the IFC entity attributes of the selection
     */
    BIM_DATA,
    /**
     * Related to the header level property sets of the selection
     */
    HEADER_PSETS,
    /**
     * Related to the standard property sets of the selection
     */
    STANDARD_PSETS,
    /**
     * Related to the standard base quantity sets of the selection
     */
    STANDARD_QUANTITIES,
    /**
     * Information for IFC coordinates of selection
     */
    IFC_COORDINATES,
    /**
     * Related to all other property sets besides the standard IFC ones
     */
    OTHER_PSETS,
    /**
     * Custom property sets made by the user
     */
    CUSTOM,
    /**
     * Containing the favorite property values marked by the user
     */
    FAVORITES;

    /**
     * InfoTabbedPane uses the ordinal to place main tabs, so constant order sets the tab order.
     */
    String getTitle()
    {
        // The key is built from the constant name, e.g. "MainTab.BIM_DATA", so renaming a constant
        // changes its key.
        return ComponentViewerPlugin.getInstance().getString("MainTab." + this.name());
    }
}
