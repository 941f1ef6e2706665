package com.renlerex.csm.plugins.csethandlingplugin;

import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * The event class of the cset handling plugin.
 */
@ExtensionInterface
public class CSETHandlingPluginStateChangedEvent extends PluginStateChangedEvent
{
    private static final long serialVersionUID = 1L;

    /**
     * Any object can be carried here. For CLICKED_TREE_CHANGED it is the clicked tree, from
     * setSelectedTree.
     */
    private Object changedObject;

    private CSETHandlingPluginEventEnumeration type;

    /**
     * Return the changed object.
     *
     * @return Object changedObject
     */
    public Object getChangedObject()
    {
        return changedObject;
    }

    /**
     * Constructor.
     *
     * @param obj the source of the event
     * @param p Plugin
     * @param changedObj Object changedObject
     * @param type the type of the event
     */
    public CSETHandlingPluginStateChangedEvent(Object obj, final CSETHandlingPlugin p, Object changedObj,
            CSETHandlingPluginEventEnumeration type)
    {
        // obj becomes the event source and p the plugin, both passed to the base event. The type
        // is stored as given, without a null check.
        super(obj, p);
        this.changedObject = changedObj;
        this.type = type;
    }

    /**
     * Get the event type.
     *
     * @return type
     */
    public CSETHandlingPluginEventEnumeration getType()
    {
        return type;
    }
}
