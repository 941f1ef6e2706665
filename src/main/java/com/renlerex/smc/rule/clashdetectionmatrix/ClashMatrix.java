/*
 * Holds a rectangular grid of MatrixRequirement cells, indexed [row][column], that Jackson reads
 * and writes through the annotated fields. The first _columnHeaderCount rows hold column header
 * text and the first _rowHeaderCount columns hold row header text. Every cell past both bands is a
 * requirement cell whose name, enabled flag and severity are read and set by position. Inserting
 * or removing rows and columns builds a new array and returns a new ClashMatrix, while moveRows
 * and moveColumns swap rows and columns in place in this instance. findFirstMatchingRow and
 * findFirstMatchingColumn find where a ValueTuple of header values sits in the header bands.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.smc.api.checking.Severity;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.IntStream;

class ClashMatrix
{

	/**
	 * Indexed [row][column]. Every row is expected to be as long as row 0, because getColumns and
	 * the copy helpers size everything from row 0.
	 */
	@JsonProperty("cells")
	private MatrixRequirement[][] _cells;

	/**
	 * Set only by the constructors or by Jackson from "rowCount". The find methods loop to this
	 * stored count, while getRows and getColumns read the array itself.
	 */
	@JsonProperty("rowCount")
	private int _rowCount;

	@JsonProperty("columnCount")
	private int _columnCount;

	/**
	 * Number of leading columns that hold row header text; isRequirementCell compares the column
	 * index against it.
	 */
	@JsonProperty("rowHeaderCount")
	private int _rowHeaderCount;

	/**
	 * Number of leading rows that hold column header text; isRequirementCell compares the row
	 * index against it.
	 */
	@JsonProperty("columnHeaderCount")
	private int _columnHeaderCount;

	int getRowHeaderCount()
	{
		return _rowHeaderCount;
	}

	int getColumnHeaderCount()
	{
		return _columnHeaderCount;
	}

	/**
	 * Leaves _cells null and every count zero, so the annotated fields must be filled, for example
	 * by Jackson, before any other method is called.
	 */
	ClashMatrix()
	{

	}

	/**
	 * Takes the width from row 0, so an input with no rows gives a 0 by 0 matrix, a shorter later
	 * row throws ArrayIndexOutOfBoundsException, and a longer one is cut. Each string, null
	 * included, is wrapped in its own new MatrixRequirement.
	 */
	ClashMatrix( String[][] cellValues, int rowHeaderCount, int columnHeaderCount )
	{
		_rowCount = cellValues.length;
		_columnCount = ( cellValues.length > 0 ) ? cellValues[0].length : 0;
		_cells = new MatrixRequirement[_rowCount][_columnCount];
		for ( int i = 0; i < _rowCount; i++ )
		{
			for ( int j = 0; j < _columnCount; j++ )
			{
				_cells[i][j] = new MatrixRequirement( cellValues[i][j] );
			}
		}
		_rowHeaderCount = rowHeaderCount;
		_columnHeaderCount = columnHeaderCount;
	}

	/**
	 * Copies the row structure but not the cells: the new matrix holds the same MatrixRequirement
	 * objects as cellValues, so changing a cell's name, flag or severity through either one is
	 * visible in both.
	 */
	ClashMatrix( MatrixRequirement[][] cellValues, int rowHeaderCount, int columnHeaderCount )
	{
		_rowCount = cellValues.length;
		_columnCount = ( cellValues.length > 0 ) ? cellValues[0].length : 0;
		_cells = new MatrixRequirement[_rowCount][_columnCount];
		for ( int i = 0; i < _rowCount; i++ )
		{
			for ( int j = 0; j < _columnCount; j++ )
			{
				_cells[i][j] = cellValues[i][j];
			}
		}
		_rowHeaderCount = rowHeaderCount;
		_columnHeaderCount = columnHeaderCount;
	}

	MatrixRequirement[][] getCells()
	{
		return _cells;
	}

	boolean isInRowHeaderRange( int i, int j )
	{
		// Row header cells lie left of the requirement area and below the column header rows. With
		// 2 header rows and 2 header columns, (3, 1) is true, while the corner cell (1, 1) is
		// false.
		return ( j >= 0 ) && ( j < _rowHeaderCount ) && ( i >= _columnHeaderCount ) && ( i < getRows() );
	}

	boolean isInColumnHeaderRange( int i, int j )
	{
		// Column header cells lie above the requirement area and right of the row header columns,
		// so the top-left corner block belongs to neither range.
		return ( i >= 0 ) && ( i < _columnHeaderCount ) && ( j >= _rowHeaderCount ) && ( j < getColumns() );
	}

	boolean isMarked( int i, int j )
	{
		return _cells[i][j].isEnabled();
	}

	Severity getSeverity( int i, int j )
	{
		return _cells[i][j].getSeverity();
	}

	void setSeverity( Severity severity, int i, int j )
	{
		_cells[i][j].setSeverity( severity );
	}

	void setMarked( boolean marked, int i, int j )
	{
		_cells[i][j].setEnabled( marked );
	}

	/**
	 * True for a requirement cell: past the header rows and the header columns.
	 */
	boolean isRequirementCell( int i, int j )
	{
		return ( i >= _columnHeaderCount ) && ( j >= _rowHeaderCount );
	}

	boolean hasText( int i, int j )
	{
		String value = getText( i, j );
		// A null name or one made only of whitespace counts as no text.
		return ( value != null ) && !value.isBlank();
	}

	String getText( int i, int j )
	{
		return _cells[i][j].getName();
	}

	void setText( String value, int i, int j )
	{
		_cells[i][j].setName( value );
	}

	int getRows()
	{
		return _cells.length;
	}

	int getColumns()
	{
		// Returns 0 for a matrix with no rows instead of reading a row that does not exist.
		return _cells.length > 0 ? _cells[0].length : 0;
	}

	MatrixRequirement getCell( int i, int j )
	{
		return _cells[i][j];
	}

	@Override
	public boolean equals( Object o )
	{
		if ( this == o )
		{
			return true;
		}
		if ( ( o == null ) || ( getClass() != o.getClass() ) )
		{
			return false;
		}
		ClashMatrix that = (ClashMatrix)o;
		// Compares the header counts and the cells through MatrixRequirement.equals. _rowCount and
		// _columnCount are not compared, and hashCode leaves them out as well.
		return _rowHeaderCount == that._rowHeaderCount &&
			_columnHeaderCount == that._columnHeaderCount &&
			Arrays.deepEquals( _cells, that._cells );
	}

	@Override
	public int hashCode()
	{
		return 31 * Objects.hash( _rowHeaderCount, _columnHeaderCount ) + Arrays.deepHashCode( _cells );
	}

	/**
	 * Tests each row from index 0, header rows included, and compares tuple value k with the text
	 * in column k of that row. Returns the first row where every value matches, or -1. An empty
	 * tuple matches row 0 whenever the matrix has rows, and a tuple longer than the row throws
	 * ArrayIndexOutOfBoundsException.
	 */
	int findFirstMatchingRow( ValueTuple tuple )
	{
		int valueCount = tuple.size();
		for ( int i = 0; i < _rowCount; i++ )
		{
			boolean allMatch = true;
			for ( int column = 0; ( column < valueCount ) && allMatch; column++ )
			{
				allMatch = Operators.MATCHES.accept( tuple.get( column ), getText( i, column ) );
			}
			if ( allMatch )
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Mirror of findFirstMatchingRow: tuple value k is compared with the text in row k of each
	 * column, scanning columns from index 0.
	 */
	int findFirstMatchingColumn( ValueTuple tuple )
	{
		int valueCount = tuple.size();
		for ( int j = 0; j < _columnCount; j++ )
		{
			boolean allMatch = true;
			for ( int row = 0; ( row < valueCount ) && allMatch; row++ )
			{
				allMatch = Operators.MATCHES.accept( tuple.get( row ), getText( row, j ) );
			}
			if ( allMatch )
			{
				return j;
			}
		}
		return -1;
	}

	/**
	 * Adds columns.length new columns. With direction -1 they go before columns[0], with any other
	 * direction after the last entry, so columns is taken as one ascending block. Each new column
	 * takes the row-0 name of the matching source column, and its other cells are empty. Example
	 * with 5 columns and {2, 3}, direction -1: old columns 0 to 1 stay, old 2 to 4 move to 4 to 6,
	 * and new columns 2 and 3 are added. With direction 1, old 0 to 3 stay, old 4 moves to 6, and
	 * new columns 4 and 5 are added.
	 */
	public ClashMatrix insertColumns( int[] columns, int direction )
	{
		MatrixRequirement[][] oldArray = getCells();
		MatrixRequirement[][] newArray = new MatrixRequirement[getRows()][getColumns() + columns.length];
		if ( direction == -1 )
		{
			insertColumnsAtStart( columns, oldArray, newArray );
		}
		else
		{
			insertColumnsAtEnd( columns, oldArray, newArray );
		}

		return new ClashMatrix( newArray, getRowHeaderCount(), getColumnHeaderCount() );
	}

	/**
	 * Needs a non-empty columns array and at least one row, because it reads columns[0] and
	 * oldArray[0].
	 */
	private void insertColumnsAtStart( int[] columns, MatrixRequirement[][] oldArray, MatrixRequirement[][] newArray )
	{
		// Copy the contents to the left of the position where the new columns will be added
		copyColumnBlock( oldArray, newArray, 0, 0, columns[0] );

		// Copy the contents to the right of the position where the new columns will be added
		copyColumnBlock( oldArray, newArray, columns[0], columns[0] + columns.length, oldArray[0].length - columns[0] );

		// Fill the new column
		for ( int i = 0; i < columns.length; i++ ) 
		{
			// Only row 0 gets the header name, even when there are several header rows. The source
			// index is read from oldArray, so it refers to positions before the insert.
			String value = oldArray[0][columns[i]].getName();
			fillColumn( columns[0] + i, getRows(), newArray, value );
		}
	}

	private void insertColumnsAtEnd( int[] columns, MatrixRequirement[][] oldArray, MatrixRequirement[][] newArray )
	{
		// Everything up to and including the last listed column keeps its index, and the rest
		// shift right by columns.length.
		int lastColumn = columns[columns.length - 1];

		// Copy contents to the left of the new column
		copyColumnBlock( oldArray, newArray, 0, 0, lastColumn + 1 );

		// Copy contents to the right of the new column
		copyColumnBlock( oldArray, newArray, lastColumn + 1, lastColumn + columns.length + 1,
			oldArray[0].length - lastColumn - 1 );

		// Fill the new column
		for ( int i = 0; i < columns.length; i++ ) 
		{
			String headerValue = oldArray[0][columns[i]].getName();
			fillColumn( lastColumn + i + 1, getRows(), newArray, headerValue );
		}
	}

	/**
	 * Makes a fresh MatrixRequirement for each cell, so an inserted column shares no cell objects
	 * with the old matrix, unlike the copied columns.
	 */
	private void fillColumn( int columnIndex, int rows, MatrixRequirement[][] newArray, String header )
	{
		// The header value goes to the first cell, the other cells are left empty
		for ( int i = 0; i < rows; i++ )
		{
			newArray[i][columnIndex] = new MatrixRequirement( i == 0 ? header : "" );
		}
	}

	private void copyColumnBlock( MatrixRequirement[][] oldArray, MatrixRequirement[][] newArray, int oldStart, int newStart,
		int length )
	{
		for ( int i = 0; i < oldArray.length; i++ )
		{
			// Copies the same column range in every row. A length of 0, such as inserting before
			// column 0, copies nothing.
			System.arraycopy( oldArray[i], oldStart, newArray[i], newStart, length );
		}
	}

	/**
	 * Same as insertColumns for rows. Each new row takes the column-0 name of the matching source
	 * row, and its other cells are empty.
	 */
	public ClashMatrix insertRows( int[] rows, int direction )
	{
		MatrixRequirement[][] oldArray = getCells();
		MatrixRequirement[][] newArray = new MatrixRequirement[getRows() + rows.length][getColumns()];
		if ( direction == -1 )
			insertRowsAtStart( rows, oldArray, newArray );
		else
			insertRowsAtEnd( rows, oldArray, newArray );

		return new ClashMatrix( newArray, getRowHeaderCount(), getColumnHeaderCount() );
	}

	private void insertRowsAtEnd( int[] rows, MatrixRequirement[][] oldArray, MatrixRequirement[][] newArray )
	{
		// Example with 6 rows and {3}, direction 1: old rows 0 to 3 stay, old rows 4 to 5 move to
		// 5 to 6, and the new row is 4.
		int lastRow = rows[rows.length - 1];

		// Copy contents above the new row
		copyRowBlock( oldArray, newArray, 0, 0, lastRow + 1 );

		// Copy contents below the new row
		copyRowBlock( oldArray, newArray, lastRow + 1, lastRow + rows.length + 1,
			oldArray.length - lastRow - 1 );

		// Fill the new row
		for ( int i = 0; i < rows.length; i++ ) 
		{
			String headerValue = oldArray[rows[i]][0].getName();
			fillRow( lastRow + i + 1, getColumns(), newArray, headerValue );
		}
	}

	private void insertRowsAtStart( int[] rows, MatrixRequirement[][] oldArray, MatrixRequirement[][] newArray )
	{
		// Copy the contents above the position where the new rows will be added
		copyRowBlock( oldArray, newArray, 0, 0, rows[0] );

		// Copy the contents below the position where the new rows will be added
		copyRowBlock( oldArray, newArray, rows[0], rows[0] + rows.length, oldArray.length - rows[0] );

		// Fill the new row
		for ( int i = 0; i < rows.length; i++ ) 
		{
			String headerValue = oldArray[rows[i]][0].getName();
			fillRow( rows[0] + i, getColumns(), newArray, headerValue );
		}
	}

	private void fillRow( int rowIndex, int columns, MatrixRequirement[][] array, String headerValue )
	{
		for ( int i = 0; i < columns; i++ )
		{
			array[rowIndex][i] = new MatrixRequirement( i == 0 ? headerValue : "" );
		}
	}

	private void copyRowBlock( MatrixRequirement[][] oldArray, MatrixRequirement[][] newArray, int oldStart, int newStart, int numRows )
	{
		for ( int i = 0; i < numRows; i++ )
		{
			// Copies cell references into the new row arrays, so rows are new arrays but the cells
			// are shared with this matrix.
			System.arraycopy( oldArray[oldStart + i], 0, newArray[newStart + i], 0, oldArray[0].length );
		}
	}

	/**
	 * Needs columns sorted ascending, without duplicates and in range, because removeIndex only
	 * moves forward when j reaches columns[removeIndex]. Example with 5 columns and {1, 3}:
	 * columns 0, 2 and 4 are kept. The while loop stops as soon as the new row is full, so removed
	 * columns at the end are never visited.
	 */
	ClashMatrix removeColumns( int[] columns )
	{
		MatrixRequirement[][] oldArray = _cells;
		MatrixRequirement[][] newArray = new MatrixRequirement[getRows()][getColumns() - columns.length];

		for ( int i = 0; i < oldArray.length; i++ )
		{
			// The scan counters start again for every row, so each row drops the same column
			// positions.
			int j = 0;
			int removeIndex = 0;
			int newArrayColumn = 0;
			while ( newArrayColumn < ( oldArray[0].length - columns.length ) )
			{
				if ( ( removeIndex >= columns.length ) || ( j != columns[removeIndex] ) )
				{
					System.arraycopy( oldArray[i], j, newArray[i], newArrayColumn, 1 );
					newArrayColumn++;
				}
				else
				{
					removeIndex++;
				}
				j++;
			}
		}

		return new ClashMatrix( newArray, getRowHeaderCount(), getColumnHeaderCount() );
	}

	/**
	 * Same precondition as removeColumns: rows must be ascending and unique. Example with 6 rows
	 * and {0, 4}: old rows 1, 2, 3 and 5 become new rows 0 to 3.
	 */
	ClashMatrix removeRows( int[] rows )
	{
		MatrixRequirement[][] oldArray = _cells;
		MatrixRequirement[][] newArray = new MatrixRequirement[getRows() - rows.length][getColumns()];

		int removeIndex = 0;
		int newArrayRow = 0;
		for ( int i = 0; i < oldArray.length; i++ )
		{
			if ( ( removeIndex >= rows.length ) || ( i != rows[removeIndex] ) )
			{
				System.arraycopy( oldArray[i], 0, newArray[newArrayRow++], 0, oldArray[0].length );
			}
			else
			{
				removeIndex++;
			}
		}
		return new ClashMatrix( newArray, getRowHeaderCount(), getColumnHeaderCount() );
	}

	/**
	 * Moves the listed rows one step in place, up for direction -1 and down otherwise. Moving up
	 * walks the list ascending and moving down walks it descending, so adjacent selected rows move
	 * as a block. Example moving {4, 5} up: 4 swaps with 3, then 5 swaps with 4, which ends as old
	 * 4, old 5, old 3 at indices 3 to 5. Rows at index 2 or lower never move up, and the last row
	 * never moves down.
	 */
	void moveRows( int[] rows, int direction )
	{
		if ( direction == -1 )
		{
			for ( int row : rows )
			{
				if ( row > 2 )
				{
					swapRows( row, direction );
				}
			}
		}
		else
		{
			for ( int i = rows.length - 1; i >= 0; i-- )
			{
				int row = rows[i];
				if ( row < getRows() - 1 )
				{
					swapRows( row, direction );
				}
			}
		}
	}

	/**
	 * Swaps only the row array references, so the cell objects keep their identity.
	 */
	private void swapRows( int row, int direction )
	{
		if ( direction == -1 )
		{
			if ( row > 0 )
			{
				MatrixRequirement[] firstRow = getCells()[row];
				MatrixRequirement[] secondRow = getCells()[row - 1];

				getCells()[row] = secondRow;
				getCells()[row - 1] = firstRow;
			}
		}
		else
		{
			if ( row < getRows() - 1 )
			{
				MatrixRequirement[] firstRow = getCells()[row];
				MatrixRequirement[] secondRow = getCells()[row + 1];

				getCells()[row] = secondRow;
				getCells()[row + 1] = firstRow;
			}
		}
	}

	/**
	 * Column version of moveRows with the same order rules. Columns at index 2 or lower never move
	 * left, and the last column never moves right.
	 */
	void moveColumns( int[] columns, int direction )
	{
		if ( direction == -1 )
		{
			for ( int col : columns )
			{
				if ( col > 2 )
				{
					swapColumns( col, direction );
				}
			}
		}
		else
		{
			for ( int i = columns.length - 1; i >= 0; i-- )
			{
				int col = columns[i];
				if ( col < getColumns() - 1 )
				{
					swapColumns( col, direction );
				}
			}
		}
	}

	/**
	 * Swaps the two cells in every row, because a column is not one array.
	 */
	private void swapColumns( int col, int direction )
	{
		if ( direction == -1 )
		{
			if ( col > 0 )
			{
				for ( int i = 0; i < getRows(); i++ )
				{
					MatrixRequirement firstCell = getCells()[i][col];
					MatrixRequirement secondCell = getCells()[i][col - 1];

					getCells()[i][col] = secondCell;
					getCells()[i][col - 1] = firstCell;
				}
			}
		}
		else
		{
			if ( col < getColumns() - 1 )
			{
				for ( int i = 0; i < getRows(); i++ )
				{
					MatrixRequirement firstCell = getCells()[i][col];
					MatrixRequirement secondCell = getCells()[i][col + 1];

					getCells()[i][col] = secondCell;
					getCells()[i][col + 1] = firstCell;
				}
			}
		}
	}

	List<String> getRowValues( int rowIndex )
	{
		// Collects the texts of this row from the first non-header column onward, drops nulls,
		// removes duplicates and sorts them. Blank strings are kept, so the names "G", "", "G" and
		// null give ["", "G"].
		return IntStream.range( getRowHeaderCount(), getColumns() )
			.mapToObj( columnIndex -> getText( rowIndex, columnIndex ) )
			.filter( Objects::nonNull )
			.distinct()
			.sorted()
			.toList();
	}

	List<String> getColumnValues( int columnIndex )
	{
		// Column version of getRowValues, reading rows from the first non-header row down.
		return IntStream.range( getColumnHeaderCount(), getRows() )
			.mapToObj( rowIndex -> getText( rowIndex, columnIndex ) )
			.filter( Objects::nonNull )
			.distinct()
			.sorted()
			.toList();
	}

	@Override
	public String toString()
	{
		return Arrays.deepToString( _cells );
	}
}
