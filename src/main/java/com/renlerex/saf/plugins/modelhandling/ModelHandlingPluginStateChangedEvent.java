package com.renlerex.saf.plugins.modelhandling;

import com.renlerex.sae.redox.Model;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * PlugInStateChangedEvent for Model Handling plug-ins.
 */
@ExtensionInterface
public class ModelHandlingPluginStateChangedEvent<T extends IModel>
    extends PluginStateChangedEvent<ModelHandlingPlugin<T>>
{
    private static final long serialVersionUID = 1L;

    ModelHandlingPluginStateEventTypes type = null;
    /**
     * Kept exactly as given, so later changes to a collection passed to the constructor show
     * through getModels().
     */
    final Collection<T> models;
    Object info = null;

    /**
     * Creates a PlugInStateChangedEvent by models and type.
     */
    public ModelHandlingPluginStateChangedEvent(Object source, ModelHandlingPlugin<T> plugIn,
        Collection<T> models, ModelHandlingPluginStateEventTypes type)
    {
        super(source, plugIn);
        this.models = models;
        this.type = type;
    }

    /**
     * Creates a PlugInStateChangedEvent by model and type.
     */
    public ModelHandlingPluginStateChangedEvent(Object source, ModelHandlingPlugin<T> plugIn,
        T model, ModelHandlingPluginStateEventTypes type)
    {
        super(source, plugIn);
        // List.of rejects a null model with NullPointerException, so these two constructors need a
        // model.
        this.models = List.of(model);
        this.type = type;
    }

    /**
     * Creates a PlugInStateChangedEvent by model, type and info.
     */
    public ModelHandlingPluginStateChangedEvent(Object source, ModelHandlingPlugin<T> plugIn,
        T model, ModelHandlingPluginStateEventTypes type, Object info)
    {
        super(source, plugIn);
        this.models = List.of(model);
        this.type = type;
        this.info = info;
    }

    /**
     * @return the model that has the state changed.
     */
    public T getModel()
    {
        // First model in iteration order, or null when the collection is empty.
        return !models.isEmpty() ? models.iterator().next() : null;
    }

    /**
     * @return the models that have the state changed.
     */
    public Collection<T> getModels()
    {
        return Collections.unmodifiableCollection(models);
    }

    /**
     * @return the type of the event.
     */
    public ModelHandlingPluginStateEventTypes getType()
    {
        return type;
    }

    /**
     * @return the info object for additional information.
     */
    public Object getInfo()
    {
        return info;
    }

    /**
     * Use this only as the object is initiated. Can not be used for broadcasting objects.
     * 
     * @param info
     */
    public void setInfo(Object info)
    {
        // Listeners may already have seen the event, so changing info after it is fired can give
        // them different values.
        this.info = info;
    }

    /**
     * Returns true if the event concerns the given class of models.
     * 
     * @return true if the event concerns the given class of models.
     */
    public boolean isClassRepresentedInModels(Class<? extends Model> modelClass)
    {
        for (IModel model : models)
        {
            if (modelClass.isInstance(model))
                return true;
        }
        return false;
    }

    @Override
    public String toString()
    {
        IModel model = getModel();
        String modelName = model != null ? model.getDisplayName() : "no model";
        return modelName + ":" + type.toString();
    }

    /**
     * Performs the same test as isClassRepresentedInModels but accepts any IModel class.
     */
    public boolean isClassInvolved(Class<? extends IModel> cls)
    {
        return models.stream().anyMatch(cls::isInstance);
    }
}
