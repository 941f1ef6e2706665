package com.renlerex.sae.ui.dnd;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.io.File;
import java.util.List;

import javax.swing.JComponent;

/**
 * Drop target for opening files or adding new models to the current model
 */
public class ModelFileDropTarget extends FileDropTarget {
  private static final long serialVersionUID = 1L;

  /**
   * Create a drop target that will open or add model files.
   * 
   * @param component the displayed component
   */
  public ModelFileDropTarget(JComponent component) {
    super(component);
  }

  @Override
  protected boolean isMultipleDropSupport() {
    // Several files go through only when this license requirement is satisfied. Otherwise only
    // single-file drops are handled.
    return LicenseRequirement.MODEL_MULTIPLE_OPEN.isSatisfied();
  }

  @Override
  protected boolean isEnabled() {
    // Drops are taken while either the open action or the add action is enabled.
    ProductModelHandlingPlugin instance = ProductModelHandlingPlugin.getInstance();
    return instance.getMultiModelOpenAction().isEnabled()
          || instance.getMultiModelAddAction().isEnabled();
  }

  @Override
  protected FileTypeFilter getFileFilter() {
    // When isModel() is true, the add filter applies; otherwise the open filter applies.
    return ProductModelHandlingPlugin.getInstance().isModel()
        ? ProductModelHandlingPlugin.ADD_FILE_FILTER
        : ProductModelHandlingPlugin.OPEN_FILE_FILTER;
  }

  @Override
  protected void filesDropped(List<File> files) {
    File[] filesArray = files.toArray(new File[files.size()]);
    // Files go to the multi-model open action in every case, whichever filter selected them.
    ProductModelHandlingPlugin.getInstance().getMultiModelOpenAction().openModels(filesArray);
  }
}
