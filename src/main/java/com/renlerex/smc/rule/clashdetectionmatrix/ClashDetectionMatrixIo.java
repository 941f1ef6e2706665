/*
 * Reads and writes a clash matrix model as an Excel workbook with four sheets: the matrix, the
 * tolerances, the general requirements and the hierarchy levels. loadMatrixModel resets the static
 * messages list and then reads each sheet on its own. A missing or malformed sheet adds a
 * localized message and gives an empty or default part, so the load as a whole does not fail.
 * joinMessages reports those messages, so it must be called after a load. buildWorkbook writes the
 * same four sheets. Severity and unmarked cells are stored as fill colours, which toSeverity and
 * isGreyFilled decode again on import.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.renlerex.saf.core.ui.customhierarchy.CustomHierarchy;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.PropertyReferenceSerializer;
import com.renlerex.smc.api.checking.Severity;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Input/Output Utility class for the Excel import and export in {@link ClashDetectionMatrixRule}.
 */
class ClashDetectionMatrixIo
{

    /**
     * Resolves the enclosing class through the lookup, so this line needs no class literal.
     */
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Localized sheet names; each is the name a sheet is created under on export and the first
     * name tried on import, before the English alternatives.
     */
    private static final String matrixSheetName;
    private static final String toleranceSheetName;
    private static final String requirementsSheetName;
    private static final String hierarchySheetName;
    /**
     * Header of the tolerance sheet's name column; import stops reading tolerances when no column
     * carries it.
     */
    private static final String nameHeader;

    // General Requirements sheet
    private static final String checkDuplicateHeader;
    private static final String checkInsideHeader;
    private static final String checkOverlappingHeader;
    private static final String ignoreInSameSystemHeader;
    private static final String ignoreInSameLayerAndModelHeader;

    // Hierarchy sheet
    private static final String rowHierarchyHeader;
    /**
     * Both hierarchy headers label columns A and B of the hierarchy sheet, and on import they
     * become the names of the two hierarchies that are built.
     */
    private static final String columnHierarchyHeader;

    // User consumable import messages
    private static final String generalRequirementsFailedMessage;
    /**
     * Each message is added to messages when its sheet or column cannot be read; joinMessages
     * removes duplicates.
     */
    private static final String hierarchyLevelsFailedMessage;
    private static final String matrixSheetFailedMessage;
    private static final String matrixZeroRowsMessage;
    private static final String matrixZeroColumnsMessage;
    // Tolerance messages
    private static final String toleranceFailedMessage;
    private static final String nameColumnMissingMessage;
    private static final String toleranceNoDataMessage;

    /**
     * Collects the messages of the most recent loadMatrixModel; clearMessages replaces it at the
     * start of each load. Being static, it is shared by every caller, and no list exists before
     * the first load.
     */
    private static List<String> messages;

    static {
        // getString throws MissingResourceException for an absent key, which here would fail the
        // initialization of the whole class.
        ResourceBundle bundle = ResourceBundle.getBundle("com.renlerex.smc.rule.clashdetectionmatrix.ClashDetectionMatrixRule");

        matrixSheetName = bundle.getString("ClashDetectionMatrix.SheetName");
        toleranceSheetName = bundle.getString("Tolerances.SheetName");
        requirementsSheetName = bundle.getString("GeneralRequirements.SheetName");
        hierarchySheetName = bundle.getString("HierarchyLevels.SheetName");

        nameHeader = bundle.getString("Name");

        // Tolerances
        horizontalToleranceHeader = bundle.getString("HorizontalTolerance");
        verticalToleranceHeader = bundle.getString("VerticalTolerance");
        useVolumeToleranceHeader = bundle.getString("UseVolumeTolerance");
        volumeToleranceHeader = bundle.getString("VolumeTolerance");

        // General Requirements
        checkDuplicateHeader = bundle.getString("CheckDuplicate");
        checkInsideHeader = bundle.getString("CheckInside");
        checkOverlappingHeader = bundle.getString("CheckOverlapping");
        ignoreInSameSystemHeader = bundle.getString("IgnoreInSameSystem");
        ignoreInSameLayerAndModelHeader = bundle.getString("IgnoreInSameLayerAndModel");

        // These keys also name the CustomHierarchy objects that readHierarchy builds.
        rowHierarchyHeader = bundle.getString("ClashDetectionMatrixRowHierarchy");
        columnHierarchyHeader = bundle.getString("ClashDetectionMatrixColumnHierarchy");

        // The texts below are the user-facing import messages that the readers add to messages.
        generalRequirementsFailedMessage = bundle.getString("ExcelImportGeneralRequirementsFailed.Message");
        hierarchyLevelsFailedMessage = bundle.getString("ExcelImportHierarchyLevelsFailed.Message");
        matrixSheetFailedMessage = bundle.getString("ExcelImportMatrixSheetFailed.Message");
        matrixZeroRowsMessage = bundle.getString("ExcelImportMatrixZeroRows.Message");
        matrixZeroColumnsMessage = bundle.getString("ExcelImportMatrixZeroColumns.Message");

        toleranceFailedMessage = bundle.getString("ExcelImportToleranceFailed.Message");
        nameColumnMissingMessage = bundle.getString("ExcelImportNameColMissingInTolerance.Message");
        toleranceNoDataMessage = bundle.getString("ExcelImportToleranceNoData.Message");
    }

