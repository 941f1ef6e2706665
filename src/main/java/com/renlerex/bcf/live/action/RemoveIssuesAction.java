/*
 * Removes the issues selected in the issues table from its model, and binds the action to the
 * Delete key. A topic is kept only when a sync executor exists and is alive and the topic's GUID
 * is among the cached server topic GUIDs. Otherwise it is removed, and a row-deleted event is
 * fired for its former index.
 */
package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datasync.LiveSyncExecutor;
import com.renlerex.bcf.live.datasync.SyncIssues;
import com.renlerex.bcf.live.ui.IssuesTable;
import com.renlerex.bcf.live.ui.IssuesTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Set;

import javax.swing.KeyStroke;

public class RemoveIssuesAction extends BLCAction
{
    private static final long serialVersionUID = 1L;

    public RemoveIssuesAction()
    {
        super("RemoveIssuesAction.NAME", "RemoveIssuesAction.SHORT_DESCRIPTION", "RemoveIssuesAction.ICON");
        // The final true makes the stroke fire when the key is released, not when it is pressed.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, true));
    }

    @Override
    public void performBLCAction(ActionEvent ae)
    {
        IssuesTable issuesTable = IssuesTable.getInstance();
        Set<String> cachedServerTopicGuids = SyncIssues.getCachedServerTopicGuids();
        LiveSyncExecutor syncExecutor = LiveSyncExecutor.getInstance();

        List<Topic> selectedTopics = issuesTable.getSelectedIssues();
        // The selected topics are captured before the selection is cleared, so the list still
        // holds what the user chose.
        issuesTable.clearSelection();

        selectedTopics.forEach(topic -> {
            if (syncExecutor == null || !syncExecutor.isAlive() || !cachedServerTopicGuids.contains(topic.getGuid()))
            {
                IssuesTableModel model = (IssuesTableModel) issuesTable.getModel();
                int idx = model.indexOf(topic);
                model.removeElement(topic);
                model.fireRowDataDeleted(idx);
            }
        });
    }
}
