/*
 * Builds a Swing editor for a table-valued parameter: a panel with a name label and a toolbar of
 * row actions above a scrolling table backed by the parameter's table model. When the parameter
 * has a requirement solution map, data-source actions are added to the toolbar. Model changes,
 * typed keys and the row helpers all call notifyParameterChange. The row actions work out their
 * enabled state from the table's editable flag, its enabled flag and the selection, through
 * refreshActionStates. A linked data source solution makes the table read-only and adds the
 * solution to the label, and external-data events on the same map set, update or clear that
 * solution.
 */
package com.renlerex.sae.greenox;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.ExcelAdapter;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ApplicationPaths;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PlugInStateChangedListener;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirement;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirementSolutionMap;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPlugin;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPluginStateChangedEvent;
import com.renlerex.saf.plugins.externaldataplugin.actions.RemoveDataSourceAction;
import com.renlerex.saf.plugins.externaldataplugin.actions.RunDataSourceWizardAction;
import com.renlerex.saf.plugins.externaldataplugin.actions.RunExportExcelAction;
import com.renlerex.saf.plugins.externaldataplugin.actions.UpdateDataSourceAction;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitFormat;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.EventObject;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * GUI component for table parameter setting panel, control panel for the table.
 *
 */
@ExtensionInterface
public class TableParameterSettingPanel
	extends ConstraintParameterSettingPanel<TableParameter>
	implements PlugInStateChangedListener
{
	/**
	 * Moves every selected row one step down, keeping the rows selected. It is enabled only while
	 * the table is editable and enabled and the lowest selected row is not the last row.
	 */
	private final class MoveRowDownAction
		extends RowAction
	{
		private static final long serialVersionUID = 1L;

		private MoveRowDownAction()
		{
			super("MOVE_ROW_DOWN.NAME", "MOVE_ROW_DOWN.DESCRIPTION", "MOVE_ROW_DOWN.SMALL_ICON", SaeRes.getRes());
		}

		@Override
		public void performAction(ActionEvent event)
		{
			moveSelectedRows(1);
			refreshActionStates();
		}

		@Override
		protected void updateEnabledState()
		{
			int[] selectedRows = table.getSelectedRows();
			if (table.editable && table.isEnabled() && selectedRows.length > 0)
			{
				// getSelectedRows is in ascending order, so the last element is the lowest row on
				// screen. With 5 rows, a selection of {1,3} gives lastRow 3 < 4 and enables the
				// action, while {2,4} disables it.
				int lastRow = selectedRows[selectedRows.length - 1];
				super.setEnabled(lastRow >= 0 && lastRow < table.getRowCount() - 1);
			}
			else
			{
				super.setEnabled(false);
			}
		}
	}

	/**
	 * Moves every selected row one step up. It is disabled once the topmost selected row is row 0,
	 * because moveSelectedRows would then move nothing.
	 */
	private final class MoveRowUpAction
		extends RowAction
	{
		private static final long serialVersionUID = 1L;

		private MoveRowUpAction()
		{
			super("MOVE_ROW_UP.NAME", "MOVE_ROW_UP.DESCRIPTION", "MOVE_ROW_UP.SMALL_ICON", SaeRes.getRes());
		}

		@Override
		public void performAction(ActionEvent event)
		{
			moveSelectedRows(-1);
			refreshActionStates();
		}

		@Override
		protected void updateEnabledState()
		{
			int[] selectedRows = table.getSelectedRows();
			if (table.editable && table.isEnabled() && selectedRows.length > 0)
			{
				// selectedRows[0] is the topmost selected row, since the array is ascending.
				super.setEnabled(selectedRows[0] > 0);
			}
			else
			{
				super.setEnabled(false);
			}
		}
	}

	/**
	 * Enabled whenever the table has at least one row, even with no selection, because removeRow
	 * then deletes the last row.
	 */
	private final class RemoveRowAction
		extends RowAction
	{
		private static final long serialVersionUID = 1L;

		private RemoveRowAction()
		{
			super("REMOVE_ROW.NAME", "REMOVE_ROW.DESCRIPTION", "REMOVE_ROW.SMALL_ICON", SaeRes.getRes());
		}

		@Override
		public void performAction(ActionEvent event)
		{
			removeRow();
			refreshActionStates();
		}

		@Override
		protected void updateEnabledState()
		{
			super.setEnabled(table.editable && table.isEnabled() && table.getRowCount() > 0);
		}
	}

	/**
	 * Needs no selection: addRow inserts above the selected row, or appends when nothing is
	 * selected.
	 */
	private final class InsertRowAction
		extends RowAction
	{
		private static final long serialVersionUID = 1L;

		private InsertRowAction()
		{
			super("INSERT_ROW.NAME", "INSERT_ROW.DESCRIPTION", "INSERT_ROW.SMALL_ICON", SaeRes.getRes());
		}

		@Override
		public void performAction(ActionEvent event)
		{
			addRow();
			refreshActionStates();
		}

		@Override
		protected void updateEnabledState()
		{
			super.setEnabled(table.editable && table.isEnabled());
		}
	}

	/**
	 * A SafTable with its own editable flag that editCellAt checks. It also takes header tooltips
	 * from columnToolTips and has renderers that grey out along with the table.
	 */
	private class TableParameterTable
		extends SafTable
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Set to false while a data source solution is applied. The row actions read this field
		 * directly to decide their enabled state.
		 */
		private boolean editable = true;

		TableParameterTable(TableModel model)
		{
			super(model);
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer()
			{
				private static final long serialVersionUID = 1L;

				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column)
				{
					// A one-column table drops the focus border, so the focused cell looks like
					// the rest of the selected row.
					if (hasFocus)
					{
						if (table.getColumnCount() == 1)
						{
							hasFocus = false;
						}
					}
					// Makes the renderer follow the table, so cells are drawn greyed while the
					// table is disabled.
					setEnabled(table.isEnabled());
					return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				}
			};
			setDefaultRenderer(Object.class, renderer);
			// Cells holding Object[] are drawn as list text by the shared ArrayTableCellRenderer,
			// instead of the array's default toString.
			setDefaultRenderer(Object[].class, ArrayTableCellRenderer.instance);
			// Preferred viewport width is 100 pixels per column, so a 3-column model asks for 300
			// x 80.
			setPreferredScrollableViewportSize(new Dimension(model.getColumnCount() * 100, 80));

			// Register Excel adapter
			new ExcelAdapter(this, true, false);
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see javax.swing.JTable#createDefaultTableHeader()
		 */
		@Override
		protected JTableHeader createDefaultTableHeader()
		{
			// A header whose tooltip depends on the column under the mouse; it shows none when
			// columnToolTips is null.
			return new JTableHeader(columnModel)
			{
				private static final long serialVersionUID = 1L;

				/*
				 * (non-Javadoc)
				 *
				 * @see javax.swing.table.JTableHeader#getToolTipText(java.awt.event.MouseEvent)
				 */
				@Override
				public String getToolTipText(MouseEvent event)
				{
					String toolTipText = null;
					if (columnToolTips != null)
					{
						java.awt.Point p = event.getPoint();
						// Turns the x position into a view column and then into a model index, so
						// tooltips stay with their column after it is dragged. Model columns past
						// the end of the tooltip array get no tooltip.
						int index = columnModel.getColumnIndexAtX(p.x);
						if ((index >= 0) && (index < columnModel.getColumnCount()))
						{
							int realIndex = columnModel.getColumn(index).getModelIndex();
							if (realIndex < columnToolTips.length)
							{
								toolTipText = columnToolTips[realIndex];
							}
						}
					}
					return toolTipText;
				}
			};
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see javax.swing.JTable#editCellAt(int, int, java.util.EventObject)
		 */
		@Override
		public boolean editCellAt(int row, int column, EventObject anEvent)
		{
			// While editable is false, every attempt to start an edit is refused, whether it comes
			// from the mouse, the keyboard or code. Selection still works.
			if (editable)
			{
				return super.editCellAt(row, column, anEvent);
			}
			else
			{
				return false;
			}
		}

		@Override
		public void setEditable(final boolean editable)
		{
			this.editable = editable;
		}

		@Override
		public boolean isEditable()
		{
			return editable;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see java.awt.Component#setEnabled(boolean)
		 */
		@Override
		public void setEnabled(boolean enabled)
		{
			// Also enables or disables the header renderer and the default cell renderers, so they
			// draw in the matching greyed or normal style.
			super.setEnabled(enabled);
			if (getTableHeader() != null)
			{
				((Component)getTableHeader().getDefaultRenderer()).setEnabled(enabled);
			}
			setDefaultRenderersEnabled(enabled);
		}

		/**
		 * Walks JTable's protected defaultRenderersByColumnClass map. Only renderers that are
		 * Components can be enabled or disabled.
		 */
		private void setDefaultRenderersEnabled(boolean enabled)
		{
			for (Object renderer : defaultRenderersByColumnClass.values())
			{
				if (renderer instanceof Component)
				{
					((Component)renderer).setEnabled(enabled);
				}
			}
		}
	}

	/**
	 * excelIcon marks the name label while a data source solution is linked; unlinkExcelIcon
	 * replaces the icon of the remove-data-source action.
	 */
	private static final ImageIcon excelIcon = Icons.getIcon("/icons/file/excel_16x16.png");
	private static final ImageIcon unlinkExcelIcon = Icons.getIcon("/icons/file/unlink_excel_16x16.png");

	/**
	 * The row actions are created while the fields are initialised, before the constructor assigns
	 * table. Their updateEnabledState reads table, so it must not run until the constructor has
	 * set it.
	 */
	private final InsertRowAction insertRowAction = new InsertRowAction();

	private final RemoveRowAction removeRowAction = new RemoveRowAction();

	private final MoveRowDownAction moveRowDownAction = new MoveRowDownAction();

	private final MoveRowUpAction moveRowUpAction = new MoveRowUpAction();

	/**
	 * The data-source action fields stay null until updateDataSourceActions gets a non-null map,
	 * so every use of them checks for null first.
	 */
	private RunExportExcelAction exportExcelAction;

	private RunDataSourceWizardAction runWizardAction;

	private UpdateDataSourceAction updateDataSourceAction;

	private RemoveDataSourceAction removeDataSourceAction;

	private final JPanel panel = new JPanel();

	private final TableParameterTable table;

	private final JLabel nameLabel;

	/**
	 * The model comes from the parameter. Row moves, inserts and removals are applied to it
	 * directly.
	 */
	private DefaultTableModel tableModel = null;

	/**
	 * Tooltips indexed by model column, read by the table header. Null means no header tooltips.
	 */
	private String[] columnToolTips = null;

	private final JButton addRowButton;

	private final JButton removeRowButton;

	private final JButton moveRowUpButton;

	private final JButton moveRowDownButton;

	/**
	 * The data source solution currently applied. setEnabled and cancel read it to decide the
	 * data-source action states.
	 */
	private DataSourceSolution dataSourceSolution;

	private final DefaultViewToolBar toolBar;


	/**
	 * Returns the table component (a JTable subclass).
	 */
	public final JTable getTable()
	{
		return table;
	}

	/**
	 * Creates a new table parameter setting panel. Initializes the table from the parameter's table model.
	 *
	 * @param parameter
	 *            the table parameter determining the table contents
	 */
	public TableParameterSettingPanel(TableParameter parameter)
	{
		super(parameter);
		// The name is shown by nameLabel inside panel instead.
		setShowNameComponent(false);

		this.columnToolTips = parameter.getColumnToolTips();
		this.tableModel = parameter.getTableModel();
		// Any model change, including those made by moveRow, insertRow and removeRow, notifies a
		// parameter change. The extra notifyParameterChange calls in the row helpers therefore
		// give further notifications on top of this one.
		tableModel.addTableModelListener(new TableModelListener()
		{
			@Override
			public void tableChanged(TableModelEvent e)
			{
				notifyParameterChange();
			}
		});
		table = new TableParameterTable(tableModel);
		// Only the move actions depend on the selection, so only they are recomputed when it
		// changes.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				moveRowUpAction.updateEnabledState();
				moveRowDownAction.updateEnabledState();
			}
		});

		toolBar = new DefaultViewToolBar("TableToolBar");
		addRowButton = toolBar.add(insertRowAction);
		removeRowButton = toolBar.add(removeRowAction);
		moveRowUpButton = toolBar.add(moveRowUpAction);
		moveRowDownButton = toolBar.add(moveRowDownAction);

		// Must come after the toolbar exists. It appends the data-source buttons after the four
		// row buttons.
		updateDataSourceActions(parameter.getDataSourceRequirementSolutionMap());

		JScrollPane scrollPane = Ui.createScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(100, 100));
		panel.setLayout(new GridBagLayout());
		// The cast assumes createNameComponent returns a JLabel. applyDataSourceSolution later
		// rewrites its text and icon.
		nameLabel = (JLabel)createNameComponent();
		// Row 0 has the label on the left and the toolbar on the right. Row 1 has the table across
		// both columns, taking all extra space (weights 1, 1).
		panel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			new Insets(5, 0, 5, 0), 0, 0));
		panel.add(toolBar, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
			new Insets(5, 0, 5, 0), 0, 0));

		panel.add(scrollPane, new GridBagConstraints(0, 1, 2, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		table.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyTyped(KeyEvent e)
			{
				onKeyTyped(e);
			}
		});
		// The local variable shadows the field. The solution is applied first and then cached, and
		// the panel starts disabled whenever a solution is linked.
		DataSourceSolution dataSourceSolution = parameter.getDataSourceSolution();
		applyDataSourceSolution(dataSourceSolution);
		this.dataSourceSolution = dataSourceSolution;
		setEnabled(dataSourceSolution == null);
	}

	/**
	 * Associates an ExternalData Plugin with the table.
	 */
	private void updateDataSourceActions(DataSourceRequirementSolutionMap requirementSolutionMap)
	{
		// Only the first non-null map creates the actions; later non-null calls do nothing. A null
		// map removes the wizard, update and remove buttons and clears those three fields, while
		// the export action and its button stay.
		if (requirementSolutionMap != null)
		{
			if (runWizardAction == null)
			{
				ExternalDataPlugin extDataPlugin = ExternalDataPlugin.getInstance();
				runWizardAction = new RunDataSourceWizardAction(extDataPlugin, requirementSolutionMap);
				runWizardAction.setDefaultPath(ApplicationPaths.getPath("parameters_import_directory", null));
				updateDataSourceAction = new UpdateDataSourceAction(extDataPlugin, requirementSolutionMap);
				removeDataSourceAction = new RemoveDataSourceAction(extDataPlugin, requirementSolutionMap);
				removeDataSourceAction.putValue(Action.SMALL_ICON, unlinkExcelIcon);
				exportExcelAction = new RunExportExcelAction(extDataPlugin, parameter.getTableModel());
				exportExcelAction.setDefaultPath(ApplicationPaths.getPath("parameters_export_directory", null));

				// Registers this panel so that plugInChanged receives the map's external-data
				// events; each data-source action is registered too.
				requirementSolutionMap.addPluginListener(this);
				requirementSolutionMap.addPluginListener(runWizardAction);
				requirementSolutionMap.addPluginListener(updateDataSourceAction);
				requirementSolutionMap.addPluginListener(removeDataSourceAction);

				toolBar.addSeparator();
				toolBar.add(runWizardAction);
				toolBar.add(updateDataSourceAction);
				toolBar.add(removeDataSourceAction);
				toolBar.add(exportExcelAction);
			}
		}
		else
		{
			removeActionButtons(toolBar, runWizardAction, updateDataSourceAction, removeDataSourceAction);
			runWizardAction = null;
			updateDataSourceAction = null;
			removeDataSourceAction = null;
		}
	}

	/**
	 * Finds buttons by identity with their action and skips null actions. The component array is
	 * taken once, before any button is removed.
	 */
	private void removeActionButtons(JToolBar toolBar, Action... actions)
	{
		Component[] components = toolBar.getComponents();
		for (Action action : actions)
		{
			if (action != null)
			{
				for (int i = 0; i < components.length; i++)
				{
					if (components[i] instanceof JButton)
					{
						JButton button = (JButton)components[i];
						if (button.getAction() == action)
						{
							toolBar.remove(button);
						}
					}
				}
			}
		}
	}

	/**
	 * Fires on every typed key in the table, before any cell edit is committed.
	 */
	private void onKeyTyped(KeyEvent e)
	{
		notifyParameterChange();
	}

	/**
	 * Moves the selected table rows by at most the given offset.
	 *
	 * @param offset
	 *            determines the movement direction (and required amount)
	 */
	private void moveSelectedRows(int offset)
	{
		// Moves the selected rows by offset and reselects them at their new indices. The actions
		// pass +1 or -1.
		int[] selectedRows = getTable().getSelectedRows();
		if ((selectedRows.length > 0) && (offset != 0))
		{
			// The selection is cleared so that only the moved rows are selected afterwards.
			// removeEditor drops any cell edit in progress without committing it, so the edit does
			// not land on a moved row.
			table.clearSelection();
			table.removeEditor();
			// Rows are moved from the bottom up so no row lands on a selected row that has not
			// moved yet. For {1,2} with +1, row 2 goes to 3, then row 1 to 2, giving {2,3}; moving
			// top-down would move the same row twice. With 5 rows, a last selected row of 4 fails
			// 4+1 < 5, and nothing moves.
			if ((offset > 0) && ((selectedRows[selectedRows.length - 1] + offset) < tableModel.getRowCount()))
			{
				// move down
				for (int i = selectedRows.length - 1; i >= 0; i--)
				{
					int sourceRow = selectedRows[i];
					int targetRow = sourceRow + offset;
					tableModel.moveRow(sourceRow, sourceRow, targetRow);
					// Select moved rows
					table.getSelectionModel().addSelectionInterval(targetRow, targetRow);
				}
				notifyParameterChange();
			}
			else if ((offset < 0) && (selectedRows[0] > 0))
			{
				// move up
				for (int sourceRow : selectedRows)
				{
					int targetRow = sourceRow + offset;
					tableModel.moveRow(sourceRow, sourceRow, targetRow);
					// Select moved rows
					table.getSelectionModel().addSelectionInterval(targetRow, targetRow);
				}
				notifyParameterChange();
			}
		}
	}

	/**
	 * Adds a row to the table.
	 *
	 * @param values
	 *            the values of the inserted row
	 */
	public void addRow(Vector<Object> values)
	{
		// Silently ignores null or a vector whose size differs from the column count. The new row
		// goes at the first selected index, which pushes the selected row down, or at the end when
		// nothing is selected.
		if ((values != null) && (values.size() == tableModel.getColumnCount()))
		{
			int selectedRow = getTable().getSelectedRow();
			if (selectedRow != -1)
			{
				tableModel.insertRow(selectedRow, values);
			}
			else
			{
				tableModel.addRow(values);
			}
			notifyParameterChange();
		}
	}

	/**
	 * Adds a row to the table. A reasonable row is constructed from the user's row point of view.
	 */
	public void addRow()
	{
		// The code just below should construct a reasonable row from the
		// user's row point of view
		Vector<Object> newRowVector = new Vector<>(tableModel.getColumnCount());
		// Builds a default row of exactly column-count entries. With a selection, it copies
		// String, Number, Class and MaterialInfo values from the first selected row, and other
		// cells become null. With none, Double, PercentFormat and UnitFormat-derived columns get
		// 0.0, Integer columns get 0, and others get null. For example, columns (String, Double)
		// with no selection append [null, 0.0].
		int selectedRow = getTable().getSelectedRow();
		for (int i = 0; i < tableModel.getColumnCount(); i++)
		{
			Class<?> columnClass = tableModel.getColumnClass(i);
			Object newValue = null;
			if (selectedRow != -1)
			{
				Object value = tableModel.getValueAt(selectedRow, i);
				if (value instanceof String || value instanceof Number || value instanceof Class
					|| value instanceof MaterialInfo)
				{
					newValue = value;
				}
			}
			else
			{
				if (columnClass == Double.class || columnClass == PercentFormat.class
					|| UnitFormat.class.isAssignableFrom(columnClass))
				{
					newValue = Double.valueOf(0);
				}
				else if (columnClass == Integer.class)
				{
					newValue = Integer.valueOf(0);
				}
			}
			newRowVector.add(newValue);
		}
		addRow(newRowVector);
	}

	/**
	 * Removes the last or the selected rows from the constraint table.
	 */
	public void removeRow()
	{
		// Does nothing to an empty model but still notifies. With a selection it deletes the
		// selected rows; otherwise it deletes the last row.
		int rowCount = tableModel.getRowCount();
		if (rowCount > 0)
		{
			getTable().removeEditor();
			int[] rowsToDelete = getTable().getSelectedRows();
			if (rowsToDelete.length > 0)
			{
				// Deletes from the highest index down, so earlier removals do not shift rows still
				// to be removed. For {1,3}, row 3 goes first, then row 1.
				for (int i = rowsToDelete.length - 1; i >= 0; i--)
				{
					tableModel.removeRow(rowsToDelete[i]);
				}
			}
			else
			{
				tableModel.removeRow(rowCount - 1);
			}
		}
		notifyParameterChange();
	}

	/**
	 * Shows / hides the "Add row" and "Delete row" buttons associated with the table.
	 *
	 * @param enabled
	 *            should the buttons be visible
	 */
	public void setAddRemoveRowsEnabled(boolean enabled)
	{
		// Changes only visibility; the actions keep their own enabled state.
		addRowButton.setVisible(enabled);
		removeRowButton.setVisible(enabled);
	}

	/**
	 * Shows / hides the "move up" and "move down" buttons associated with the table.
	 *
	 * @param enabled
	 *            should the buttons be visible
	 */
	public void setReorderRowsEnabled(boolean enabled)
	{
		moveRowDownButton.setVisible(enabled);
		moveRowUpButton.setVisible(enabled);
	}


	/**
	 * Caches the solution and applies it; it does not change the panel's enabled state.
	 */
	void setDataSourceSolution(final DataSourceSolution dataSourceSolution)
	{
		this.dataSourceSolution = dataSourceSolution;
		applyDataSourceSolution(dataSourceSolution);
	}

	/**
	 * Puts the solution into the parameter's requirement map under its own requirement, or clears
	 * the entry for the parameter's requirement when null. A linked solution makes the table
	 * read-only, refreshes the row actions and labels the parameter as its name followed by the
	 * solution in parentheses, with excelIcon. The update and remove actions are enabled only
	 * while a solution is set.
	 */
	void applyDataSourceSolution(DataSourceSolution dataSourceSolution)
	{
		DataSourceRequirementSolutionMap requirementSolutionMap = parameter.getDataSourceRequirementSolutionMap();

		if (dataSourceSolution != null)
		{
			if (requirementSolutionMap != null)
			{
				requirementSolutionMap.put(dataSourceSolution.getDataSourceRequirement(), dataSourceSolution);
			}
			table.setEditable(false);
			insertRowAction.updateEnabledState();
			removeRowAction.updateEnabledState();
			moveRowDownAction.updateEnabledState();
			moveRowUpAction.updateEnabledState();
			nameLabel.setText(parameter.getName() + " (" + dataSourceSolution + ")");
			nameLabel.setIcon(excelIcon);
		}
		else
		{
			DataSourceRequirement requirement = parameter.getDataSourceRequirement();
			if (requirementSolutionMap != null && requirement != null)
			{
				requirementSolutionMap.put(requirement, null);
			}
			table.setEditable(true);
			nameLabel.setText(parameter.getName());
			nameLabel.setIcon(null);
		}
		if (updateDataSourceAction != null)
		{
			updateDataSourceAction.setEnabled(dataSourceSolution != null);
		}
		if (removeDataSourceAction != null)
		{
			removeDataSourceAction.setEnabled(dataSourceSolution != null);
		}
	}

	/**
	 * The wizard follows enabled. Update and remove also need a cached solution. The row actions
	 * are refreshed last because they read table.isEnabled, which is set just before.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		nameLabel.setEnabled(enabled);
		table.setEnabled(enabled);
		if (runWizardAction != null)
		{
			runWizardAction.setEnabled(enabled);
		}
		boolean hasSolution = (dataSourceSolution != null);
		if (updateDataSourceAction != null)
		{
			updateDataSourceAction
				.setEnabled(enabled && hasSolution);
		}
		if (removeDataSourceAction != null)
		{
			removeDataSourceAction.setEnabled(enabled && hasSolution);
		}
		refreshActionStates();
	}

	private void refreshActionStates()
	{
		insertRowAction.updateEnabledState();
		removeRowAction.updateEnabledState();
		moveRowDownAction.updateEnabledState();
		moveRowUpAction.updateEnabledState();
	}

	/**
	 * Restores the cached solution, re-enables the panel and repaints the table. It then records a
	 * fresh clone of the parameter value as the original value.
	 */
	@Override
	public void cancel()
	{
		super.cancel();
		applyDataSourceSolution(dataSourceSolution);
		setEnabled(true);
		table.updateUI();
		setOriginalValue(getParameter().cloneValue());
	}

	/**
	 * Reports only the value component instead of the Swing children.
	 */
	public java.awt.Component[] getComponents()
	{
		return new Component[] {getValueComponent()};
	}

	@Override
	public int getLayoutFillPolicy()
	{
		return 1;
	}

	@Override
	protected Component createValueComponent()
	{
		// Returns the panel built in the constructor.
		return panel;
	}

	@Override
	protected void updateValue(Object value)
	{
	}

	/**
	 * React to external data updates.
	 */
	@Override
	public void plugInChanged(PluginStateChangedEvent event)
	{
		// Reacts only to external-data events whose map is the same object (==) as the parameter's
		// map. It climbs parent models to the topmost ConstraintModel and marks its parameters
		// modified. Created and updated events set the map's selected solution on the parameter
		// and convert it through the rule, provided one is selected. A removed event clears the
		// parameter's solution and re-enables the panel.
		if (event instanceof ExternalDataPluginStateChangedEvent)
		{
			DataSourceRequirementSolutionMap requirementSolutionMap
				= parameter.getDataSourceRequirementSolutionMap();

			ExternalDataPluginStateChangedEvent eventDS = (ExternalDataPluginStateChangedEvent)event;
			if (eventDS.getRequirementSolutionMap() == requirementSolutionMap)
			{
				Constraint rule = (Constraint)getParameter().getRule();
				ConstraintModel optionsNode = (ConstraintModel)rule.getParentModel();
				// Stops at the first model whose parent is not a ConstraintModel, or at null.
				while (optionsNode != null && optionsNode.getParentModel() instanceof ConstraintModel)
				{
					optionsNode = (ConstraintModel)optionsNode.getParentModel();
				}

				DataSourceSolution dss = requirementSolutionMap.getSelectedDataSourceSolution();
				if (optionsNode != null)
				{
					optionsNode.setParametersModified(true);
					switch (eventDS.getEventType())
					{
						case DATA_SOURCE_SOLUTION_CREATED:
							if (dss != null)
							{
								parameter.setDataSourceSolution(dss);
								rule.convertDataSourceSolution(dss, parameter);
								notifyParameterChange();
							}
							break;
						case DATA_SOURCE_SOLUTION_UPDATED:
							if (dss != null)
							{
								parameter.setDataSourceSolution(dss);
								rule.convertDataSourceSolution(dss, parameter);
								notifyParameterChange();
							}
							break;
						case DATA_SOURCE_SOLUTION_REMOVED:
							parameter.setDataSourceSolution(null);
							setEnabled(true);
							notifyParameterChange();
							break;
						default:
							break;
					}
				}
			}
		}
	}

	/**
	 * A single shared renderer for Object[] cells; for example {1, "a"} is drawn as [1, a].
	 */
	private static final class ArrayTableCellRenderer
		extends DefaultTableCellRenderer
	{
		private static final ArrayTableCellRenderer instance = new ArrayTableCellRenderer();

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
		{
			if (value instanceof Object[])
			{
				value = Arrays.asList((Object[])value).toString();
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Base class for the four row actions. Each passes resource keys and
	 * LicenseRequirement.CHECKING_PARAMETERS_EDIT to AbstractSafAction.
	 */
	private abstract class RowAction
		extends AbstractSafAction
	{
		/** Needed for serialization. */
		private static final long serialVersionUID = 1L;

		private RowAction(final String name, final String shortDescription, final String iconResName,
			final ResourceBundle iconRes)
		{
			super(name, shortDescription, iconResName, iconRes, LicenseRequirement.CHECKING_PARAMETERS_EDIT);
		}

		/**
		 * Works out the enabled state again from the current table state; it is called after each
		 * action, on selection change and from setEnabled.
		 */
		protected abstract void updateEnabledState();
	}
}