    // Tolerances
    private static final String horizontalToleranceHeader;
    /**
     * These four tolerance headers are declared after the static block that assigns them; Java
     * permits this because the block only assigns them by simple name and never reads them.
     */
    private static final String verticalToleranceHeader;
    private static final String useVolumeToleranceHeader;
    private static final String volumeToleranceHeader;

    /**
     * Returns empty for a null row, a negative column (the -1 returned by the find methods), a
     * column at or past the row's last cell number, a missing cell, or a cell that is not a
     * real boolean. A text cell reading TRUE does not count.
     */
    private static Optional<Boolean> readBooleanCell(Row row, int column) {
        // getLastCellNum is one past the last cell index and is -1 for a row with no cells. For
        // example, a row with cells in columns 0 to 2 gives 3, so column 3 is rejected here.
        if (row == null || column < 0 || column >= row.getLastCellNum()) {
            // Reading beyond the row is not an error (we allow omitting the boolean column)
            return Optional.empty();
        }

        Cell cell = row.getCell(column);
        if (cell == null) {
            return Optional.empty();
        }

        // The check is on the cell type, so a formula that yields a boolean has type FORMULA and
        // also gives empty.
        return cell.getCellType() == CellType.BOOLEAN ? Optional.of(cell.getBooleanCellValue()) : Optional.empty();
    }

    /**
     * Follows the same bounds rules as readBooleanCell. Only cells of type NUMERIC count, so the
     * text "1.5" gives empty, while a date cell, which POI types as NUMERIC, gives its serial
     * number.
     */
    private static Optional<Double> readNumericCell(Row row, int column) {
        if (row == null || column < 0 || column >= row.getLastCellNum()) {
            // Reading beyond the row is not an error (we allow omitting the numeric column)
            return Optional.empty();
        }

        Cell cell = row.getCell(column);
        if (cell == null) {
            return Optional.empty();
        }

        return cell.getCellType() == CellType.NUMERIC ? Optional.of(cell.getNumericCellValue()) : Optional.empty();
    }

    /**
     * Follows the same bounds rules as readBooleanCell. Only STRING cells count, so a name typed
     * as the number 12 gives empty and the tolerance keeps no name.
     */
    private static Optional<String> readStringCell(Row row, int column) {
        if (row == null || column < 0 || column >= row.getLastCellNum()) {
            // Reading beyond the row is not an error (we allow omitting the string column)
            return Optional.empty();
        }

        Cell cell = row.getCell(column);
        if (cell == null) {
            return Optional.empty();
        }

        return cell.getCellType() == CellType.STRING ? Optional.of(cell.getStringCellValue()) : Optional.empty();
    }

    /**
     * Decodes the cell's fill foreground colour index: red, orange and yellow become CRITICAL,
     * MODERATE and LOW. Any other index, including grey and the light green written for PASSED,
     * gives empty. The fill pattern is not checked, and the cell must not be null.
     */
    static Optional<Severity> toSeverity(Cell cell) {
        short color = cell.getCellStyle().getFillForegroundColor();

        if (color == IndexedColors.RED.getIndex()) {
            return Optional.of(Severity.CRITICAL);
        } else if (color == IndexedColors.ORANGE.getIndex()) {
            return Optional.of(Severity.MODERATE);
        } else if (color == IndexedColors.YELLOW.getIndex()) {
            return Optional.of(Severity.LOW);
        }

        return Optional.empty();
    }

    /**
     * Look for sheet using all the given alternate names. Sheet is supposed to exist. If not, then
     * print a warning.
     *
     * @param workbook    the workbook.
     * @param sheetNames A list of possible sheet names.
     * @return the found sheet, otherwise, null.
     */
    private static Sheet findSheet(Workbook workbook, String... sheetNames) {
        Sheet sheet;

        // The names are tried in the order given and the first sheet found wins, so the localized
        // name takes priority over the English alternatives.
        for (String name : sheetNames) {
            // Excel sheet names are limited to 31 chars, so alter the name we're looking for
            if (name.length() > 31) {
                name = name.substring(0, 31);
            }

            sheet = workbook.getSheet(name);

            if (sheet != null) {
                return sheet;
            }
        }

        // The warning names only the first, localized, name.
        logger.warn("{} sheet not found", sheetNames[0]);
        return null;
    }

