package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.view.LiveIssueDetailsView;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.ButtonGroup;

/**
 * This panel controls viewpoint selection in {@link com.renlerex.bcf.live.ui.SnapShotPanel}
 */
public class ViewpointSelectionControlPanel extends SafPanel
{
	private static final long serialVersionUID = 1L;
	/**
	 * Created lazily by getInstance; the method is synchronized so concurrent first calls create
	 * only one instance.
	 */
	private static ViewpointSelectionControlPanel instance = null;

	/**
	 * leftIndex and rightIndex are 1-based and four apart; they decide which overflow buttons
	 * appear.
	 */
	private int rightIndex;

	private int leftIndex;

	private int selectedViewpointIndex = 0;

	private int previousSelectedIndex = 0;

	/**
	 * lowIndex and highIndex are 0-based inclusive bounds of the labels shown, at most five wide.
	 */
	private int lowIndex = -1;

	private int highIndex = -1;

	private int totalViewpoints = 0;

	private ActionLabel leftSmallButton = new ActionLabel(6);
	private ActionLabel leftMediumButton = new ActionLabel(8);
	private ActionLabel rightSmallButton = new ActionLabel(6);
	private ActionLabel rightMediumButton = new ActionLabel(8);

	private final List<ActionLabel> allLabels = new ArrayList<>();

	private ButtonGroup labelsButtonGroup = new ButtonGroup();

	private final SnapShotPanel snapshotPanel = SnapShotPanel.getInstance();

	/**
	 * Keyed by the 1-based position as a string, e.g. "1" for the first viewpoint.
	 */
	@SuppressFBWarnings("SE_BAD_FIELD")
	private Map<String, Viewpoint> labelAndViewpoint = new HashMap<>();

	@SuppressFBWarnings("SE_BAD_FIELD")
	private List<Viewpoint> viewpointsList = new ArrayList<>();

	public static synchronized ViewpointSelectionControlPanel getInstance()
	{
		if (instance == null)
		{
			instance = new ViewpointSelectionControlPanel();
		}
		return instance;
	}

	public ViewpointSelectionControlPanel()
	{
		super(new GridBagLayout());

	}

	@SuppressFBWarnings(value = "UPM_UNCALLED_PRIVATE_METHOD", justification = "Used in Previous Action")
	public void selectPreviousViewpoint()
	{
	}

	@SuppressFBWarnings(value = "UPM_UNCALLED_PRIVATE_METHOD", justification = "Used in Next Action")
	public void selectNextViewpoint()
	{
	}

	/**
	 * A null list is treated as empty. The previous selection is read before addLabels clears the
	 * lists. The actions are disabled first, and setSelectedIndex re-enables them for the chosen
	 * viewpoint.
	 */
	public void setViewpoints(List<Viewpoint> viewpoints, boolean attemptToKeepSameSelection, boolean triggerViewpointApply)
	{
		// First, let's remember which viewpoint (if any) was selected earlier
		Viewpoint previousViewpoint = getSelectedViewpoint();

		// Starts at the first viewpoint, matching the reset below, so leftIndex 1 and rightIndex 5.
		leftIndex = 1;
		rightIndex = leftIndex + 5 - 1;
		snapshotPanel.setSnapshot(Optional.empty());
		snapshotPanel.initActions(this);
		ViewpointPanel pvp = LiveIssueDetailsView.getInstance().getPanelForViewpoints();
		pvp.getRemoveViewpointAction().setEnabled(false);
		pvp.getUpdateviewpointAction().setEnabled(false);
		pvp.getImagePopupAction().setEnabled(false);
		if (viewpoints == null)
		{
			viewpoints = new ArrayList<>();
		}

		totalViewpoints = viewpoints.size();

		selectedViewpointIndex = 0;
		previousSelectedIndex = 0;
		lowIndex = 0;
		// Window of at most five labels: 8 viewpoints give 0..4, 3 give 0..2, and 0 give highIndex
		// -1.
		highIndex = (totalViewpoints > 5 ? 5 : totalViewpoints) - 1;

		addLabels(viewpoints);
		boolean wasRestored = false;
		if (previousViewpoint != null && attemptToKeepSameSelection)
		{
			int listIndex = 0;
			for (Viewpoint viewpoint : viewpoints)
			{
				// Matches by GUID, so a new object with the same GUID keeps the selection.
				if (previousViewpoint.getGuid().equals(viewpoint.getGuid()))
				{
					// There's a viewpoint with the same GUID as the one we previously had selected.
					// Keep it selected without applying the viewpoint again
					setSelectedIndex(listIndex, false);
					wasRestored = true;
					break;
				}
				listIndex++;
			}
		}

		if (!wasRestored)
		{
			// No previous viewpoint to restore (either a new one or a different one), let's make the first one selected
			setSelectedIndex(0, triggerViewpointApply);
		}

		rebuildLayout();
		// Hidden when there are zero or one viewpoints, since there is nothing to choose between.
		setVisible(totalViewpoints > 1);
	}

