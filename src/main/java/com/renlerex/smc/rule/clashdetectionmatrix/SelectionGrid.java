package com.renlerex.smc.rule.clashdetectionmatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Selection flags indexed [row][column]. A CellBounds X range maps to the first index and its Y
 * range to the second.
 */
class SelectionGrid
{

	private final boolean[][] selected;

	public SelectionGrid( int rows, int columns )
	{
		selected = new boolean[rows][columns];
	}

	boolean isSelected( int i, int j )
	{
		return selected[i][j];
	}

	boolean isRegionSelected( CellBounds region )
	{
		for ( int i = region.getMinX(); i <= region.getMaxX(); i++ )
		{
			for ( int j = region.getMinY(); j <= region.getMaxY(); j++ )
			{
				if ( !isSelected( i, j ) )
				{
					return false;
				}
			}
		}
		return true;
	}

	void clearSelection()
	{
		for ( boolean[] iter : selected )
		{
			Arrays.fill( iter, false );
		}
	}

	/**
	 * Copies only this grid's size, so newSelected must have at least as many rows and columns.
	 */
	void copySelection( boolean[][] newSelected )
	{
		for ( int i = 0; i < selected.length; i++ )
		{
			System.arraycopy( newSelected[i], 0, selected[i], 0, selected[i].length );
		}
	}

	void setSelected( int i, int j, boolean value )
	{
		selected[i][j] = value;
	}

	/**
	 * After the modifier handling, every cell from the region's minimum to its maximum gets
	 * newValue. With shift down, that covers the whole merged region.
	 */
	void applyRegionSelection( CellBounds region, boolean ctrlDown, boolean shiftDown )
	{
		// Apply selection
		boolean newValue = true;
		if ( ctrlDown )
		{
			// Newly selected regions will be either all selected or deselected depending whether
			// the starting region was selected.
			newValue = !isRegionSelected( region );
		}
		else
		{
			if ( shiftDown )
			{
				// If shift is down, the old selection is not cleared but merged into the
				// region selection.
				region.merge( getSelectedRegion() );
			}
			else
			{
				// If neither shift or ctrl are down, we won't retain any selected regions
				clearSelection();
			}
		}
		// Apply value to selected cells
		for ( int cellX = region.getMinX(); cellX <= region.getMaxX(); cellX++ )
		{
			for ( int cellY = region.getMinY(); cellY <= region.getMaxY(); cellY++ )
			{
				setSelected( cellX, cellY, newValue );
			}
		}
	}

	/**
	 * Returns ascending indices of rows whose cells are all selected. A row with no columns counts
	 * as selected.
	 */
	int[] getFullRowIndices()
	{
		List<Integer> rows = new ArrayList<>();
		for ( int i = 0; i < selected.length; i++ )
		{
			boolean rowSelected = true;
			for ( int j = 0; ( j < selected[i].length ) && rowSelected; j++ )
			{
				rowSelected = isSelected( i, j );
			}
			if ( rowSelected )
			{
				rows.add( i );
			}
		}
		return rows.stream().mapToInt( row -> row ).toArray();
	}

	/**
	 * Reads the width from row 0, so the grid must have at least one row.
	 */
	int[] getFullColumnIndices()
	{
		List<Integer> columns = new ArrayList<>();
		for ( int j = 0; j < selected[0].length; j++ )
		{
			boolean columnSelected = true;
			for ( int i = 0; ( i < selected.length ) && columnSelected; i++ )
			{
				columnSelected = isSelected( i, j );
			}
			if ( columnSelected )
			{
				columns.add( j );
			}
		}
		return columns.stream().mapToInt( column -> column ).toArray();
	}

	CellBounds getSelectedRegion()
	{
		CellBounds selection = new CellBounds();
		for ( int i = 0; i < selected.length; i++ )
		{
			for ( int j = 0; j < selected[i].length; j++ )
			{
				if ( isSelected( i, j ) )
				{
					selection.include( i, j );
				}
			}
		}
		return selection;
	}

	Collection<SelectedCell> getSelectedCells()
	{
		Collection<SelectedCell> selectedCells = new ArrayList<>();
		for ( int i = 0; i < selected.length; i++ )
		{
			for ( int j = 0; j < selected[i].length; j++ )
			{
				if ( isSelected( i, j ) )
				{
					selectedCells.add( new SelectedCell( i, j ) );
				}
			}
		}
		return selectedCells;
	}
}
