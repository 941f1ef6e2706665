/*
 * Menu action that lets the user pick documents on the connected remote server and download them,
 * enabled only while the integration is in OnState. performAction runs on a SwingWorker so
 * authentication and selection stay off the event thread, and a failure is shown in an error
 * dialog queued back onto the event thread. As a CdeStateListener it refreshes its enabled flag
 * and tooltip on each state change.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.smc.api.bcflive.BCFServer;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DownloadFromOpenCDEAction extends AbstractSafAction implements CdeStateListener
{
    private static final long serialVersionUID = -1L;
    private static final Logger LOGGER = LoggerFactory.getLogger(DownloadFromOpenCDEAction.class);

    DownloadFromOpenCDEAction()
    {
        super("DownloadFromOpenCDEAction", Messages.getBundle(), LicenseRequirement.OPEN_CDE_API);
        // Stays disabled until a stateChanged call finds the integration in OnState.
        setEnabled(false);
        updateDescription(Messages.getString("CDE"));
    }

    @Override
    @SuppressFBWarnings(value = {"SIC_INNER_SHOULD_BE_STATIC_ANON"})
    public void performAction(ActionEvent event)
    {
        new SwingWorker<>()
        {
            @Override
            protected Object doInBackground()
            {
                // If no server is connected when the worker runs, it does nothing and returns
                // null.
                CdeIntegration.getInstance()
                        .getConnectedServer()
                        .ifPresent(server -> {
                            try {
                                DocumentsApiConnector connector = new DocumentsApiConnector(server.getUrl(),
                                                                                                 server.getUniqueId());
                                // Authentication runs on a fresh connector, built from the
                                // server's URL and id, before selectAndDownload.
                                connector.authenticate();
                                connector.selectAndDownload(getWindowComponentFromEvent(event),
                                                            DocumentsApiUtils.getUploadExtensions());
                            } catch (Exception e) {
                                // Every failure, including failed downloads, is logged under this
                                // message and reported to the user.
                                LOGGER.error("Authentication error", e);
                                // The dialog is posted with invokeLater because this code runs on
                                // the worker thread.
                                SwingUtilities.invokeLater(() -> NoOptionPane.showMessageDialog(
                                        getWindowComponentFromEvent(event),
                                        MessageFormat.format(Messages.getString("DownloadFromOpenCDEAction.FAILED"),
                                                             server.getUniqueId()),
                                        Messages.getString("CDE"), JOptionPane.ERROR_MESSAGE));
                            }
                        });
                return null;
            }
        }.execute();
    }

    @Override
    public void stateChanged(CdeState state)
    {
        setEnabled(CdeIntegration.getInstance().getState() instanceof OnState);
        // The tooltip names the connected server's id, or the generic CDE text when none is
        // connected.
        updateDescription(CdeIntegration.getInstance()
                                 .getConnectedServer()
                                 .map(BCFServer::getUniqueId)
                                 .orElseGet(() -> Messages.getString("CDE")));
    }

    private void updateDescription(String server)
    {
        putValue(SHORT_DESCRIPTION,
                 MessageFormat.format(Messages.getString("DownloadFromOpenCDEAction.SHORT_DESCRIPTION"),
                                      server));
    }
}
