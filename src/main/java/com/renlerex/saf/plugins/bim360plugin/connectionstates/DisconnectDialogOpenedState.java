/*
 * Waits for the user's answer in the disconnect dialog. It keeps the credentials so that a cancel
 * can restore ConnectedState with them. A confirmed disconnect first saves the current model when
 * asked to and modified.
 */
package com.renlerex.saf.plugins.bim360plugin.connectionstates;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.bim360plugin.BIM360Credentials;
import com.renlerex.saf.plugins.bim360plugin.BIM360Plugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.sai.pmi.IModel;

import java.util.function.Consumer;

public class DisconnectDialogOpenedState extends BIM360ConnectionState {

    DisconnectDialogOpenedState(Consumer<BIM360ConnectionState> stateSetter, BIM360Plugin bim360, BIM360Credentials bim360Credentials) {
        super(stateSetter, bim360);
        this.bim360Credentials = bim360Credentials;
    }

    @Override
    public void handleDisconnect(boolean save) {
        // The unit test profile skips all model handling and only performs the state change.
        if (!bim360.isUnitTestProfile()) {
            SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            // The save runs before the state switch, so the model is written while still
            // connected.
            if (save && isModelModified(currentModel)) {
                ProductModelHandlingPlugin.getInstance().getSaveAction().saveModel(currentModel, Application.getApplication().getFrame());
            }
        }

        stateSetter.accept(new DisconnectedState(stateSetter, bim360));
        bim360.toggleConnectDisconnectButtonsVisibility();
    }

    private boolean isModelModified(IModel currentModel) {
        // A null model counts as unmodified, so there is nothing to save.
        return currentModel != null && currentModel.isModified(true);
    }

    @Override
    public void handleCancelDisconnect() {
        // The buttons are not toggled because they were never changed when the dialog opened.
        stateSetter.accept(new ConnectedState(stateSetter, bim360, bim360Credentials));
    }
}
