/*
 * Treats the model-handling plugin's current model as the project, creating a new one on demand
 * and attaching the API model proxy to it. Every method reads the plugin's current model at call
 * time, so each follows whichever model is active. The last two treat a missing model as
 * unmodified and as having no resource.
 */
package com.renlerex.modelchecker.mediator;

import com.renlerex.mediator.ProjectMediator;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.redox.ApiModelProxy;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmcProjectMediator implements ProjectMediator {

    private static final Logger logger = LoggerFactory.getLogger(SmcProjectMediator.class);

    private final ApiModelProxy apiModelProxy;

    public SmcProjectMediator(ApiModelProxy apiModelProxy) {
        this.apiModelProxy = apiModelProxy;
    }

    @Override
    public SModel getProject() {
        ProductModelHandlingPlugin instance = ProductModelHandlingPlugin.getInstance();
        SModel currentModel = (SModel) instance.getCurrentModel();
        if (currentModel == null) {
            // With no current model, the plugin's new-model action supplies one and it gets the
            // proxy; an existing model keeps whatever proxy it already had.
            currentModel = (SModel) instance.getNewAction().newModel();
            currentModel.setApiModelProxy(apiModelProxy);
        }
        return currentModel;
    }

    @Override
    public void setProjectNameIfNeeded(File file) {
        ProductModelHandlingPlugin modelHandlingPlugin = ProductModelHandlingPlugin.getInstance();
        SModel sModel = (SModel) modelHandlingPlugin.getCurrentModel();
        // Only a model with neither a file nor a resource gets one, so an opened or saved model
        // keeps its location; this expects a current model, which getProject creates if absent.
        if (modelHandlingPlugin.getFile(sModel) == null && modelHandlingPlugin.getResource(sModel) == null) {
            modelHandlingPlugin.setResource(new ResourceFile(file, ResourceType.Model.name()), sModel);
            try {
                sModel.setFile(file);
            } catch (FileNotFoundException e) {
                logger.error("Problems with setting a path of the model file: {}. File shouldn't be a directory",
                        file, e);
            }
        }
    }

    @Override
    public boolean isProjectModified() {
        SModel sModel = (SModel) ProductModelHandlingPlugin.getInstance().getCurrentModel();
        return sModel != null && sModel.isModified(true);
    }

    @Override
    public Optional<Resource> getProjectResource() {
        SModel sModel = (SModel) ProductModelHandlingPlugin.getInstance().getCurrentModel();
        return sModel != null ? sModel.getResource() : Optional.empty();
    }
}
