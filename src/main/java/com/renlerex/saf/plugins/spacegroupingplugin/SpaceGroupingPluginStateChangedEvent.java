package com.renlerex.saf.plugins.spacegroupingplugin;

import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * The SpaceGroupingPluginStateChangedEvent tells what kind of event has happened in the {@link
 * SpaceGroupingPlugin}. The types are defined in the class {@link
 * SpaceGroupingPluginStateEventTypes}.
 */
@ExtensionInterface
public class SpaceGroupingPluginStateChangedEvent extends PluginStateChangedEvent {
    /**
     * Null when null is passed to the constructor. The plugin calls equals on this value, so a
     * null type throws there.
     */
    SpaceGroupingPluginStateEventTypes type = null;

    /**
     * plugin identifies the sender to listeners. The plugin's update() treats type as required.
     */
    public SpaceGroupingPluginStateChangedEvent(
            Object source, SpaceGroupingPlugin plugin, SpaceGroupingPluginStateEventTypes type) {
        super(source, plugin);
        this.type = type;
    }

    public SpaceGroupingPluginStateEventTypes getType() {
        return type;
    }
}
