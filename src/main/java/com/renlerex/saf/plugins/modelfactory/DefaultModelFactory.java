package com.renlerex.saf.plugins.modelfactory;

import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Model factory that creates its models by instantiating the given model class.
 **/
@ExtensionInterface
public abstract class DefaultModelFactory<T extends IModel> extends ModelFactoryPlugin<T> {

    /**
     * The class whose public no-argument constructor createModel calls for every new model.
     */
    private Class<T> modelClass;

    /**
     * @param modelClass Class of the Model that this factory creates.
     */
    public DefaultModelFactory(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    public Class<T> getModelClass() {
        return modelClass;
    }

    @Override
    public T createModel() {
        try {
            // Needs an accessible no-argument constructor. On failure the error is printed, null
            // is returned and the current model is left unchanged.
            T temp = modelClass.newInstance();
            // Makes the new model the current one, which fires MODEL_SET before the caller
            // receives it.
            setModel(temp);
            return temp;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public void update(PluginStateChangedEvent event) {

    }

    @Override
    public void exit() {

    }
}
