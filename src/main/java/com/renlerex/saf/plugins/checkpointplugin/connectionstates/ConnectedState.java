package com.renlerex.saf.plugins.checkpointplugin.connectionstates;

import com.renlerex.proxy.ProjectImportProxy;
import com.renlerex.saf.plugins.checkpointplugin.CheckpointPlugin;
import com.renlerex.saf.plugins.checkpointplugin.CheckpointResource;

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
     * Both branches end in the disconnected state. The dialog is shown only when the open project
     * is modified and was loaded from Checkpoint; otherwise the buttons are toggled straight away.
     */
    @Override
    public void handleStartDisconnecting() {
        ProjectImportProxy projectImportProxy = plugin.getProjectImportProxy();
        // With orElse(null), instanceof is false for an absent resource, so no resource counts as
        // not from Checkpoint.
        if (projectImportProxy.isProjectModified()
            && projectImportProxy.getProjectResource()
                                 .orElse(null) instanceof CheckpointResource) {
            // The new state is published before the UI work, so the disconnected state is already
            // current while the dialog is shown.
            stateConsumer.accept(new DisconnectedState(stateConsumer, plugin));
            plugin.showDisconnectingInteractionDialog();
        } else {
            stateConsumer.accept(new DisconnectedState(stateConsumer, plugin));
            plugin.toggleConnectDisconnectButtonsVisibility();
        }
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
