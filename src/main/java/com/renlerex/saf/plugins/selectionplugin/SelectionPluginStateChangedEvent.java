package com.renlerex.saf.plugins.selectionplugin;

import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * SelectionPluginStateChangedEvent is used by SelectionPlugin to inform the Observers.
 * 
 */
@ExtensionInterface
public class SelectionPluginStateChangedEvent extends PluginStateChangedEvent
{
    /**
     * An explicit UID to silence serialization warnings by a Java compiler.
     */
    private static final long serialVersionUID = 1L;

    private final SelectionPluginStateEventTypes type;

    /**
     * Constructor, creates new SelectionPluginStateChangedEvent with the given parameters
     * as properties.
     *
     * @param source   Source of the event
     * @param plugin   Plug-in that has fired this event
     * @param type     Type of the event
     */
    public SelectionPluginStateChangedEvent(Object source,
                                            SelectionPlugin plugin,
                                            SelectionPluginStateEventTypes type)
    {
        // For basket changes the source is the plugin itself; for selection-set events it is the
        // affected SelectionSet.
        super(source, plugin);
        this.type = type;
    }

    /**
     * Returns the SelectionPluginStateEventTypes of this SelectionPluginStateChangedEvent
     *
     * @return the type of this event
     */
    public SelectionPluginStateEventTypes getType()
    {
        // Observers compare this by identity against the static instances of
        // SelectionPluginStateEventTypes.
        return this.type;
    }
}
