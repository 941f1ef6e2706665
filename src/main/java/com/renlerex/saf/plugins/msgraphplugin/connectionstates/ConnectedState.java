/*
 * Connection state reached once sign-in or session restore has produced a token. On a disconnect
 * request it either opens a confirmation dialog or disconnects at once.
 */
package com.renlerex.saf.plugins.msgraphplugin.connectionstates;

import com.renlerex.proxy.ProjectImportProxy;
import com.renlerex.saf.plugins.msgraphplugin.MSGraph;
import com.renlerex.saf.plugins.msgraphplugin.MSGraphPlugin;
import com.renlerex.saf.plugins.msgraphplugin.MSGraphResource;

/**
 * This is the state when the user has successfully logged in.
 */
public final class ConnectedState extends BaseConnectionState {

    public ConnectedState(MSGraph graph) {
        super(graph);
    }

    @Override
    public void handleStartDisconnecting() {
        MSGraph graph = getMSGraph();

        ProjectImportProxy projectImportProxy = MSGraphPlugin.getInstance().getProjectImportProxy();
        // The dialog is needed only when the open project is modified and comes from an
        // MSGraphResource; otherwise there is nothing to lose.
        if (projectImportProxy.isProjectModified() &&
                projectImportProxy.getProjectResource().orElse(null) instanceof MSGraphResource) {
            // The user's answer comes back later as handleDisconnect or handleCancelDisconnect on
            // the new state.
            graph.setConnectionState(new DisconnectDialogOpenedState(graph));
            graph.showDisconnectingInteractionDialog();
        } else {
            // The state is switched before disconnect and the button toggle run.
            graph.setConnectionState(new DisconnectedState(graph));
            graph.disconnect();
            graph.toggleConnectDisconnectButtonsVisibility();
        }
    }
}