    /**
     * Attempt to load Clash matrix model from the Excel.
     *
     * @param workbook the workbook to read.
     * @return The loaded Clash model.
     */
    static Optional<MatrixModel> loadMatrixModel(Workbook workbook) {
        // clearMessages must run before any reader, because every reader appends to messages. The
        // result is always present; a failed matrix read only leaves the matrix null.
        MatrixModel model = new MatrixModel();

        // Reset the import messages
        clearMessages();

        model.setMatrix(readMatrix(workbook, model).orElse(null));
        model.setTolerances(readTolerances(workbook));
        model.setOptions(readGeneralRequirements(workbook));
        // Column 0 of the hierarchy sheet feeds the row hierarchy and column 1 the column
        // hierarchy, the same layout writeHierarchySheet produces.
        model.setRowHierarchy(readHierarchy(workbook, 0, rowHierarchyHeader));
        model.setColumnHierarchy(readHierarchy(workbook, 1, columnHierarchyHeader));

        return Optional.of(model);
    }

    private static void clearMessages() {
        messages = new ArrayList<>();
    }

    /**
     * distinct keeps the first occurrence of each message in order. For example, a missing
     * hierarchy sheet adds its message once for each of the two readHierarchy calls, but it
     * appears here only once, and lines are separated by a newline.
     */
    static String joinMessages() {
        return messages.stream().distinct().collect(Collectors.joining("\n"));
    }

    /**
     * Load the ClashOptions from the General Requirements sheet.
     * <p>
     * Attempts to find each row header with one of the possible/alternative names, and also tries
     * to read the cell as a boolean.
     *
     * @param workbook the workbook to read.
     * @return the read options.
     */
    private static ClashOptions readGeneralRequirements(Workbook workbook) {
        // A missing sheet adds a message and returns a ClashOptions with its default values.
        Sheet sheet = findSheet(workbook, requirementsSheetName, "General Requirements");

        if (sheet == null) {
            messages.add(generalRequirementsFailedMessage);
            return new ClashOptions();
        }

        // Each label is searched for in column A, so the rows may appear in any order. A missing
        // label gives -1.
        int checkDuplicatesRow = findRowIndex(sheet, checkDuplicateHeader, "Check Duplicate");
        int checkInsideRow = findRowIndex(sheet, checkInsideHeader, "Check Inside");
        int checkOverlappingRow = findRowIndex(sheet, checkOverlappingHeader, "Check Overlapping");
        int ignoreInSameSystemRow = findRowIndex(sheet, ignoreInSameSystemHeader, "Ignore In Same System");
        int ignoreInSameLayerAndModelRow = findRowIndex(sheet, ignoreInSameLayerAndModelHeader, "Ignore In Same Layer And Model");

        ClashOptions options = new ClashOptions();

        // Values are read from column B. A missing row, a -1 index or a value that is not a real
        // boolean leaves that option at its ClashOptions default.
        readBooleanCell(sheet.getRow(checkDuplicatesRow), 1).ifPresent(options::setCheckDuplicates);
        readBooleanCell(sheet.getRow(checkInsideRow), 1).ifPresent(options::setCheckInside);
        readBooleanCell(sheet.getRow(checkOverlappingRow), 1).ifPresent(options::setCheckOverlapping);
        readBooleanCell(sheet.getRow(ignoreInSameSystemRow), 1).ifPresent(options::setIgnoreInSameSystem);
        readBooleanCell(sheet.getRow(ignoreInSameLayerAndModelRow), 1).ifPresent(options::setIgnoreInSameLayerAndModel);

        return options;
    }

    /**
     * The sheet is looked up again on each call, so loadMatrixModel's two calls each add the
     * failure message when the sheet is missing.
     */
    private static CustomHierarchy readHierarchy(Workbook workbook, int column, String hierarchyName) {
        CustomHierarchy hierarchy = new CustomHierarchy();
        hierarchy.setName(hierarchyName);

        Sheet sheet = findSheet(workbook, hierarchySheetName, "Hierarchy Levels", "Levels");

        if (sheet == null) {
            messages.add(hierarchyLevelsFailedMessage);
            // This hierarchy is new and does not have the name set above.
            return new CustomHierarchy();
        }
        List<PropertyReference> propertyReferences = new ArrayList<>();
        // Starts from 1 (to skip the header)
        for (int rowIndex = 1; rowIndex <= sheet.getLastRowNum(); rowIndex++) {
            Row row = sheet.getRow(rowIndex);
            if (row != null) {
                Cell cell = row.getCell(column);
                parsePropertyReference(cell).ifPresent(propertyReferences::add);
            }
        }
        hierarchy.setPropertyReferences(propertyReferences);
        return hierarchy;
    }

