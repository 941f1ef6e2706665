package com.renlerex.saf.core.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.ui.AlternateColorHighlighter;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.TipInterface;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirement;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirementSolutionMap;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPlugin;
import com.renlerex.saf.plugins.externaldataplugin.actions.ExportToExcelAction;
import com.renlerex.saf.plugins.externaldataplugin.actions.RunDataSourceWizardAction;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingUtils;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.testing.CheckIsHeadless;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

/**
 * Common SAF extension of JXTable. All application defaults and preferences for tables can be
 * introduced here.
 */

@ExtensionInterface
public class SafTable extends JXTable implements TipInterface, KeyListener, ListSelectionListener, TableModelListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Actions are created lazily by their getters. Null means not yet created, and setEnableStates
	 * skips any that are null.
	 */
	private RemoveRowAction removeRowAction = null;

	private AddRowAction addRowAction = null;

	private MoveAction moveUpAction = null;

	private MoveAction moveDownAction = null;

	private RunDataSourceWizardAction importFromExcelAction = null;
	
	private ExportToExcelAction exportToExcelAction = null;

	private DefaultViewToolBar toolBar = null;

	/**
	 * When true, AddRowAction inserts below the selected row instead of at its index.
	 */
	private boolean addNewRowAfter = false;

	/** The tip to show for this table. */
	private String tip = null;

	/** Table specific field indicating the tip's priority. Larger value signifies higher priority. */
	private int tipPriority = 0;

	/** Stores the location of the triggering event. Needed for e.g. tips in the tables. */
	private Point tipLocation = null;


	/**
	 * Constructor
	 */
	public SafTable()
	{
		this(null, HighlightPredicate.ROLLOVER_ROW);
	}

	/**
	 * Initializes the {@link SafTable} setting it to use the given HighlightPredicate.
	 * @param highlightPredicate the HighlightPredicate. Set it to null for no highlighting
	 */
	public SafTable(HighlightPredicate highlightPredicate)
	{
		this(null, highlightPredicate);
	}
	/**
	 * Initializes the {@link SafTable} with the given model, highlighting the row under the mouse.
	 * @param tableModel the TableModel
	 */
	public SafTable(TableModel tableModel)
	{
		this(tableModel, HighlightPredicate.ROLLOVER_ROW);
	}

	/**
	 * Initializes the {@link SafTable} setting it to use the given HighlightPredicate.
	 * @param tableModel the TableModel
	 * @param highlightPredicate the HighlightPredicate. Set it to null for no highlighting
	 */
	public SafTable(TableModel tableModel, HighlightPredicate highlightPredicate)
	{
		// -2 is the sentinel that skips the UrlMouseListener.
		this(tableModel, -2, highlightPredicate);
	}

	/**
	 * @param tableModel TableModel holding the data.
	 * @param autoResizeMode mode passed to the highlighter; -2 adds no URL mouse listener.
	 */
	public SafTable(TableModel tableModel, int autoResizeMode)
	{
		this(tableModel, autoResizeMode, HighlightPredicate.ROLLOVER_ROW);
	}

	/**
	 * @param tableModel TableModel holding the data.
	 * @param autoResizeMode mode passed to the highlighter; -2 adds no URL mouse listener.
	 * @param highlightPredicate the HighlightPredicate. Set it to null for no highlighting
	 */
	public SafTable(TableModel tableModel, int autoResizeMode, HighlightPredicate highlightPredicate)
	{
		super(tableModel);
		initSafDefaults(autoResizeMode, highlightPredicate);

		// Any value other than -2 also gets a URL mouse listener with the same mode.
		if (autoResizeMode != -2)
		{
			addMouseListener(new UrlMouseListener(this, autoResizeMode));
		}
		UnitSettingUtils.setDefaultCellRenderers(this);
		UnitSettingUtils.setDefaultCellEditors(this);
		setName(getClass().getSimpleName());
		CheckIsHeadless.addNonHeadlessInitialization(
			Arrays.asList(Thread.currentThread().getStackTrace()),
			this, getClass().toString());
	}

	/**
	 * Initializes the SAF defaults for this table that are common for all the tables.
	 *
	 * @param autoResizeMode mode passed to the highlighter.
	 * @param highlightPredicate the HighlightPredicate. Set it to null for no highlighting
	 */
	protected void initSafDefaults(int autoResizeMode, HighlightPredicate highlightPredicate)
	{
		// the row highlightPredicate with alternate color:
		addHighlighter(new AlternateColorHighlighter(autoResizeMode, highlightPredicate));
		// if the row selection predicate is on a certain cell, activate cell selection
		if (highlightPredicate == HighlightPredicate.ROLLOVER_CELL)
		{
			// Identity comparison: only the shared ROLLOVER_CELL instance switches to cell
			// selection.
			setCellSelectionEnabled(true);
		}

		// no sorting:
		setSortable(false);

		// background:
		setOpaque(false);

		// column order fixed:
		getTableHeader().setReorderingAllowed(false);
		
		// grid lines:
		setGridColor(Color.lightGray);
		setRowMargin(0);
		setRowHeight(Theme.getTableRowHeight());
		setShowHorizontalLines(false);
	}

	/**
	 * Highlights every row that has a selected cell with the selection colours, also when single
	 * cells or columns are selected.
	 */
	public void setHighlightSelectedRows()
	{
		addHighlighter(new ColorHighlighter((renderer, adapter) -> isRowSelected(adapter.row),
			getSelectionBackground(), getSelectionForeground()));
	}

	/**
	 * Returns the undecorated value of the specified cell unless reordering or sorting is allowed.
	 */
	@Override
	public Object getValueAt(int row, int col)
	{
		// Sorting and column reordering are disabled by default, so view and model indices
		// coincide and go straight to the model. If a subclass enables either, JXTable's index
		// conversion is used instead. With no header the model is always used.
		if (getTableHeader() != null && (getTableHeader().getReorderingAllowed() || isSortable()))
		{
			return super.getValueAt(row, col);
		}
		else
		{
			return getModel().getValueAt(row, col);
		}
	}

	/**
	 * Sets the undecorated value of the specified cell unless reordering or sorting is allowed.
	 */
	@Override
	public void setValueAt(Object value, int row, int col)
	{
		// Same index rule as getValueAt.
		if (getTableHeader() != null && (getTableHeader().getReorderingAllowed() || isSortable()))
		{
			super.setValueAt(value, row, col);
		}
		else
		{
			getModel().setValueAt(value, row, col);
		}
	}
	
	
	/** Enables or disables the table, its actions and the default renderers. */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		this.setEnableStates(enabled);
		// Only renderers registered per column class that are Components are toggled. Renderers
		// set directly on a column are not touched.
		for (Object renderer : defaultRenderersByColumnClass.values())
		{
			if (renderer instanceof Component)
			{
				((Component) renderer).setEnabled(enabled);
			}
		}		
	}

	/**
	 * Method to set all the columns to a given width.
	 *
	 * @param width the integer value of the width to set
	 */
	public void setAllColumnWidths(int width, boolean keepFixed)
	{
		for (int colIndex = 0; colIndex < getColumnCount(); colIndex++)
		{
			// The index addresses the column model, i.e. view order. It equals the model index
			// while reordering stays disabled.
			setColumnWidth(colIndex, width, keepFixed);
		}
	}

	/**
	 * Method to set a specific column and set it width either fixed or resizable.
	 *
	 * @param columnIndex 	the index in the model terms
	 * @param width 		the integer value of the width to set
	 * @param keepFixed 	true to set it fixed width, false to leave it resizable
	 */
	public void setColumnWidth(int columnIndex, int width, boolean keepFixed)
	{
		TableColumnModel columnModel = getColumnModel();
		if (columnModel != null)
		{
			TableColumn column = columnModel.getColumn(columnIndex);
			if (column != null)
			{
				column.setPreferredWidth(width);
				column.setWidth(width);
				// Pinning min and max to the width stops auto-resize and the user from changing
				// it. Without keepFixed only the current and preferred widths are set.
				if (keepFixed)
				{
					column.setMinWidth(width);
					column.setMaxWidth(width);
					column.setResizable(false);
				}
			}
		}
	}

	/*
	 * Implementation of TipInterface.
	 */

	@Override
	public String getTip()
	{
		return tip;
	}

	@Override
	public int getTipPriority()
	{
		return tipPriority;
	}

	@Override
	public Point getTipLocation()
	{
		return tipLocation;
	}

	/**
	 * Sets the tip to show for this table.
	 * @param tip The tip to show.
	 * @param priority The priority of the tip.
	 * @param location Allows the tip to be located relative to the target component using the
	 *                 returned location. The location should be where the event occurred but any
	 *                 point can be used.
	 */
	public void setTip(String tip, int priority, Point location)
	{
		this.tip = tip;
		this.tipPriority = priority;
		this.tipLocation = location;
	}

	/**
	 * AddRowAction calls this, so a subclass that uses the add action must override it.
	 */
	public Vector<Object> getDataRow()
	{
		throw new UnsupportedOperationException("getDataRow is unimplemented");
	}

	/**
	 * getImportFromExcelAction calls this when it first creates the import action. Override it, or
	 * supply an action through setImportAction first.
	 */
	public DataSourceRequirementSolutionMap getRequirementSolutionMap()
	{
		throw new UnsupportedOperationException("getRequirementSolutionMap is unimplemented");
	}

	/**
	 * ImportFromExcelAction calls this on every run.
	 */
	public DataSourceRequirement getDataSourceRequirement()
	{
		throw new UnsupportedOperationException("getDataSourceRequirement is unimplemented");
	}

	/**
	 * Converts the data source solution into the table model when importing data from external data source.
	 * This method must be overridden in subclasses that use importFromExcel actions.
	 * @param dataSourceSolution The data source solution.
	 */
	public void convertDataSourceSolution(DataSourceSolution dataSourceSolution)
	{
		throw new UnsupportedOperationException("convertDataSourceSolution is unimplemented");
	}

	/**
	 * Returns the sheet names for rule data export.
	 * Override this method in subclasses that use exportToExcel actions.
	 * @return The sheet names.
	 */
	public String[] getSheetNames()
	{
		// The default gives one sheet name for the single model that getExportTableModels returns
		// by default.
		return new String[] { "Sheet 1" };
	}
	
	/**
	 * Returns the table models for rule data export.
	 * Override this method in case you need to export data from the table.
	 * @return The table model array.
	 */
	public TableModel[] getExportTableModels()
	{
		TableModel model = this.getModel();
		Vector<String> columns = new Vector<>(model.getColumnCount() - 1);
		Vector<Vector<Object>> rows = new Vector<>(model.getRowCount());

		// headers
		int visibleColumnIndex = 0;
		// visibleColumnIndex always equals col, so every model column is exported in model order,
		// including columns hidden in the view.
		for (int col = 0; col < model.getColumnCount(); col++)
		{
			columns.add(model.getColumnName(visibleColumnIndex));
			visibleColumnIndex++;
		}

		// data
		int visibleColumnIndex2;
		for (int row = 0; row < model.getRowCount(); row++)
		{
			Vector<Object> currentRow = new Vector<>(model.getColumnCount() - 1);
			rows.add(currentRow);
			visibleColumnIndex2 = 0;

			for (int col = 0; col < model.getColumnCount(); col++)
			{
				// Each cell goes through the position-aware hook. The default converts Class
				// values only.
				currentRow.add(convertValue(model.getValueAt(row, visibleColumnIndex2), row, visibleColumnIndex2));
				visibleColumnIndex2++;
			}
		}

		TableModel[] models = new TableModel[1];
		// The exported model holds new row vectors, so later edits to this table do not change it.
		models[0] = new DefaultTableModel(rows, columns);
		return models;
	}

	/**
	 * Converts a cell value if needed before inserting it into the data model used by the export.
	 * Override this method in case you need to export data from the table.
	 * @param value The cell value to convert.
	 * @return The converted value.
	 */
	public Object convertValue(Object value)
	{
		Object result = value;

		// Class values are exported as localized entity class names. All other values, including
		// null, pass through unchanged.
		if (value instanceof Class<?>)
		{
			result = SEntity.getLocalizedClassName((Class<?>) value);
		}

		return result;
	}

	/**
	 * Cell position specific method for converting a cell value.
	 * By default delegates to convertValue(Object value).
	 * Override this method in case you need to export data from the table.
	 * @param value The cell value to convert.
	 * @param row Row of the cell.
	 * @param column Column of the cell.
	 * @return The converted value.
	 */
	public Object convertValue(Object value, int row, int column)
	{
		return convertValue(value);
	}
	
	/** Action for removing a row or rows from the table. */
	public class RemoveRowAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Instances come from getRemoveRowAction or setRemoveRowAction, which also register the
		 * Delete key handling.
		 */
		protected RemoveRowAction()
		{
			super(
				"SafTable.RemoveRowAction",
				Application.getResources(),
				LicenseRequirement.FOR_ANY);
		}

		@Override
		public void performAction(ActionEvent e)
		{
			TableModel tableModel = getModel();
			if ((tableModel instanceof ModifiableTableModel) && (tableModel.getRowCount() > 0))
			{
				ModifiableTableModel model = (ModifiableTableModel) tableModel;
				// With no selection, the last row is removed instead.
				if (!removeSelectedRows())
				{
					model.removeRow(model.getRowCount() - 1);
				}

				setEnableStates(true);
			}
		}

		private boolean removeSelectedRows()
		{
			TableModel tableModel = getModel();
			if ((tableModel instanceof ModifiableTableModel) && (tableModel.getRowCount() > 0))
			{
				ModifiableTableModel model = (ModifiableTableModel) tableModel;
				// The indices are ascending view indices and are used directly as model indices,
				// which is valid while sorting is off. For example, selected rows {1,3} are
				// removed as 3 then 1; removing 1 first would shift 3 to 2.
				int[] indexes = getSelectedRows();
				// Clear table selections before iterating through the selections
				getSelectionModel().removeSelectionInterval(0, model.getRowCount() - 1);

				// The loop removes rows from the end to the beginning, so the row selection indices won't change while looping
				for (int rowNumber = indexes.length - 1; rowNumber >= 0 && rowNumber < model.getRowCount(); rowNumber--)
				{
					model.removeRow(indexes[rowNumber]);
				}
				
				// True whenever something was selected. The caller removes the last row only when
				// this is false.
				return indexes.length > 0;
			}
			
			return false;
		}
	}


	/** Action for adding a row to the table. */
	public class AddRowAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		protected AddRowAction()
		{
			super(
				"SafTable.AddRowAction",
				Application.getResources(),
				LicenseRequirement.FOR_ANY);
			// The add action starts enabled. The other actions get their state only from
			// setEnableStates.
			super.setEnabled(true);
		}

		@Override
		public void performAction(ActionEvent e)
		{
			TableModel tableModel = getModel();
			if (tableModel instanceof ModifiableTableModel)
			{
				ModifiableTableModel model = (ModifiableTableModel) tableModel;
				int row = getSelectedRow();
				// With no selection the row is appended. With row 2 selected it is inserted at 2,
				// or at 3 when addNewRowAfter is set.
				int newRowIndex = (row == -1) ? tableModel.getRowCount() : row + (addNewRowAfter ? 1 : 0);
				if (newRowIndex >= 0)
				{
					model.addRow(newRowIndex, getDataRow());
					setEnableStates(true);
				}
			}
		}
	}


	/**
	 * Action for moving rows of the table up or down depending whether
	 * the moveUp flag is true or false, respectively.
	 */
	protected class MoveAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		private final boolean moveUp;

		protected MoveAction(String propertyKey, boolean moveUp, LicenseRequirement licenseRequirement)
		{
			super(propertyKey, Application.getResources(), licenseRequirement);
			this.moveUp = moveUp;
		}

		@Override
		public void performAction(ActionEvent e)
		{
			int[] selectedRows = getSelectedRows();
			int numberOfRows = selectedRows.length;
			if (numberOfRows > 0)
			{
				// Any pending cell edit is discarded before rows move, so the editor is not left
				// on a shifted row.
				removeEditor();
				TableModel tableModel = getModel();
				if (tableModel instanceof ModifiableTableModel)
				{
					// Move the selected rows up or down
					int direction = moveUp ? -1 : 1;
					ModifiableTableModel model = (ModifiableTableModel) tableModel;
					model.moveRows(selectedRows, direction);

					ListSelectionModel selectionModel = getSelectionModel();

					// Remove previous selection
					selectionModel.clearSelection();

					// Replace the previous selection
					for (int row = 0; row < numberOfRows; row++)
					{
						// The selection is restored at the shifted indices, e.g. rows {2,4} moved
						// up become {1,3}. setEnableStates disables the actions at the edges, so
						// every selected row can move by one.
						int rowIndex = selectedRows[row] + direction;
						selectionModel.addSelectionInterval(rowIndex, rowIndex);
					}
				}
			}
		}
	}


	/**
	 * Action for moving rows of the table up.
	 */
	protected class MoveUpAction extends MoveAction
	{
		private static final long serialVersionUID = 1L;

		protected MoveUpAction()
		{
			super("SafTable.MoveUpAction", true, LicenseRequirement.FOR_ANY);
		}
	}


	/**
	 * Action for moving rows of the table down.
	 */
	protected class MoveDownAction extends MoveAction
	{
		private static final long serialVersionUID = 1L;

		protected MoveDownAction()
		{
			super("SafTable.MoveDownAction", false, LicenseRequirement.FOR_ANY);
		}
	}


	/** Action for importing a row or rows to the table. */
	public class ImportFromExcelAction extends RunDataSourceWizardAction
	{
		private static final long serialVersionUID = 1L;
		
		protected ImportFromExcelAction(DataSourceRequirementSolutionMap requirementSolutionMap)
		{
			super(ExternalDataPlugin.getInstance(), requirementSolutionMap);
		}

		@Override
		public void performAction(ActionEvent e)
		{
			// The shared map is reset to hold only this table's requirement. The wizard's chosen
			// solution is read back from it afterwards.
			DataSourceRequirementSolutionMap requirementSolutionMap = super.getRequirementSolutionMap();
			requirementSolutionMap.clear();
			requirementSolutionMap.put(SafTable.this.getDataSourceRequirement(), null);
			super.performAction(e);
			DataSourceSolution dataSourceSolution = requirementSolutionMap.getSelectedDataSourceSolution();
			if (dataSourceSolution != null)
			{
				// Precondition: the model must be an AbstractTableModel for the refresh cast to
				// succeed.
				SafTable.this.convertDataSourceSolution(dataSourceSolution);
				((AbstractTableModel) SafTable.this.getModel()).fireTableDataChanged();
			}
			// Actions are re-enabled whether or not a solution was chosen.
			SafTable.this.setEnableStates(true);
		}
	}
	
	protected class ExportExcelAction extends ExportToExcelAction
	{
		private static final long serialVersionUID = 1L;
		
		protected ExportExcelAction()
		{
			super(ExternalDataPlugin.getInstance());
		}
		
		@Override
		public void performAction(ActionEvent e)
		{
			ExternalDataPlugin.getInstance().exportTableToExcel(
				SafTable.this,
				SafTable.this.getExportTableModels(),
				SafTable.this.getSheetNames(),
				getDefaultPath());
		}
		
		/**
		 * Plugin state events are ignored, so only setEnableStates governs this action.
		 */
		@Override
		public void reactToPluginEvent(PluginStateChangedEvent event)
		{
			// No implementation.
		}
	}

	public AbstractSafAction getRemoveRowAction()
	{
		if(removeRowAction == null)
		{
			removeRowAction = new RemoveRowAction();
			// The Delete key handling in keyReleased does nothing until a remove action exists.
			addKeyListener(this);
		}

		return removeRowAction;
	}

	public AbstractSafAction getAddRowAction()
	{
		if(addRowAction == null)
		{
			addRowAction = new AddRowAction();
		}

		return addRowAction;
	}

	public void setAddRowAfter(boolean value)
	{
		addNewRowAfter = value;
	}

	public void setAddRowAction(AddRowAction action)
	{
		addRowAction = action;
	}

	public void setRemoveRowAction(RemoveRowAction action)
	{
		removeRowAction = action;
		addKeyListener(this);
	}

	public AbstractSafAction getMoveUpAction()
	{
		if (moveUpAction == null)
		{
			moveUpAction = new MoveUpAction();
		}
		return moveUpAction;
	}
	
	public AbstractSafAction getMoveDownAction() 
	{
		if (moveDownAction == null)
		{
			moveDownAction = new MoveDownAction();
		}
		return moveDownAction;
	}
	
	public RunDataSourceWizardAction getImportFromExcelAction()
	{
		if(importFromExcelAction == null)
		{
			// The default getRequirementSolutionMap throws, so the lazy path needs an override or
			// an earlier setImportAction.
			importFromExcelAction = new ImportFromExcelAction(getRequirementSolutionMap());
		}

		return importFromExcelAction;
	}
	
	public void setImportAction(RunDataSourceWizardAction action)
	{
		importFromExcelAction = action;
	}
	
	public ExportToExcelAction getExportToExcelAction()
	{
		if(exportToExcelAction == null)
		{
			exportToExcelAction = new ExportExcelAction();
		}

		return exportToExcelAction;
	}

	/**
	 * Creates a default panel containing this table.
	 * The created panel contains the toolbar above a scroll pane holding this table.
	 * @param showEditButtons, showMoveButtons and showImportExportButtons
	 *        are used to enable or disable buttons for edit, move
	 *        and import_export separately.
	 * @param tableWidth If other than -1 is given then it is passed on to the created scroll pane.
	 * @return the created panel.
	 */
	public JPanel createPanelWithToolBar(boolean showEditButtons,
			boolean showMoveButtons, boolean showImportExportButtons, int tableWidth)
	{
		final JPanel panel = new JPanel(new GridBagLayout());
		final GridBagConstraints gbc =
			new GridBagConstraints(
				0, 0,
				1, 1,
				1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0),
				0, 0);

		toolBar = createDefaultToolBar(showEditButtons, showMoveButtons, showImportExportButtons);

		panel.add(toolBar, gbc);
		// GridBagLayout copies constraints when a component is added, so reusing gbc is safe. The
		// toolbar keeps its natural height, and the scroll pane takes all extra vertical space
		// with a 3-pixel gap above it.
		gbc.weighty = 1.0;
		gbc.insets.top = 3;
		gbc.gridy++;
		
		// -1 leaves the width to Ui.createScrollPane.
		JScrollPane scrollPane = (tableWidth == -1) ? Ui.createScrollPane(this) : Ui.createScrollPane(this, tableWidth);
		panel.add(scrollPane, gbc);

		return panel;
	}

	/**
	 * Selector of toolbar.
	 * @return toolbar.
	 */
	public DefaultViewToolBar getToolBar()
	{
		return toolBar;
	}

	/**
	 * Setter of toolbar.
	 * @param toolbar set this as default toolbar.
	 */
	public void setToolBar(DefaultViewToolBar toolbar)
	{
		toolBar = toolbar;
	}

	/**
	 * Creates the default toolbar with the standard buttons.
	 * @param showEditButtons, showMoveButtons and showImportExportButtons
	 *        are used to enable or disable buttons for edit, move
	 *        and import_export separately.
	 * @return the created toolbar
	 */
	public DefaultViewToolBar createDefaultToolBar(boolean showEditButtons, boolean showMoveButtons,
		boolean showImportExportButtons)
	{
		
		final DefaultViewToolBar newToolBar = new DefaultViewToolBar("");

		if (showEditButtons)
		{
			// Edit buttons
			newToolBar.add(getAddRowAction());
			newToolBar.add(getRemoveRowAction());
		}

		if (showMoveButtons)
		{
			// Separators go only between groups that are actually present.
			if (showEditButtons)
			{
				newToolBar.addSeparator();
			}
			newToolBar.add(getMoveUpAction());
			newToolBar.add(getMoveDownAction());
		}

		if (showImportExportButtons)
		{
			if (showEditButtons || showMoveButtons)
			{
				newToolBar.addSeparator();
			}
			newToolBar.add(getImportFromExcelAction());
			newToolBar.add(getExportToExcelAction());
		}
		return newToolBar;
	}

	/**
	 * Setter of actions in the toolPanel.
	 * @param enabled whether the toolPanel actions are to be enabled or disabled
	 */
	public void setEnableStates(boolean enabled)
	{
		if (addRowAction != null)
		{
			addRowAction.setEnabled(enabled);
		}

		if (removeRowAction != null)
		{
			// Remove and export are disabled on an empty table.
			removeRowAction.setEnabled(enabled && getRowCount() > 0);
		}

		if (importFromExcelAction != null)
		{
			importFromExcelAction.setEnabled(enabled);
		}

		if (exportToExcelAction != null)
		{
			exportToExcelAction.setEnabled(enabled && getRowCount() > 0);
		}

		if (moveUpAction != null)
		{
			// getSelectedRow returns the lowest selected index, so moving up needs that row to be
			// at least 1.
			int minRowIndex = 1;
			moveUpAction.setEnabled(enabled && getSelectedRow() >= minRowIndex);
		}

		if (moveDownAction != null)
		{
			if (enabled)
			{
				int[] selectedRows = getSelectedRows();
				if (selectedRows.length > 0)
				{
					// getSelectedRows is ascending, so the last entry is the highest. Moving down
					// needs it to be above the final row.
					int maxRowIndex = selectedRows[selectedRows.length-1];				
					enabled = (maxRowIndex >= 0 && maxRowIndex < getRowCount() - 1);
				}
				else
				{
					enabled = false;
				}
			}
			moveDownAction.setEnabled(enabled);
		}
	}
	
	// KeyListener
	
	@Override 
	public void keyTyped(KeyEvent event) 
	{ 
		// No implementation. 
	}

	@Override
	public void keyPressed(KeyEvent event) 
	{
		 // No implementation.
	}
	
	@Override
	public void keyReleased(KeyEvent event)
	{
		// Delete removes only the selected rows, never the last-row fallback, and only in an
		// editable table.
		if (isEditable() && removeRowAction != null)
		{
			if (Shortcuts.isDeleteKeyEvent(event))
			{
				removeRowAction.removeSelectedRows();
			}
		}
	}
	
	@Override
	public void tableChanged(TableModelEvent event)
	{
		// JTable's constructor calls this while setting the model, before any action exists.
		// setEnableStates tolerates the null actions.
		setEnableStates(true);
		super.tableChanged(event);
	}
	
	@Override
    public void valueChanged(ListSelectionEvent event)
	{
		super.valueChanged(event);
		// Enable states are recomputed once the selection settles, not on every step of a drag.
		if (!event.getValueIsAdjusting())
		{
			setEnableStates(true);
		}
	}
}
