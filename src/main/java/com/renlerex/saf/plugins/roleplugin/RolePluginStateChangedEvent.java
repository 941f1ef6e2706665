package com.renlerex.saf.plugins.roleplugin;

import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Role Plug-in related events.
 *
 */
@ExtensionInterface
public class RolePluginStateChangedEvent
    extends PluginStateChangedEvent<RolePlugin>
{
    /** Serialization version UID. */
    private static final long serialVersionUID = 1L;

    /**
     * Kinds of role change that RolePlugin listeners can tell apart.
     */
    public enum Type
    {
        RoleOpened,
        RoleModified,
        RoleAboutToBeClosed,
        CurrentRoleChanged,
    }

    private final Type type;

    /**
     * Constructor of the event.
     *
     * @param source The element that produced the event.
     * @param plugin The Role Plug-in.
     * @param type Event type.
     */
    public RolePluginStateChangedEvent(Object source, RolePlugin plugin, Type type)
    {
        // The source is the producer. setCurrentRole passes the new role itself, which may be a
        // fresh empty Role.
        super(source, plugin);
        this.type = type;
    }

    /**
     * Gets the event type.
     *
     * @return Event type.
     */
    public Type getType()
    {
        return type;
    }
}
