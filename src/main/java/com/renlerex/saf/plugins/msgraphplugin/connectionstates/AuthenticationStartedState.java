/*
 * Connection state that is active while a browser sign-in runs. An abort moves the integration to
 * DisconnectedState, and callbacks arriving in this state are only logged.
 */
package com.renlerex.saf.plugins.msgraphplugin.connectionstates;

import com.renlerex.saf.plugins.msgraphplugin.MSGraph;

import jakarta.validation.constraints.NotNull;

import java.lang.invoke.MethodHandles;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AuthenticationStartedState extends BaseConnectionState {

    private static final Logger log = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    public AuthenticationStartedState(MSGraph graph) {
        super(graph);
    }

    @Override
    public void abortConnection() {
        MSGraph graph = getMSGraph();
        // The background sign-in may already have authenticated, so only then is the session torn
        // down.
        if(graph.isAuthenticated()) graph.disconnect();
        graph.setConnectionState(new DisconnectedState(getMSGraph()));
        graph.toggleConnectDisconnectButtonsVisibility();
    }

    @Override
    public void handleCallbackURLCalled(@NotNull String address, @NotNull HttpResponse response) {
        // Overrides the base class, which would log this callback as an invalid transition.
        log.debug("AuthenticationStartedState.handleCallbackURLCalled: {}", address);
    }

}
