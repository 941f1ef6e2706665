/*
 * Connected state. A disconnect request opens a confirmation dialog only when the open project is
 * both modified and backed by a SapResource; otherwise it disconnects at once and toggles the
 * buttons. The credentials are passed to the dialog state so a cancel can return here with them.
 */
package com.renlerex.saf.plugins.sapplugin.connectionstates;

import com.renlerex.proxy.ProjectImportProxy;
import com.renlerex.saf.plugins.sapplugin.SapCredentials;
import com.renlerex.saf.plugins.sapplugin.SapPlugin;
import com.renlerex.saf.plugins.sapplugin.SapResource;

import java.util.function.Consumer;

public class SapConnectedState extends SapConnectionState {

    SapConnectedState(Consumer<SapConnectionState> stateConsumer, SapPlugin plugin, SapCredentials sapCredentials) {
        super(stateConsumer, plugin);
        this.credentials = sapCredentials;
    }

    @Override
    public void handleStartDisconnecting() {
        ProjectImportProxy importProxy = plugin.getProjectImportProxy();
        if (importProxy.isProjectModified()
                && importProxy.getProjectResource().orElse(null) instanceof SapResource) {
            // The dialog state is installed before the dialog is shown.
            stateConsumer.accept(new SapDisconnectDialogOpenedState(stateConsumer, plugin, credentials));
            plugin.showDisconnectingInteractionDialog();
        } else {
            stateConsumer.accept(new SapDisconnectedState(stateConsumer, plugin));
            plugin.toggleConnectDisconnectButtonsVisibility();
        }
    }
}
