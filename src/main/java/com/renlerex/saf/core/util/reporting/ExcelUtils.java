package com.renlerex.saf.core.util.reporting;

import java.awt.Color;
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
 * Excel helper methods useful during the Excel report generation.
 */
public final class ExcelUtils
{
    private static final Map<Integer, HSSFColor> indexedColors = HSSFColor.getIndexHash();
    public static final short BUILTIN_FORMATS_0XA = 10; // 0xA -- '0.00%'

    /**
     * Paints the background of an Excel cell with the given color. The current style of the cell, if exists, will be
     * lost.
     *
     * @param workbook the {@link Workbook} containing the cell
     * @param cell the {@link Cell} to change the background color
     * @param color the {@link Color} to use
     */
    public static void setCellColor(
        Workbook workbook,
        Cell cell,
        Color color)
    {
        if (workbook instanceof XSSFWorkbook) {
            XSSFCellStyle style = (XSSFCellStyle) workbook.createCellStyle();
            // Casting to byte keeps the low 8 bits, so channels above 127 become negative (200
            // becomes -56) but keep the same bit pattern as the RGB value.
            byte[] colorBytes = {(byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue()};
            style.setFillForegroundColor(new XSSFColor(colorBytes, null));
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            // Both branches give the colored cell the built-in '0.00%' format.
            style.setDataFormat(BUILTIN_FORMATS_0XA);
            cell.setCellStyle(style);
        } else {
            CellStyle style = workbook.createCellStyle();
            style.setFillForegroundColor(findClosestPaletteIndex(color));
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            style.setDataFormat(BUILTIN_FORMATS_0XA);
            cell.setCellStyle(style);
        }
    }

    /**
     * Gets the index of the closest color in the default Excel color palette. Use this method to retrieve an
     * approximate color representation for binary .xls Excel file formats.
     */
    private static short findClosestPaletteIndex(
        Color color)
    {
        short index = 0;
        int distance = Integer.MAX_VALUE;
        for (Map.Entry<Integer, HSSFColor> entry : indexedColors.entrySet()) {
            short[] triplet = entry.getValue().getTriplet();
            int dr = triplet[0] - color.getRed();
            int dg = triplet[1] - color.getGreen();
            int db = triplet[2] - color.getBlue();
            // This is the squared RGB distance. No square root is needed because it is only
            // compared; the largest value, 3 * 255 * 255 = 195075, fits in an int.
            int sum = dr * dr + dg * dg + db * db;

            // Strict less-than keeps the first entry found on ties, in map iteration order. With
            // an empty palette the method returns 0.
            if (sum < distance) {
                distance = sum;
                index = entry.getKey().shortValue();
            }
        }
        return index;
    }

    private ExcelUtils()
    {
    }
}
