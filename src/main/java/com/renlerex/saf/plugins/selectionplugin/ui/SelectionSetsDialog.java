/*
 * Shows the plugin's selection sets in an editable two-column table (name and size). When a
 * non-empty main selection is given, a new set built from it is placed in the first row. Renames
 * and deletions are only staged in the table model and reach the plugin in okPressed: renames for
 * every remaining row first, then removal of deleted sets, then adding and activating the new set
 * unless it was deleted. The dialog listens to its own model and row selection. It keeps OK
 * disabled while any name is empty or duplicated, and enables delete and rename only while a row
 * is selected.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.SelectionSet;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.decorator.BorderHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

@ExtensionInterface
public class SelectionSetsDialog
	extends OkCancelDialog
	implements ListSelectionListener, TableModelListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Null when the main selection is null or empty, so no new-set row is shown and okPressed adds
	 * nothing; otherwise the set stays outside the plugin until OK.
	 */
	private final SelectionSet<IComponent> newSelectionSet;
	private final SelectionSetTableModel tableModel;
	private final SafTable selectionSetTable;
	private final JButton deleteSelectionButton;
	private final DeleteSelectionSetAction deleteSelectionSetAction = new DeleteSelectionSetAction();
	private final JButton renameSelectionButton;
	private final RenameSelectionSetAction renameSelectionSetAction = new RenameSelectionSetAction();
	
	/**
	 * Static and shared by every dialog instance; it is filled from the resource bundle on the
	 * first construction and read by the table model constructor as its two column headers.
	 */
	private static final Vector<String> columnNames = new Vector<String>();
	
	public SelectionSetsDialog( Frame owner )
	{
		// Opens the plain management view: no new set and no cell edit started on open.
		this( owner, false, null );
	}
	
	public SelectionSetsDialog( Frame owner, boolean createNewSelectionSet, Collection<IComponent> mainSelection )
	{
		super( owner, SelectionPlugin.getInstance().getResources().getString(
			createNewSelectionSet ? "SelectionSetsDialog.New.Title" : "SelectionSetsDialog.Title" ) );
		if( mainSelection == null || mainSelection.isEmpty() )
		{
			newSelectionSet = null;
		}
		else
		{
			newSelectionSet = new SelectionSet<IComponent>( mainSelection );
		}
		
		// Filled only once because the vector is static; later dialogs reuse the same two names.
		if( columnNames.isEmpty() )
		{
			ResourceBundle resources = SelectionPlugin.getInstance().getResources();
			columnNames.add( resources.getString( "SelectionSetsDialog.Table.SelectionSetColumn.Name" ) );
			columnNames.add( resources.getString( "SelectionSetsDialog.Table.SizeColumn.Name" ) );
		}
		
		tableModel = createTableModel();
		selectionSetTable = new SelectionSetTable( tableModel );
		// Draws a red border around name cells whose row fails findInvalidRows, so empty or
		// duplicated names are marked visually as well as disabling OK.
		BorderHighlighter errorBorder = new BorderHighlighter( new InvalidRowHighlighter(),
			BorderFactory.createLineBorder( Color.RED ) );
		selectionSetTable.addHighlighter( errorBorder );
		// Every model change, including a committed name edit and a row removal, goes through
		// tableChanged to recompute whether OK may be enabled.
		selectionSetTable.getModel().addTableModelListener( this );
		selectionSetTable.getSelectionModel().addListSelectionListener( this );
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setIcon( Icons.getIcon( "/icons/toolbar/selection_set16x16.png" ) );
		// getColumnClass reports String only for column 0, so the icon renderer applies to the
		// name column while the size column keeps the Integer renderer.
		selectionSetTable.setDefaultRenderer( String.class, renderer );
		
		selectionSetTable.addKeyListener( new KeyAdapter()
		{
			@Override
			public void keyPressed( KeyEvent evt )
			{
				// The Delete key goes through the same action as the delete button, so the license
				// check in performAction applies to it too.
				if( Shortcuts.isDeleteKeyEvent( evt ) )
					deleteSelectionSetAction.actionPerformed( null );
			}
		} );
		
		deleteSelectionButton = new JButton( deleteSelectionSetAction );
		
		renameSelectionButton = new JButton( renameSelectionSetAction );
		
		initialize();
		
		// Starts editing the name in row 0, which holds the new set only when one was built; the
		// editCellAt override then disables OK until the edit ends.
		if( createNewSelectionSet )
		{
			selectionSetTable.editCellAt( 0, 0 );
		}
	}
	
	@Override
	protected JComponent getCustomComponent()
	{
		JPanel panel = new JPanel( new GridBagLayout() );
		// The scroll pane spans grid rows 0 and 1 in column 0 and takes all extra space; the
		// buttons then reuse the constraints in column 1 with no weight, one per row.
		GridBagConstraints c = new GridBagConstraints( 0, 0, 1, 2, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 );
		panel.add( Ui.createScrollPane( selectionSetTable, 6 ),
			c );
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.gridheight = 1;
		c.insets = new Insets( 0, 5, 0, 0 );
		panel.add( deleteSelectionButton, c );
		c.gridy++;
		c.insets = new Insets( 5, 5, 5, 0 );
		panel.add( renameSelectionButton, c );
		return panel;
	}
	
	@Override
	protected void okPressed()
	{
		SelectionPlugin plugin = SelectionPlugin.getInstance();
		// Renames run first and only over rows still in the model, so deleted sets are not
		// renamed; the new set's row is included and gets its edited name here.
		tableModel.renameSelectionSets( plugin );
		for( SelectionSet<IComponent> selectionSet : tableModel.deleteSelectionSets )
		{
			plugin.removeSelectionSet( selectionSet );
		}
		// A new set that was deleted in the dialog is neither added nor made active.
		if( newSelectionSet != null && !tableModel.deleteSelectionSets.contains( newSelectionSet ) )
		{
			plugin.addSelectionSet( newSelectionSet );
			plugin.setActiveSelectionSet( newSelectionSet );
		}
		super.okPressed();
	}
	
	@Override
	public void tableChanged( TableModelEvent e )
	{
		// OK is enabled only when no row has an empty, null or duplicated name.
		boolean ok = tableModel.findInvalidRows().isEmpty();
		getOkButton().setEnabled( ok );
	}
	
	@Override
	public void valueChanged( ListSelectionEvent e )
	{
		// Intermediate events while the user is still dragging a selection are skipped; the
		// buttons follow only the settled selection.
		if( !e.getValueIsAdjusting() )
		{
			int selectedRow = selectionSetTable.getSelectedRow();
			boolean enabled = selectedRow >= 0;
			deleteSelectionSetAction.setEnabled( enabled );
			renameSelectionSetAction.setEnabled( enabled );
		}
	}
	
	private SelectionSetTableModel createTableModel()
	{
		@SuppressWarnings( "unchecked" )
		SelectionSet<IComponent>[] selectionSets = SelectionPlugin.getInstance().getSelectionSets();
		return new SelectionSetTableModel( newSelectionSet, selectionSets );
	}
	
	/**
	 * Disables OK while a cell editor is open. A committed edit re-enables it through setValueAt
	 * and tableChanged; a cancelled edit re-enables it through editingCanceled.
	 */
	private final class SelectionSetTable
		extends SafTable
	{
		private static final long serialVersionUID = 1L;
		
		private SelectionSetTable( final TableModel tableModel )
		{
			super( tableModel );
			TableColumn nameColumn = getColumn( 0 );
			nameColumn.setPreferredWidth( 200 );
		}
		
		@Override
		public boolean editCellAt( int row, int col, EventObject e )
		{
			// OK is disabled only when an editor actually started, so a refused edit leaves the
			// button state alone.
			boolean editable = super.editCellAt( row, col, e );
			if( editable )
			{
				SelectionSetsDialog.this.getOkButton().setEnabled( false );
			}
			return editable;
		}
		
		@Override
		public void editingCanceled( ChangeEvent e )
		{
			super.editingCanceled( e );
			// A cancelled edit changes no value and fires no model event, so validity is
			// recomputed here instead.
			SelectionSetsDialog.this.getOkButton().setEnabled( tableModel.findInvalidRows().isEmpty() );
		}
	}
	
	/**
	 * Recomputes the invalid rows from the model on every call, so highlighting always matches the
	 * current names without cached state.
	 */
	private class InvalidRowHighlighter
		implements HighlightPredicate
	{
		@Override
		public boolean isHighlighted( Component renderer, ComponentAdapter adapter )
		{
			List<Integer> invalidRows = tableModel.findInvalidRows();
			return adapter.column == 0 && invalidRows.contains( adapter.row );
		}
	}
	
	/**
	 * Each stored row holds three entries: the selection set, its name and its size. The column
	 * names give only two visible columns, and getValueAt shifts every visible column by one. Rows
	 * are appended straight to the data vector after construction, so they keep all three entries.
	 * Example: stored row [set, "A", 5] shows "A" in column 0 and 5 in column 1.
	 */
	private static class SelectionSetTableModel
		extends DefaultTableModel
	{
		private static final long serialVersionUID = 1L;
		
		/**
		 * Sets removed through removeRow collect here in removal order; okPressed removes them
		 * from the plugin and checks it to decide whether the new set is added.
		 */
		private ArrayList<SelectionSet<IComponent>> deleteSelectionSets =
			new ArrayList<SelectionSet<IComponent>>();
		
		private SelectionSetTableModel( SelectionSet<IComponent> newSelectionSet,
			SelectionSet<IComponent>[] selectionSets )
		{
			// Starts with no rows so the rows added below bypass the length adjustment to the
			// column count that DefaultTableModel applies to initial data.
			super( new Vector(), columnNames );
			Vector data = this.getDataVector();
			if( newSelectionSet != null )
			{
				Vector row = new Vector( 2 );
				row.add( newSelectionSet );
				row.add( newSelectionSet.getName() );
				row.add( newSelectionSet.size() );
				data.add( row );
			}
			for( SelectionSet<IComponent> selectionSet : selectionSets )
			{
				Vector row = new Vector( 2 );
				row.add( selectionSet );
				row.add( selectionSet.getName() );
				row.add( selectionSet.size() );
				data.add( row );
			}
		}
		
		@Override
		public boolean isCellEditable( int row, int column )
		{
			// Only the name column is editable; sizes are fixed.
			return column == 0;
		}
		
		@Override
		public void setValueAt( Object value, int row, int column )
		{
			// Visible column 0 maps to stored index 1; non-String values and writes to any other
			// column are ignored. Because super.setValueAt fires a cell-updated event,
			// tableChanged runs afterwards.
			if( column == 0 && value instanceof String )
			{
				// Remap set name to column index 1
				super.setValueAt( value, row, column + 1 );
			}
		}
		
		@Override
		public void removeRow( int row )
		{
			// Uses super.getValueAt, which bypasses the shift, to read stored index 0, the
			// selection set itself.
			@SuppressWarnings( "unchecked" )
			SelectionSet<IComponent> selectionSet = (SelectionSet<IComponent>) super
				.getValueAt( row, 0 );
			deleteSelectionSets.add( selectionSet );
			super.removeRow( row );
		}
		
		@Override
		public Object getValueAt( int row, int column )
		{
			// Internal column 0 holds the selection set itself, so visible columns are shifted by one
			return super.getValueAt( row, column + 1 );
		}
		
		@Override
		public Class<?> getColumnClass( int column )
		{
			return column == 0 ? String.class : Integer.class;
		}
		
		/**
		 * Two passes: the first collects every name seen a second time, the second flags each row
		 * whose name is null, empty or in that list, so all copies of a duplicate are marked.
		 * Names are not trimmed. Example: names "A", "B", "A", "" give duplicates ["A"] and
		 * invalid rows 0, 2 and 3.
		 */
		private List<Integer> findInvalidRows()
		{
			final int rowCount = getRowCount();
			
			Set<String> names = new HashSet<String>( rowCount );
			List<String> duplicates = new ArrayList<String>( rowCount );
			
			for( int row = 0; row < rowCount; row++ )
			{
				String name = (String) getValueAt( row, 0 );
				if( !names.add( name ) )
				{
					duplicates.add( name );
				}
			}
			
			List<Integer> invalidRows = new ArrayList<Integer>();
			
			for( int row = 0; row < rowCount; row++ )
			{
				String name = (String) getValueAt( row, 0 );
				if( name == null || duplicates.contains( name ) || name.length() == 0 )
				{
					invalidRows.add( row );
				}
			}
			return invalidRows;
		}
		
		private void renameSelectionSets( SelectionPlugin plugin )
		{
			// Reads stored indices 0 and 1 directly and calls renameSelectionSet for every row,
			// whether or not its name changed.
			for( int row = 0; row < getRowCount(); row++ )
			{
				@SuppressWarnings( "unchecked" )
				SelectionSet<IComponent> selectionSet = (SelectionSet<IComponent>) super.getValueAt(
					row, 0 );
				String name = (String) super.getValueAt( row, 1 );
				plugin.renameSelectionSet( selectionSet, name );
			}
		}
	}
	
	private final class DeleteSelectionSetAction
		extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;
		
		private DeleteSelectionSetAction()
		{
			super( "SelectionSetsDialog.DeleteSelectionSetAction", SelectionPlugin.getInstance()
				.getResources(), LicenseRequirement.SELECTION_BASKET_EDIT );
		}
		
		@Override
		public void performAction( ActionEvent e )
		{
			// Without the SELECTION_BASKET_EDIT license the action does nothing, even when
			// triggered from the Delete key.
			if( isEnabledByLicense() )
			{
				final int[] selectedRows = selectionSetTable.getSelectedRows();
				// Removes from the highest index down so that each removal does not shift rows
				// still pending. Example: selected rows 1 and 3 remove row 3, then row 1.
				for( int i = selectedRows.length - 1; i >= 0; i-- )
				{
					tableModel.removeRow( selectedRows[i] );
				}
			}
		}
	}
	
	private final class RenameSelectionSetAction
		extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;
		
		RenameSelectionSetAction()
		{
			super( "SelectionSetsDialog.RenameSelectionSetAction",
				SelectionPlugin.getInstance().getResources(),
				LicenseRequirement.SELECTION_BASKET_EDIT );
		}
		
		@Override
		public void performAction( ActionEvent e )
		{
			// Does nothing when no row is selected.
			int selectedRow = selectionSetTable.getSelectedRow();
			if( selectedRow >= 0 )
			{
				String name = (String) tableModel.getValueAt( selectedRow, 0 );
				// Collects every current name as a value the name dialog must reject; only one
				// occurrence of the edited name is removed below. Example: names A, B, A while
				// editing row 0 give [B, A], so A stays rejected because another row still uses
				// it.
				List<String> invalidValues = new ArrayList<String>( tableModel.getRowCount() );
				for( int i = 0; i < tableModel.getRowCount(); i++ )
				{
					invalidValues.add( (String) tableModel.getValueAt( i, 0 ) );
				}
				invalidValues.remove( name ); // The name of the selection set being edited is a valid value.
				String message = SelectionPlugin.getInstance().getString(
					"SelectionSetsDialog.RenameSelectionSetAction.RenameDialog.Title" );
				SelectionSetNameDialog dialog = new SelectionSetNameDialog( name, message, invalidValues );
				Ui.centerInContainer( dialog, SelectionSetsDialog.this );
				dialog.setVisible( true );
				// Only an OK result writes the entered name, through setValueAt, which also
				// updates the OK state through tableChanged.
				if( dialog.getButton() == OkCancelDialog.OK_BUTTON )
				{
					tableModel.setValueAt( dialog.getEnteredName(), selectedRow, 0 );
				}
			}
		}
	}
}
