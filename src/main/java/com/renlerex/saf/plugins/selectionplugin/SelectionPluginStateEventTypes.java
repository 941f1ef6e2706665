package com.renlerex.saf.plugins.selectionplugin;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * SelectionPluginStateEventTypes holds the different types of events that might have taken place
 * in the SelectionPlugin. (events published by the Observer mechanism). The types are the used
 * in SelectionPluginStateChangedEvents.
 * 
 */
@ExtensionInterface
public class SelectionPluginStateEventTypes
{
    /**
     * Event type for change where the selection basket was cleared.
     */
    public final static SelectionPluginStateEventTypes SELECTION_CLEARED =
       new SelectionPluginStateEventTypes();

    /**
     * Event type for change where components were added to the selection basket.
     */
    public final static SelectionPluginStateEventTypes COMPONENTS_ADDED =
        new SelectionPluginStateEventTypes();

    /**
     * Event type for change where components were removed from the selection basket.
     */
    public final static SelectionPluginStateEventTypes COMPONENTS_REMOVED =
       new SelectionPluginStateEventTypes();

    /**
     * Event type for change where a SelectionSet was added to the selection basket.
     */
    public final static SelectionPluginStateEventTypes SELECTION_SET_ADDED =
        new SelectionPluginStateEventTypes();

    /**
     * Event type for change where a selection set was removed.
     */
    public final static SelectionPluginStateEventTypes SELECTION_SET_REMOVED =
        new SelectionPluginStateEventTypes();

    /**
     * Event type for change where a SelectionSet was renamed.
     */
    public final static SelectionPluginStateEventTypes SELECTION_SET_RENAMED =
        new SelectionPluginStateEventTypes();

    /**
     * Event type for change where component were added to or removed from de selection set
     */
    public final static SelectionPluginStateEventTypes SELECTION_SET_MODIFIED =
        new SelectionPluginStateEventTypes();

    /**
    * Event type for change where a SelectionSet was set active.
    */
    public final static SelectionPluginStateEventTypes ACTIVE_SET_CHANGED =
        new SelectionPluginStateEventTypes();

    /**
     * Protected constructor to force usage of the static instances.
     */
    protected SelectionPluginStateEventTypes()
    {
        // Do nothing.
    }
}
