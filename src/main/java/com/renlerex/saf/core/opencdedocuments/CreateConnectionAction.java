package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.smc.api.bcflive.BCFServer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.SwingWorker;

/**
 * This action creates new connections to an OpenCDE server. A modal dialogue asks users which
 * server they would like to connect to. The server selection and the connection creation run in a
 * ConnectionWorker SwingWorker on an independent thread.
 *
 */
class CreateConnectionAction
    extends AbstractSafAction
    implements CdeStateListener
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new CreateConnectionAction with the connect texts from the resource bundle.
     * It is initially disabled.
     */
    CreateConnectionAction()
    {
        super("CreateConnectionAction", Messages.getBundle(), LicenseRequirement.BCF_AND_OPEN_CDE_API_CUSTOM);
        setEnabled(false);
    }

    /**
     * Either creates or disconnects from a connection depending on the current state. When
     * disconnected, the state is set to connecting and a worker thread is started that asks the
     * user for a server.
     *
     * @param e
     *            the ActionEvent that triggered this method
     */
    @Override
    @SuppressFBWarnings("ITC_INHERITANCE_TYPE_CHECKING")
    public void performAction( ActionEvent e )
    {
        CdeIntegration cdeIntegration = CdeIntegration.getInstance();
        CdeState state = cdeIntegration.getState();

        // Only the off and on states trigger anything. Any other state, such as a connection still
        // being made, makes this action do nothing.
        if( state instanceof OffState ) 
        {
            // The connecting state is set before the worker starts, so state listeners are told
            // before the server dialog opens.
            cdeIntegration.setState( new ConnectingState() );
            new ConnectionWorker().execute();
        } 
        else if( state instanceof OnState )
        {
            cdeIntegration.setState( new OffState() );
        }
    }

    @Override
    public void stateChanged( CdeState state )
    {
        // Only an on state carries a server. Every other state shows the connect texts, and a null
        // argument goes into the tooltip pattern.
        BCFServer cdeServer = state instanceof OnState onState ? onState.getServer() : null;

        String key;
        if( cdeServer == null )
        {
            key = "CreateConnectionAction";
        }
        else
        {
            key = "CreateConnectionAction.Disconnect";
        }

        ResourceBundle bundle = Messages.getBundle();
        String name = tryGetString( bundle, key + ".NAME" );
        putValue( Action.NAME, name );

        String tooltipFormat = tryGetString( bundle, key + ".SHORT_DESCRIPTION" );
        // The server's unique id fills the first placeholder of the tooltip pattern.
        String tooltip = MessageFormat.format( tooltipFormat, cdeServer != null ? cdeServer.getUniqueId()
                                                                                : null );
        putValue( Action.SHORT_DESCRIPTION, tooltip );

        // The action stays disabled while the state is busy.
        setEnabled( !( state instanceof BusyState ) );
    }

    @Override
    public String getTrackingId()
    {
        CdeState state = CdeIntegration.getInstance().getState();

        // Every state other than off reports a disconnect, including intermediate states.
        if( state instanceof OffState )
        {
            return "ConnectToCde";
        }
        else
        {
            return "DisconnectFromCde";
        }
    }

    /**
     * Opens the server selection dialog off the event thread and then sets the resulting state.
     * The action is disabled while this runs.
     */
    private class ConnectionWorker
        extends SwingWorker<Object, Object>
    {
        @Override
        protected Object doInBackground()
        {
            setEnabled( false );

            ServerSelectionDialog selectionDialog = ServerSelectionDialog.createDialog();

            CdeState nextState;
            // OK means a server was chosen. Any other result, including closing the dialog,
            // returns to the off state.
            if( selectionDialog.getButton() == ServerSelectionDialog.OK_BUTTON )
            {
                BCFServer server = selectionDialog.getSelectedServer();
                nextState = new OnState( server );

                AnalyticsPlugin.getInstance().trackInternal( "CONNECT_TO_CDE",
                                                             getClass().getPackageName(),
                                                             Map.of( "server_name",
                                                                     server.getUniqueId(), "server_url",
                                                                     server.getUrl() ) );
            }
            else
            {
                nextState = new OffState();
            }

            CdeIntegration.getInstance().setState( nextState );
            setEnabled( true );

            return null;
        }
    }
}
