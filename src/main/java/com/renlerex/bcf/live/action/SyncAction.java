/*
 * Turns live syncing of issues with a BCF server on or off from a toggle switch button. Turning it
 * on clears file information, shows a project dialog and then asks startSyncIfPossible to start a
 * LiveSyncExecutor. Turning it off may warn the user when unsynced issues remain. If the user
 * keeps sync, the switch is reselected and the method returns early. Otherwise the executor is
 * stopped and the connector, synced issues, cached server issues and bitmaps are dropped. Both
 * paths end by setting the view and table action states, and clearing extensions, from the
 * button's final selection.
 */
package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.BLCCache;
import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.connection.BCFAPIConnector;
import com.renlerex.bcf.live.connection.BCFAPIConnectorAccessor;
import com.renlerex.bcf.live.connection.FileInformationAccessor;
import com.renlerex.bcf.live.datamodel.data.Extensions;
import com.renlerex.bcf.live.datamodel.data.Project;
import com.renlerex.bcf.live.datamodel.mapper.BitmapMapper;
import com.renlerex.bcf.live.datasync.LiveSyncExecutor;
import com.renlerex.bcf.live.datasync.ProjectExtensions;
import com.renlerex.bcf.live.track.BLCTrack;
import com.renlerex.bcf.live.ui.IssuesTable;
import com.renlerex.bcf.live.ui.SelectProjectDialog;
import com.renlerex.bcf.live.ui.ToggleSwitchButton;
import com.renlerex.bcf.live.ui.Utils;
import com.renlerex.bcf.live.ui.data.Server;
import com.renlerex.bcf.live.view.BCFLiveView;
import com.renlerex.bcf.live.view.LiveIssueDetailsView;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.ui.views.checkingresults.CheckingResultsView;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Class for actions related to syncing the selected BCF Live server's issues with Renlerex issues.
 */
public class SyncAction extends BLCAction
{
    private static final long serialVersionUID = 1L;

    /**
     * Action command that closes sync without showing the unsync warning.
     */
    public static final String FORCE_CLOSE = "ForceClose";

    /**
     * Outcome of the unsync decision; askUnsyncDecision returns only CLOSE_SYNC or KEEP_SYNC.
     */
    public enum DecisionRegardingSync
    {
        CLOSE_SYNC,
        KEEP_SYNC,
        NO_ACTIVE_SYNC
    }

    public SyncAction()
    {
        super(null, "SyncAction.SHORT_DESCRIPTION", null);
    }

    @Override
    public void performBLCAction(ActionEvent e)
    {
        // The event source must be a ToggleSwitchButton. Its selected state decides whether sync
        // is being started or stopped.
        ToggleSwitchButton button = (ToggleSwitchButton) e.getSource();
        IssuesTable issuesTable = IssuesTable.getInstance();
        BCFLiveView bcfLiveView = BCFLiveView.getInstance();
        // File information is cleared whether sync is starting or stopping.
        FileInformationAccessor.clear();
        if (button.isSelected()) {
            Object source = e.getSource();
            // The parent window is the source's window ancestor when the source is a Component,
            // otherwise null.
            SelectProjectDialog selectProjectDialog = createSelectProjectDialog(
                source instanceof Component ? SwingUtilities.getWindowAncestor((Component)source) : null);
            selectProjectDialog.setLocationRelativeTo(issuesTable);
            selectProjectDialog.setVisible(true);
            // The dialog's result is read only after setVisible returns.
            startSyncIfPossible(button, selectProjectDialog, bcfLiveView);
        } else {
            LiveSyncExecutor liveSyncExecutor = LiveSyncExecutor.getInstance();
            if (liveSyncExecutor == null) { // sanity check
                return;
            }
            // The user is asked only when the subclass hook allows it and unsynced issues exist;
            // otherwise teardown runs at once.
            if (confirmExitWhenUnsyncedIssues() && !issuesTable.getUnsyncedIssues().isEmpty()) {
                if (DecisionRegardingSync.KEEP_SYNC == askUnsyncDecision(e, button)) {
                    // The user chose to keep syncing, so the switch and the custom column are
                    // restored. Returning here also skips clearing the extensions.
                    button.setSelected(true);
                    setCustomColumnVisible(true);
                    return; // don't update action states
                }
            }
            // Teardown stops the executor before removing the connector it was built with, then
            // removes synced rows and cached server data.
            liveSyncExecutor.stop();
            BCFAPIConnectorAccessor.setConnector(null);
            issuesTable.removeSyncedIssues();
            setCustomColumnVisible(false);
            BLCCache.getInstance().remove("available-issues-in-server");
            BitmapMapper.clearCache(); // clear cached images when sync stops
        }
        // Read after startSyncIfPossible, which deselects the button when the dialog's sync button
        // was not pressed, so actions are disabled in that case.
        boolean isEnabled = button.isSelected();
        bcfLiveView.setActionStates(isEnabled);
        issuesTable.setActionStates(isEnabled);
        clearExtensions(isEnabled);
    }

