/*
 * Status label that starts with the text for establishing a connection and then tracks the CDE
 * state. An OffState shows that servers are being searched for; an OnState with a server shows
 * that server's unique id; any other state, or an OnState without a server, shows the no-server
 * text.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.smc.api.bcflive.BCFServer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.text.MessageFormat;

import javax.swing.JLabel;

class ConnectedServerLabel extends JLabel implements CdeStateListener
{
    ConnectedServerLabel()
    {
        setText(Messages.getString("ConnectedServerLabel.EstablishingConnection"));
    }

    @Override
    @SuppressFBWarnings("ITC_INHERITANCE_TYPE_CHECKING")
    public final void stateChanged(CdeState cdeState)
    {
        if (cdeState instanceof OffState)
        {
            setText(Messages.getString("ConnectedServerLabel.FindingServers"));
        }
        else
        {
            BCFServer server =
                cdeState instanceof OnState onState ? onState.getServer() : null;

            if (server != null)
            {
                String serverName = server.getUniqueId();
                // MessageFormat puts the server's unique id into the localized pattern's
                // placeholder.
                setText(MessageFormat.format(
                    Messages.getString("ConnectedServerLabel.ConnectedServer"), serverName));
            }
            else
            {
                setText(Messages.getString("ConnectedServerLabel.NoServer"));
            }
        }
    }
}
