/*
 * Saves every model the plugin holds by walking its model list on a background worker and passing
 * each model to the plugin's save action, with the window taken from the triggering event as
 * dialog parent. Enablement is set once at construction from whether any models exist, then
 * recomputed on this plugin's own events. Only model-changing event types can turn it on, and only
 * while some model is both modified and savable.
 */
package com.renlerex.saf.plugins.modelhandling.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.Iterator;

/**
 * Action for saving all the opened models.
 */
@ExtensionInterface
public final class SaveAllModelsAction<T extends IModel>
    extends AbstractPluginAction<ModelHandlingPlugin<T>>
{
    private static final long serialVersionUID = 1L;

    public SaveAllModelsAction(ModelHandlingPlugin<T> aPlugIn)
    {
        super(
                aPlugIn,
                "SaveAllModelsAction.NAME",
                "SaveAllModelsAction.SHORT_DESCRIPTION",
                "SaveAllModelsAction.SMALL_ICON",
                LicenseRequirement.FOR_ANY);

        // At construction, enablement depends only on the list being non-null and non-empty;
        // whether any model is modified is not checked until the first plugin event.
        setEnabled(aPlugIn.getModels() != null && aPlugIn.getModels().size() > 0);
    }

    @Override
    public void performAction(final ActionEvent anActionEvent)
    {
        // The iterator is created on the calling thread but is consumed later inside the worker's
        // construct method, off the event thread.
        final Iterator anIt = plugin.getModels().iterator();

        SwingWorker aWorker =
            new SwingWorker("Save all")
            {
                @Override
                public Object construct()
                {
                    while (anIt.hasNext()) {
                        T aModel = (T) anIt.next();
                        // Models are saved one after another in list order, and the parent window
                        // is derived again from the same event for each model.
                        plugin.getSaveAction().saveModel(
                                aModel,
                                AbstractSafAction.getWindowComponentFromEvent(anActionEvent));
                    }
                    return null;
                }
            };
        aWorker.start();
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent anEvent)
    {
        if (anEvent.getPlugin() == getPlugin()) {
            // Events that are not model-handling events get a null type, which matches none of the
            // types checked below.
            ModelHandlingPluginStateEventTypes aEventType =
                anEvent instanceof ModelHandlingPluginStateChangedEvent ? ((ModelHandlingPluginStateChangedEvent) anEvent)
                        .getType()
                : null;
            boolean isEnabled = false;

            if (!plugin.canModelActionsBeEnabled()) {
                isEnabled = false;
            } else {
                // For any other or null event type, isEnabled stays false, so such events disable
                // the action.
                if (aEventType == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED
                    || aEventType == ModelHandlingPluginStateEventTypes.MODEL_CLOSED
                    || aEventType == ModelHandlingPluginStateEventTypes.MODEL_SAVED
                    || aEventType == ModelHandlingPluginStateEventTypes.MODEL_DELETED
                    || aEventType == ModelHandlingPluginStateEventTypes.MODEL_REVERTED
                    || aEventType == ModelHandlingPluginStateEventTypes.MODEL_SAVED_AS) {
                    // One model that is both modified and savable is enough, so the loop stops at
                    // the first match.
                    for (IModel aModel : plugin.getModels()) {
                        if (aModel.isModified(true) && aModel.isSavable()) {
                            isEnabled = true;
                            break;
                        }
                    }
                }
            }
            setEnabled(isEnabled);
        }
    }

}
