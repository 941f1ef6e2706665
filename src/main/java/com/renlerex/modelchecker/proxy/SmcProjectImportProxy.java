/*
 * Project proxy over the model handling plugin's current model: it can create a model when none
 * exists, give a model without file or resource a file resource and path, and report modification
 * and resource state.
 */
package com.renlerex.modelchecker.proxy;

import com.renlerex.proxy.ApiModelProxy;
import com.renlerex.proxy.ProjectImportProxy;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmcProjectImportProxy implements ProjectImportProxy {
  private static final Logger logger = LoggerFactory.getLogger(SmcProjectImportProxy.class);

  /**
   * Attached only to models that getProject creates itself.
   */
  private final ApiModelProxy apiModelProxy;

  /**
   * Creates the proxy.
   *
   * @param apiModelProxy the proxy for exposing the model to API plugins
   */
  public SmcProjectImportProxy(ApiModelProxy apiModelProxy) {
    this.apiModelProxy = apiModelProxy;
  }

  @Override
  public SModel getProject() {
    ProductModelHandlingPlugin modelHandlingPlugin = ProductModelHandlingPlugin.getInstance();
    SModel model = modelHandlingPlugin.getCurrentModel();

    // With no current model a new one is made through the new action and linked to the API model
    // proxy; an existing model is returned as is.
    if (model == null) {
      model = modelHandlingPlugin.getNewAction().newModel();
      model.setApiModelProxy(apiModelProxy);
    }

    return model;
  }

  @Override
  public void setProjectNameIfNeeded(File filePath) {
    ProductModelHandlingPlugin modelHandlingPlugin = ProductModelHandlingPlugin.getInstance();
    SModel model = modelHandlingPlugin.getCurrentModel();

    // A model counts as empty when it has neither file nor resource; only then are both the
    // resource and the file path set from filePath, otherwise nothing changes.
    final boolean isEmpty =
      modelHandlingPlugin.getFile(model) == null
        && modelHandlingPlugin.getResource(model) == null;

    if (isEmpty) {
      modelHandlingPlugin.setResource(
        new ResourceFile(
          filePath,
          ResourceType.Model.name()),
        model);

      try {
        if (false) {
          throw (FileNotFoundException) null;
        }
        model.setFile(filePath);
      } catch (FileNotFoundException e) {
        logger.error(
          "Problems with setting a path of the model file: {}. File shouldn't be a directory",
          filePath,
          e);
      }
    }
  }

  @Override
  public boolean isProjectModified() {
    ProductModelHandlingPlugin modelHandlingPlugin = ProductModelHandlingPlugin.getInstance();
    SModel model = modelHandlingPlugin.getCurrentModel();

    // No current model reads as not modified.
    return model != null && model.isModified(true);
  }

  @Override
  public Optional<Resource> getProjectResource() {
    ProductModelHandlingPlugin modelHandlingPlugin = ProductModelHandlingPlugin.getInstance();
    SModel model = modelHandlingPlugin.getCurrentModel();
    // No current model gives an empty Optional.
    return model != null ? model.getResource() : Optional.empty();
  }
}
