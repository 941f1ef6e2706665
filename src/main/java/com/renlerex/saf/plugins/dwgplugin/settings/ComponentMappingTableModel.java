/*
 * Swing table model for editing a list of component mappings, with one row per mapping and one
 * column per COLUMNS constant. The constructor copies every mapping, so edits, inserts, deletes
 * and moves change only this model's vector until DwgApplicationSetting.commitTableModel adopts
 * it. The COLUMNS ordinal is the column index for every lookup. Row editing methods fire the
 * matching table events so attached views refresh; the two move methods return the new selection
 * indices instead.
 */
package com.renlerex.saf.plugins.dwgplugin.settings;

import com.renlerex.sae.geometry.Layer;
import com.renlerex.saf.plugins.dwgplugin.DwgPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

@ExtensionInterface
public class ComponentMappingTableModel 
extends 
	AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	
	// ------------------------------------------------------------
	// Inner Constants


	
	public static enum COLUMNS
	{
		LAYER( Layer.class, "ComponentMappingTableModel.COLUMNS.LAYER" ),
		BLOCK( String.class, "ComponentMappingTableModel.COLUMNS.BLOCK" ),
		CLAZZ( Class.class, "ComponentMappingTableModel.COLUMNS.CLAZZ" );
		
		public final Class<?> columnClass;
		public final String   columnNameKey; 
		
		COLUMNS( Class<?> clazz, String nameKey )
		{
			columnClass = clazz;
			columnNameKey = nameKey;
		}
		
		@Override
		public String toString()
		{
			// Column headers are resource lookups, so DwgPlugin must be initialised before the
			// table is shown.
			return DwgPlugin.getInstance().getResources().getString( columnNameKey );
		}
	};
	
	
	
	// ------------------------------------------------------------
	
	
	
	final Vector<ComponentMapping> mappings;
	
	
	
	// ------------------------------------------------------------
	// Constructor
	
	
	
	ComponentMappingTableModel( Vector<ComponentMapping> mappingsList )
	{
		// Deep copy, so cancelling an edit leaves the setting's own mappings untouched.
		mappings = new Vector<ComponentMapping>( mappingsList.size() );
		
		for ( ComponentMapping mapping: mappingsList )
		{
			mappings.add( new ComponentMapping( mapping ) );
		}
	}

	
	@Override
	public int getColumnCount()
	{
		return COLUMNS.values().length;
	}
	
	
	@Override
	public String getColumnName( int column )
	{
		return COLUMNS.values()[ column ].toString();
	}
	
	
	@Override
	public int getRowCount()
	{
		return mappings.size();
	}

	
	@Override
	public Class<?> getColumnClass( int columnIndex )
	{
		return COLUMNS.values()[ columnIndex ].columnClass;
	}

	
	@Override
	public Object getValueAt( int rowIndex, int columnIndex )
	{
		ComponentMapping rowItem = mappings.get( rowIndex );
		
		if ( rowItem != null )
		{
			switch ( COLUMNS.values()[ columnIndex ] )
			{
				case LAYER : return rowItem.getLayerPattern();
				case BLOCK : return rowItem.getBlockPattern();
				case CLAZZ : return rowItem.getComponentClass();
			}
		}
		
		return null;
	}
	
	
	
	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		return true;
	}

	
	
	@Override
	public void setValueAt( Object aValue, int rowIndex, int columnIndex )
	{		
		ComponentMapping rowItem = mappings.get( rowIndex );
		// A new mapping made here is not put into the vector.
		if ( rowItem == null ) 
		{
			rowItem = new ComponentMapping();
		}
		
		switch ( COLUMNS.values()[ columnIndex ] )
		{
			case LAYER : rowItem.setLayerPattern( ( String ) aValue ); break;
			case BLOCK : rowItem.setBlockPattern( ( String ) aValue ); break;
			// A null class is ignored, so editing never clears a row's component class.
			case CLAZZ : if ( aValue != null ) rowItem.setComponentClass( ( Class<?> ) aValue ); break;
		}		

		fireTableCellUpdated( rowIndex, columnIndex );
	}
	
	
	
	public void insertRowAt( int rowIndex )
	{
		ComponentMapping rowItem = new ComponentMapping();

		// A negative index appends the row. The event is then fired for the last index, e.g. index
		// 4 when the vector grows to five rows.
		if ( rowIndex > -1 )
		{
			mappings.insertElementAt( rowItem, rowIndex );
		}
		else
		{
			mappings.add( rowItem );
			rowIndex = mappings.size() - 1;
		}
		
		fireTableRowsInserted( rowIndex, rowIndex );
	}
	
	
	
	public void deleteRow( int rowIndex )
	{
		mappings.remove( rowIndex );

		fireTableRowsDeleted( rowIndex, rowIndex );
	}
	
	
	
	public void deleteRows( int[] rowIndices )
	{
		// Removes from the end so earlier indices still point at the same rows; this requires the
		// indices in ascending order, e.g. {1,3} removes 3 first and then 1.
		for ( int i = rowIndices.length - 1; i >= 0; i-- )
		{
			mappings.remove( rowIndices[ i ] );
			
			fireTableRowsDeleted( rowIndices[ i ], rowIndices[ i ] );
		}
	}
	
	
	
	public void clearRows()
	{
		mappings.clear();
		
		fireTableDataChanged();
	}

	
	
	public void add( ComponentMapping mapping )
	{
		mappings.add( mapping );
		
		fireTableRowsInserted( mappings.size() - 1, mappings.size() - 1 );		
	}

	
	
	public int[] moveRowsUp( int[] rowIndices )
	{
		// Expects ascending indices. Nothing moves, and null is returned, when the first selected
		// row is already at the top.
		if ( ( rowIndices != null ) && ( rowIndices.length > 0 ) && ( rowIndices[ 0 ] > 0 ) )
		{
			int[] newIndices = new int[ rowIndices.length ];
			
			// Each selected row swaps with the row above it in turn. For {2,3}, rows 2 and 3 end
			// at 1 and 2, and the old row 1 ends at 3.
			for ( int i = 0 ; i < rowIndices.length; i++ )
			{
				ComponentMapping upperModel = mappings.get( rowIndices[ i ] - 1 );
				ComponentMapping lowerModel = mappings.get( rowIndices[ i ] );
		
				newIndices[ i ] = rowIndices[ i ] -1;
				
				mappings.set( rowIndices[ i ] - 1, lowerModel );
				mappings.set( rowIndices[ i ],     upperModel );
			}
			
			return newIndices;
		}
		
		return null;		
	}
	
	
	
	public int[] moveRowsDown( int[] rowIndices )
	{
		// Mirrors moveRowsUp. It goes from the last index backwards, so a block such as {1,2} ends
		// at {2,3} with the old row 3 at 1.
		if ( ( rowIndices != null ) && ( rowIndices.length > 0 ) && ( rowIndices[ rowIndices.length - 1 ] < mappings.size() - 1 ) )
		{
			int[] newIndices = new int[ rowIndices.length ];

			for ( int i = rowIndices.length - 1; i >= 0; i-- )
			{
				int downIndex = rowIndices[ i ] + 1;
				
				ComponentMapping upperModel = mappings.get( downIndex );
				ComponentMapping lowerModel = mappings.get( rowIndices[ i ] );
		
				newIndices[ i ] = downIndex;
				
				mappings.set( downIndex,       lowerModel );
				mappings.set( rowIndices[ i ], upperModel );
			}
			
			return newIndices;
		}
		
		return null;		
	}
}
