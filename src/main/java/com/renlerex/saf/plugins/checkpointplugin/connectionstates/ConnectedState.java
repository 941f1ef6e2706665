package com.renlerex.saf.plugins.checkpointplugin.connectionstates;

import com.renlerex.proxy.ProjectImportProxy;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.checkpointplugin.CheckpointPlugin;
import com.renlerex.saf.plugins.checkpointplugin.CheckpointResource;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.util.function.Consumer;

import org.apache.http.HttpResponse;
import org.apache.http.impl.nio.bootstrap.HttpServer;

/**
 * The connected state for Checkpoint.
 *
 */
public class ConnectedState extends CheckpointConnectionState {

    /**
     * Constructor, initializes the connected state.
     *
     * @param stateConsumer The Checkpoint connection state consumer.
     * @param plugin The Checkpoint plugin.
     */
    ConnectedState(
            Consumer<CheckpointConnectionState> stateConsumer,
            CheckpointPlugin plugin) {
        super(stateConsumer, plugin);
    }

    /**
     * The dialog is shown only when the open project is modified and was loaded from Checkpoint;
     * its answer then comes back to this state. Otherwise the state is disconnected and the
     * buttons are toggled straight away.
     */
    @Override
    public void handleStartDisconnecting() {
        ProjectImportProxy projectImportProxy = plugin.getProjectImportProxy();
        // With orElse(null), instanceof is false for an absent resource, so no resource counts as
        // not from Checkpoint.
        if (projectImportProxy.isProjectModified()
            && projectImportProxy.getProjectResource()
                                 .orElse(null) instanceof CheckpointResource) {
            plugin.showDisconnectingInteractionDialog();
        } else {
            stateConsumer.accept(new DisconnectedState(stateConsumer, plugin));
            plugin.toggleConnectDisconnectButtonsVisibility();
        }
    }

    @Override
    public void handleDisconnect(boolean saveBefore) {
        SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (saveBefore && currentModel != null && currentModel.isModified(true)) {
            ProductModelHandlingPlugin.getInstance().getSaveAction()
                .saveModel(currentModel, Application.getApplication().getFrame());
        }
        stateConsumer.accept(new DisconnectedState(stateConsumer, plugin));
        plugin.toggleConnectDisconnectButtonsVisibility();
    }

    @Override
    public void handleCancelDisconnect() {
        // Cancelling keeps the connection.
    }

    @Override
    public void handleCallbackURLCalled(String callbackUrl,
                                        HttpResponse callbackResponse) {
        //Nothing to do in this state
    }

    @Override
    public HttpServer getServer() {
        //No server in this state
        return null;
    }
}
