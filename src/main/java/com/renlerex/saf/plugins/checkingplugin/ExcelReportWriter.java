/*
 * Renders the checking-report XML held in xmlFile into an Excel workbook with one sheet, and picks
 * the XLSX or the older XLS format from the target file's extension. writeReport first builds the
 * cell styles and the creation helper. It then parses the XML and walks it top-down with a running
 * row index: the title row, the ProductModelInfo header through writeModelInfo, and then each TOC
 * DisplayTable through writeTableRows or, in presentation mode, writePresentationTable with
 * embedded pictures. Each row-writing helper takes the next free row and returns the row after its
 * last one, so the calls must stay in this order. Column widths, print setup and margins are set
 * last, just before the workbook is saved.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.util.reporting.AbstractExcelReport;
import com.renlerex.saf.core.util.reporting.AbstractReport;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.util.JDOM2Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

class ExcelReportWriter extends ReportWriter {

    /**
     * Cell styles belong to the workbook that created them, so writeReport builds all of them
     * again for each new workbook. The row helpers read these fields, so writeReport must assign
     * them before any helper runs.
     */
    private CellStyle textStyle = null;
    private CellStyle bodyStyle = null;
    private CellStyle boldStyle = null;
    private CellStyle centeredStyle = null;
    private CellStyle headingStyle = null;
    private CellStyle rotatedHeadingStyle = null;
    private CellStyle titleStyle = null;

    /**
     * Taken from the current workbook so that rich text strings and picture anchors match its XLS
     * or XLSX format.
     */
    private CreationHelper createHelper;
    /**
     * Stored so that writePresentationTable can read the image quality from it.
     */
    private ReportingSettings settings;

    ExcelReportWriter(File xmlFile) {
        super(xmlFile);
    }

    @SneakyThrows
    public void writeReport(File file, ReportingSettings settings) {
        this.settings = settings;

        String tempName = file.getName();
        Workbook workbook;

        // Only an .xlsx target gets an XSSFWorkbook. Any other file, including one with neither
        // extension, is written in the binary HSSF format.
        boolean xlsx = FileTypeFilter.isXlsx(file);
        if (xlsx) {
            workbook = new XSSFWorkbook();
        } else {
            workbook = new HSSFWorkbook();
        }

        this.createHelper = workbook.getCreationHelper();

        // Strips the extension to get the sheet name: "results.xlsx" loses 5 characters and
        // "results.xls" loses 4, both giving "results". A name with neither extension is used
        // whole.
        if (FileTypeFilter.isXls(file)) {
            tempName = tempName.substring(0,tempName.length()-4);
        } else if (xlsx) {
            tempName = tempName.substring(0,tempName.length()-5);
        }

        // Excel limits sheet names in length and in the characters allowed, so the stripped file
        // name is normalised by the shared helper.
        String sheetName = AbstractExcelReport.toValidSheetName(tempName);

        // set default styles
        Font bold = workbook.createFont();
        bold.setBold(true);

        Font titleFont = workbook.createFont();
        titleFont.setBold(true);
        titleFont.setFontHeightInPoints((short) 16);

        textStyle = workbook.createCellStyle();
        textStyle.setWrapText(true);
        applyBorders(textStyle, BorderStyle.THIN);

        bodyStyle = workbook.createCellStyle();
        bodyStyle.setWrapText(true);
        bodyStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        applyBorders(bodyStyle, BorderStyle.THIN);

        boldStyle = workbook.createCellStyle();
        boldStyle.setFont(bold);
        applyBorders(boldStyle, BorderStyle.THIN);

        centeredStyle = workbook.createCellStyle();
        centeredStyle.setAlignment(HorizontalAlignment.CENTER);
        centeredStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        applyBorders(centeredStyle, BorderStyle.THIN);

        headingStyle = workbook.createCellStyle();
        headingStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        headingStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        headingStyle.setFont(bold);
        applyBorders(headingStyle, BorderStyle.THIN);

        // Used for columns 2 to 6 of a checking table's heading row, which are only 1024 units
        // wide, so their text is turned 90 degrees.
        rotatedHeadingStyle = workbook.createCellStyle();
        rotatedHeadingStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        rotatedHeadingStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        rotatedHeadingStyle.setFont(bold);
        rotatedHeadingStyle.setRotation((short)90);
        applyBorders(rotatedHeadingStyle, BorderStyle.THIN);

        titleStyle = workbook.createCellStyle();
        titleStyle.setFont(titleFont);
        titleStyle.setAlignment(HorizontalAlignment.CENTER);
        titleStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        titleStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        applyBorders(titleStyle, BorderStyle.THIN);

        SAXBuilder builder = JDOM2Utils.createSafeSaxBuilder();
        // The XML file is read only after the styles exist. A missing or malformed file throws
        // here, before any sheet is created.
        Document doc = builder.build(xmlFile);
        Element root = doc.getRootElement();

        int rowIndex = 0;

        // Create sheet
        Sheet sheet = workbook.createSheet(sheetName);

        // Title
        Row titleRow = sheet.createRow(rowIndex++);
        titleRow.setHeightInPoints(25);
        Cell c = titleRow.createCell(0);
        c.setCellStyle(titleStyle);
        c.setCellValue(createHelper.createRichTextString(settings.getTitle()));

        // Presentation tables span columns 0 to 3 and checking tables span columns 0 to 7, so the
        // title and header rows are merged across the same number of columns.
        int width = settings.isPresentation() ? 4 : 8;

        // Cells 1 to width-1 are created only to carry the title style, so the merged title keeps
        // its fill and borders across the full width.
        for (int i = 1; i < width; i++) {
            c = titleRow.createCell(i);
            c.setCellStyle(titleStyle);
        }
        AbstractExcelReport.addMergedRegion(sheet, 0, 0, 0, width-1);

        // Header
        Element header = root.getChild("ProductModelInfo");
        // The model-info block is optional. Without it, the empty spacer row follows the title
        // directly.
        if (header != null) {
            rowIndex = writeModelInfo(header, sheet, rowIndex, width);
        }

        // Add an empty row
        sheet.createRow(rowIndex++).setHeightInPoints(25);

        // One drawing patriarch is created for the sheet and passed to every presentation table,
        // so all pictures are added through the same drawing.
        Drawing drawing = sheet.createDrawingPatriarch();

        // DisplayTables
        Element toc = root.getChild("TOC");
        if (toc != null) {
            @SuppressWarnings("unchecked")
            List<Element> tables = toc.getChildren("DisplayTable");
            if (tables != null) {
                // An explicit iterator is used so that hasNext can tell whether another table
                // follows.
                for (Iterator<Element> iter = tables.iterator(); iter.hasNext(); ) {
                    Element table = iter.next();
                    if (settings.isPresentation()) {
                        rowIndex = writePresentationTable(table, workbook, sheet, drawing, rowIndex);
                    } else {
                        rowIndex = writeTableRows(table, sheet, rowIndex);
                    }

                    // Spacer rows go only between tables, not after the last one.
                    if (iter.hasNext()) {
                        // Add an empty row
                        sheet.createRow(rowIndex++).setHeightInPoints(25);
                    }
                }
            }
        }

        // Column widths are in 1/256 of a character, so 1024 is four characters wide. In the
        // checking layout, the five narrow columns 2 to 6 are the ones with rotated headings.
        if (settings.isPresentation()) {
            int i = 0;

            // Set column widths
            sheet.setColumnWidth(i++, 5 * 1024);
            sheet.setColumnWidth(i++, 6 * 1024);
            sheet.setColumnWidth(i++, 6 * 1024);
            sheet.setColumnWidth(i++, 5 * 1024);
        } else {
            int i = 0;

            // Set column widths
            sheet.setColumnWidth(i++, 6 * 1024);
            sheet.setColumnWidth(i++, 6 * 1024);
            sheet.setColumnWidth(i++, 1024);
            sheet.setColumnWidth(i++, 1024);
            sheet.setColumnWidth(i++, 1024);
            sheet.setColumnWidth(i++, 1024);
            sheet.setColumnWidth(i++, 1024);
            sheet.setColumnWidth(i++, 5 * 1024);
        }

        PrintSetup setup = sheet.getPrintSetup();
        setup.setLandscape(!settings.isPortrait());

        ReportingSettings.PageSizeEnumeration pageSize = settings.getPageSize();
        // Page sizes other than A4, A5 and LETTER leave the sheet's default paper size unchanged.
        if (pageSize == ReportingSettings.PageSizeEnumeration.A4) {
            setup.setPaperSize(PrintSetup.A4_PAPERSIZE);
        } else if (pageSize == ReportingSettings.PageSizeEnumeration.A5) {
            setup.setPaperSize(PrintSetup.A5_PAPERSIZE);
        } else if (pageSize == ReportingSettings.PageSizeEnumeration.LETTER) {
            setup.setPaperSize(PrintSetup.LETTER_PAPERSIZE);
        }

        double factor = 0.0393700787; // (1 millimeter = 0.0393700787 inch)
        // POI takes margins in inches while the settings hold millimetres. For example, a 25 mm
        // top margin becomes about 0.984 inches.
        sheet.setMargin(Sheet.TopMargin, factor * settings.getMarginTop());
        sheet.setMargin(Sheet.BottomMargin, factor * settings.getMarginBottom());
        sheet.setMargin(Sheet.LeftMargin, factor * settings.getMarginLeft());
        sheet.setMargin(Sheet.RightMargin, factor * settings.getMarginRight());

        // Write the output to a file
        FileOutputStream fileOut = new FileOutputStream(file);
        // Nothing reaches the disk before this call; until then all rows, styles and pictures
        // exist only in memory.
        workbook.write(fileOut);
        fileOut.flush();
        fileOut.close();
    }

    /**
     * Sets the same border on all four sides. Every style in the report passes THIN.
     */
    private static void applyBorders(final CellStyle style, BorderStyle borderStyle) {
        style.setBorderTop(borderStyle);
        style.setBorderBottom(borderStyle);
        style.setBorderRight(borderStyle);
        style.setBorderLeft(borderStyle);
    }

    /**
     * Writes one row per label/value pair taken from ProductModelInfo: model name with version,
     * checker, organization, date, then one row per child of Models. Each row fills all width
     * columns with textStyle, uses column 0 for the label and merges columns 1 to width-1 for the
     * value. ModelName with its Version attribute, AuthorName, OrganizationName, CreationDate and
     * Models must all be present. Returns the row after the last one written.
     */
    private int writeModelInfo(Element header, Sheet sheet, int rowIndex, int width) {
        String modelName = res.getString("Reporting.MODEL_NAME");
        String checker = res.getString("Reporting.CHECKER");
        String organization = res.getString("Reporting.ORGANIZATION");
        String date = res.getString("Reporting.DATE");
        String application = res.getString("Reporting.APPLICATION");
        String version = res.getString("Reporting.VERSION");

        ArrayList<String[]> data = new ArrayList<>();
        // PMI model name and version
        Element modelNameElem = header.getChild("ModelName");
        // For example, ModelName "Office" with Version "2" gives "Office <version label>: 2",
        // where the label comes from the resource bundle.
        String val = modelNameElem.getValue() + " " + version +
                ": " + modelNameElem.getAttribute("Version").getValue();
        data.add(new String[]{ modelName, val });

        // Checker
        data.add(new String[]{ checker, header.getChild("AuthorName").getValue() });
        // Company
        data.add(new String[]{ organization, header.getChild("OrganizationName").getValue() });
        // Date
        data.add(new String[]{ date, header.getChild("CreationDate").getValue() });
        // Models
        Element modelsElement = header.getChild("Models");
        @SuppressWarnings("unchecked")
        List<Element> models = modelsElement.getChildren();
        // Column 0 shows Name, followed by " (ShortName)" when ShortName is present. Column 1
        // holds only the non-empty TimeStamp, Application and IfcSchemaName parts, each followed
        // by a space.
        for (Element modelElement : models) {
            val = modelElement.getAttribute("Name").getValue();
            String shortName = modelElement.getAttributeValue("ShortName");
            if (shortName != null && shortName.length() > 0) {
                val += " (" + shortName + ")";
            }
            String modelInfo = "";
            String time = modelElement.getAttributeValue("TimeStamp");
            if (time != null && time.length() > 0) {
                modelInfo += date + ": " + time + " ";
            }
            String app = modelElement.getAttributeValue("Application");
            if (app != null && app.length() > 0) {
                modelInfo += application + ": " + app + " ";
            }
            String ifc = modelElement.getAttributeValue("IfcSchemaName");
            if (ifc != null && ifc.length() > 0) {
                modelInfo += "IFC: " + ifc + " ";
            }
            data.add(new String[]{ val, modelInfo });
        }

        for (String[] vals : data) {
            Row row = sheet.createRow(rowIndex);
            for (int i = 0; i < width; i++) {
                Cell c = row.createCell(i);
                c.setCellStyle(textStyle);
                // Every array has two entries, so only columns 0 and 1 get text. The other columns
                // stay empty but styled, so the borders run through the merged region.
                if (i < vals.length && vals[i] != null) {
                    c.setCellValue(createHelper.createRichTextString(vals[i]));
                }
            }
            AbstractExcelReport.addMergedRegion(sheet, rowIndex, rowIndex, 1, width-1);
            rowIndex++;
        }

        return rowIndex;
    }

    /**
     * Writes a checking table, one sheet row per TableRow, and returns the row after the last one.
     * The first TableRow is treated as the column heading row. Each row's first cell spans the
     * merged columns 0 and 1, so the following cells start at column 2.
     */
    @SuppressWarnings("unchecked")
    private int writeTableRows(Element table, Sheet sheet, int rowIndex) {

        List<Element> rows = table.getChildren("TableRow");
        int headerRowIndex = rowIndex;

        for (Element tableRow : rows) {

            Row row = sheet.createRow(rowIndex);
            // level sets the indentation of the first cell. A missing level means 0, and a
            // non-numeric value throws NumberFormatException.
            Attribute att = tableRow.getAttribute("level");
            int indentationLevel = (att != null)?
                    Integer.parseInt(att.getValue()) : 0;
            // Levels beyond the table are clamped: level 40 uses INDENTATIONS[29], which is 87
            // spaces.
            if (indentationLevel >= INDENTATIONS.length) {
                indentationLevel = INDENTATIONS.length - 1;
            }
            att = tableRow.getAttribute("rowtype");
            boolean isHeadingRow = att != null && "HEADER".equals(att.getValue());

            // HEADER rows inside the table get a height of 18 points. The table's first row keeps
            // the default height.
            if (headerRowIndex != rowIndex && isHeadingRow) {
                // Row height
                row.setHeightInPoints(18);
            }

            List<Element> cells = tableRow.getChildren("TableCell");
            int idx = 0;
            // Columns
            for (Element c : cells) {
                String value = c.getValue();
                String indentation;
                if (idx == 0) { // Indent the first column only
                    indentation = INDENTATIONS[indentationLevel];
                    // Indentation is added as leading text, not as a cell indent. For example,
                    // level 2 puts six spaces before the value.
                    value = indentation + value;
                    // Heading row
                    CellStyle style = (headerRowIndex == rowIndex) ? headingStyle
                                    : isHeadingRow ? boldStyle
                                    : textStyle;
                    // The table's first row uses headingStyle, later HEADER rows use boldStyle and
                    // all other rows use textStyle. Both cells get the style so the merged cell
                    // keeps its borders.
                    Cell cell = row.createCell(idx++);
                    cell.setCellStyle(style);
                    Cell cell2 = row.createCell(idx++);
                    cell2.setCellStyle(style);
                    // Because of this merge the first cell is two columns wide, and idx is already
                    // 2 when the next TableCell is written.
                    AbstractExcelReport.addMergedRegion(sheet, rowIndex, rowIndex, 0, 1);
                    cell.setCellValue(createHelper.createRichTextString(value));
                } else {
                    // Heading row
                    CellStyle style = (headerRowIndex == rowIndex) ?
                                        (idx > 1 && idx < 7)?
                                                rotatedHeadingStyle : headingStyle
                                    :
                                        centeredStyle;
                    // In the heading row, cells in columns 2 to 6 use the rotated style and the
                    // rest use the plain heading style. Body cells are centred.
                    Cell cell = row.createCell(idx++);
                    cell.setCellStyle(style);
                    cell.setCellValue(createHelper.createRichTextString(value));
                }
            }
            rowIndex++;
        }
        return rowIndex;
    }

    /**
     * Writes a presentation table: a 25-point name row merged across columns 0 to 3, then one row
     * per TableRow whose cells hold text, integers or embedded pictures. Rows that are not HEADER
     * are 90 points high to leave room for pictures. Returns the row after the last one written.
     */
    @SuppressWarnings("unchecked")
    private int writePresentationTable(Element table, Workbook workbook, Sheet sheet, Drawing drawing, int rowIndex) {

        String name = table.getAttributeValue("name", "");

        Row row = sheet.createRow(rowIndex);
        row.setHeightInPoints(25);
        Cell cell = row.createCell(0);
        cell.setCellStyle(headingStyle);
        cell.setCellValue(createHelper.createRichTextString(name));

        for (int i = 1; i < 4; i++) {
            cell = row.createCell(i);
            cell.setCellStyle(headingStyle);
        }

        AbstractExcelReport.addMergedRegion(sheet, rowIndex, rowIndex, 0, 3);

        rowIndex++;

        List<Element> rows = table.getChildren("TableRow");
        // headingStyle applies to the first TableRow after the name row, whatever its rowtype.
        int headerRowIndex = rowIndex;

        for (Element tableRow : rows) {

            row = sheet.createRow(rowIndex);
            Attribute att = tableRow.getAttribute("rowtype");
            boolean isHeadingRow = att != null && "HEADER".equals(att.getValue());

            if (isHeadingRow) {
                // Row height
                row.setHeightInPoints(18);
            } else {
                row.setHeightInPoints(90);
            }

            List<Element> cells = tableRow.getChildren("TableCell");
            int idx = 0;
            // Columns
            for (Element tableCell : cells) {
                String cellType = tableCell.getAttributeValue("celltype", "");

                CellStyle style = (headerRowIndex == rowIndex) ? headingStyle : bodyStyle;

                cell = row.createCell(idx);
                cell.setCellStyle(style);
                String value = tableCell.getValue();

                // A NUMBER cell must hold integer text, because Integer.parseInt throws on
                // anything else. Its style is replaced by centeredStyle, even in the heading row.
                if ("NUMBER".equals(cellType)) {
                    int intValue = Integer.parseInt(value);
                    cell.setCellValue(intValue);
                    cell.setCellStyle(centeredStyle);
                } else if ("IMAGE".equals(cellType)){
                    int imageType = Workbook.PICTURE_TYPE_PNG;
                    // The text of an IMAGE cell is Base64-encoded image data. At any quality other
                    // than MEDIUM or LOW, the bytes are embedded unchanged with the PNG picture
                    // type.
                    byte[] bytes = Base64.getDecoder().decode(value);
                    // Reduced quality images are scaled down and stored as JPEG
                    if (AbstractReport.ImageQuality.MEDIUM.equals(settings.getImageQuality())) {
                        // With factor 2/3, a 900x600 snapshot becomes 600x400; with LOW's factor
                        // 1/3 it becomes 300x200.
                        imageType = Workbook.PICTURE_TYPE_JPEG;
                        double factor = 0.6666666666666666;
                        bytes = Snapshot.convertBytes(bytes, factor, factor, "jpg");
                    } else if (AbstractReport.ImageQuality.LOW.equals(settings.getImageQuality())) {
                        imageType = Workbook.PICTURE_TYPE_JPEG;
                        double factor = 0.3333333333333333;
                        bytes = Snapshot.convertBytes(bytes, factor, factor, "jpg");
                    }
                    // addPicture returns the workbook's picture index, which createPicture below
                    // refers to.
                    int index = workbook.addPicture(bytes, imageType);

                    int col = idx;
                    // XLSX and XLS measure anchor offsets in different units, hence the two sets
                    // of values. They inset the picture slightly from the cell edges.
                    int padding = workbook instanceof XSSFWorkbook ? 19050 : 16;
                    int padding2 = workbook instanceof XSSFWorkbook ? 19050 : 4;
                    ClientAnchor anchor = createHelper.createClientAnchor();

                    anchor.setDx1(padding);
                    anchor.setDy1(padding2);
                    anchor.setDx2(-padding);
                    anchor.setDy2(-padding2);
                    // The anchor covers exactly the current cell, from (col, rowIndex) to the
                    // start of the next column and row, with the insets applied.
                    anchor.setCol1(col);
                    anchor.setCol2(col+1);
                    anchor.setRow1(rowIndex);
                    anchor.setRow2(rowIndex+1);
                    // MOVE_DONT_RESIZE makes the picture move with its cell when rows or columns
                    // shift, without stretching it.
                    anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_DONT_RESIZE);

                    drawing.createPicture(anchor, index);
                    cell.setCellValue(createHelper.createRichTextString(""));
                } else {
                    cell.setCellValue(createHelper.createRichTextString(value));
                }
                // idx advances once per TableCell, so each cell's position gives its column.
                idx++;
            }
            rowIndex++;
        }
        return rowIndex;
    }
}
