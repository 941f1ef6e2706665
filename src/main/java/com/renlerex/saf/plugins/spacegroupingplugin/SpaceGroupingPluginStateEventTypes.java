package com.renlerex.saf.plugins.spacegroupingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Typesafe constants: the private constructor limits the set to these five instances, so event
 * types can be compared by identity.
 */
@ExtensionInterface
public class SpaceGroupingPluginStateEventTypes
{
    /**
     * This type signals that the space grouping has started.
     */
    public static final SpaceGroupingPluginStateEventTypes GROUPING_STARTED =
        new SpaceGroupingPluginStateEventTypes();

    /**
    * This type signals that the space grouping is done.
    */
    public static final SpaceGroupingPluginStateEventTypes GROUPING_DONE =
        new SpaceGroupingPluginStateEventTypes();

    /**
     * This type signals that the space type property has been changed.
     */
    public static final SpaceGroupingPluginStateEventTypes SPACE_TYPE_PROPERTY_CHANGED =
        new SpaceGroupingPluginStateEventTypes();

    /**
     * This type signals that the space identifier property has been changed.
     */
    public static final SpaceGroupingPluginStateEventTypes SPACE_IDENTIFIER_PROPERTY_CHANGED =
        new SpaceGroupingPluginStateEventTypes();

    /**
     * This type signals that the space type case sensitivity settings have been changed.
     */
    public static final SpaceGroupingPluginStateEventTypes SPACE_TYPE_CASE_SENSITIVITY_CHANGED =
        new SpaceGroupingPluginStateEventTypes();

    /**
     * Private so that no code outside this class can create further event types.
     */
    private SpaceGroupingPluginStateEventTypes() {}
}