    /**
     * Extensions are cleared only when sync ends; when sync is on, startSyncIfPossible has already
     * set them.
     */
    private void clearExtensions(boolean syncEnabled)
    {
        if (!syncEnabled) {
            ProjectExtensions.getInstance().setExtensions(null);
        }
    }

    /**
     * FORCE_CLOSE closes sync without asking. Otherwise a Yes/No warning opens with No as the
     * default. No, or closing the dialog, keeps sync; Yes closes it.
     */
    private DecisionRegardingSync askUnsyncDecision(ActionEvent e, ToggleSwitchButton button)
    {
        DecisionRegardingSync result;
        if (FORCE_CLOSE.equals(e.getActionCommand())) {
            result = DecisionRegardingSync.CLOSE_SYNC;
        } else {
            int optionSelected = NoOptionPane.showOptionDialog(button,
                BLCRes.getString("SyncAction.UNSYNC_WARNING_MESSAGE"),
                BLCRes.getString("SyncAction.UNSYNC_WARNING_TITLE"), JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE, null, null, JOptionPane.NO_OPTION);
            if (optionSelected == JOptionPane.NO_OPTION || optionSelected == JOptionPane.CLOSED_OPTION) {
                result = DecisionRegardingSync.KEEP_SYNC;
            } else {
                result = DecisionRegardingSync.CLOSE_SYNC;
            }
        }
        return result;
    }

    /**
     * Hook for subclasses; returning false stops without the unsync warning even if unsynced
     * issues exist.
     */
    protected boolean confirmExitWhenUnsyncedIssues()
    {
        return true;
    }

    /**
     * Sync starts only if the dialog's sync button was pressed, and a default project, a connector
     * and authentication are all present. If the button was not pressed, the switch reverts and
     * the column is hidden.
     */
    protected void startSyncIfPossible(ToggleSwitchButton button, SelectProjectDialog selectProjectDialog,
        BCFLiveView bcfLiveView)
    {
        if (selectProjectDialog.isSyncButtonPressed()) {
            Project project = BCFLiveView.getDefaultProject();
            BCFAPIConnector connector = BCFAPIConnectorAccessor.getConnector();
            if (project != null && connector != null && selectProjectDialog.isAuthenticated()) {
                // Extensions are stored in ProjectExtensions and given to the details view before
                // the executor starts.
                Extensions extensions = Utils.getExtensionsFromDefaultProject();
                ProjectExtensions.getInstance().setExtensions(extensions);
                LiveIssueDetailsView.getInstance().updatePanel(connector, project, extensions);

                LiveSyncExecutor liveSyncExecutor = new LiveSyncExecutor(connector);
                liveSyncExecutor.start();
                Server selectedServer = BCFLiveView.getDefaultServer();
                // Records the connection as a tracking event carrying the server's name and URL.
                BLCTrack.trackCustomEvent("Connected-Server",
                    new BLCTrack.ServerTrackingData(selectedServer).toIdAndValuePairs("server_name", "server_url"));
                setCustomColumnVisible(true);
            }
        } else {
            button.setSelected(false);
            setCustomColumnVisible(false);
        }
    }

    /**
     * Does nothing unless Utils reports that BCF and checking-results editing are enabled.
     */
    protected void setCustomColumnVisible(boolean isVisible)
    {
        if (Utils.isBCFAndCheckingResultsEditEnabled()) {
            CheckingResultsView checkingResultView = SMC.getInternalViews().getCheckingResultsView();
            if (isVisible) {
                checkingResultView.showCustomColumn("BLC Checking Result Topic Column");
            } else {
                checkingResultView.hideCustomColumn("BLC Checking Result Topic Column");
            }
        }
    }

    /**
     * Overridable factory, so subclasses can supply another dialog.
     */
    protected SelectProjectDialog createSelectProjectDialog(Window parent)
    {
        return new SelectProjectDialog(parent);
    }
}
