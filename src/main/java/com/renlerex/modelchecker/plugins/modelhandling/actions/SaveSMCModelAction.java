/*
 * Save action for SModel that stops and awaits any running checking before the base save, and ties
 * its enabled state to model checking, space grouping and the model's own enabled state.
 */
package com.renlerex.modelchecker.plugins.modelhandling.actions;

import com.renlerex.modelchecker.core.ModelChecker;
import com.renlerex.modelchecker.plugins.modelhandling.SMCModelHandlingPlugin;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingController;
import com.renlerex.saf.plugins.modelhandling.actions.SaveModelAction;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupingPluginStateChangedEvent;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupingPluginStateEventTypes;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;

@ExtensionInterface
public final class SaveSMCModelAction extends SaveModelAction<SModel> {
  private static final long serialVersionUID = 1L;

  public SaveSMCModelAction(final SMCModelHandlingPlugin plugin) {
    super(plugin, LicenseRequirement.MODEL_SMC_SAVE);

    // The save shortcut is bound and added to the tooltip only when the license allows saving; an
    // unlicensed action gets no accelerator.
    if (isEnabledByLicense()) {
      putValue(ACCELERATOR_KEY, Shortcuts.getSaveKeyStroke());
      Shortcuts.addAcceleratorToTooltip(this);
    }
  }

  @Override
  public boolean saveModel(SModel model, Resource resource, Component component) {
    // Stop checking and wait for the current checking to be stopped before saving.
    CheckingController checkingController = CheckingController.getInstance();
    // Returns false without saving when the stop request returns false; the && keeps the base save
    // from running unless checking has stopped.
    return checkingController.requestStopCheckingAndWait(this, true)
      && super.saveModel(model, resource, component);
  }

  @Override
  public void reactToPluginEvent(final PluginStateChangedEvent event) {
    if (ModelChecker.getModelCheckingPlugin().isBusy()) {
      setEnabled(false);
    } else if (event instanceof SpaceGroupingPluginStateChangedEvent) {
      // A GROUPING_DONE event alone is not enough here: isModelEnabled() must also be true, so
      // both conditions are needed to enable saving.
      setEnabled(
        ((SpaceGroupingPluginStateChangedEvent) event).getType()
          .equals(SpaceGroupingPluginStateEventTypes.GROUPING_DONE)
          && isModelEnabled());
    } else {
      super.reactToPluginEvent(event);
    }
  }
}
