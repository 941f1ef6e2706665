/*
 * Presents a POI sheet as a Swing table model and converts chosen rows into a
 * DefaultTableParameterModel. The constructor scans every cell once to fix the column count, while
 * the row count is read from the sheet each time. getValueAt turns each cell into a Date, Integer,
 * Double, String or Boolean, and getColorAt resolves a solid fill colour from the cell, row and
 * column styles in turn. convert combines both: for each selected row and mapped column it reads
 * the value and colour, builds a MaterialInfo for colour columns, and passes the result through
 * the column's data type converter.
 */
package com.renlerex.saf.plugins.externaldataplugin.excel.ui;

import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.saf.plugins.externaldataplugin.ColumnDataTypes;
import com.renlerex.saf.plugins.externaldataplugin.ColumnReference;
import com.renlerex.saf.plugins.externaldataplugin.excel.ExcelDataSource;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFColor;

/**
 * A TableModel for excel data sources
 */
@ExtensionInterface
public class SheetTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	public SheetTableModel( Sheet sheet )
	{
		super();

		this.sheet = sheet;
		lastColumn = 0;
		Iterator rowIter = sheet.rowIterator();

		while ( rowIter.hasNext() )
		{
			Row row = (Row) rowIter.next();

			Iterator cells = row.cellIterator();
			while ( cells.hasNext() )
			{
				Cell cell = (Cell) cells.next();

				lastColumn = Math.max( lastColumn, cell.getColumnIndex() );
			}
		}

		// The highest cell index is turned into a count: a rightmost cell at index 4 gives 5
		// columns, and a sheet with no cells still reports 1 column.
		lastColumn++;
	}

	private Color getFillColor( CellStyle style )
	{
		Color color = null;
		if ( style != null )
		{
			color = toAwtColor( style.getFillForegroundColorColor() );
		}
		return color;
	}

	/**
	 * Java bytes are signed, so -1 becomes 255 and -128 becomes 128, while non-negative values
	 * pass through unchanged.
	 */
	private int toUnsigned( byte inByte )
	{
		int out = inByte;

		if( out < 0 )
		{
			out += 256;  // adjust negative numbers
		}

		return out;
	}

	/**
	 * HSSF colours give a short triplet usable as is, while XSSF colours give signed bytes that
	 * need converting; any other colour type, or an XSSF colour without RGB bytes, yields null.
	 */
	private Color toAwtColor( org.apache.poi.ss.usermodel.Color poiColor )
	{
		Color awtColor = null;

		if ( poiColor instanceof HSSFColor )
		{
			HSSFColor hssfColor = (HSSFColor) poiColor;
			short[] newRGB = hssfColor.getTriplet();
			awtColor = new Color( newRGB[ 0 ], newRGB[ 1 ], newRGB[ 2 ] );
		}
		else if ( poiColor instanceof XSSFColor )
		{
			XSSFColor xssfColor = (XSSFColor) poiColor;
			byte[] newRGB = xssfColor.getRGB();

			if ( newRGB != null )
			{
				awtColor = new Color( toUnsigned( newRGB[ 0 ] ), toUnsigned( newRGB[ 1 ] ),
						toUnsigned( newRGB[ 2 ] ) );
			}
		}
		return awtColor;
	}

	/**
	 * Checks the cell style first, then the row style, then the column style; at each level a
	 * style whose fill is not solid foreground is dropped so the next level is tried. A missing
	 * row goes straight to the column style, and null is returned when no level has a solid fill.
	 */
	public Color getColorAt( int row, int column )
	{
		CellStyle style = null;
		Row rowObj = sheet.getRow( row );

		if ( rowObj != null )
		{
			Cell cell = rowObj.getCell( (short) column );

			if ( cell != null )
			{
				style = cell.getCellStyle();
				if ( style != null &&
					 style.getFillPattern() != FillPatternType.SOLID_FOREGROUND )
				{
					style = null;
				}
			}

			if ( style == null )
			{
				style = rowObj.getRowStyle();
				if ( style != null &&
					 style.getFillPattern() != FillPatternType.SOLID_FOREGROUND )
				{
					style = null;
				}
			}
		}

		if ( style == null )
		{
			style = sheet.getColumnStyle(column);
			if ( style != null &&
				 style.getFillPattern() != FillPatternType.SOLID_FOREGROUND )
			{
				style = null;
			}
		}

		if ( style != null && style.getFillPattern() == FillPatternType.SOLID_FOREGROUND )
		{
			return getFillColor(style);
		}
		else
		{
			return null;
		}
	}

	/**
	 * A style counts as a date if its format index is one of POI's built-in date formats or its
	 * format string contains "yyyy", so a custom "dd/mm/yy" format is not recognized.
	 */
	private boolean isDateStyle( CellStyle style )
	{
		if ( style == null )
		{
			return false;
		}

		if ( DateUtil.isInternalDateFormat( style.getDataFormat() ) )
		{
			return true;
		}

		String dataFormatString = style.getDataFormatString();
		return dataFormatString != null && dataFormatString.indexOf( "yyyy" ) != -1;
	}

	public Object getValueAt( int row, int column )
	{
		Object returnObject = null;

		Row rowObj = sheet.getRow( row );

		if ( rowObj != null )
		{
			Cell cell = rowObj.getCell( (short) column );

			if ( cell != null )
			{
				switch ( cell.getCellType() )
				{
					// Formula cells share the numeric path; if reading a number throws, the code
					// falls back to the string value and then to the boolean.
					case NUMERIC:
					case FORMULA:
						try
						{
							double numericValue = cell.getNumericCellValue();

							if ( !Double.isNaN( numericValue ) )
							{
								CellStyle rowStyle = rowObj.getRowStyle();
								CellStyle columnStyle = sheet.getColumnStyle(column);
								CellStyle cellStyle = cell.getCellStyle();

								boolean isDate = false;
								// The date check uses the first non-null style in the order cell,
								// column, row, which differs from the cell, row, column order in
								// getColorAt.
								if ( cellStyle != null )
									isDate = isDateStyle( cellStyle );
								else if ( columnStyle != null )
									isDate = isDateStyle( columnStyle );
								else if ( rowStyle != null )
									isDate = isDateStyle( rowStyle );

								// Zero and negative serial numbers are never returned as dates,
								// even under a date format.
								if ( isDate && numericValue > 0.0 && DateUtil.isValidExcelDate( numericValue ) )
								{
									returnObject =  cell.getDateCellValue();
								}
								else
								{
									// Under format 0x0 or 0x31, 3.0 becomes Integer 3 while 3.5
									// stays a Double; any other format keeps a Double.
									short format = cellStyle.getDataFormat();

									boolean isInteger = false;
									isInteger = ( format == 0x0 || format == 0x31 );

									// If an integer is formatted with the "General" format, the
									// Excel renderer still shows it without the decimal.
									if ( isInteger && numericValue - ((int) numericValue) == 0 )
										returnObject = (int) numericValue;
									else
										returnObject = numericValue;
								}
							}
						}
						catch ( Exception exception )
						{
							// It wasn't a number, try the next potential type
						}

						if ( returnObject == null )
						{
							try
							{
								returnObject = cell.getStringCellValue();
							}
							catch ( Exception exception )
							{
								// It wasn't a string either, try a boolean
								if ( returnObject == null )
								{
									try
									{
										returnObject = cell.getBooleanCellValue();
									}
									catch ( Exception exception2 )
									{
										// It wasn't a boolean either, so leave the object
										// null
									}
								}
							}
						}

						break;

					case STRING:
						returnObject = cell.getStringCellValue();

						break;

					case BOOLEAN:
						returnObject = cell.getBooleanCellValue();

						break;
				}
			}
		}

		return returnObject;
	}

	/**
	 * The count follows the last row number, so with last row index 9 it reports 10 rows, and gaps
	 * in a sparse sheet read as null from getValueAt.
	 */
	public int getRowCount(  )
	{
		return sheet.getLastRowNum() + 1;
	}

	public int getColumnCount(  )
	{
		return lastColumn;
	}

	/**
	 * Creates a default table parameter model from the table
	 */
	public DefaultTableParameterModel convert( ExcelDataSource source )
	{
		// Builds one Vector per selected row, each holding one converted value per column
		// reference in reference order; the selected rows and source columns index this model's
		// sheet.
		ColumnReference[] columns = source.getColumnReferences();
		int[] selectedRows = source.getRows();

		Vector valuesVector = new Vector( selectedRows.length );
		Vector headersVector = new Vector( columns.length );

		for ( int i = 0; i < selectedRows.length; i++ )
		{
			Vector rowValues = new Vector( columns.length );
			valuesVector.add( rowValues );

			for ( int j = 0; j < columns.length; j++ )
			{
				int row = selectedRows[ i ];
				int sourceColumn = columns[ j ].getSourceColumn();
				Object value = getValueAt( row, sourceColumn );
				Object dataTarget = null;
				ColumnDataTypes dataType = columns[ j ].getDataType();

				try
				{
					// Dates going into string columns use the date-only format, unlike the
					// renderer, which uses the full date format.
					if ( dataType == ColumnDataTypes.STRING &&
						 value instanceof Date )
					{
						value = UnitSettingPlugin.getInstance().getDateOnlyFormat().format( value );
					}

					Color color = getColorAt( row, sourceColumn );

					// For a colour column the cell's number is read as transparency: 0.5 becomes
					// 50, and values outside 0 to 1 or non-numbers give 0. Without a solid fill
					// the value goes to the converter unchanged.
					if ( dataType == ColumnDataTypes.COLOR && color != null )
					{
						int halvedTransparency = 0;
						if ( value instanceof Number )
						{
							double transparency = ( (Number) value ).doubleValue();

							if ( transparency >= 0.0 &&
								 transparency <= 1.0 )
							{
								halvedTransparency = (int) ( transparency * 100 );
							}
						}
						value = new MaterialInfo( color.getRed(), color.getGreen(), color.getBlue(), halvedTransparency );
					}

					dataTarget = dataType.convert( value, columns[ j ].getSourceColumnType() );
				}
				catch ( Exception exception )
				{
					// Leave dataTarget null
				}

				// A failure while converting one cell leaves only that cell null; the row keeps
				// its other values.
				rowValues.add( dataTarget );
			}
		}

		for ( int i = 0; i < columns.length; i++ )
		{
			headersVector.add( columns[ i ].getLocalizedStringDisplayName() );
		}

		return new DefaultTableParameterModel( valuesVector, headersVector );
	}

	/**
	 * Every query reads the sheet directly; only the column count is stored.
	 */
	private Sheet sheet;

	/**
	 * Number of columns, one past the highest column index used in the sheet.
	 */
	private int lastColumn;
}
