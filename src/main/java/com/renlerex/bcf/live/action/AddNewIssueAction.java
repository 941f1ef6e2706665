/*
 * Adds a new issue to the issues table, selects it and scrolls to it, and attaches a viewpoint
 * from the current 3D snapshot when the automatic-viewpoint setting is on. All work is deferred to
 * the Swing event thread via invokeLater. Visualization in the table's selection listener is
 * switched off and the selection model is marked as adjusting around the whole sequence, and both
 * are restored at the end in reverse order.
 */
package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.BLCUtils;
import com.renlerex.bcf.live.settings.AutomaticViewpointAddition;
import com.renlerex.bcf.live.ui.IssuesTable;
import com.renlerex.bcf.live.ui.IssuesTableListSelectionListener;
import com.renlerex.bcf.live.ui.IssuesTableModel;
import com.renlerex.bcf.live.ui.IssuesViewpointModePanel;
import com.renlerex.bcf.live.ui.Utils;
import com.renlerex.bcf.live.view.LiveIssueDetailsView;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.threed.ThreeD;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.RenderedImage;
import java.util.Optional;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * This action adds a new issue.
 */
public class AddNewIssueAction extends BLCAction
{
    private static final long serialVersionUID = 1L;

    private final IssuesViewpointModePanel viewpointModePanel;


    public AddNewIssueAction(IssuesViewpointModePanel viewpointModePanel)
    {
        super("NewIssueButton.NAME", "NewIssueButton.ICON");
        // Ctrl+M, or Cmd+M on macOS; the true flag makes the stroke fire on key release.
        this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
            KeyEvent.VK_M,
            BLCUtils.IS_MAC ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_DOWN_MASK,
            true));
        this.viewpointModePanel = viewpointModePanel;
    }


    @Override
    public void performBLCAction(ActionEvent event)
    {
        SwingUtilities.invokeLater(() -> {
            IssuesTable issuesTable = IssuesTable.getInstance();
            IssuesTableListSelectionListener selectionListener = issuesTable.getSelectionListener();

            // Keeps the row selection below from triggering the listener's visualization of the
            // new issue; it is switched back on as the last step.
            selectionListener.setVisualizationEnabled(false);
            IssuesTableModel model = (IssuesTableModel) issuesTable.getModel();
            model.addNewIssue();

            ListSelectionModel selectionModel = issuesTable.getSelectionModel();
            selectionModel.setValueIsAdjusting(true);

            // The new issue is taken to be the last model row; its index is converted to a view
            // index because the table may be sorted or filtered, so model row 4 of 5 could appear
            // at view row 0.
            int lastRowView = issuesTable.convertRowIndexToView(model.getRowCount() - 1);
            issuesTable.setRowSelectionInterval(lastRowView, lastRowView);
            issuesTable.scrollRowToVisible(lastRowView);
            // Keeps the viewpoint mode panel in step with the new single-row selection.
            viewpointModePanel.updateSelectedIndices(issuesTable.getSelectedRows());

            boolean isAutomaticViewpointAddition =
                SMC.getSettings()
                    .getSetting(AutomaticViewpointAddition.class)
                    .getValue();

            // A viewpoint is added only when the setting is on and the details view's
            // add-viewpoint action is enabled; a missing snapshot skips it silently.
            if (isAutomaticViewpointAddition
                && LiveIssueDetailsView.getInstance().getPanelForViewpoints()
                    .getAddViewpointAction().isEnabled())
            {
                ThreeD threeD = SMC.get3D();
                Optional<RenderedImage> image = threeD.get3DSnapshot();
                if (image.isPresent())
                {
                    Utils.addViewPoint(image.get(), threeD.createCameraState(),
                        threeD.createVisualization());
                }
            }
            // Adjustment ends before visualization is re-enabled, so the selection event fired
            // when adjusting turns false still reaches the listener with visualization off.
            selectionModel.setValueIsAdjusting(false);
            selectionListener.setVisualizationEnabled(true);
        });
    }
}
