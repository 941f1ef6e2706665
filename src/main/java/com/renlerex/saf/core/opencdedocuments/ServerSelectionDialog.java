/*
 * Lets the user choose one server that supports the documents service. The list is read once when
 * the dialog is built. createDialog positions the dialog over the application frame and shows it,
 * and callers then read getSelectedServer.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.bcflive.BCFServer;
import com.renlerex.smc.foundationapi.ServersByService;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;

import javax.annotation.Nullable;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

final class ServerSelectionDialog extends OkCancelDialog {

    private final JComboBox<BCFServer> serverComboBox;

    private ServerSelectionDialog() {
        super(SMC.getApplicationFrame(), Messages.getString("DownloadFromOpenCDEAction.SelectServer"));

        // The server list is fixed at construction; servers added later appear only in a new
        // dialog.
        Collection<BCFServer> servers = ServersByService.getSupportingServers(ServersByService.ServiceNames.DOCUMENTS);

        //noinspection ZeroLengthArrayAllocation
        serverComboBox = new JComboBox<>(servers.toArray(new BCFServer[0]));

        // The combo box is assigned before this call, so it already exists for the dialog setup
        // that follows.
        initialize();

        setResizable(false);

    }

    static ServerSelectionDialog createDialog() {
        ServerSelectionDialog dialog = new ServerSelectionDialog();

        // The 0.5 and 0.5 fractions center the dialog on the application frame.
        Ui.setLocationRelativeToComponent(dialog, SMC.getApplicationFrame(), 0.5, 0.5, true);

        dialog.setVisible(true);

        return dialog;
    }

    @Override
    protected JComponent getCustomComponent() {
        JPanel panel = new JPanel(new GridBagLayout());
        int offset = Theme.getInset();
        GridBagConstraints c = new GridBagConstraints(
                0, 0,
                1, 1,
                1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(offset, offset, offset, offset),
                0, 0
        );
        serverComboBox.setOpaque(false);
        panel.add(serverComboBox, c);
        return panel;
    }

    @Nullable
    BCFServer getSelectedServer() {
        // Returns null when the list is empty.
        return (BCFServer) serverComboBox.getSelectedItem();
    }
}
