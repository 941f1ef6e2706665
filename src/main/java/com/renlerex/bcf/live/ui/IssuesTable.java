/*
 * Shows topics in one shared Swing table backed by IssuesTableModel, and saves the column layout
 * and sort keys to user Preferences so they come back in the next session. Selected view rows are
 * always converted to model indexes before topics are read from the model. Add and remove
 * operations run on the Swing event thread through invokeLater. While the model changes, the
 * selection listener is either switched off or held in value-adjusting mode, so the details view
 * reacts only to the final selection. The constructor wires renderers, the remove action, the
 * listener and the row sorter, then restores the saved layout.
 */
package com.renlerex.bcf.live.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.TopicGuidToSlideCache;
import com.renlerex.bcf.live.action.RemoveIssuesAction;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.settings.AutomaticSynchronization;
import com.renlerex.bcf.live.view.LiveIssueDetailsView;
import com.renlerex.smc.api.SMC;
import com.renlerex.util.testing.CheckIsHeadless;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.commons.lang3.StringUtils;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Table listing the issues (topics); a single shared instance is used.
 */
public final class IssuesTable extends JXTable implements AbstractIssuesTable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Not final, so setPreferences can swap it for later saves and restores. It holds the keys
	 * invisible_columns, visible_columns and model_index_and_sort_order.
	 */
	private static Preferences preferences = Preferences.userRoot().node("/com/renlerex/bcf/live/ui/IssuesTable");
	private static final Logger logger = LoggerFactory.getLogger(IssuesTable.class);

	/**
	 * Compares right against left, so a higher rank sorts earlier in ascending order. Example:
	 * SYNCED_ICON (3) against INVALID_ICON (1) gives compare(1, 3) = -1, so synced rows come
	 * first. Any other icon, or null, ranks 1000 and sorts ahead of all three.
	 */
	static final Comparator<Icon> syncStatusComparator = (Icon left, Icon right) -> {
		int leftRank = syncStatusRank(left);
		int rightRank = syncStatusRank(right);
		return Integer.compare(rightRank, leftRank);
	};

	private static int syncStatusRank(Icon icon)
	{
		// Uses identity (==), so only the exact Theme icon instances match.
		if (icon == Theme.INVALID_ICON)
			return 1;
		else if (icon == Theme.SYNC_IN_PROGRESS)
			return 2;
		else if (icon == Theme.SYNCED_ICON)
			return 3;

		return 1000;
	}

	/**
	 * Uses the same reversed ranking: PRESENTATION_SLIDE_ICON (102) sorts before
	 * CHECKING_SIDE_ICON (101) in ascending order, and unknown icons (1000) sort before both.
	 */
	static final Comparator<Icon> linkComparator = (Icon left, Icon right) -> {
		int leftRank = linkRank(left);
		int rightRank = linkRank(right);
		return Integer.compare(rightRank, leftRank);
	};

	private static int linkRank(Icon icon)
	{
		if (icon == Theme.CHECKING_SIDE_ICON)
			return 101;
		else if (icon == Theme.PRESENTATION_SLIDE_ICON)
			return 102;

		return 1000;
	}

	/**
	 * Created lazily by getInstance while holding the class lock.
	 */
	private static IssuesTable instance = null;

	/**
	 * Listener reacting to selection changes of the table rows.
	 */
	@SuppressFBWarnings("SE_BAD_FIELD")
	private final IssuesTableListSelectionListener selectionListener =
			new IssuesTableListSelectionListener(this);
	/**
	 * Assigned in the constructor, where it is bound both to its accelerator key and to the
	 * table's mouse adapter.
	 */
	private final RemoveIssuesAction removeIssuesAction;

	/**
	 * Enable or disable actions, depending on whether or not a sync/unsync operation is in
	 * progress.
	 * 
	 * @param syncing
	 *          True if sync is in progress.
	 */
	public void setActionStates(boolean syncing)
	{
		// Removing issues stays disabled for as long as a sync or unsync runs.
		removeIssuesAction.setEnabled(!syncing);
	}

	public IssuesTableListSelectionListener getSelectionListener()
	{
		return selectionListener;
	}

	/**
	 * Returns the issues of all selected rows.
	 */
	public List<Topic> getSelectedIssues()
	{
		// Each selected view row is converted to a model index, because sorting reorders the rows.
		// Null topics are skipped, and an empty selection yields an empty list.
		ArrayList<Topic> selectedIssues = new ArrayList<>();
		getSelectedRowIndices().forEach(row -> {
			Topic topic = ((IssuesTableModel) getModel()).get(convertRowIndexToModel(row));
			if (topic != null)
			{
				selectedIssues.add(topic);
			}
		});
		return selectedIssues;
	}

	/**
	 * Issue at the selected table row.
	 *
	 * @return Selected row as issue value object, or empty if no row is selected.
	 */
	public Optional<Topic> getSelectedIssue()
	{
		int selectedRow = getSelectedRow();
		if (selectedRow != -1)
		{
			// ofNullable also turns a null topic at that model index into an empty Optional.
			return Optional.ofNullable(((IssuesTableModel) getModel()).get(convertRowIndexToModel(selectedRow)));
		}
		return Optional.empty();
	}

	/**
	 * Update selected rows with modified synchronization status.
	 */
	public synchronized void updateSelectedTableRow()
	{
		// Marks each selected topic as unsynced. It becomes ready to export only when automatic
		// synchronization is on and the topic is valid. Topic fields change on the calling thread,
		// while the row repaint is queued.
		List<Integer> selectedRowIndices = getSelectedRowIndices();
		selectedRowIndices.forEach(row -> {
			IssuesTableModel model = (IssuesTableModel) getModel();
			int rowIndex = convertRowIndexToModel(row);
			Topic issueVO = model.get(rowIndex);
			issueVO.setSyncStatus(false);
			issueVO.setReadyToExport(SMC.getSettings()
					.getSetting(AutomaticSynchronization.class).getValue() && Topic.isValid(issueVO));
			issueVO.setModifiedDateByRenlerex(new Date());
			SwingUtilities.invokeLater(() -> {
				// Switching the listener off stops this row update from calling showIssues again;
				// it is switched back on right after.
				selectionListener.setEnabled(false);
				model.fireRowUpdated(rowIndex);
				selectionListener.setEnabled(true);
			});
		});
		// Mark-as-ready is enabled only when at least one row is selected.
		LiveIssueDetailsView.getInstance().getMarkAsReadyAction().setEnabled(!selectedRowIndices.isEmpty());
	}

	public List<Integer> getSelectedRowIndices()
	{
		// getSelectedRows returns view indexes. They are boxed into a mutable ArrayList.
		return Arrays.stream(getSelectedRows()).boxed().collect(Collectors.toCollection(ArrayList::new));
	}

	/**
	 * Add the new issues or update existing issues in table.
	 * 
	 * @param issuesVO
	 *          Issues to add or update
	 */
	@Override
	public synchronized void addOrUpdateIssues(final List<Topic> issuesVO,
			final boolean viewpointsHidden, final boolean maintainSelection,
			final boolean showingIssuesFromSync)
	{
		// All the work is queued on the event thread. The selection is captured as model indexes
		// before the model changes and is passed to the model together with maintainSelection.
		SwingUtilities.invokeLater(() -> {
			List<Integer> selectedRows = getSelectedRowIndices().stream()
					.map(index -> convertRowIndexToModel(index)).collect(Collectors.toList());

			((IssuesTableModel) getModel()).addOrUpdateIssues(issuesVO, maintainSelection, selectedRows, showingIssuesFromSync);
			LiveIssueDetailsView instance = LiveIssueDetailsView.getInstance();

			// The topic-to-slide cache is collected only when the details view exists and its
			// add-viewpoint action is enabled.
			if (instance != null && instance.getPanelForViewpoints().getAddViewpointAction().isEnabled())
			{
				Utils.collectCacheForTopicSlideRelation(issuesVO);
			}

			// Reads the selection after the update. The details view is refreshed only if some
			// selected topic reports a sync status of true.
			List<Topic> selectedIssues = getSelectedIssues();
			boolean isIssueChanged = selectedIssues.stream().anyMatch(Topic::getSyncStatus);
			if (isIssueChanged)
			{
				instance.showIssues(selectedIssues, viewpointsHidden, false);
			}
		});
	}

	public List<Topic> getIssuesToBeExported()
	{
		// Scans every model element, not only the visible rows, and keeps those marked ready to
		// export.
		return Collections.list(((IssuesTableModel) getModel()).elements()).stream()
				.filter(Topic::isReadyToExport).collect(Collectors.toList());
	}

	public List<Topic> getUnsyncedIssues()
	{
		// Keeps the topics whose sync status is false.
		return Collections.list(((IssuesTableModel) getModel()).elements()).stream()
				.filter(topic -> !topic.getSyncStatus()).collect(Collectors.toList());
	}

	@Override public List<Topic> getAllIssues()
	{
		return Collections.list(((IssuesTableModel)getModel()).elements());
	}

	/**
	 * Scrolls the view so that the first of the given rows is visible.
	 * 
	 * @param selectedRows
	 */
	public void scrollRowToSelected(List<Integer> selectedRows)
	{
		// The first entry is used as a view row index. An empty list does nothing.
		if (!selectedRows.isEmpty())
		{
			scrollRowToVisible(selectedRows.get(0));
		}
	}

	/**
	 * Method to remove all synced issues from Table
	 */
	@Override
	public void removeSyncedIssues()
	{
		// While the selection is adjusting, the listener ignores events. Clearing the flag
		// afterwards lets it react once to the final selection.
		SwingUtilities.invokeLater(() -> {
			getSelectionModel().setValueIsAdjusting(true);
			Set<Topic> removedIssues = ((IssuesTableModel) getModel()).removeSyncedIssues();

			// Without an open model, drop the removed issues from the topic-to-slide cache
			if (SMC.getModel() == null)
			{
				for (Topic topic : removedIssues)
				{
					// Entries are removed by topic GUID.
					TopicGuidToSlideCache.CACHE.remove(topic.getGuid());
				}
			}
			getSelectionModel().setValueIsAdjusting(false);
		});
	}

	/**
	 * Method to remove all issues from Table
	 */
	@VisibleForTesting
	public void removeIssues()
	{
		// Uses the same adjusting bracket as removeSyncedIssues, so clearing the table causes one
		// final selection event.
		SwingUtilities.invokeLater(() -> {
			getSelectionModel().setValueIsAdjusting(true);
			((IssuesTableModel) getModel()).removeAllIssues();
			getSelectionModel().setValueIsAdjusting(false);
		});
	}

	@Override
	public void removeSyncedNonFilterMatchedNonSelectedIssues(Collection<String> filteredTopicGuids)
	{
		// Selected topics whose GUID is not yet in the collection are added to it and marked
		// filtered out, so the removal below keeps them. This changes the caller's collection,
		// which must therefore support add. The selection is read on the calling thread.
		getSelectedIssues().stream().filter(
				topicVO -> !filteredTopicGuids.contains(topicVO.getGuid())).forEach(topicVO -> {
					filteredTopicGuids.add(topicVO.getGuid());
					topicVO.setFilteredOut();
				});

		SwingUtilities.invokeLater(() -> {
			((IssuesTableModel) getModel()).removeSyncedIssuesExcept(filteredTopicGuids);
		});
	}

	public void rememberVisibleColumnsInfo()
	{
		// Formats are "model;" for hidden columns, "model:width:view;" for visible ones and
		// "model:ORDER;" for sort keys. Example: with column 1 hidden and columns 0 and 2 at views
		// 0 and 1 with widths 80 and 120, this saves "1;" and "0:80:0;2:120:1;".
		StringBuilder invisibleColumns = new StringBuilder();
		StringBuilder visibleColumns = new StringBuilder();

		StringBuilder modelIndexAndSortOrder = new StringBuilder();

		for (int actualColumn = 0; actualColumn < getModel().getColumnCount(); actualColumn++)
		{
			// Gives -1 for columns that the column control has hidden.
			int viewColumn = convertColumnIndexToView(actualColumn);

			if (viewColumn == -1)
			{
				invisibleColumns.append(actualColumn).append(';');
			}
			else
			{
				visibleColumns.append(actualColumn).append(':').append(getColumnModel().getColumn(viewColumn).getPreferredWidth())
						.append(':').append(viewColumn).append(';');
			}
		}

		// Sort keys are stored by model column index, so they do not depend on the column order.
		getRowSorter().getSortKeys().forEach(sortKey -> modelIndexAndSortOrder.append(sortKey.getColumn()).append(':')
				.append(sortKey.getSortOrder().name()).append(';'));

		preferences.put("invisible_columns", invisibleColumns.toString());
		preferences.put("visible_columns", visibleColumns.toString());
		preferences.put("model_index_and_sort_order", modelIndexAndSortOrder.toString());
	}

	@VisibleForTesting
	public void showVisibleColumnsInLastSession()
	{
		// Hides columns first, so the view positions used while moving the visible columns match
		// the saved layout. Sorting is restored last.
		TableColumnModel model = getColumnModel();
		restoreInvisibleColumns(model);
		restoreVisibleColumns(model);
		restoreSortOrder();
	}

	private void restoreVisibleColumns(TableColumnModel columnModel)
	{
		String visibleColumns = preferences.get("visible_columns", null);
		if (visibleColumns != null && !visibleColumns.isEmpty())
		{
			for (String columnModelIndexAndWidth : StringUtils.split(visibleColumns, ';'))
			{
				String[] indexAndWidth = StringUtils.split(columnModelIndexAndWidth, ':');
				// Entries are applied one by one in saved order, and the current view index is
				// looked up for each. Example: "2:120:1" moves model column 2 from wherever it now
				// is to view 1, with width 120.
				int viewColumn = convertColumnIndexToView(Integer.parseInt(indexAndWidth[0]));

				if (viewColumn != -1)
				{
					TableColumn column = columnModel.getColumn(viewColumn);

					// Only TableColumnExt columns get their width and position restored; other
					// columns are left as they are.
					if (column instanceof TableColumnExt)
					{
						((TableColumnExt) column).setPreferredWidth(Integer.parseInt(indexAndWidth[1]));
						moveColumn(viewColumn, Integer.parseInt(indexAndWidth[2]));
					}
				}
			}
		}
	}

	private void restoreInvisibleColumns(TableColumnModel columnModel)
	{
		String invisibleColumns = preferences.get("invisible_columns", null);
		if (invisibleColumns != null && !invisibleColumns.isEmpty())
		{
			// Indexes that are already hidden give -1 and are skipped.
			for (String columnModelIndex : StringUtils.split(invisibleColumns, ';'))
			{
				int viewColumn = convertColumnIndexToView(Integer.parseInt(columnModelIndex));
				if (viewColumn != -1)
				{
					TableColumn column = columnModel.getColumn(viewColumn);
					if (column instanceof TableColumnExt)
					{
						((TableColumnExt) column).setVisible(false);
					}
				}
			}
		}
	}

	private void restoreSortOrder()
	{
		String modelIndexAndSortOrder = preferences.get("model_index_and_sort_order", null);
		if (modelIndexAndSortOrder != null && !modelIndexAndSortOrder.isEmpty())
		{
			List<RowSorter.SortKey> sortKeys = new ArrayList<>();
			for (String sortKey : StringUtils.split(modelIndexAndSortOrder, ';'))
			{
				String[] modelColumnAndSortOrder = StringUtils.split(sortKey, ':');
				// Any saved order other than ASCENDING (ignoring case), including UNSORTED, is
				// restored as DESCENDING. A malformed entry throws, and the constructor catches
				// it.
				sortKeys.add(new RowSorter.SortKey(Integer.parseInt(modelColumnAndSortOrder[0]),
						SortOrder.ASCENDING.name().equalsIgnoreCase(modelColumnAndSortOrder[1]) ? SortOrder.ASCENDING
								: SortOrder.DESCENDING));
			}

			((TableRowSorter<TableModel>) getRowSorter()).setSortKeys(sortKeys);
		}
	}

	/**
	 * To provide facility for test class to inject custom preferences (for resetting purposes).
	 * 
	 * @param preferencesToBeUsed - Preferences to be used for this class.
	 */
	@VisibleForTesting
	public static void setPreferences(Preferences preferencesToBeUsed)
	{
		// The replacement applies to every later save and restore, because the field is static.
		preferences = preferencesToBeUsed;
	}

	public RemoveIssuesAction getRemoveIssuesAction()
	{
		return removeIssuesAction;
	}

	/**
	 * Whether the selected issues may be removed.
	 */
	static boolean canRemoveSelectedIssues()
	{

		// Removal is allowed when no selected topic is created-but-unsynced, failed to export, or
		// filtered out. It is also allowed when nothing is selected.
		return getInstance().getSelectedIssues().stream().noneMatch(
				issue -> issue.isCreatedInRenlerexNotSynced() || issue.isExportFailure()
						|| issue.isFilteredOut());
	}

	private static TableRowSorter<javax.swing.table.TableModel> createRowSorter(
			javax.swing.table.TableModel model)
	{
		// The Columns enum ordinal serves as the model column index for each custom comparator.
		TableRowSorter<javax.swing.table.TableModel> rowSorter = new TableRowSorter<>();
		rowSorter.setModel(model);
		rowSorter.setComparator(IssuesTableModel.Columns.sync_status.ordinal(), syncStatusComparator);
		rowSorter.setComparator(IssuesTableModel.Columns.link.ordinal(), linkComparator);
		return rowSorter;
	}

	private IssuesTable()
	{
		super(new IssuesTableModel());
		CheckIsHeadless.addNonHeadlessInitialization(Arrays.asList(Thread.currentThread()
				.getStackTrace()), this, this.getClass().toString());

		setOpaque(false);
		getTableHeader().setReorderingAllowed(true);
		getTableHeader().setDefaultRenderer(new CustomTableHeaderRenderer());
		setRowMargin(0);
		setRowHeight(Theme.TABLE_ROW_HEIGHT);
		setColumnMargin(1);
		setShowHorizontalLines(false);
		setShowVerticalLines(true);
		setBorder(null);
		setColumnControlVisible(true);
		addHighlighter(new AlternateColorHighlighter());

		TopicCellRenderer cellRenderer = new TopicCellRenderer();

		setDefaultRenderer(Date.class, cellRenderer);
		setDefaultRenderer(String.class, cellRenderer);
		setDefaultRenderer(Integer.class, cellRenderer);

		// Register Remove Issues Action
		removeIssuesAction = new RemoveIssuesAction();
		// The action name is the key that links the input map entry to the action map entry.
		// WHEN_IN_FOCUSED_WINDOW makes the accelerator work anywhere in the focused window.
		String removeIssuesAcceleratorName = (String) removeIssuesAction.getValue(Action.NAME);
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				(KeyStroke) removeIssuesAction.getValue(Action.ACCELERATOR_KEY), removeIssuesAcceleratorName);
		getActionMap().put(removeIssuesAcceleratorName, removeIssuesAction);
		addMouseListener(new IssuesTableMouseAdapter(removeIssuesAction));

		// Register Selection Listener
		getSelectionModel().addListSelectionListener(selectionListener);

		// Custom Column Control Button
		setColumnControl(new CustomColumnControlButton(this));
		getColumnControl().setToolTipText(BLCRes.getString("IssuesTabel.ColumnControl.TOOLTIP"));
		getTableHeader().setPreferredSize(new Dimension(0, 22));

		// Must come before the layout restore, because restoreSortOrder casts getRowSorter() to
		// TableRowSorter.
		this.setRowSorter(createRowSorter(getModel()));

		try
		{
			// If the saved preferences cannot be parsed, the error is logged and the table keeps
			// whatever layout was applied up to the failure.
			showVisibleColumnsInLastSession();
		}
		catch (Exception e)
		{
			logger.error("Unable to apply last sessions visible columns from preference. ", e);
		}
	}

	public static synchronized IssuesTable getInstance()
	{
		// Synchronized, so concurrent first calls build only one table.
		if (instance == null) instance = new IssuesTable();

		return instance;
	}
}
