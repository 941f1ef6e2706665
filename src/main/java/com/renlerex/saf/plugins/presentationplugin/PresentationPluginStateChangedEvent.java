/*
 * State-change event for the presentation plugin that also records which kind of change happened.
 * The source and plugin are passed unchanged to the base event.
 */
package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * State changed event for Presentation plugin.
 */
@ExtensionInterface
public class PresentationPluginStateChangedEvent
    extends PluginStateChangedEvent
{
    private static final long serialVersionUID = 1L;

    /**
     * Set once at construction. Its values are field-less constants, so listeners can tell kinds
     * apart only by reference.
     */
    private final PresentationPluginStateEventTypes type;

    /**
     * Event object for state changes in PresentationPlugin.
     */
    public PresentationPluginStateChangedEvent(Object source, PresentationPlugin plugin, PresentationPluginStateEventTypes type)
    {
        super(source, plugin);
        this.type = type;
    }

    public PresentationPluginStateEventTypes getType()
    {
        return type;
    }
}
