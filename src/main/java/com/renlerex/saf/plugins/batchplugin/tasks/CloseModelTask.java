/*
 * Closes either the whole current model or only some of its sub models. When no matching name
 * comes from the autorun resource, the whole model is closed through the model handling plugin's
 * close action. Otherwise BatchPlugin finds the models loaded from that name, and a
 * RemoveFromModelAction removes them without asking the user. Without an open model, or with a
 * name that matches nothing, only an error is logged.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.batchplugin.AutorunResource;
import com.renlerex.saf.plugins.batchplugin.BatchPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.actions.RemoveFromModelAction;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Closes the model in SMC.
 */
@ExtensionInterface
public class CloseModelTask
    extends BatchTask
{
    private static final Logger logger = LoggerFactory.getLogger(CloseModelTask.class);

    private final AutorunResource autorunResource;

    public CloseModelTask(AutorunResource autorunResource)
    {
        this.autorunResource = autorunResource;
    }

    @Override
    public void run()
    {
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model == null) {
            logger.error("No model to close.");
            return;
        }

        // A null autorun resource is treated the same as one with no matching name, so the whole
        // model is closed.
        Optional<String> modelName = autorunResource != null ? autorunResource.getMatchingName() : Optional.empty();
        if (modelName.isEmpty()) {
            // Close loaded model.
            ProductModelHandlingPlugin.getInstance().getCloseAction().closeModel(null, model, true);
            logger.info("Model closed.");
        } else {
            // Close the matching sub models by removing them from the model.
            String name = modelName.get();
            // An empty result stops the task before any removal action is created.
            Collection<SModel> subModelsToClose = BatchPlugin.findMatchingModelsLoadedFrom(name);
            if (subModelsToClose.isEmpty()) {
                logger.error("Could not close model {}. Model not found.", name);
                return;
            }
            // Overriding getIncrement makes the action remove exactly the matched sub models, each
            // cast to IComponent.
            RemoveFromModelAction removeFromModelAction = new RemoveFromModelAction(Application.getApplication().getFrame()) {
                @Override
                public Collection<IComponent> getIncrement()
                {
                    return subModelsToClose.stream()
                        .map(IComponent.class::cast)
                        .toList();
                }
            };
            // No acceptance is requested from the user, so the removal runs without interaction
            // during the batch.
            removeFromModelAction.setAskUserAcceptance(false);
            removeFromModelAction.removeFromModel();
            logger.info("{} model(s) closed.", subModelsToClose.size());
        }
    }
}
