/*
 * Builds the viewpoint area of the issue details. The shared SnapShotPanel fills the centre, and
 * the shared ViewpointSelectionControlPanel sits at its top. The five viewpoint actions are
 * created once and exposed through getters. getViewPointActionButtonsPanel lays them out as
 * toolbar buttons, and ViewpointSelectionControlPanel reaches the remove, update and image-popup
 * actions through the getters to enable them for each selected viewpoint.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.action.AddImageAction;
import com.renlerex.bcf.live.action.AddViewpointAction;
import com.renlerex.bcf.live.action.ImagePopupAction;
import com.renlerex.bcf.live.action.RemoveViewpointAction;
import com.renlerex.bcf.live.action.UpdateViewpointAction;
import com.renlerex.bcf.live.view.LiveIssueDetailsView;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.function.Supplier;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * This UI component contains {@link SnapShotPanel} (including {@link ViewpointSelectionControlPanel}),
 * and several action buttons
 */
public class ViewpointPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private static final Insets buttonInsets = new Insets(5, 5, 0, 5);
	private static final Insets panelInsets = new Insets(10, 10, 10, 10);

	private final SnapShotPanel snapshotPanel;
	private final Action addViewpointAction;
	private final Action updateviewpointAction;
	private final Action addImageAction;
	private final Action removeViewpointAction;
	private final Action imagePopupAction;

	public ViewpointPanel()
	{
		super(new BorderLayout());
		snapshotPanel = SnapShotPanel.getInstance();
		addViewpointAction = new AddViewpointAction();
		updateviewpointAction = new UpdateViewpointAction();
		addImageAction = new AddImageAction();
		// The action gets suppliers rather than instances, so each singleton is looked up when a
		// supplier is called rather than here.
		removeViewpointAction = new RemoveViewpointAction(new SelectionPanelSupplier(), new IssuesTableSupplier(), new IssueDetailsViewSupplier());
		// The method reference reads the snapshot panel's image when the popup action asks for it,
		// not once here.
		imagePopupAction = new ImagePopupAction(snapshotPanel::getImage);
		add(snapshotPanel, BorderLayout.CENTER);
		// The constraints put the selection strip in cell 0,0, anchored NORTH at its preferred
		// size with 10-pixel margins.
		GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.NONE, panelInsets, 0, 0);
		snapshotPanel.add(ViewpointSelectionControlPanel.getInstance(), gbc);
	}

	public JPanel getViewPointActionButtonsPanel()
	{
		// Each call builds a new panel and new buttons. The buttons share the same Action objects,
		// so enabling or disabling an action affects every panel built from it.
		JPanel viewpointActionsPanel = new JPanel(new GridBagLayout());
		// Columns start at gridx 2 and advance by one per button. Weightx 1 spreads spare width
		// across the buttons, which stay anchored NORTHWEST and stretch only vertically.
		GridBagConstraints gbc = new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, buttonInsets, 0, 0);

		// The add and update actions start disabled each time the panel is built.
		// ViewpointSelectionControlPanel later enables update when the selected viewpoint is not
		// synced.
		addViewpointAction.setEnabled(false);
		viewpointActionsPanel.add(new ToolBarButton(addViewpointAction), gbc);
		gbc.gridx++;
		updateviewpointAction.setEnabled(false);
		viewpointActionsPanel.add(new ToolBarButton(updateviewpointAction), gbc);
		gbc.gridx++;
		viewpointActionsPanel.add(new ToolBarButton(addImageAction), gbc);
		gbc.gridx++;
		viewpointActionsPanel.add(new ToolBarButton(getImagePopupAction()), gbc);
		gbc.gridx++;
		viewpointActionsPanel.add(new ToolBarButton(getRemoveViewpointAction()), gbc);

		return viewpointActionsPanel;
	}

	public Action getAddViewpointAction()
	{
		return addViewpointAction;
	}

	public Action getUpdateviewpointAction()
	{
		return updateviewpointAction;
	}

	public Action getAddImageAction()
	{
		return addImageAction;
	}

	public Action getRemoveViewpointAction()
	{
		return removeViewpointAction;
	}

	public Action getImagePopupAction()
	{
		return imagePopupAction;
	}

	public SnapShotPanel getSnapshotPanel()
	{
		return snapshotPanel;
	}

	/**
	 * Each supplier looks up its singleton anew on every get call.
	 */
	private static final class SelectionPanelSupplier implements Supplier<ViewpointSelectionControlPanel>
	{
		public ViewpointSelectionControlPanel getSelectionPanel()
		{
			return ViewpointSelectionControlPanel.getInstance();
		}

		@Override
		public ViewpointSelectionControlPanel get()
		{
			return getSelectionPanel();
		}
	}

	private static final class IssuesTableSupplier implements Supplier<IssuesTable>
	{
		public IssuesTable getIssuesTable()
		{
			return IssuesTable.getInstance();
		}

		@Override
		public IssuesTable get()
		{
			return getIssuesTable();
		}
	}

	private static final class IssueDetailsViewSupplier implements Supplier<LiveIssueDetailsView>
	{
		public LiveIssueDetailsView getIssueDetailsView()
		{
			return LiveIssueDetailsView.getInstance();
		}

		@Override
		public LiveIssueDetailsView get()
		{
			return getIssueDetailsView();
		}
	}
}
