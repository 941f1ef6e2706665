/*
 * Starts sign-in from the disconnected state. The state moves to AuthenticationStartedState at
 * once, and the blocking connect runs on a named background thread. That thread ends in
 * ConnectedState when it gets a token and in DisconnectedState otherwise.
 */
package com.renlerex.saf.plugins.msgraphplugin.connectionstates;

import com.microsoft.graph.core.ClientException;
import com.renlerex.saf.plugins.msgraphplugin.MSGraph;

import jakarta.validation.constraints.NotNull;

import java.lang.invoke.MethodHandles;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Disconnected state is the default state and is set either at the start of the application, or after
 * disconnecting.
 */
public final class DisconnectedState extends BaseConnectionState {

    private static final Logger log = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    public DisconnectedState(MSGraph graph) {
        super(graph);
    }

    @Override
    public void handleStartAuthentication() {
        MSGraph graph = getMSGraph();
        // Set before the thread starts so an abort during sign-in is handled by
        // AuthenticationStartedState.
        graph.setConnectionState(new AuthenticationStartedState(graph));

        // Under the unit-test profile no thread starts and the state stays
        // AuthenticationStartedState.
        if (!graph.isUnitTestProfile()) {
            graph.blockUserInteraction();

            // connect can wait on the browser for minutes, so it must not run on the caller's
            // thread.
            new Thread(() -> {
                String token = null;
                try {
                    token = graph.connect();
                } catch (ClientException e) {
                    log.debug("Unable to connect to: {}", graph.getIntegrationType(), e);
                }

                if (token != null) {
                    graph.unblockUserInteraction(token);
                    graph.setConnectionState(new ConnectedState(graph));
                } else {
                    graph.setConnectionState(new DisconnectedState(graph));
                }
                // Runs after both outcomes so the buttons match the final state.
                graph.toggleConnectDisconnectButtonsVisibility();
            }, "AuthenticationThread-" + graph.getIntegrationType()).start();
        }
    }

    @Override
    public void handleCallbackURLCalled(@NotNull String address, @NotNull HttpResponse response) {
        //Not needed since cannot authenticate from this state
    }

}
