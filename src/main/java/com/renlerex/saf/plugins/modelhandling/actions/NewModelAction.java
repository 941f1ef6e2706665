/*
 * Creates a fresh model from the plugin's model factory, registers it with the plugin and then
 * announces it with a MODEL_CREATED event. The action is enabled only while the plugin is idle and
 * either allows several models or has none open.
 */
package com.renlerex.saf.plugins.modelhandling.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

/**
 * @param <T> Type of model this plugin supports.
 */
@ExtensionInterface
public class NewModelAction<T extends IModel>
        extends AbstractPluginAction<ModelHandlingPlugin<T>>
{
    private static final long serialVersionUID = 1;

    public NewModelAction(ModelHandlingPlugin<T> plugin)
    {
        super(plugin, "NewModelAction.NAME", "NewModelAction.SHORT_DESCRIPTION", "NewModelAction.SMALL_ICON", LicenseRequirement.FOR_ANY);
    }

    /**
     * Lets subclasses supply their own name, description and icon keys, keeping the same license
     * requirement.
     */
    protected NewModelAction(ModelHandlingPlugin<T> plugin, String name, String description, String icon)
    {
        super(plugin, name, description, icon, LicenseRequirement.FOR_ANY);
    }

    @Override
    public void performAction(ActionEvent e)
    {
        newModel();
    }

    /**
     * Creates new default model.
     */
    public T newModel()
    {
        T model = plugin.getModelFactory().createModel();
        // The model is added before the event fires, so listeners already find it in the plugin.
        plugin.addModel(model);
        plugin.firePlugInStateChangedEvent(new ModelHandlingPluginStateChangedEvent<T>(
                this, plugin, model, ModelHandlingPluginStateEventTypes.MODEL_CREATED));
        return model;
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        // Blocks a second model in single-model plugins; for example, with a model open and
        // multi-model disabled, the action is disabled.
        setEnabled(!plugin.isBusy() && (plugin.isMultiModelEnabled() || plugin.getCurrentModel() == null));
    }
}