	@SuppressFBWarnings("S508C_SET_COMP_COLOR")
	private void addLabels(List<Viewpoint> vps)
	{
		allLabels.clear();
		labelAndViewpoint.clear();
		viewpointsList.clear();
		int index = 0;
		for (Viewpoint vp : vps)
		{
			labelAndViewpoint.put(Integer.toString(index + 1), vp);
			viewpointsList.add(vp);
			ActionLabel label = new ActionLabel(10);
			allLabels.add(label);
			labelsButtonGroup.add(label);
			index++;
		}
	}

	@SuppressFBWarnings("S508C_SET_COMP_COLOR")
	private void rebuildLayout()
	{
		removeAll();

		// Nine columns cover five labels plus up to two overflow buttons on each side.
		int gridSize = totalViewpoints >= 9 ? 9 : totalViewpoints;
		setLayout(new GridLayout(1, gridSize));

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.weighty = 0;
		constraints.weightx = 0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.NONE;

		// A single shown label (lowIndex == highIndex) needs no navigation, so both arrows are
		// hidden.
		if (this.highIndex - this.lowIndex != 0)
		{
			int count = 1;
			boolean isForward = isSelectionForward();

			slideWindow(isForward);
			addLeftButtons();
			snapshotPanel.setDisplayPreviousButton(selectedViewpointIndex > 0);

			for (int i = this.lowIndex; i <= highIndex; i++)
			{
				ActionLabel al = allLabels.get(i);
				add(al, constraints);
			}
			addRightButtons();

			snapshotPanel.setDisplayNextButton(selectedViewpointIndex < totalViewpoints - 1);
		}
		else
		{
			snapshotPanel.setDisplayNextButton(false);
			snapshotPanel.setDisplayPreviousButton(false);
		}
	}

	private void addRightButtons()
	{
		boolean addRightSmall = shouldShowRightSmall();
		boolean addRightMedium = shouldShowRightMedium();

		// Medium is added before small on the right, and small before medium on the left, so sizes
		// shrink toward both outer edges.
		if (addRightMedium)
		{
			add(rightMediumButton);
		}
		if (addRightSmall)
		{
			add(rightSmallButton);
		}
	}

	private void addLeftButtons()
	{
		boolean addLeftSmall = shouldShowLeftSmall();
		boolean addLeftMedium = shouldShowLeftMedium();

		if (addLeftSmall)
		{
			add(leftSmallButton);
		}
		if (addLeftMedium)
		{
			add(leftMediumButton);
		}
	}

	/**
	 * @return <code>false</code> if the selection moved backwards, <code>true</code> otherwise
	 */
	private boolean isSelectionForward()
	{
		boolean selectionRight = true;
		// An unchanged index counts as forward.
		int forward = selectedViewpointIndex - previousSelectedIndex;
		if (forward < 0)
		{
			/* Selection back */
			selectionRight = false;
		}
		return selectionRight;
	}

	/**
	 * @return whether at least one hidden viewpoint lies to the right of the shown thumbnails
	 */
	private boolean shouldShowRightMedium()
	{
		return totalViewpoints > 6 && totalViewpoints - rightIndex >= 1;
	}

	/**
	 * @return whether at least two hidden viewpoints lie to the right of the shown thumbnails
	 */
	private boolean shouldShowRightSmall()
	{
		// E.g. total 8 and rightIndex 7 leave 1 hidden, so medium shows but small does not.
		return totalViewpoints > 7 && totalViewpoints - rightIndex >= 2;
	}

	/**
	 * @return whether at least one hidden viewpoint lies to the left of the shown thumbnails
	 */
	private boolean shouldShowLeftMedium()
	{
		return totalViewpoints > 6 && leftIndex > 1;
	}

