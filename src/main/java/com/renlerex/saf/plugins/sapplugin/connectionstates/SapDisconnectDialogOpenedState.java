/*
 * State while the disconnect confirmation dialog is open. Confirming disconnects and toggles the
 * buttons; if asked, it first saves the current model when that model has modifications, but not
 * in the unit-test profile. Cancelling returns to SapConnectedState with the same credentials.
 */
package com.renlerex.saf.plugins.sapplugin.connectionstates;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.sapplugin.SapCredentials;
import com.renlerex.saf.plugins.sapplugin.SapPlugin;
import com.renlerex.sai.pmi.IModel;

import java.util.function.Consumer;

public class SapDisconnectDialogOpenedState extends SapConnectionState {
    SapDisconnectDialogOpenedState(Consumer<SapConnectionState> stateConsumer, SapPlugin plugin, SapCredentials credentials) {
        super(stateConsumer, plugin);
        this.credentials = credentials;
    }

    @Override
    public void handleDisconnect(boolean saveBefore) {
        if (!plugin.isUnitTestProfile()) {
            SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();

            // The save runs only when requested and the model is non-null and reports
            // modifications.
            if (saveBefore && hasModifications(model)) {
                ProductModelHandlingPlugin.getInstance().getSaveAction()
                        .saveModel(model, Application.getApplication().getFrame());
            }
        }

        // Disconnecting goes ahead whether or not a save was requested or run.
        stateConsumer.accept(new SapDisconnectedState(stateConsumer, plugin));
        plugin.toggleConnectDisconnectButtonsVisibility();
    }

    @Override
    public void handleCancelDisconnect() {
        // Unlike the disconnect path, cancelling does not toggle the buttons.
        stateConsumer.accept(new SapConnectedState(stateConsumer, plugin, getSapCredentials()));
    }

    private boolean hasModifications(IModel model) {
        return model != null && model.isModified(true);
    }
}
