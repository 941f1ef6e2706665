package com.renlerex.saf.plugins.modelfactory;

import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Event fired by a ModelFactoryPlugin when its state changes, for example when a new Model is set.
 */
@ExtensionInterface
public class ModelFactoryStateChangedEvent extends PluginStateChangedEvent {
    private ModelFactoryStateEventTypes type;
    private IModel model;

    /**
     * The model may be null, for example when a factory clears its current model.
     */
    public ModelFactoryStateChangedEvent(Object source, ModelFactoryPlugin plugin,
        IModel model, ModelFactoryStateEventTypes type) {
        super(source, plugin);
        this.model = model;
        this.type = type;
    }

    /**
     * @return The model involved in the state change, or null.
     */
    public IModel getModel() {
        return model;
    }

    /**
     * @return The type of the event.
     */
    public ModelFactoryStateEventTypes getType() {
        return type;
    }

    /**
     * @return Always false.
     */
    public boolean isBusy() {
        return false;
    }

    /**
     * Returns a string exposing the contents of this event.
     *
     * @return the event as a string.
     */
    @Override
    public String toString() {
        // Type must be non-null here. A null model prints as "null".
        return model + " " + type.toString();
    }
}