	/**
	 * @return whether at least two hidden viewpoints lie to the left of the shown thumbnails
	 */
	private boolean shouldShowLeftSmall()
	{
		return totalViewpoints > 7 && leftIndex > 2;
	}

	/**
	 * Slide the current thumbnails view if necessary
	 * 
	 * @param forward <code>true</code> if the current selection is on the right of the last one <code>false</code> otherwise
	 */
	private void slideWindow(boolean forward)
	{
		// Slides right while a forward 0-based selection lies past the 1-based rightIndex.
		// It slides left while the 0-based selection falls before the 1-based leftIndex.
		while (forward && selectedViewpointIndex >= rightIndex)
		{
			/* Slide up */
			leftIndex++;
			rightIndex++;
		}
		while (!forward && selectedViewpointIndex < leftIndex - 1)
		{
			/* Slide down */
			leftIndex--;
			rightIndex--;
		}
	}

	@SuppressFBWarnings(value = "UPM_UNCALLED_PRIVATE_METHOD", justification = "Used in Next Action")
	public boolean slideUp()
	{
		// At the last viewpoint this returns false without committing the comment or changing
		// selection.
		if (selectedViewpointIndex + 1 == totalViewpoints)
		{

			return false;
		}
		// Commits the pending comment edit while the outgoing viewpoint is still selected.
		CommentsPanel.getInstance().commitEditedComment();
		setSelectedIndex(selectedViewpointIndex + 1, true);
		return true;
	}

	/**
	 * An index outside 0..size-1 selects no label and leaves the actions unchanged. Remove and
	 * update are enabled only for unsynced viewpoints, and the image popup only when a snapshot
	 * exists.
	 */
	@SuppressFBWarnings("S508C_SET_COMP_COLOR")
	public void setSelectedIndex(int index, boolean applyViewpoint)
	{

		selectedViewpointIndex = index;
		for (int i = 0; i < allLabels.size(); i++)
		{
			ActionLabel label = allLabels.get(i);
			boolean isSelected = selectedViewpointIndex == i;
			label.setSelected(isSelected);
			if (isSelected)
			{
				Viewpoint vp = getViewPoints().get(selectedViewpointIndex);
				Optional img = vp.getSnapshot();
				ViewpointPanel pvp = LiveIssueDetailsView.getInstance().getPanelForViewpoints();
				boolean enbl = !vp.isSynced();
				pvp.getRemoveViewpointAction().setEnabled(enbl);
				pvp.getUpdateviewpointAction().setEnabled(enbl);
				pvp.getImagePopupAction().setEnabled(img.isPresent());
				snapshotPanel.setSnapshot(img);
				if (applyViewpoint)
				{
					ViewpointVisualizer.applyViewpoint(vp);
				}
			}
		}

		// Shifts the low/high window one step at a time until it contains the selection, keeping
		// its width.
		while (selectedViewpointIndex < lowIndex)
		{
			lowIndex--;
			highIndex--;
		}
		while (selectedViewpointIndex > highIndex)
		{
			lowIndex++;
			highIndex++;
		}

		rebuildLayout();
		revalidate();
		repaint();
		LiveIssueDetailsView.getInstance().getComponentsPanel().updatePanel();
		// Set after rebuildLayout so isSelectionForward there still compares against the prior
		// selection.
		previousSelectedIndex = selectedViewpointIndex;
	}

	@SuppressFBWarnings(value = "UPM_UNCALLED_PRIVATE_METHOD", justification = "Used in Previous Action")
	public boolean slideDown()
	{
		if (selectedViewpointIndex - 1 < 0)
		{

			return false;
		}
		CommentsPanel.getInstance().commitEditedComment();
		setSelectedIndex(selectedViewpointIndex - 1, true);
		return true;
	}

	public Viewpoint getSelectedViewpoint()
	{
		// Returns null when no viewpoint is at that position, e.g. after an empty list.
		return getLabelAndViewpoint().get(Integer.toString(selectedViewpointIndex + 1));
	}

	public Map<String, Viewpoint> getLabelAndViewpoint()
	{
		return labelAndViewpoint;
	}

	public List<Viewpoint> getViewPoints()
	{
		return viewpointsList;
	}

	public int getTotalViewpoints()
	{
		return totalViewpoints;
	}
}
