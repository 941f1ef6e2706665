/*
 * Save-as action for SModel that halts any running checking before the base save-as runs, and
 * keeps itself disabled while model checking is busy or space grouping is not done.
 */
package com.renlerex.modelchecker.plugins.modelhandling.actions;

import com.renlerex.modelchecker.core.ModelChecker;
import com.renlerex.modelchecker.plugins.modelhandling.SMCModelHandlingPlugin;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingController;
import com.renlerex.saf.plugins.modelhandling.actions.SaveAsModelAction;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupingPluginStateChangedEvent;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupingPluginStateEventTypes;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.io.File;

@ExtensionInterface
public final class SaveAsSMCModelAction extends SaveAsModelAction<SModel> {
  private static final long serialVersionUID = 1L;

  public SaveAsSMCModelAction(final SMCModelHandlingPlugin plugin) {
    super(plugin, LicenseRequirement.MODEL_SMC_SAVE);
  }

  @Override
  public boolean saveAsModel(SModel model, File file, Component component) {
    // Stop checking and wait for the current checking to be stopped before saving.
    CheckingController checkingController = CheckingController.getInstance();
    // Short-circuit: if the stop request returns false, the base save-as is never called and false
    // is returned; only after a true stop result does the base save-as run.
    return checkingController.requestStopCheckingAndWait(this, true)
      && super.saveAsModel(model, file, component);
  }

  @Override
  public void reactToPluginEvent(final PluginStateChangedEvent event) {
    if (ModelChecker.getModelCheckingPlugin().isBusy()) {
      setEnabled(false);
    } else if (event instanceof SpaceGroupingPluginStateChangedEvent) {
      setEnabled(
        ((SpaceGroupingPluginStateChangedEvent) event).getType()
          .equals(SpaceGroupingPluginStateEventTypes.GROUPING_DONE));
    } else {
      super.reactToPluginEvent(event);
    }
  }
}
