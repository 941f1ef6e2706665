/*
 * Connected state, which reacts only to the start of a disconnect. If the open project is modified
 * and comes from BIM 360, it moves to the dialog state so the user can choose whether to save
 * first. Otherwise it disconnects at once and flips the connect and disconnect buttons.
 */
package com.renlerex.saf.plugins.bim360plugin.connectionstates;

import com.renlerex.proxy.ProjectImportProxy;
import com.renlerex.saf.plugins.bim360plugin.BIM360Credentials;
import com.renlerex.saf.plugins.bim360plugin.BIM360Plugin;
import com.renlerex.saf.plugins.bim360plugin.BIM360Resource;

import java.util.function.Consumer;

public class ConnectedState extends BIM360ConnectionState {

    ConnectedState(Consumer<BIM360ConnectionState> stateSetter, BIM360Plugin bim360, BIM360Credentials bim360Credentials) {
        super(stateSetter, bim360);
        this.bim360Credentials = bim360Credentials;
    }

    @Override
    public void handleStartDisconnecting() {
        ProjectImportProxy importProxy = bim360.getProjectImportProxy();
        // orElse(null) with instanceof is false when the project has no resource, so such projects
        // disconnect without the dialog.
        if (importProxy.isProjectModified() && importProxy.getProjectResource().orElse(null) instanceof BIM360Resource) {
            // The state is switched before the dialog is shown, so the dialog's answer reaches
            // DisconnectDialogOpenedState.
            stateSetter.accept(new DisconnectDialogOpenedState(stateSetter, bim360, bim360Credentials));
            bim360.showDisconnectingInteractionDialog();
        } else {
            stateSetter.accept(new DisconnectedState(stateSetter, bim360));
            bim360.toggleConnectDisconnectButtonsVisibility();
        }
    }
}
