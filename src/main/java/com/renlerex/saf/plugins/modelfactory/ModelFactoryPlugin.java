package com.renlerex.saf.plugins.modelfactory;

import com.renlerex.sae.redox.BooleanProperty;
import com.renlerex.sae.redox.DateProperty;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.sai.pmi.IBooleanProperty;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDateProperty;
import com.renlerex.sai.pmi.IDoubleProperty;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.sai.pmi.IObjectProperty;
import com.renlerex.sai.pmi.IStringProperty;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Base plug-in for factories that create and hold a model.
 **/

@ExtensionInterface
public abstract class ModelFactoryPlugin<T extends IModel> extends DefaultPlugIn {

    private T model;

    /**
     * Creates a new concrete model.
     *
     * @return The created model.
     */
    public abstract T createModel();

    /**
     * Sets the factory's property calculators into the given component.
     *
     * @param component Root component for the calculators.
     */
    public abstract void setCalculators(IComponent component);

    /**
     * Closes the given model. If it is the current model, the current model is cleared first.
     *
     * @param model Model to be closed.
     */
    public void closeModel(T model) {
        // Compared by identity. Clearing first means listeners get MODEL_SET with a null model
        // while the old model is still open.
        if (this.model == model) {
            setModel(null);
        }
        // A null model is allowed. It can only clear the current model, and nothing is closed.
        if (model != null) {
            model.close();
        }
    }

    /**
     * Sets the current model and fires a MODEL_SET event if it changed.
     *
     * @param model The new current model.
     */
    public void setModel(T model) {
        // Compared by identity, so setting the same instance again fires no event. Null is
        // accepted and clears the current model.
        if (this.model != model) {
            this.model = model;
            T temp = model;
            firePlugInStateChangedEvent(new ModelFactoryStateChangedEvent(this, this, temp,
                ModelFactoryStateEventTypes.MODEL_SET));
        }
    }

    public T getModel() {
        return model;
    }

    @Override
    public ResourceBundle initResources(Locale locale) {
        // This base plug-in provides no resource bundle.
        return null;
    }

    /**
     * @param component Component for which the property is created.
     * @return BooleanProperty for the component.
     */

    public IBooleanProperty createBooleanProperty(IComponent component) {
        // The component must be an Entity or the cast throws ClassCastException. The same rule
        // holds for every create*Property method below.
        return new BooleanProperty((Entity) component);
    }

    public IDateProperty createDateProperty(IComponent component) {
        return new DateProperty((Entity) component);
    }

    public IDoubleProperty createDoubleProperty(IComponent component) {
        return new DoubleProperty((Entity) component);
    }

    public IObjectProperty createObjectProperty(IComponent component) {
        return new ObjectProperty<>((Entity) component);
    }

    public IStringProperty createStringProperty(IComponent component) {
        return new StringProperty((Entity) component);
    }

};
