package com.renlerex.saf.plugins.checkpointplugin.connectionstates;

import com.renlerex.saf.plugins.checkpointplugin.CheckpointPlugin;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ConnectionState;

import java.lang.invoke.MethodHandles;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The abstract class for be used to define the Checkpoint connection states.
 *
 */
public abstract class CheckpointConnectionState
        implements ConnectionState {

    /**
     * Every transition defaults to logging an error instead of throwing. An event that does not
     * apply in the current state is ignored, and subclasses override only the transitions they
     * accept.
     */
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Subclasses switch state by handing the next state to this consumer.
     */
    final Consumer<CheckpointConnectionState> stateConsumer;
    final CheckpointPlugin plugin;

    /**
     * Constructor, initializes the Checkpoint connection state.
     *
     * @param stateConsumer The Checkpoint connection stateConsumer.
     * @param checkpointPlugin The Checkpoint plugin.
     */
    CheckpointConnectionState(
            Consumer<CheckpointConnectionState> stateConsumer,
            CheckpointPlugin checkpointPlugin) {
        this.stateConsumer = stateConsumer;
        this.plugin = checkpointPlugin;
    }

    @Override
    public void handleStartAuthentication() {
        logInvalidTransition("handleStartAuthentication");
    }

    @Override
    public void handleStartDisconnecting() {
        logInvalidTransition("handleDisconnectButtonPressed");
    }

    @Override
    public void handleDisconnect(boolean saveBefore) {
        logInvalidTransition("disconnect, saveBefore=" + saveBefore);
    }

    @Override
    public void handleSaveButtonClick() {
        logInvalidTransition("handleSaveButtonClick");
    }

    @Override
    public void handleCancelDisconnect() {
        logInvalidTransition("handleCancelDisconnect");
    }

    @Override
    public void abortConnection() {
        logInvalidTransition("abortConnection");
    }

    @Override
    public void restoreConnectionState() {
        logInvalidTransition("restoreConnectionState");
    }

    /**
     * Closing the application is not treated as an invalid transition, so unlike the other
     * defaults it logs nothing.
     */
    @Override
    public synchronized  void handleCloseApplication() {
        // Nothing to do by default
    }

    /**
     * Logs an error message for a request for an invalid transition between
     * states.
     */
    private void logInvalidTransition(String method) {
        // The runtime subclass name shows which state rejected the request.
        logger.error("invalid state transition asked, {}.{}",
                     this.getClass().getSimpleName(), method);
    }
}
