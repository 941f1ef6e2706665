package com.renlerex.bcf.live.action;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.ui.IssuesTable;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * An action for marking topics as ready to export.
 */
public class MarkAsReadyToSyncAction extends BLCAction
{
    /** Automatically generated serial ID. */
    private static final long serialVersionUID = 1L;

    private String message;
    private String title;

    /**
     * Class constructor.
     */
    public MarkAsReadyToSyncAction()
    {
        super("MarkAsReadyToSyncAction.NAME", "MarkAsReadyToSyncAction.SHORT_DESCRIPTION", null);
        // Starts disabled and has to be enabled from outside.
        setEnabled(false);
    }

    @Override
    public void performBLCAction(ActionEvent e)
    {
        // The event source must be a JButton. It is that button's action that gets disabled
        // afterwards.
        Action selfAction = ((JButton)e.getSource()).getAction();
        List<Topic> selectedTopics = IssuesTable.getInstance().getSelectedIssues();
        // If any selected topic is invalid, none is marked and the missing fields are reported.
        if (selectedTopics.stream().anyMatch(topic -> !Topic.isValid(topic))) {
            buildRequiredFieldsErrorMessage(selectedTopics);
            NoOptionPane.showMessageDialog(((JButton)e.getSource()), message, title, JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Marking also updates the Renlerex modified date.
        selectedTopics.forEach(topic -> {topic.setReadyToExport(true); topic.setModifiedDateByRenlerex(new Date());});
        selfAction.setEnabled(false);
    }

    /**
     * Fills message and title, which the getters return. Field names are resource keys resolved
     * through BLCRes. Duplicates are kept, so a field missing in two topics is listed twice. Both
     * texts get the field list as their first argument.
     */
    protected void buildRequiredFieldsErrorMessage(List<Topic> topics)
    {
        // takes 'topics' and extracts all invalid fields, then concatenates the names of these fields into a string
        // for a more readable presentation of what exactly is missing in these topics
        String fields = topics.stream()
                .filter(topic -> !Topic.isValid(topic))
                .flatMap(topic -> Topic.getInvalidFieldNames(topic).stream())
                .map(BLCRes::getString)
                .collect(Collectors.joining(", "));
        message = MessageFormat.format(BLCRes.getString("MarkAsReadyToSyncAction.ERROR_MESSAGE"), fields);
        title = MessageFormat.format(BLCRes.getString("MarkAsReadyToSyncAction.ERROR_TITLE"), fields);
    }

    @VisibleForTesting
    protected String getMessage() { return message; }
    @VisibleForTesting
    protected String getTitle() { return title; }
}