    /**
     * Accepts only STRING cells, trimmed and not blank. A null result from the serializer is also
     * dropped through ofNullable.
     */
    private static Optional<PropertyReference> parsePropertyReference(Cell cell) {
        if (cell == null) {
            return Optional.empty();
        }
        if (cell.getCellType() != CellType.STRING) {
            return Optional.empty();
        }
        String value = cell.getStringCellValue();
        if (value == null) {
            return Optional.empty();
        }
        value = value.trim();
        if (value.isEmpty()) {
            return Optional.empty();
        }
        return Optional.ofNullable(PropertyReferenceSerializer.getPropertyReference(value));
    }

    /**
     * Read the clash detection matrix.
     * <p>
     * Loads all rows and columns on sheet '{@link #matrixSheetName}', and parses the colors,
     * markings, and severity of the marks designated on the cells.
     *
     * @param workbook the workbook to read.
     * @param matrixModel the model being loaded.
     * @return the read matrix, or empty if the sheet is missing or has no rows or columns.
     */
    private static Optional<ClashMatrix> readMatrix(Workbook workbook, MatrixModel matrixModel) {
        // Four names are tried: the localized one, then three English alternatives.
        Sheet sheet = findSheet(workbook, matrixSheetName, "Matrix", "Clash Matrix", "Clash Detection Matrix");

        if (sheet == null) {
            messages.add(matrixSheetFailedMessage);
            return Optional.empty();
        }

        // Number of rows is based on the rows before null cell definition
        int rowCount = 0;
        // Counts only consecutive rows from row 0. For example, if rows 0 to 4 exist, row 5 is
        // missing and row 6 exists, rowCount is 5 and row 6 is ignored.
        while (sheet.getRow(rowCount) != null) {
            rowCount++;
        }

        if (rowCount == 0) {
            messages.add(matrixZeroRowsMessage);
            return Optional.empty();
        }

        // Number of columns is based on the first row: the columns before null column definition
        int columnCount = 0;
        // Row 0 exists here because rowCount is at least 1. The column count comes from row 0
        // alone, up to its first missing cell.
        while (sheet.getRow(0).getCell(columnCount) != null) {
            columnCount++;
        }

        if (columnCount == 0) {
            messages.add(matrixZeroColumnsMessage);
            return Optional.empty();
        }

        // Cells to the right of columnCount in lower rows are ignored, and cells that are missing
        // or blank stay null in the grid.
        String[][] parsedContent = new String[rowCount][columnCount];
        DataFormatter formatter = new DataFormatter();

        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            Row row = sheet.getRow(rowIndex);
            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                // row is never null here, because every index below rowCount was found to exist.
                Cell cell = row.getCell(columnIndex);
                if (cell != null) {
                    // Formula cells give their cached string; other cells give their displayed text
                    String content = cell.getCellType() == CellType.FORMULA ? cell.getStringCellValue()
                        : formatter.formatCellValue(cell);
                    if (content != null) {
                        content = content.trim();
                    }
                    // Content that is empty after trimming leaves the grid entry null.
                    if (!content.isEmpty()) {
                        parsedContent[rowIndex][columnIndex] = content;
                    }
                }
            }
        }

        // When there is no merged region, the matrix has one header row and one header column.
        int rowHeaderCnt = 1;
        int columnHeaderCnt = 1;

        // How many rows and columns in the matrix are headers
        if (sheet.getNumMergedRegions() > 0) {
            CellRangeAddress cellAddresses = sheet.getMergedRegion(0);

            if (cellAddresses != null) {
                rowHeaderCnt = (cellAddresses.getLastRow() - cellAddresses.getFirstRow()) + 1;
                columnHeaderCnt = (cellAddresses.getLastColumn() - cellAddresses.getFirstColumn()) + 1;
            }
        }

        ClashMatrix matrix = new ClashMatrix(parsedContent, rowHeaderCnt, columnHeaderCnt);

        // For all cells on the sheet, parse marks and severity
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            Row row = sheet.getRow(rowIndex);
            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                Cell cell = row.getCell(columnIndex);
                if (cell != null) {
                    Optional<Severity> severity = ClashDetectionMatrixIo.toSeverity(cell);
                    if (severity.isPresent()) {
                        matrix.setSeverity(severity.get(), rowIndex, columnIndex);
                    } else if (ClashDetectionMatrixIo.isGreyFilled(cell)) {
                        matrix.setMarked(false, rowIndex, columnIndex);
                    }
                }
            }
        }

        return Optional.of(matrix);
    }

    /**
     * Attempt to parse the given cell style is a filled grey background.
     *
     * @param cell The Cell to parse
     * @return True if the background color is grey25%, otherwise, false.
     */
    static boolean isGreyFilled(Cell cell) {
        // Only the foreground colour index is compared; the fill pattern is not checked. This is
        // the colour createGreyFillStyle writes.
        short color = cell.getCellStyle().getFillForegroundColor();
        return color == IndexedColors.GREY_25_PERCENT.getIndex();
    }

    /**
     * Attempt to find the matching row header on the first cell of each row using the given
     * headers.
     *
     * @param sheet the sheet to search.
     * @param rowHeader The possible names of the row header we want.
     * @return the row index, or -1 if not found.
     */
    private static int findRowIndex(Sheet sheet, String... rowHeader) {
        // Check the first column for the row header
        for (int row = 0; row <= sheet.getLastRowNum(); row++) {
            // Missing rows and cells that are not STRING are skipped.
            Row sheetRow = sheet.getRow(row);
            Cell cell = sheetRow == null ? null : sheetRow.getCell(0);
            if (cell == null || cell.getCellType() != CellType.STRING) {
                // no string content in row, continue
                continue;
            }

            // For row header, verify the row headings with a set of possible names
            for (String header : rowHeader) {
                // The match is exact and case-sensitive, with no trimming, so a label with a
                // trailing space does not match.
                if (Objects.equals(cell.getStringCellValue(), header)) {
                    // Match found -> return the row index
                    return row;
                }
            }
        }

        // The warning names only the first alias, and the -1 result lets readBooleanCell give
        // empty.
        logger.warn("Row header column not found: {}", rowHeader[0]);
        return -1;
    }

    /**
     * Attempt to find the matching column header in the first row using the given headers.
     *
     * @param sheet the sheet to search.
     * @param rowHeader The possible names of the column header we want.
     * @return the column index, or -1 if not found.
     */
    private static int findColumnIndex(Sheet sheet, String... rowHeader) {
        // Check the first row for the column header and then
        // search for the same column to get the value
        Row row = sheet.getRow(0); // header name row

        // Only row 0 is searched, with the same exact, case-sensitive match as findRowIndex.
        for (int col = 0; col < row.getLastCellNum(); col++) {
            Cell cell = row.getCell(col);

            if (cell == null || cell.getCellType() != CellType.STRING) {
                // no string content in cell, continue
                continue;
            }

            // Verify the heading with a set of possible names
            for (String header : rowHeader) {
                if (Objects.equals(cell.getStringCellValue(), header)) {
                    // Match found -> return the column index
                    return col;
                }
            }
        }

        // A -1 result makes the read methods give empty for that column.
        logger.warn("Requirements column not found: {}", rowHeader[0]);
        return -1;
    }

    private static List<ToleranceSetting> readTolerances(Workbook workbook) {
        Sheet sheet = findSheet(workbook, toleranceSheetName, "Clash Detection Tolerances", "Clash Tolerances", "Tolerances");

        if (sheet == null) {
            messages.add(toleranceFailedMessage);
            return List.of();
        } else if (sheet.getPhysicalNumberOfRows() < 2) { // Skip Header
            logger.warn("{} sheet has no data", sheet.getSheetName());
            messages.add(toleranceNoDataMessage);
            return List.of();
        }
        // Find columns: Name, Horizontal, Vertical, Use Volume Tolerance,
        // and Volume Tolerance Value
        int nameColumnIndex = findColumnIndex(sheet, nameHeader, "Name");

        if (nameColumnIndex == -1) {
            // If name header cannot be set -> stop
            messages.add(nameColumnMissingMessage);
            return List.of();
        }

        int horizontalToleranceColumnIndex = findColumnIndex(sheet, horizontalToleranceHeader, "Horizontal Tolerance");
        int verticalToleranceColumnIndex = findColumnIndex(sheet, verticalToleranceHeader, "Vertical Tolerance");
        int useVolumeColumnIndex = findColumnIndex(sheet, useVolumeToleranceHeader, "Use Volume Tolerance");
        int volumeValueColumnIndex = findColumnIndex(sheet, volumeToleranceHeader, "Volume Tolerance");

        List<ToleranceSetting> tolerances = new ArrayList<>();

        // Starting from 1 (skips header)
        for (int rowIndex = 1; rowIndex <= sheet.getLastRowNum(); rowIndex++) {
            Row row = sheet.getRow(rowIndex);
            ToleranceSetting tolerance = new ToleranceSetting();

            readStringCell(row, nameColumnIndex).ifPresent(tolerance::setName);
            readNumericCell(row, horizontalToleranceColumnIndex).ifPresent(tolerance::setHorizontal);
            readNumericCell(row, verticalToleranceColumnIndex).ifPresent(tolerance::setVertical);
            readBooleanCell(row, useVolumeColumnIndex).ifPresent(tolerance::setUseVolume);
            readNumericCell(row, volumeValueColumnIndex).ifPresent(tolerance::setVolume);

            tolerances.add(tolerance);
        }
        return tolerances;
    }

    /**
     * xls selects the binary .xls format (HSSF), otherwise .xlsx (XSSF). The workbook is only
     * built in memory, and the caller saves it.
     */
    static Workbook buildWorkbook(MatrixModel model, boolean xls) {
        Workbook workbook = (xls ? new HSSFWorkbook() : new XSSFWorkbook());

        // The sheets are created in this order: matrix, tolerances, general requirements,
        // hierarchy.
        writeMatrixSheet(workbook, model.getMatrix());
        writeToleranceSheet(workbook, model.getTolerances());
        writeGeneralRequirementsSheet(workbook, model.getOptions());
        writeHierarchySheet(workbook, model.getRowHierarchy(), model.getColumnHierarchy());

        return workbook;
    }

    private static void writeHierarchySheet(Workbook workbook, CustomHierarchy rowHierarchy, CustomHierarchy columnHierarchy) {
        Sheet sheet = workbook.createSheet(hierarchySheetName);

        CellStyle headerCellStyle = createCenteredStyle(workbook);

        int currentRow = 0;
        Row row = sheet.createRow(currentRow++);

        Cell cell = row.createCell(0);
        cell.setCellStyle(headerCellStyle);
        cell.setCellValue(rowHierarchyHeader);

        cell = row.createCell(1);
        cell.setCellStyle(headerCellStyle);
        cell.setCellValue(columnHierarchyHeader);

        // Column widths are in 1/256 of a character, so each column is 100 characters wide.
        sheet.setColumnWidth(0, 256 * 100);
        sheet.setColumnWidth(1, 256 * 100);

        // A null hierarchy is written as an empty column.
        List<PropertyReference> rowReferences = rowHierarchy != null ? rowHierarchy.getPropertyReferences() : List.of();
        List<PropertyReference> columnReferences = columnHierarchy != null ? columnHierarchy.getPropertyReferences() : List.of();

        // The longer list sets the number of data rows. For example, 3 row references and 5 column
        // references give 5 rows, and column A stays empty in the last two.
        int rows = Math.max(rowReferences.size(), columnReferences.size());

        // Write hierarchy value row by row
        for (int i = 0; i < rows; i++) {
            row = sheet.createRow(currentRow++);

            if (i < rowReferences.size()) {
                // Each reference is written with toXmlString; parsePropertyReference reads it back
                // with getPropertyReference.
                row.createCell(0).setCellValue(PropertyReferenceSerializer.toXmlString(rowReferences.get(i)));
            }

            if (i < columnReferences.size()) {
                row.createCell(1).setCellValue(PropertyReferenceSerializer.toXmlString(columnReferences.get(i)));
            }
        }
    }

    private static void writeGeneralRequirementsSheet(Workbook workbook, ClashOptions options) {
        // Each option takes one row, with the localized label in column A and a boolean cell in
        // column B. This is the layout readGeneralRequirements looks up by label.
        Sheet sheet = workbook.createSheet(requirementsSheetName);

        CellStyle leftStyle = createLeftAlignedStyle(workbook);
        Cell cell;
        Row row;
        int currentRow = 0;

        // CheckDuplicate
        row = sheet.createRow(currentRow++);
        cell = row.createCell(0);
        cell.setCellValue(checkDuplicateHeader);
        cell.setCellStyle(leftStyle);
        cell = row.createCell(1);
        cell.setCellValue(options.isCheckDuplicates());

        // CheckInside
        row = sheet.createRow(currentRow++);
        cell = row.createCell(0);
        cell.setCellValue(checkInsideHeader);
        cell.setCellStyle(leftStyle);
        cell = row.createCell(1);
        cell.setCellValue(options.isCheckInside());

        // CheckOverlapping
        row = sheet.createRow(currentRow++);
        cell = row.createCell(0);
        cell.setCellValue(checkOverlappingHeader);
        cell.setCellStyle(leftStyle);
        cell = row.createCell(1);
        cell.setCellValue(options.isCheckOverlapping());

        // IgnoreInSameSystem
        row = sheet.createRow(currentRow++);
        cell = row.createCell(0);
        cell.setCellValue(ignoreInSameSystemHeader);
        cell.setCellStyle(leftStyle);
        cell = row.createCell(1);
        cell.setCellValue(options.isIgnoreInSameSystem());

        // IgnoreInSameLayerAndModel
        row = sheet.createRow(currentRow++);
        cell = row.createCell(0);
        cell.setCellValue(ignoreInSameLayerAndModelHeader);
        cell.setCellStyle(leftStyle);
        cell = row.createCell(1);
        cell.setCellValue(options.isIgnoreInSameLayerAndModel());

        // The width is 40 characters, in units of 1/256 of a character.
        int width = 40 * 256;

        sheet.setColumnWidth(0, width);
        sheet.setColumnWidth(1, width);
    }

    private static void writeToleranceSheet(Workbook workbook, List<ToleranceSetting> tolerances) {
        // The header row carries five columns in a fixed order. readTolerances finds them by
        // header text, so the order does not matter on import.
        Sheet sheet = workbook.createSheet(toleranceSheetName);

        CellStyle headerCellStyle = createCenteredStyle(workbook);

        int width = 30 * 256;
        int col = 0;
        int currentRow = 0;

        Row row = sheet.createRow(currentRow++);
        Cell cell;

        sheet.setColumnWidth(col, width);
        cell = row.createCell(col++);
        cell.setCellValue(nameHeader);
        cell.setCellStyle(headerCellStyle);

        sheet.setColumnWidth(col, width);
        cell = row.createCell(col++);
        cell.setCellValue(horizontalToleranceHeader);
        cell.setCellStyle(headerCellStyle);

        sheet.setColumnWidth(col, width);
        cell = row.createCell(col++);
        cell.setCellValue(verticalToleranceHeader);
        cell.setCellStyle(headerCellStyle);

        sheet.setColumnWidth(col, width);
        cell = row.createCell(col++);
        cell.setCellValue(useVolumeToleranceHeader);
        cell.setCellStyle(headerCellStyle);

        sheet.setColumnWidth(col, width);
        cell = row.createCell(col++);
        cell.setCellValue(volumeToleranceHeader);
        cell.setCellStyle(headerCellStyle);

        // tolerances must not be null. Each setting becomes one row in the same column order as
        // the headers.
        for (ToleranceSetting tolerance : tolerances) {
            row = sheet.createRow(currentRow++);
            col = 0;

            cell = row.createCell(col++);
            cell.setCellValue(tolerance.getName());

            cell = row.createCell(col++);
            cell.setCellValue(tolerance.getHorizontal());

            cell = row.createCell(col++);
            cell.setCellValue(tolerance.getVertical());

            cell = row.createCell(col++);
            cell.setCellValue(tolerance.isUseVolume());

            cell = row.createCell(col++);
            cell.setCellValue(tolerance.getVolume());
        }
    }

    private static void writeMatrixSheet(Workbook workbook, ClashMatrix matrix) {
        // The sheet is created even when the matrix is null. On import, such an empty sheet is
        // found but has no rows, so readMatrix reports zero rows.
        Sheet sheet = workbook.createSheet(matrixSheetName);
        if (matrix == null) {
            // No matrix, don't write!
            return;
        }

        int width = 30 * 256;

        // This style is rotated 90 degrees and is applied to every cell in the header rows.
        CellStyle rowHeaderCellStyle = workbook.createCellStyle();
        rowHeaderCellStyle.setRotation((short) 90);
        rowHeaderCellStyle.setAlignment(HorizontalAlignment.CENTER);
        applyBorders(rowHeaderCellStyle);

        CellStyle columnHeaderCellStyle = workbook.createCellStyle();
        columnHeaderCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        applyBorders(columnHeaderCellStyle);

        Font blankFont = workbook.createFont();
        blankFont.setColor(IndexedColors.GREY_25_PERCENT.getIndex());

        // Unchecked and blank cell style
        CellStyle blankCellStyle = createSeverityStyle(workbook, null);
        CellStyle greyCellStyle = createGreyFillStyle(workbook);
        CellStyle severityCriticalCellStyle = createSeverityStyle(workbook, Severity.CRITICAL);
        CellStyle severityModerateCellStyle = createSeverityStyle(workbook, Severity.MODERATE);
        CellStyle severityLowCellStyle = createSeverityStyle(workbook, Severity.LOW);
        CellStyle severityPassedCellStyle = createSeverityStyle(workbook, Severity.PASSED);

        int rowHeaderCnt = matrix.getRowHeaderCount();
        int columnHeaderCnt = matrix.getColumnHeaderCount();

        int row = 0;
        // Cell text is written first. The style depends on the cell's position: header rows come
        // first, so the top-left block takes the row-header style, then the header columns, then
        // the body.
        while (row < matrix.getRows()) {
            Row wRow = sheet.createRow(row);
            for (int col = 0; col < matrix.getColumns(); col++) {
                Cell cell = wRow.createCell(col);
                cell.setCellValue(matrix.getText(row, col));

                if (row < rowHeaderCnt) {
                    cell.setCellStyle(rowHeaderCellStyle);
                } else if (col < columnHeaderCnt) {
                    cell.setCellStyle(columnHeaderCellStyle);
                } else {
                    // In body cells a severity colour takes precedence over the marked flag. An
                    // unmarked cell with no severity is filled grey, which readMatrix turns back
                    // into setMarked(false).
                    boolean marked = matrix.isMarked(row, col);
                    Severity severity = matrix.getSeverity(row, col);
                    if (severity != null) {
                        switch (severity) {
                            case CRITICAL:
                                cell.setCellStyle(severityCriticalCellStyle);
                                break;
                            case MODERATE:
                                cell.setCellStyle(severityModerateCellStyle);
                                break;
                            case LOW:
                                cell.setCellStyle(severityLowCellStyle);
                                break;
                            case PASSED:
                                cell.setCellStyle(severityPassedCellStyle);
                                break;
                        }

                    } else if (marked) {
                        cell.setCellStyle(blankCellStyle);
                    } else {
                        cell.setCellStyle(greyCellStyle);
                    }
                }
            }
            row++;
        }

        for (int col = 0; col < rowHeaderCnt; col++) {
            sheet.setColumnWidth(col, width);
        }

        // If there are headers/merged area, define the merged area
        if (rowHeaderCnt > 1 || columnHeaderCnt > 1) {
            // A merge is added only for a block larger than 1x1. For example, 2 header rows and 3
            // header columns give A1:C2; readMatrix falls back to 1x1 when there is no merged
            // region.
            sheet.addMergedRegion(new CellRangeAddress(0, rowHeaderCnt - 1, 0, columnHeaderCnt - 1));
        }
    }

    /**
     * Sets thin borders on all four sides of the given style.
     */
    private static void applyBorders(CellStyle rowHeaderCellStyle) {
        rowHeaderCellStyle.setBorderBottom(BorderStyle.THIN);
        rowHeaderCellStyle.setBorderTop(BorderStyle.THIN);
        rowHeaderCellStyle.setBorderLeft(BorderStyle.THIN);
        rowHeaderCellStyle.setBorderRight(BorderStyle.THIN);
    }

    /**
     * A centred style with borders, used for the header cells of the hierarchy and tolerance
     * sheets.
     */
    private static CellStyle createCenteredStyle(Workbook workbook) {
        CellStyle cellStyle = workbook.createCellStyle();
        cellStyle.setAlignment(HorizontalAlignment.CENTER);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        applyBorders(cellStyle);
        return cellStyle;
    }

    /**
     * A null severity gives alignment only, with no fill. Any other severity gets a solid fill in
     * its colour, and red, orange and yellow are the colours toSeverity decodes.
     */
    private static CellStyle createSeverityStyle(Workbook workbook, Severity severity) {
        CellStyle cellStyle = workbook.createCellStyle();
        cellStyle.setAlignment(HorizontalAlignment.CENTER);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        if (severity != null) {
            switch (severity) {
                case CRITICAL:
                    cellStyle.setFillForegroundColor(IndexedColors.RED.getIndex());
                    break;
                case MODERATE:
                    cellStyle.setFillForegroundColor(IndexedColors.ORANGE.getIndex());
                    break;
                case LOW:
                    cellStyle.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
                    break;
                case PASSED:
                    cellStyle.setFillForegroundColor(IndexedColors.LIGHT_GREEN.getIndex());
                    break;
                default:
                    cellStyle.setFillForegroundColor(IndexedColors.WHITE.getIndex());
            }
            cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        }
        return cellStyle;
    }

    /**
     * Fills cells with the 25% grey that isGreyFilled recognises on import.
     */
    private static CellStyle createGreyFillStyle(Workbook workbook) {
        CellStyle cellStyle = workbook.createCellStyle();
        cellStyle.setAlignment(HorizontalAlignment.CENTER);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        cellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        return cellStyle;
    }

    /**
     * A left-aligned style with borders, used for the labels in the general requirements sheet.
     */
    private static CellStyle createLeftAlignedStyle(Workbook workbook) {
        CellStyle cellStyle = workbook.createCellStyle();
        cellStyle.setAlignment(HorizontalAlignment.LEFT);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        applyBorders(cellStyle);
        return cellStyle;
    }
}
