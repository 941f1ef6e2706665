/*
 * Handles mouse input on the issues table. A popup request opens a menu with the shared add-issue
 * action and the injected remove action, whose enabled state is worked out again just before the
 * menu shows. A left double-click on a cell holding the checking-side icon selects, in the
 * checking results view, the slides cached for every selected issue.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.TopicGuidToSlideCache;
import com.renlerex.bcf.live.action.RemoveIssuesAction;
import com.renlerex.bcf.live.datasync.LiveSyncExecutor;
import com.renlerex.bcf.live.view.BCFLiveView;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.communication.Slide;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Issues table {@link BLCTableMouseAdapter}
 **/
final class IssuesTableMouseAdapter extends BLCTableMouseAdapter
{
	private final RemoveIssuesAction removeIssuesAction;

	IssuesTableMouseAdapter(RemoveIssuesAction removeIssuesAction)
	{
		this.removeIssuesAction = removeIssuesAction;
	}

	@Override
	public void showPopup(MouseEvent event)
	{
		showPopupMenu(event);
	}

	private void showPopupMenu(MouseEvent mouseEvent)
	{
		JPopupMenu menu = new JPopupMenu();
		menu.setLightWeightPopupEnabled(true);
		menu.add(BCFLiveView.getInstance().getAddNewIssueAction());
		menu.add(removeIssuesAction);
		// The enabled state is worked out again on each popup because the action instance is
		// shared and the selection may have changed since the last menu.
		removeIssuesAction.setEnabled(canRemoveSelectedIssues());
		menu.show((Component) mouseEvent.getSource(), mouseEvent.getX(), mouseEvent.getY());
	}

	private boolean canRemoveSelectedIssues()
	{
		// With no issue selected the remove action is disabled.
		if (IssuesTable.getInstance().getSelectedIssues().isEmpty())
		{
			return false;
		}

		LiveSyncExecutor executor = LiveSyncExecutor.getInstance();
		// The executor counts only when it exists and reports itself alive.
		boolean hasSyncExecutor = executor != null && executor.isAlive();

		if (hasSyncExecutor &&
			IssuesTable.canRemoveSelectedIssues())
		{
			return false;
		}

		return true;
	}

	@Override
	public void performAction(MouseEvent event)
	{
		// Only a left-button double-click is handled; single clicks and other buttons do nothing
		// here.
		if (event.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(event))
		{
			IssuesTable table = IssuesTable.getInstance();
			Point point = event.getPoint();
			int columnIndex = table.columnAtPoint(point);
			Object value = table.getValueAt(table.rowAtPoint(point), columnIndex);

			// This is a reference comparison, so only the very Theme icon instance matches, not an
			// equal copy.
			if (value instanceof Icon && Theme.CHECKING_SIDE_ICON == value)
			{
				List<Slide> slides = new ArrayList<>();
				// Slides are collected for the whole table selection, not just the clicked row.
				// Issues without a cached slide are skipped, so chooseRows may receive an empty
				// list.
				table.getSelectedIssues().forEach(t -> {
					Slide slide = TopicGuidToSlideCache.CACHE.get(t.getGuid());
					if (slide != null)
					{
						slides.add(slide);
					}
				});
				SMC.getInternalViews().getCheckingResultsView().chooseRows(slides);
			}
		}
	}

}
