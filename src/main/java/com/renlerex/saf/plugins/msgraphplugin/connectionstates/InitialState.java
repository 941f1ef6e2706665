/*
 * Startup state that decides whether a session can be restored from the on-disk token cache. A
 * successful connect leads to ConnectedState and unblocks the UI; no cache or any failure leads to
 * DisconnectedState.
 */
package com.renlerex.saf.plugins.msgraphplugin.connectionstates;

import com.renlerex.saf.plugins.msgraphplugin.MSGraph;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class InitialState extends BaseConnectionState {

    private static final Logger log = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    public InitialState(MSGraph graph) {
        super(graph);
    }

    @Override
    public void restoreConnectionState() {
        String token = null;
        MSGraph graph = getMSGraph();

        // Without a disk cache there is no token to restore, so the state goes straight to
        // disconnected.
        if (graph.isAccessTokenCachedOnDisk()) {
            try {
                token = graph.connect();
                graph.unblockUserInteraction(token);
                graph.setConnectionState(new ConnectedState(graph));
                graph.toggleConnectDisconnectButtonsVisibility();
            } catch (Exception e) {
                log.debug("Unable to restore the connection for: {}", graph.getIntegrationType(), e);
                graph.setConnectionState(new DisconnectedState(graph));
            }
        } else {
            graph.setConnectionState(new DisconnectedState(graph));
        }
    }
}
