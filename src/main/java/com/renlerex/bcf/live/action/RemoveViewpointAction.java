/*
 * Removes the viewpoint selected in the viewpoint control panel from the issue selected in the
 * issues table. It also removes every comment of that issue whose viewpoint GUID equals the
 * viewpoint's GUID. Each removal is forwarded as a REMOVED diff: the viewpoint first, then one
 * diff per comment. The panel, issues table and details view are fetched through suppliers when
 * the action runs, and the details view is finally redrawn for that single issue.
 */
package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.datamodel.data.Comment;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.ui.CommentUtils;
import com.renlerex.bcf.live.ui.IssuesTable;
import com.renlerex.bcf.live.ui.ViewpointSelectionControlPanel;
import com.renlerex.bcf.live.ui.ViewpointUtils;
import com.renlerex.bcf.live.view.LiveIssueDetailsView;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * Removes the selected viewpoint from the selected issue together with the comments attached to
 * it, and forwards each removal to Renlerex.
 */
public class RemoveViewpointAction extends BLCAction
{

    private static final long serialVersionUID = 1L;

    @SuppressFBWarnings(value = "SE_BAD_FIELD")
    private final Supplier<ViewpointSelectionControlPanel> viewpointSelectionControlPanelSupplier;
    @SuppressFBWarnings(value =  "SE_BAD_FIELD")
    private final Supplier<IssuesTable> issuesTableSupplier;
    @SuppressFBWarnings(value = "SE_BAD_FIELD")
    private final Supplier<LiveIssueDetailsView> liveIssueDetailsViewSupplier;

    public RemoveViewpointAction(Supplier<ViewpointSelectionControlPanel> viewpointSelectionControlPanelSupplier,
            Supplier<IssuesTable> issuesTableSupplier,
            Supplier<LiveIssueDetailsView> liveIssueDetailsViewSupplier)
    {
        super("RemoveViewpointAction.NAME","RemoveViewpointAction.ICON");
        this.viewpointSelectionControlPanelSupplier = viewpointSelectionControlPanelSupplier;
        this.issuesTableSupplier = issuesTableSupplier;
        this.liveIssueDetailsViewSupplier = liveIssueDetailsViewSupplier;
        // Starts disabled and stays inert until enabled.
        setEnabled(false);
    }


    @Override
    public void performBLCAction(ActionEvent ae)
    {
        ViewpointSelectionControlPanel panel = viewpointSelectionControlPanelSupplier.get();
        Viewpoint viewpoint = panel.getSelectedViewpoint();
        // With no viewpoint chosen there is nothing to remove, and the issues table supplier is
        // not called.
        if (viewpoint == null)
        {
            return;
        }
        IssuesTable issuesTable = issuesTableSupplier.get();

        issuesTable.getSelectedIssue().ifPresent( issue ->
        {
            // Forward issue viewpoint changes to Renlerex file just after removing the viewpoint
            // but before removing the comments, otherwise the comments would already be missing
            // from the issue
            issue.getViewpoints().remove(viewpoint);
            ViewpointUtils.forwardChangesToRenlerex(issue,
                    new ViewpointUtils.ViewpointDiff(ViewpointUtils.ViewpointStatus.REMOVED, viewpoint));
            List<Comment> issueComments = issue.getComments();
            // Matching comments are collected into a separate list first, so removeAll does not
            // alter the issue's list while it is being streamed, and the same comments can be
            // forwarded afterwards. A comment whose viewpoint GUID is null never matches, because
            // equals is called on the viewpoint's GUID.
            List<Comment> commentsWithRemovedViewpoint = issueComments.stream().filter(comment -> viewpoint.getGuid()
                    .equals(comment.getViewpointGuid())).collect(Collectors.toList());
            issueComments.removeAll(commentsWithRemovedViewpoint);
            commentsWithRemovedViewpoint.forEach(comment -> CommentUtils.forwardChangesToRenlerex(
                    issue, new CommentUtils.CommentDiff(CommentUtils.CommentStatus.REMOVED, comment)));
            issuesTable.updateSelectedTableRow();

            liveIssueDetailsViewSupplier.get().showIssues(List.of(issue), false, true);
        });
    }


}
