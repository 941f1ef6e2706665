package com.renlerex.modelchecker.plugins.modelhandling.actions;

import com.renlerex.modelchecker.core.ModelChecker;
import com.renlerex.modelchecker.plugins.modelhandling.SMCModelHandlingPlugin;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingController;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.actions.CloseModelAction;
import com.renlerex.smc.api.checking.Checking;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;

/**
 * Close action for SModel that stops a running checking before it hands closing to the base action.
 */
@ExtensionInterface
public final class CloseSMCModelAction extends CloseModelAction<SModel> {
  private static final long serialVersionUID = 1L;

  public CloseSMCModelAction(final SMCModelHandlingPlugin plugin) {
    super(plugin);
  }

  @Override
  public void closeModel(Component component, SModel model, boolean isApplicationClosing) {
    ProductModelHandlingPlugin modelHandlingPlugin = ProductModelHandlingPlugin.getInstance();
    CheckingController checkingController = CheckingController.getInstance();

    // While checking runs, the user is first offered to save the modified files, and checking is
    // stopped and awaited, and the model closed, only if that dialog returns true.
    if (checkingController.getState() == Checking.State.CHECKING) {
      if (modelHandlingPlugin.launchSavingDialog(modelHandlingPlugin.getModifiedFiles(), component)) {
        // Wait for the checking to stop.
        checkingController.requestStopCheckingAndWait(this, true);
        super.closeModel(component, model, isApplicationClosing);
      }
    } else {
      super.closeModel(component, model, isApplicationClosing);
    }
  }

  @Override
  public void reactToPluginEvent(final PluginStateChangedEvent event) {
    // A busy model checking plugin disables the action whatever the event is. Otherwise the base
    // action decides.
    if (ModelChecker.getModelCheckingPlugin().isBusy()) {
      setEnabled(false);
    } else {
      super.reactToPluginEvent(event);
    }
  }
}
