package com.renlerex.saf.plugins.checkpointplugin.connectionstates;

import com.renlerex.saf.plugins.checkpointplugin.CheckpointPlugin;

import java.util.function.Consumer;

import org.apache.http.HttpResponse;
import org.apache.http.impl.nio.bootstrap.HttpServer;

/**
 * The disconnected state for Checkpoint.
 *
 */
public class DisconnectedState extends CheckpointConnectionState {

    /**
     * Constructs the disconnected state for Checkpoint.
     *
     * @param stateConsumer The Checkpoint connection stateConsumer.
     * @param plugin        The Checkpoint plugin.
     */
    public DisconnectedState(
            Consumer<CheckpointConnectionState> stateConsumer,
            CheckpointPlugin plugin) {
        super(stateConsumer, plugin);
    }

    /**
     * Authentication moves straight to the connected state with no callback or server step, which
     * is why both states return null from getServer.
     */
    @Override
    public void handleStartAuthentication() {
        // The state is switched before the buttons are toggled, the same order used when
        // disconnecting.
        stateConsumer.accept(new ConnectedState(stateConsumer, plugin));
        plugin.toggleConnectDisconnectButtonsVisibility();
    }

    @Override
    public void handleCallbackURLCalled(String callbackUrl,
                                        HttpResponse callbackResponse) {
        // Nothing to do in this state
    }

    @Override
    public HttpServer getServer() {
        // No server in this state
        return null;
    }
}
