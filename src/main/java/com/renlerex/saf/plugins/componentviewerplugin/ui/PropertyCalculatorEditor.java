package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.sae.redox.Property;
import com.renlerex.sae.ui.SwingWorker;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractCellEditor;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Property calculator editor.
 */
class PropertyCalculatorEditor extends AbstractCellEditor implements TableCellEditor
{
	private static final long serialVersionUID = 1L;
	private final JProgressBar component = new JProgressBar();
	private Object calculatedValue = null;

	PropertyCalculatorEditor()
	{
		component.setIndeterminate( true );
	}

	/**
	 * Shows an indeterminate progress bar while a worker thread computes the property value;
	 * afterwards, on the event thread, the bar is removed, editing stops and the row is repainted.
	 */
	public Component getTableCellEditorComponent( final JTable table, Object value, boolean isSelected, final int row, final int column )
	{
		calculatedValue = null;
		final Property property = (Property) table.getValueAt( row, column );
		SwingWorker worker = new SwingWorker( "Property Calculator" )
		{
			public Object construct()
			{
				// Runs the calculation one step below the caller's priority.
				Thread.currentThread().setPriority( Thread.currentThread().getPriority() - 1 );
				property.getValue();
				// getCellEditorValue returns the Property itself, not the computed value.
				calculatedValue = property;
				return null;
			}

			public void finished()
			{
				Container parent = component.getParent();
				if ( parent != null )
				{
					parent.remove( component );
				}
				fireEditingStopped();
				( (ComponentViewTableModel) table.getModel() ).fireTableRowsUpdated( row, row );
			}
		};
		worker.start();
		return component;
	}

	public Object getCellEditorValue()
	{
		return calculatedValue;
	}

}
