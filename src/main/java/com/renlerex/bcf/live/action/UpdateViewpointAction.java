/*
 * Replaces the selected issue's selected viewpoint with one built from the current 3D snapshot,
 * camera state and visualization. Nothing changes when no snapshot is available or no issue is
 * selected. The new viewpoint keeps the old guid, index and component selection and takes the old
 * one's place in the topic's list. The topic's files are updated from the visualization. After the
 * viewpoint panel is refreshed, the change is forwarded as MODIFIED when allowed; then the new
 * viewpoint is selected and the table row refreshed.
 */
package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.ui.IssuesTable;
import com.renlerex.bcf.live.ui.TopicUtils;
import com.renlerex.bcf.live.ui.Utils;
import com.renlerex.bcf.live.ui.ViewpointSelectionControlPanel;
import com.renlerex.bcf.live.ui.ViewpointUtils;
import com.renlerex.bcf.live.view.LiveIssueDetailsView;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.threed.CameraState;
import com.renlerex.smc.api.threed.ThreeD;
import com.renlerex.smc.api.visualization.Visualization;

import java.awt.event.ActionEvent;
import java.awt.image.RenderedImage;
import java.util.List;
import java.util.Optional;

public final class UpdateViewpointAction extends BLCAction
{
    private static final long serialVersionUID = 1L;

    public UpdateViewpointAction()
    {
        super("UpdateViewpointAction.NAME", "UpdateViewpointAction.ICON");
    }

    @Override
    public void performBLCAction(ActionEvent e)
    {
        ThreeD threed = SMC.get3D();
        // The snapshot is taken first; without one there is nothing to build a viewpoint from.
        Optional<RenderedImage> optionalImage = threed.get3DSnapshot();
        if (optionalImage.isEmpty()) {
            return;
        }
        IssuesTable issueTable = IssuesTable.getInstance();
        Optional<Topic> selectedIssue = issueTable.getSelectedIssue();
        if (selectedIssue.isPresent()) {
            ViewpointSelectionControlPanel viewpointPanel = ViewpointSelectionControlPanel.getInstance();
            Viewpoint selectedViewpoint = viewpointPanel.getSelectedViewpoint();

            CameraState state = threed.createCameraState();
            Visualization visualization = threed.createVisualization();
            Viewpoint updatedViewpoint = Utils.getViewpoint(optionalImage.get(), state, visualization);
            // Keep the guid and index of the replaced viewpoint.
            updatedViewpoint.setGuid(selectedViewpoint.getGuid());
            updatedViewpoint.setIndex(selectedViewpoint.getIndex());

            var components = updatedViewpoint.getComponents();
            var selectedViewpointComponents = selectedViewpoint.getComponents();
            // Only the component selection is copied over, so selected components survive while
            // the camera and visualization come from the current 3D state.
            components.setSelection(selectedViewpointComponents.getSelection());
            Topic topic = selectedIssue.get();
            TopicUtils.updateFilesFromVisualization(topic, visualization);
            List<Viewpoint> viewpoints = topic.getViewpoints();
            // indexOf finds the old viewpoint by equality. For example, if it sits at position 2,
            // set puts the updated viewpoint at position 2.
            int selectedIndex = viewpoints.indexOf(selectedViewpoint);
            viewpoints.set(selectedIndex, updatedViewpoint);
            viewpointPanel.setViewpoints(viewpoints, false, false);
            var panelForViewpoints = LiveIssueDetailsView.getInstance().getPanelForViewpoints();
            // Changes reach Renlerex only while the details panel's update action is enabled.
            if (panelForViewpoints.getUpdateviewpointAction().isEnabled()) {
                ViewpointUtils.ViewpointDiff diff = new ViewpointUtils.ViewpointDiff(
                    ViewpointUtils.ViewpointStatus.MODIFIED, updatedViewpoint);
                ViewpointUtils.forwardChangesToRenlerex(topic, diff);
            }

            // Looks up the new viewpoint's position, which equals selectedIndex after the set, and
            // selects it in the panel.
            viewpointPanel.setSelectedIndex(viewpoints.indexOf(updatedViewpoint), true);
            // Refreshes the table row so it reflects the changed topic.
            issueTable.updateSelectedTableRow();
        }
    }
}
