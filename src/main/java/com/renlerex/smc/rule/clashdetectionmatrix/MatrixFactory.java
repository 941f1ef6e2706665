/*
 * Creates MatrixModel instances and ClashMatrix grids. loadMatrix sets the default filters and
 * two-level hierarchies first, then takes options, tolerances and the matrix from a bundled Excel
 * workbook read with Apache POI; any failure is logged and leaves only those defaults. buildMatrix
 * takes a Model: it collects unique, sorted row and column ValueTuples from the entities that pass
 * the filters, writes them into the header bands, and puts "G" into one requirement cell for each
 * unordered pair of row and column tuples. The class has only static methods and cannot be
 * instantiated.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.core.ui.customhierarchy.CustomHierarchy;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.TotalFilter;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class MatrixFactory
{

	private static final Logger logger = LoggerFactory.getLogger( MatrixFactory.class );

	private final static ResourceBundle resourceBundle = ResourceBundle.getBundle( "com.renlerex.smc.rule.clashdetectionmatrix.ClashDetectionMatrixRule" );

	/**
	 * Read once when the class is initialised. A non-integer value throws NumberFormatException
	 * there and the class fails to initialise. buildMatrix compares only the column count with it.
	 */
	private static final int maxMatrixSize = Integer.parseInt( System.getProperty( "ClashDetectionMatrix.MaximumMatrixSize", "1000" ) );

	private MatrixFactory()
	{
	}

	/**
	 * Creates a default Clash Detection Matrix.
	 *
	 * @return Default clash detection matrix.
	 */
	static MatrixModel createDefaultMatrix()
	{
		// The workbook path comes from the bundle returned by
		// ClashDetectionMatrixRule.getResourceBundle(), not from the resourceBundle field of this
		// class.
		String matrixPath = ClashDetectionMatrixRule.getResourceBundle().getString( "DefaultClashDetectionMatrixExcelFile" );
		return loadMatrix( matrixPath );
	}

	static MatrixModel loadMatrix( String path )
	{
		// Filters and hierarchies are set before the workbook is read and are never replaced by
		// it, so they stay set even when the read fails.
		MatrixModel matrixModel = new MatrixModel();
		matrixModel.setFilters( createDefaultFilters() );
		matrixModel.setRowHierarchy( createRowHierarchy() );
		matrixModel.setColumnHierarchy( createColumnHierarchy() );
		// Import data as specified in excel file
		try ( Workbook workbook = WorkbookFactory
			.create( MatrixController.class.getResourceAsStream( path ) ) )
		{
			// An empty Optional leaves options, tolerances and the matrix at whatever a new
			// MatrixModel holds.
			ClashDetectionMatrixIo.loadMatrixModel( workbook )
				.ifPresent( model ->
				{
					matrixModel.setOptions( model.getOptions() );
					matrixModel.setTolerances( model.getTolerances() );
					matrixModel.setMatrix( model.getMatrix() );
				} );
		}
		catch ( Exception ex )
		{
			logger.error( "Error in default matrix", ex );
		}
		return matrixModel;
	}

	static ToleranceSetting createTolerances( String name )
	{
		// Fixed defaults: 0.01 horizontal and vertical, 0.001 volume, and the volume check is off.
		return new ToleranceSetting()
			.setName( name )
			.setHorizontal( 0.01 )
			.setVertical( 0.01 )
			.setVolume( 0.001 )
			.setUseVolume( false );
	}

	static ClashOptions createViewOptions()
	{
		return new ClashOptions().setCheckDuplicates( true ).setCheckInside( true ).setCheckOverlapping( true )
			.setIgnoreInSameSystem( true ).setIgnoreInSameLayerAndModel( false );
	}

	static CustomHierarchy createRowHierarchy()
	{
		return createHierarchy( resourceBundle.getString( "ClashDetectionMatrixRowHierarchy" ) );
	}

	static CustomHierarchy createColumnHierarchy()
	{
		return createHierarchy( resourceBundle.getString( "ClashDetectionMatrixColumnHierarchy" ) );
	}

	/**
	 * Each property reference is one hierarchy level, so these two references give two header rows
	 * or two header columns in buildMatrix.
	 */
	static CustomHierarchy createHierarchy( String name )
	{
		CustomHierarchy hierarchy = new CustomHierarchy();
		hierarchy.setName( name );
		List<PropertyReference> references = List.of(
			new IdentificationPropertyReference( IdentificationType.DOMAIN ),
			new IdentificationPropertyReference( IdentificationType.IFC_ENTITY )
		);
		hierarchy.setPropertyReferences( references );

		return hierarchy;
	}

	/**
	 * The first filter takes Entity with no property or operator, and the other two exclude
	 * SOpening and SSpace. The list is copied into an ArrayList so callers can add or remove
	 * filters.
	 */
	static List<ClassAndPropertyFilter> createDefaultFilters()
	{
		ClassAndPropertyFilter componentFilter = new ClassAndPropertyFilter();
		componentFilter.setClazz( Entity.class );
		componentFilter.setPropertyReference( null );
		componentFilter.setOperator( null );

		// Add openings as an excluded component
		ClassAndPropertyFilter openingFilter = new ClassAndPropertyFilter();
		openingFilter.setFilterState( ClassAndPropertyFilter.FilterState.exclude );
		openingFilter.setClazz( SOpening.class );

		// Add spaces as excluded components
		ClassAndPropertyFilter spaceFilter = new ClassAndPropertyFilter();
		spaceFilter.setFilterState( ClassAndPropertyFilter.FilterState.exclude );
		spaceFilter.setClazz( SSpace.class );

		// Returned as a mutable list
		return new ArrayList<>( List.of( componentFilter, spaceFilter, openingFilter ) );
	}

	/**
	 * The matrix has columnHierarchyLevels header rows plus one row per unique row tuple, and
	 * rowHierarchyLevels header columns plus one column per unique column tuple. Example with two
	 * levels on each axis, 3 row tuples and 4 column tuples: a 5 by 6 grid whose requirement cells
	 * are rows 2 to 4 and columns 2 to 5. Returns empty for an empty hierarchy, an empty filter
	 * list, or too many columns.
	 */
	static Optional<ClashMatrix> buildMatrix( Model model, CustomHierarchy rowHierarchy, CustomHierarchy columnHierarchy,
		List<ClassAndPropertyFilter>
			filters )
	{
		int rowHierarchyLevels = rowHierarchy.getPropertyReferences().size();
		int columnHierarchyLevels = columnHierarchy.getPropertyReferences().size();
		if ( ( rowHierarchyLevels == 0 ) || ( columnHierarchyLevels == 0 ) )
		{
			logger.error( "No row or column hierarchy ." );
			return Optional.empty();
		}
		if ( filters.isEmpty() )
		{
			logger.error( "No filters available." );
			return Optional.empty();
		}
		List<PropertyReference> rowHierarchyProperties = rowHierarchy.getPropertyReferences();
		List<PropertyReference> columnHierarchyProperties = columnHierarchy.getPropertyReferences();

		TotalFilter filter = new TotalFilter( filters );

		Set<ValueTuple> uniqueRowHeaderValues = new HashSet<>();// To remove duplicate values.
		Set<ValueTuple> uniqueColumnHeaderValues = new HashSet<>();
		// Every entity that passes the filters adds both a row tuple and a column tuple, so both
		// axes come from the same set of entities.
		Enumeration<SEntity> entityIt = model.getEntities( SEntity.class, filter );
		while ( entityIt.hasMoreElements() )
		{
			SEntity entity = entityIt.nextElement();
			ValueTuple rowHeaderValue = ValueTuple.fromComponent( entity, rowHierarchyProperties );
			uniqueRowHeaderValues.add( rowHeaderValue );
			ValueTuple columnHeaderValue = ValueTuple.fromComponent( entity, columnHierarchyProperties );
			uniqueColumnHeaderValues.add( columnHeaderValue );
		}
		List<ValueTuple> sortedUniqueRowHeaderValues = new ArrayList<>( uniqueRowHeaderValues );
		// Sorting needs ValueTuple to be Comparable, and it makes the header order independent of
		// how the HashSet iterates.
		Collections.sort( sortedUniqueRowHeaderValues );
		List<ValueTuple> sortedUniqueColumnHeaderValues = new ArrayList<>( uniqueColumnHeaderValues );
		Collections.sort( sortedUniqueColumnHeaderValues );
		int rowCount = columnHierarchyLevels + sortedUniqueRowHeaderValues.size();
		int columnCount = rowHierarchyLevels + sortedUniqueColumnHeaderValues.size();
		// Only the column count is limited. Any number of rows is accepted.
		if ( columnCount > maxMatrixSize )
		{
			return Optional.empty();
		}
		// All strings start as null, so every cell not written below has a null name, which
		// hasText and getRowValues treat as empty.
		String[][] content = new String[rowCount][columnCount];
		ClashMatrix clashMatrix = new ClashMatrix( content, rowHierarchyLevels, columnHierarchyLevels );

		// Fill in component names to the header areas.
		fillColumnHeaders( clashMatrix, sortedUniqueRowHeaderValues );
		fillRowHeaders( clashMatrix, sortedUniqueColumnHeaderValues );

		// Fill the matrix with values
		Set<CellKeyPair> cellKeys = new HashSet<>(); // To avoid duplicates
		// Visits columns in the outer loop and rows in the inner loop, and marks only the first
		// visit of each unordered pair. With tuples A and B on both axes: (row A, col A) is
		// marked, (row B, col A) is marked, (row A, col B) is skipped as the same pair, and (row
		// B, col B) is marked. The mirrored cell above the diagonal stays null.
		for ( int i = 0; i < sortedUniqueColumnHeaderValues.size(); i++ )
		{
			for ( int j = 0; j < sortedUniqueRowHeaderValues.size(); j++ )
			{
				CellKeyPair cellPair = new CellKeyPair( sortedUniqueRowHeaderValues.get( j ), sortedUniqueColumnHeaderValues.get( i ) );
				if ( cellKeys.add( cellPair ) )
				{
					// setText takes the row index before the column index, so the row tuple j
					// fixes the row and the column tuple i fixes the column, each offset past its
					// header band.
					clashMatrix.setText( "G", j + columnHierarchyLevels, i + rowHierarchyLevels );
				}
			}
		}

		return Optional.of( clashMatrix );
	}

	/**
	 * Column tuple k goes to matrix column k plus the row header count, and its value v goes to
	 * header row v.
	 */
	private static void fillRowHeaders( ClashMatrix clashMatrix, List<ValueTuple> sortedUniqueColumnHeaderValues )
	{
		for ( int columnHeaderIndex = 0; columnHeaderIndex < sortedUniqueColumnHeaderValues.size(); columnHeaderIndex++ )
		{
			ValueTuple columnHeaderValue = sortedUniqueColumnHeaderValues.get( columnHeaderIndex );
			int columnHeaderLevel = columnHeaderIndex + clashMatrix.getRowHeaderCount();

			for ( int columnHeaderValueIndex = 0; columnHeaderValueIndex < columnHeaderValue.size(); columnHeaderValueIndex++ )
			{
				clashMatrix.setText( columnHeaderValue.get( columnHeaderValueIndex ), columnHeaderValueIndex, columnHeaderLevel );
			}
		}
	}

	/**
	 * Row tuple k goes to matrix row k plus the column header count, and its value v goes to
	 * header column v.
	 */
	private static void fillColumnHeaders( ClashMatrix clashMatrix, List<ValueTuple> sortedUniqueRowHeaderValues )
	{
		for ( int rowHeaderIndex = 0; rowHeaderIndex < sortedUniqueRowHeaderValues.size(); rowHeaderIndex++ )
		{
			ValueTuple rowHeaderValue = sortedUniqueRowHeaderValues.get( rowHeaderIndex );
			int rowHeaderLevel = rowHeaderIndex + clashMatrix.getColumnHeaderCount();

			for ( int rowHeaderValueIndex = 0; rowHeaderValueIndex < rowHeaderValue.size(); rowHeaderValueIndex++ )
			{
				clashMatrix.setText( rowHeaderValue.get( rowHeaderValueIndex ), rowHeaderLevel, rowHeaderValueIndex );
			}
		}
	}

	/**
	 * An order-insensitive pair of cell keys, so that the same row and column components in
	 * reversed order are used only once.
	 */
	private static class CellKeyPair
	{
		/** The first ValueTuple in comparison order */
		private final ValueTuple first;
		/** The second ValueTuple in comparison order */
		private final ValueTuple second;
		/**
		 * Leading part cut off from the longer of the two value tuples, so that first and second
		 * have the same length.
		 */
		private final ValueTuple commonSource;

		/**
		 * Example with t1 holding three values and t2 holding two: diff is 1, commonSource becomes
		 * t1.subTuple(0, 1), and t1 becomes t1.subTuple(1, 3).
		 */
		private CellKeyPair( ValueTuple t1, ValueTuple t2 )
		{
			// The longer tuple's extra leading values are moved to the common source,
			// which stays empty if both tuples have the same length.
			int diff = t1.size() - t2.size();
			if ( diff > 0 )
			{
				commonSource = t1.subTuple( 0, diff );
				t1 = t1.subTuple( diff, t1.size() );
			}
			else if ( diff < 0 )
			{
				commonSource = t2.subTuple( 0, -diff );
				t2 = t2.subTuple( -diff, t2.size() );
			}
			else
			{
				commonSource = new ValueTuple();
			}
			// Ordering the two tuples with compareValues makes (t1, t2) and (t2, t1) produce the
			// same first and second, which is what lets the HashSet in buildMatrix drop the
			// mirrored cell.
			if ( t1.compareValues( t2 ) < 0 )
			{
				first = t1;
				second = t2;
			}
			else
			{
				first = t2;
				second = t1;
			}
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
			CellKeyPair that = (CellKeyPair)o;
			// All three fields take part, so pairs that differ only in the cut-off leading values
			// are not equal. hashCode uses the same fields.
			return Objects.equals( first, that.first ) &&
				Objects.equals( second, that.second ) &&
				Objects.equals( commonSource, that.commonSource );
		}

		@Override
		public int hashCode()
		{
			return Objects.hash( first, second, commonSource );
		}
	}
}
