/*
 * Connection state while the disconnect dialog is showing. It waits for the user either to
 * confirm, optionally saving first, or to cancel.
 */
package com.renlerex.saf.plugins.trimbleconnectplugin.connectionstates;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectCredentials;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectPlugin;
import com.renlerex.sai.pmi.IModel;

import java.util.function.Consumer;

public class DisconnectDialogOpenedState extends TrimbleConnectionState
{
  DisconnectDialogOpenedState(Consumer<TrimbleConnectionState> stateConsumer,
      TrimbleConnectPlugin plugin,
      TrimbleConnectCredentials credentials)
  {
    super(stateConsumer, plugin);
    this.credentials = credentials;
  }

  @Override
  public void handleDisconnect(boolean isSave)
  {
    // In the unit test profile saving is skipped entirely, but the state still ends as
    // disconnected.
    if (!plugin.isUnitTestProfile()) {
      SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
      // The model is saved only when the user chose to save and it has changes. The application
      // frame is passed to the save action.
      if (isSave && isModelModified(currentModel)) {
        ProductModelHandlingPlugin.getInstance()
            .getSaveAction()
            .saveModel(currentModel, Application.getApplication().getFrame());
      }
    }
    stateConsumer.accept(new DisconnectedState(stateConsumer, plugin));
    plugin.toggleConnectDisconnectButtonsVisibility();
  }

  @Override
  public void handleCancelDisconnect()
  {
    // Cancelling restores ConnectedState with the same credentials and leaves the button
    // visibility as it was.
    stateConsumer.accept(new ConnectedState(stateConsumer, plugin, credentials));
  }

  private boolean isModelModified(IModel currentModel)
  {
    // A null model counts as unmodified, so nothing is saved.
    return currentModel != null && currentModel.isModified(true);
  }
}
