/*
 * Connection state while the disconnect confirmation dialog is open. The user's choice either
 * saves the current model if asked and disconnects, or returns to ConnectedState.
 */
package com.renlerex.saf.plugins.msgraphplugin.connectionstates;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.msgraphplugin.MSGraph;
import com.renlerex.sai.pmi.IModel;

public final class DisconnectDialogOpenedState extends BaseConnectionState {

    DisconnectDialogOpenedState(MSGraph graph) {
        super(graph);
    }

    @Override
    public void handleDisconnect(boolean saveBeforeDisconnecting) {
        MSGraph graph = getMSGraph();
        // Under the unit-test profile the model plugin is never touched and nothing is saved.
        if(!graph.isUnitTestProfile()) {
            SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            // A save happens only when the user asked for it and a current model exists and
            // reports changes.
            if (saveBeforeDisconnecting && isModelModified(currentModel)) {
                ProductModelHandlingPlugin.getInstance()
                        .getSaveAction()
                        .saveModel(currentModel, Application.getApplication().getFrame());
            }
        }

        // Disconnection follows the same order as in ConnectedState: state first, then disconnect,
        // then the button toggle.
        graph.setConnectionState(new DisconnectedState(graph));
        graph.disconnect();
        graph.toggleConnectDisconnectButtonsVisibility();
    }

    @Override
    public void handleCancelDisconnect() {
        // Cancelling only restores the state; the connection itself was never touched.
        getMSGraph().setConnectionState(new ConnectedState(getMSGraph()));
    }

    private boolean isModelModified(IModel currentModel) {
        return currentModel != null && currentModel.isModified(true);
    }

}
