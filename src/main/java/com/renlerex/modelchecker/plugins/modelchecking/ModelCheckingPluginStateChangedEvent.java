/*
 * Event carrying one of the model checking event types and deriving its busy flag from it:
 * IFC_IMPORT_STARTED yields busy, and any other type, including null, yields not busy.
 */
package com.renlerex.modelchecker.plugins.modelchecking;

import com.renlerex.saf.core.PluginBusyStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class ModelCheckingPluginStateChangedEvent extends PluginBusyStateChangedEvent<ModelCheckingPlugin>
{
    private static final long serialVersionUID = 1L;

    /**
     * Listeners compare this by identity, which works because the type class has only fixed
     * instances.
     */
    private ModelCheckingPluginStateEventTypes type = null;

    public ModelCheckingPluginStateChangedEvent(ModelCheckingPlugin source,
                                                ModelCheckingPlugin plugin,
                                                ModelCheckingPluginStateEventTypes type)
    {
        super(source, plugin, type == ModelCheckingPluginStateEventTypes.IFC_IMPORT_STARTED);
        this.type = type;
    }

    public ModelCheckingPluginStateEventTypes getType()
    {
        return type;
    }
}
