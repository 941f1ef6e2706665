package com.renlerex.saf.core.util.reporting;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Helper class for managing cell styles for Excel file reports. Colors are converted to the POI
 * color palette and styles are cached and reused as often as possible.
 */
@SuppressFBWarnings( "DMC_DUBIOUS_MAP_COLLECTION" )
public class WorkbookStyles
{
    /**
     * Built-in data format index 0xA.
     */
    public static final short BUILTIN_FORMATS_0XA = 10;

    /**
     * The known color palette for converting colors to the POI palette.
     */
    private static final Map<Integer, HSSFColor> colorPalette = HSSFColor.getIndexHash();

    /**
     * The workbook for which we will create styles.
     */
    private final Workbook workbook;

    /**
     * Cache of styles that have already been created.
     */
    private final Map<Color, CellStyle> styleCache = new HashMap<>();

    /**
     * Creates workbook styles for the specified workbook. Styles can be applied to cells belonging
     * to that workbook.
     *
     * @param workbook The workbook to create styles for.
     */
    public WorkbookStyles( final Workbook workbook )
    {
        this.workbook = workbook;
    }

    /**
     * Finds the palette index which triggers the nearest color to the index defined by the red,
     * green and blue components. This can be used for setting the background color of a shape.
     * @param color Color to be converted to POI palette.
     * @return The local palette index value triggering the nearest color to the specified color
     * value.
     */
    @SuppressFBWarnings( { "CLI_CONSTANT_LIST_INDEX" } )
    private static short findNearestPaletteIndex( Color color )
    {
        // If the palette is empty, index 0 is returned.
        short index = 0;
        int nearest = Integer.MAX_VALUE;
        int deviation;

        for( Map.Entry<Integer, HSSFColor> entry : colorPalette.entrySet() )
        {
            HSSFColor hssfColor = entry.getValue();
            short[] colorTriple = hssfColor.getTriplet();
            int red = colorTriple[0] - color.getRed();
            int green = colorTriple[1] - color.getGreen();
            int blue = colorTriple[2] - color.getBlue();
            // Squared RGB distance; no square root is needed because only the ordering matters.
            // E.g. palette (255,0,0) against (250,10,0) gives 25 + 100 + 0 = 125. The maximum of 3
            // * 255 * 255 = 195075 fits easily in an int.
            deviation = red * red + green * green + blue * blue;

            // Strict comparison, so on a tie the entry met first in the map's iteration order
            // wins.
            if( deviation < nearest )
            {
                nearest = deviation;
                index = entry.getKey().shortValue();
            }
        }
        return index;
    }

    /**
     * Sets the color of a cell by applying a (potentially shared) style to it. If possible, and if
     * compatible with the workbook type, a style with the exact color is applied to the cell.
     * Otherwise, a color from the standard palette is used instead.
     *
     * @param cell The cell whose color to change.
     * @param color The color to change it to.
     */
    public void setCellColor( Cell cell, Color color )
    {
        // Keyed by Color equality, which includes alpha even though alpha never reaches the style.
        // Styles belong to this workbook, so the cache must not be shared across workbooks.
        CellStyle style = styleCache.get( color );

        if( style != null )
        {
            cell.setCellStyle( style );
            return;
        }

        // XssfStyle allows arbitrary colors, HssfStyle needs to be converted to a known color
        if( this.workbook instanceof XSSFWorkbook )
        {
            style = createXssfStyle( color );
        }
        else
        {
            style = createHssfStyle( color );
        }

        // Use a solid fill so that the foreground color is shown.
        style.setFillPattern( FillPatternType.SOLID_FOREGROUND );

        // Set the built-in data format 0xA.
        style.setDataFormat( BUILTIN_FORMATS_0XA );

        // Store the style for possible reuse.
        this.styleCache.put( color, style );
        cell.setCellStyle( style );
    }

    private CellStyle createHssfStyle( Color color )
    {
        CellStyle style = this.workbook.createCellStyle();
        style.setFillForegroundColor( findNearestPaletteIndex( color ) );
        return style;
    }

    private CellStyle createXssfStyle( Color color )
    {
        // The byte casts keep the low eight bits, e.g. 200 becomes -56 with the same bit pattern;
        // alpha is dropped.
        byte[] colorData = { (byte)color.getRed(), (byte)color.getGreen(), (byte)color.getBlue() };
        // The cast holds because this method is called only when the workbook is an XSSFWorkbook.
        XSSFCellStyle style = (XSSFCellStyle)this.workbook.createCellStyle();
        style.setFillForegroundColor( new XSSFColor( colorData, null ) );
        return style;
    }
}
