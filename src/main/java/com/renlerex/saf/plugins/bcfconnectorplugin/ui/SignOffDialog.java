/*
 * Asks whether to sign off from the selected server or from all listed servers, using two radio
 * buttons in one group. On OK, each chosen ServerInfo is reset through the plugin's server handler
 * for its server type, and the dialog then closes through the superclass.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFConnectorPlugin;
import com.renlerex.saf.plugins.presentationplugin.ServerInfo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Dialog for sign off options.
 */
public final class SignOffDialog
    extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;

    private static final BCFConnectorPlugin plugin = BCFConnectorPlugin.getInstance();
    private static final ResourceBundle bundle = BCFConnectorPlugin.getInstance().getResources();

    /**
     * The constructor replaces this with the caller's list itself, which the all-servers option
     * walks.
     */
    private List<ServerInfo> serversInfo = new ArrayList<>();
    /**
     * May be null, in which case signing off the selected server resets nothing but the dialog
     * still closes.
     */
    private ServerInfo selectedServerInfo;
    private JLabel description = new JLabel( bundle.getString( "SignOffDialog.Description" ) );
    private JRadioButton selectedServer = new JRadioButton( bundle.getString( "SignOffDialog.Selected_Server" ) );
    private JRadioButton allServers = new JRadioButton( bundle.getString( "SignOffDialog.All_Servers" ) );
    private ButtonGroup buttonGroup = new ButtonGroup();

    /**
     * Creates a new dialog with the given list of servers.
     */
    public SignOffDialog( List<ServerInfo> servers, ServerInfo selectedServerInfo )
    {
        super( bundle.getString( "SignOffDialog.Title" ) );
        this.serversInfo = servers;
        this.selectedServerInfo = selectedServerInfo;

        // The OK button carries the same text as the dialog title.
        getOkButton().setText( bundle.getString( "SignOffDialog.Title" ) );
        // The selected-server option is the default, and the button group makes the two options
        // exclusive.
        selectedServer.setSelected( true );

        buttonGroup.add( selectedServer );
        buttonGroup.add( allServers );

        initialize();
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JPanel panel = new JPanel( new GridBagLayout() );
        final GridBagConstraints constraints =
            new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets( 10, 0, 10, 0 ), 0, 0 );

        // gridy is bumped before the first add, so the description sits in row 1; only the
        // relative order of rows matters to the layout.
        ++constraints.gridy;
        panel.add( description, constraints );

        ++constraints.gridy;
        // The radio rows use a 15 pixel top gap and no bottom gap, instead of the description's 10
        // and 10.
        constraints.insets.top = 15;
        constraints.insets.bottom = 0;

        panel.add( selectedServer, constraints );
        ++constraints.gridy;
        panel.add( allServers, constraints );

        return panel;
    }

    @Override
    protected void okPressed()
    {
        // Resetting runs before super.okPressed, so the dialog closes only after the chosen
        // servers have been reset.
        if( selectedServer.isSelected() ) {
            resetServer( selectedServerInfo );
        }
        else {
            // Loop over a copy of serversInfo
            new ArrayList<>( this.serversInfo ).forEach( server -> resetServer( server ) );
        }
        super.okPressed();
    }

    private void resetServer( ServerInfo serverInfo )
    {
        // Null entries are skipped without contacting any server handler.
        if( serverInfo != null ) {
            final ServerInfo.ServerType serverType = serverInfo.getServerType();
            plugin.getServer( serverType ).reset( serverInfo );
        }
    }
}
