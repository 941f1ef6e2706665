/*
 * Deletes the comment in the selected row of the comments table. It first leaves the table model,
 * then is filtered by GUID out of the issue selected in the issues table. After that the issue row
 * is refreshed, the removal is forwarded as a REMOVED comment diff, and the issue's sync status
 * and date are set. When no issue is selected, only the table model changes.
 */
package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.datamodel.data.Comment;
import com.renlerex.bcf.live.ui.CommentUtils;
import com.renlerex.bcf.live.ui.CommentsTableModel;
import com.renlerex.bcf.live.ui.IssuesTable;
import com.renlerex.bcf.live.ui.Utils;

import java.awt.event.ActionEvent;
import java.util.stream.Collectors;

import org.jdesktop.swingx.JXTable;

/**
 * Removes the selected comment from the comments table and from the selected issue, then forwards
 * the removal to Renlerex.
 */
public class RemoveCommentAction extends BLCAction
{
    private static final long serialVersionUID = 1L;

    private final JXTable commentsTable;

    public RemoveCommentAction(JXTable commentsTable)
    {
        super("RemoveCommentAction.NAME", "RemoveCommentAction.SHORT_DESCRIPTION", "RemoveCommentAction.ICON");
        this.commentsTable = commentsTable;
    }

    @Override
    public void performBLCAction(ActionEvent ae)
    {
        int commentRow = 0; // Comments are only placed in the first column.
        // The cell value is cast straight to Comment, so the table model must hold Comment
        // instances in column 0.
        Comment comment = (Comment) commentsTable.getValueAt(commentsTable.getSelectedRow(), commentRow);
        ((CommentsTableModel) commentsTable.getModel()).removeComment(comment);

        IssuesTable issuesTable = IssuesTable.getInstance();
        issuesTable.getSelectedIssue().ifPresent(issue -> {
            // Comments are matched by GUID rather than by identity, so every comment sharing that
            // GUID is dropped, and a newly collected list replaces the issue's old one.
            issue.setComments(issue.getComments().stream()
                    .filter(cmt -> !comment.getGuid().equals(cmt.getGuid()))
                    .collect(Collectors.toList()));
            issuesTable.updateSelectedTableRow();
            CommentUtils.forwardChangesToRenlerex(issue,
                    new CommentUtils.CommentDiff(CommentUtils.CommentStatus.REMOVED, comment));
            Utils.setTopicSyncStatusAndDate(issue);
        });
    }

}
