/*
 * Opens a dialog showing the comment in the selected row of a comments table and, on OK, writes
 * the edited text back. setCommentEditable decides before each invocation whether the dialog's
 * text can be changed. On OK, a Renlerex comment with the same GUID gets the new text along with
 * the local comment, and a MODIFIED diff is forwarded for the selected topic. Otherwise only the
 * local comment changes and the topic's sync status and date are updated. Both paths then put the
 * comment into the table model and refresh the selected issue row.
 */
package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.datamodel.data.Comment;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.ui.CommentUtils;
import com.renlerex.bcf.live.ui.IssuesTable;
import com.renlerex.bcf.live.ui.Utils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Optional;

import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;

/**
 * Action for editing comments.
 */
public class EditCommentAction
    extends BLCAction
{
    private static final long serialVersionUID = 1L;

    private final JXTable commentsTable;
    private final Component parentComponent;
    private boolean isCommentEditable = true;


    public EditCommentAction(JXTable table, Component parentComponent)
    {
        super("EditCommentAction.NAME", "EditCommentAction.SHORT_DESCRIPTION",
            "EditCommentAction.ICON");

        this.commentsTable = table;
        this.parentComponent = parentComponent;
    }


    @Override
    public void performBLCAction(ActionEvent e)
    {
        // A row must be selected; column 0 of the view holds the Comment object itself.
        Comment comment =
            (Comment) this.commentsTable.getValueAt(this.commentsTable.getSelectedRow(), 0);
        EditCommentDialog addCommentDialog = new EditCommentDialog(
            SwingUtilities.getWindowAncestor(this.parentComponent),
            BLCRes.getString("EditCommentAction.SHORT_DESCRIPTION"),
            BLCRes.getString("comment"),
            comment,
            commentsTable,
            this.isCommentEditable());
        addCommentDialog.setLocationRelativeTo(this.parentComponent);
        addCommentDialog.setVisible(true);
    }


    private boolean isCommentEditable()
    {
        return this.isCommentEditable;
    }


    /**
     * Read when the action runs, so a change affects the next dialog opened, not one already
     * showing.
     */
    public void setCommentEditable(boolean isCommentEditable)
    {
        this.isCommentEditable = isCommentEditable;
    }

    private static final class EditCommentDialog
        extends CommentDialog
    {
        private static final long serialVersionUID = 1L;

        @SuppressFBWarnings("SE_BAD_FIELD")
        private final Comment comment;
        private final JXTable tableForComments;


        private EditCommentDialog(
                Window c,
                String dialogTitle,
                String promptText,
                Comment comment,
                JXTable tableForComments,
                boolean isCommentEditable)
        {
            super(c, dialogTitle);
            // In read-only mode the text cannot be changed, but OK still writes the displayed text
            // back.
            this.textComponent.setEditable(isCommentEditable);
            this.promptText = promptText;

            this.comment = comment;

            this.tableForComments = tableForComments;
            // A blank comment shows the prompt instead; since getCommentText reads the prompt as
            // empty, saving without typing keeps it empty, and a stored comment equal to the
            // prompt is saved back as empty too.
            String commentText = this.comment.getComment().trim();
            if (commentText.isEmpty())
            {
                commentText = this.promptText;
            }

            this.textComponent.setText(commentText);
            // Places the caret at the start so a long comment is shown from its beginning.
            this.textComponent.setCaretPosition(0);

            super.initialize();
        }


        /**
         * Applies the edited text to the comment and updates the comments table.
         */
        @Override
        protected void okPressed()
        {
            final String text = this.getCommentText().trim();
            final IssuesTable issuesTable = IssuesTable.getInstance();

            // The Renlerex comment is looked up by the local comment's GUID.
            Optional<com.renlerex.smc.api.communication.Comment> renlerexComment =
                Utils.getRenlerexComment(comment.getGuid());
            Optional<Topic> selectedTopic = issuesTable.getSelectedIssue();

            // If Renlerex has a comment with this GUID, both copies get the new text and the change
            // is forwarded for the selected topic.
            if (renlerexComment.isPresent())
            {
                // Both copies are set to the same trimmed text before the diff is forwarded, so
                // the forwarded comment carries the new value.
                renlerexComment.get().setText(text);
                this.comment.setComment(text);
                selectedTopic.ifPresent(topic -> {
                    CommentUtils.forwardChangesToRenlerex(
                        topic, new CommentUtils.CommentDiff(
                            CommentUtils.CommentStatus.MODIFIED, comment));
                });
            }
            else
            {
                // No Renlerex counterpart: only the local object changes, and the selected topic's
                // sync status and date are updated through Utils.
                this.comment.setComment(text);
                selectedTopic.ifPresent(Utils::setTopicSyncStatusAndDate);
            }
            // The selected view row is converted to a model row because the table may be sorted or
            // filtered.
            tableForComments.getModel().setValueAt(
                this.comment,
                this.tableForComments.convertRowIndexToModel(this.tableForComments.getSelectedRow()),
                0);

            issuesTable.updateSelectedTableRow();
            // The base OK handling runs only after the comment, table and issue row are updated.
            super.okPressed();
        }
    }
}
