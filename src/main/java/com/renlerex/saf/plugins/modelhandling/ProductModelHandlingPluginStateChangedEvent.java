/*
 * Wraps a source, a ProductModelHandlingPlugin and one of two volume calculation event types; the
 * base PluginStateChangedEvent takes the source and plugin, while this class keeps only the type
 * for getType.
 */
package com.renlerex.saf.plugins.modelhandling;

import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * The <code>ProductModelHandlingPluginStateChangedEvent</code> class carries the type of an event
 * associated with the product model handling.
 */
@ExtensionInterface
public class ProductModelHandlingPluginStateChangedEvent extends PluginStateChangedEvent<ProductModelHandlingPlugin>
{
    private static final long serialVersionUID = 1L;

    /**
     * Set only by the constructor and returned unchanged; a null type passes through unchecked.
     */
    private EVENT_TYPE type;

    public ProductModelHandlingPluginStateChangedEvent(
            Object source,
            ProductModelHandlingPlugin plugin,
            EVENT_TYPE type)
    {
        super(source, plugin);
        this.type = type;
    }

    public EVENT_TYPE getType()
    {
        return this.type;
    }

    /**
     * Only a start and an end of a volume calculation are defined.
     */
    public static enum EVENT_TYPE
    {
        VOLUME_CALCULATION_STARTED,
        VOLUME_CALCULATION_ENDED;
    }
}
