/*
 * Builds Excel reports of ITO settings tables with Apache POI, either as a plain sheet of
 * converted values or as a template sheet whose placeholder cells are filled later through
 * template keys. initTemplateKeys registers, for every column, a value key and a total key, plus
 * one key for rule-set warnings; each key reads the current settings when the base class evaluates
 * the template. Rule-set warnings are collected lazily from the settings' plugin tasks and cached,
 * and setItoSettings recomputes them. Warnings end up as red rows, either through the
 * EXPECTED_RULE_SETS key or appended after template writing when that key was never evaluated.
 */
package com.renlerex.saf.plugins.itoplugin.report;

import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.core.util.reporting.AbstractExcelReport;
import com.renlerex.saf.plugins.checkingplugin.RulesetPluginTask;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoColumn;
import com.renlerex.saf.plugins.itoplugin.data.ItoRow;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

@ExtensionInterface
public class ItoReport extends AbstractExcelReport {

    // Settings ITO is created based on.
    private ItoSettings settings;
    /**
     * Cache of warning texts; null until first requested or until setItoSettings runs.
     */
    private ArrayList<String> ruleSetWarnings = null;
    private ExpectedRuleSetsKey ruleSetKey;
    private String title = "";

    /**
     * Opens a template workbook from a file; any file, I/O or format error is shown in a message
     * and null is returned instead.
     */
    public static ItoReport readTemplate(Component parent, File file, ItoSettings settings) {
        try {
            return new ItoReport(file, settings);
        } catch (FileNotFoundException e) {
            showFileNotFoundMessage(e);
        } catch (IOException e) {
            showIOExceptionMessage(e);
        } catch (InvalidFormatException e) {
            showInvalidFormatMessage(e);
        }
        return null;
    }

    /**
     * Opens a template workbook from a stream, showing errors and returning null like the file
     * variant.
     */
    public static ItoReport readTemplate(Component parent, String fileName, InputStream inputStream,
            ItoSettings settings) {
        try {
            return new ItoReport(inputStream, settings);
        } catch (FileNotFoundException e) {
            showFileNotFoundMessage(e);
        } catch (IOException e) {
            showIOExceptionMessage(e);
        } catch (InvalidFormatException e) {
            showInvalidFormatMessage(e);
        }
        return null;
    }

    public ItoReport(InputStream stream, ItoSettings settings) throws IOException, InvalidFormatException {
        super(stream);
        this.settings = settings;
    }

    public ItoReport(File file, ItoSettings settings) throws IOException, InvalidFormatException {
        super(file);
        this.settings = settings;
    }

    /**
     * Starts an empty workbook: the xlsx format selects an XSSF workbook, any other format an HSSF
     * (.xls) workbook.
     */
    public ItoReport(ItoSettings settings, Format format) {
        super((format == Format.xlsx) ? (Workbook) new XSSFWorkbook() : new HSSFWorkbook());
        this.settings = settings;
    }

    @Override
    public String getReportTitle() {
        return this.title;
    }

    @Override
    public void setReportTitle(String title) {
        this.title = title;
    }

    private ArrayList<String> getRuleSetWarnings() {
        if (ruleSetWarnings == null) {
            collectRuleSetWarnings();
        }

        return this.ruleSetWarnings;
    }

    /**
     * Rebuilds the cache from scratch; only RulesetPluginTask tasks contribute, and only when
     * their status exists and shouldWarnUser is true, so a missing or quiet status adds nothing.
     */
    private void collectRuleSetWarnings() {
        ruleSetWarnings = new ArrayList<>();
        for (PluginTask task : settings.getPluginTasks()) {
            if (task instanceof RulesetPluginTask) {
                RulesetPluginTask cpTask = (RulesetPluginTask) task;
                ExpectedRuleSets.ExpectedRuleSetStatus status =
                        ExpectedRuleSets.getStatus(cpTask.getRulesetFileName());
                if (status != null && status.shouldWarnUser()) {
                    ruleSetWarnings.add(status.getDescription());
                }
            }
        }
    }

    /**
     * Requires settings to be set, since both the warning list and the row count come from them.
     */
    @Override
    protected void initTemplateKeys(int length) {
        super.initTemplateKeys(length);

        ArrayList<String> warnings = getRuleSetWarnings();

        // The warning group repeats once per warning, so a template row holding EXPECTED_RULE_SETS
        // is filled once for each warning.
        TemplateKeyGroup warningTemplateKeyGroup = new TemplateKeyGroup(warnings.size());
        addTemplateKeyGroup(warningTemplateKeyGroup);
        this.ruleSetKey = new ExpectedRuleSetsKey(warningTemplateKeyGroup);
        addTemplateKey(this.ruleSetKey);

        // The table group repeats once per ITO row; every column contributes a per-row value key
        // and a single total key.
        int rowCount = settings.getRows().length;
        TemplateKeyGroup tableRowTemplateKeyGroup = new TemplateKeyGroup(rowCount);
        addTemplateKeyGroup(tableRowTemplateKeyGroup);
        for (ItoColumn column : settings.getColumns()) {
            addTemplateKey(new ColumnValueKey(column, tableRowTemplateKeyGroup));
            addTemplateKey(new TotalValueKey(column));
        }
    }

    /**
     * This method will save the report to the template provided with no template markup for
     * excel table of given sheet.
     * As the fields in sheets are just the saved values from ITO-algorithm, the calculations are
     * not saved.
     */
    public void writePlainReport() {
        // Writes warnings first, then a header row, then one row per ITO row, with values
        // converted by convertValue so doubles appear in external units; the sheet name is derived
        // from the ITO name so it does not clash with existing sheets.
        String sheetName = getNonExistingSheetName(settings.getName());

        Sheet sheet = workbook.createSheet(sheetName);

        // Create header row
        List<ItoColumn> columns = settings.getColumns();

        int currentRow = 0;
        int columnCount = columns.size();
        currentRow = writeRuleSetWarnings(sheet, currentRow, columnCount);

        // The header follows the warning rows: with two warnings it lands on row index 2 and the
        // first data row on index 3.
        Row row = sheet.createRow(currentRow++);
        for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
            Cell cell = row.createCell((short) columnIndex);
            String label = columns.get(columnIndex).getName();
            setCellValue(label, cell);
        }

        // Write the data rows
        ItoRow[] rows = settings.getRows();
        for (int rowIndex = 0; rowIndex < rows.length; ++rowIndex) {
            row = sheet.createRow(currentRow++);
            for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
                Cell cell = row.createCell((short) columnIndex);
                Class<?> columnClass = columns.get(columnIndex).getColumnClass();
                setCellValue(convertValue(rows[rowIndex].getValue(columnIndex), columnClass), cell);
            }
        }
    }

    /**
     * Writes each warning in red on its own row, merged across columns 0 to columnCount - 1, and
     * returns the next free row index; with no warnings it returns currentRow unchanged.
     */
    private int writeRuleSetWarnings(Sheet sheet, int currentRow, int columnCount) {
        Font red = workbook.createFont();
        red.setColor(IndexedColors.RED.getIndex());
        CellStyle labelStyle = workbook.createCellStyle();
        labelStyle.setFont(red);

        List<String> warnings = getRuleSetWarnings();
        for (String valueString : warnings) {
            Row warningRow = sheet.createRow(currentRow);
            Cell warningCell = warningRow.createCell(0);
            setCellValue(valueString, warningCell);
            addMergedRegion(sheet, currentRow, currentRow, 0, (columnCount - 1));
            warningCell.setCellStyle(labelStyle);
            currentRow += 1;
        }
        return currentRow;
    }

    /**
     * Writes default template corresponding to the settings-object.
     */
    public void writeDefaultTemplate() {
        // Reuses the first sheet, renamed to the ITO name, when the workbook already has one;
        // otherwise a new sheet is created.
        String sheetName = toValidSheetName(settings.getName());

        // Use an existing, "clean" sheet if one is available.
        Sheet sheet = this.workbook.getNumberOfSheets() > 0 ? this.workbook.getSheetAt(0) : null;
        if (sheet == null) {
            sheet = this.workbook.createSheet(sheetName);
        } else {
            this.workbook.setSheetName(0, sheetName);
        }
        findTemplateRows(sheet);
    }

    /**
     * Appends the template below existing content: an empty row, a grey bold header row, a
     * placeholder row holding "<name>" for each column, and a bordered totals row holding
     * "<TOTAL_name>" under number columns. The placeholder texts match the names given to
     * ColumnValueKey and TotalValueKey.
     */
    private void findTemplateRows(Sheet sheet) {
        // Create header row
        List<ItoColumn> columns = settings.getColumns();
        int columnCount = columns.size();

        // Append template fields to the end of the active sheet.
        int currentRow = sheet.getLastRowNum() + 1;

        // Merge the value cells of each existing row that has a label.
        for (int rowIndex = 0; rowIndex < currentRow; ++rowIndex) {
            // Each existing row with a label in column 0 has cells 1 to columnCount - 1 merged, so
            // the label's value spans the table width.
            Row row = sheet.getRow(rowIndex);
            if (row != null && row.getCell(0) != null) {
                addMergedRegion(sheet, rowIndex, rowIndex, 1, columnCount - 1);
            }
        }

        // Empty row.
        sheet.createRow(currentRow++);

        //  Styles for the header rows
        Font font = workbook.createFont();
        font.setBold(true);

        CellStyle headerStyle = workbook.createCellStyle();
        headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        headerStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        headerStyle.setFont(font);
        headerStyle.setAlignment(HorizontalAlignment.CENTER);
        headerStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        setBorder(headerStyle, BorderStyle.THIN);

        Row headerRow = sheet.createRow(currentRow++);
        for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
            Cell cell = headerRow.createCell((short) columnIndex);
            cell.setCellStyle(headerStyle);
            setCellValue(columns.get(columnIndex).getName(), cell);
        }

        Row row = sheet.createRow(currentRow++);
        for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
            Cell cell = row.createCell((short) columnIndex);
            ItoColumn column = columns.get(columnIndex);
            // Columns whose class is DateFormat get a yyyy-mm-dd cell format for the filled-in
            // value.
            if (column.getColumnClass() == DateFormat.class) {
                CellStyle cellStyle = workbook.createCellStyle();
                DataFormat dateFormat = workbook.getCreationHelper().createDataFormat();
                cellStyle.setDataFormat(dateFormat.getFormat("yyyy-mm-dd"));
                cell.setCellStyle(cellStyle);
            }
            setCellValue("<" + column.getName() + ">", cell);
        }

        // Style for the total row
        CellStyle totalHeaderStyle = workbook.createCellStyle();
        totalHeaderStyle.setBorderBottom(BorderStyle.MEDIUM);
        totalHeaderStyle.setBorderTop(BorderStyle.MEDIUM);
        totalHeaderStyle.setBorderLeft(BorderStyle.MEDIUM);
        totalHeaderStyle.setBorderRight(BorderStyle.MEDIUM);

        row = sheet.createRow(currentRow++);
        for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
            ItoColumn column = columns.get(columnIndex);
            Cell cell = row.createCell((short) columnIndex);
            cell.setCellStyle(totalHeaderStyle);
            // Only number-typed columns get a total placeholder; the other cells of the totals row
            // stay empty but keep the border.
            if (column.getPropertyType().isNumberType()) { // TOTAL for Number columns
                setCellValue("<TOTAL_" + columns.get(columnIndex).getName() + ">", cell);
            }
        }
    }

    @Override
    public Sheet writeTemplateFields(Sheet sheet) {
        // After the base class fills the template, warnings are appended if the template did not
        // consume them.
        Sheet out = super.writeTemplateFields(sheet);
        appendRuleSetWarnings(out);
        return out;
    }

    @Override
    public Sheet writeTemplateFields() {
        Sheet out = super.writeTemplateFields();
        appendRuleSetWarnings(out);
        return out;
    }

    /**
     * Checks that the Rule Set warning template key was evaluated, and if not, manually
     * appends all Rule Set warning (if any) red text rows to given sheet.
     * @param sheet sheet the warnings are written to
     */
    private void appendRuleSetWarnings(Sheet sheet) {
        // Appends only when the warning key exists, was never evaluated because the template had
        // no EXPECTED_RULE_SETS cell, and there are warnings. The merge width is the largest
        // last-cell number among rows; rows ending at 4 and 6 cells give a merge over columns 0 to
        // 5.
        if (this.ruleSetKey != null && !this.ruleSetKey.evaluated && !getRuleSetWarnings().isEmpty()) {
            int currentRow = sheet.getLastRowNum() + 1;
            int columnCount = 0;
            Iterator<Row> rowIterator = sheet.rowIterator();
            while (rowIterator.hasNext()) {
                Row row = rowIterator.next();
                columnCount = Math.max(columnCount, row.getLastCellNum());
            }
            writeRuleSetWarnings(sheet, currentRow, columnCount);
        }
    }
    //--------------------------------Export As------------------------------------

    @Override
    public boolean save(Component parent, File file) {
        // Returns true once the file is written; file and I/O errors are shown to the user and
        // yield false.
        try {
            save(file);
            return true;
        } catch (FileNotFoundException e) {
            showFileNotFoundMessage(e);
        } catch (IOException e) {
            showIOExceptionMessage(e);
        }
        return false;
    }

    //-------------------------------- Private methods ------------------------------------

    private Object convertValue(Object object, Class<?> clazz) {
        // Doubles are converted to the external unit of the column class, classes to their
        // localized names and items to display names honoring the short-name setting. Non-null
        // values in Hyperlink columns become POI URL hyperlinks built from toString, unless an
        // earlier branch matched first; everything else passes through unchanged.
        Object out = object;
        if (out instanceof Double) {
            // Convert internal value to its external unit
            out = UnitSettingUtils.getExternalValue((Double) out, clazz);
        } else if (out instanceof Class) {
            out = SEntity.getLocalizedClassName((Class<?>) out);
        } else if (out instanceof Item) {
            out = ((Item) out).getDisplayName(settings.isIncludeShortNames());
        } else if (out != null && clazz == Hyperlink.class) {
            org.apache.poi.ss.usermodel.Hyperlink link =
                    workbook.getCreationHelper().createHyperlink(HyperlinkType.URL);
            link.setAddress(out.toString());
            return link;
        }
        return out;
    }

    // Getters And Setters

    public void setItoSettings(ItoSettings settings) {
        // Warnings depend on the settings' plugin tasks, so they are recomputed right away.
        this.settings = settings;
        collectRuleSetWarnings();
    }

    public Sheet getSheet(String name) {
        return this.workbook.getSheet(name);
    }

    /**
     * Writes ITO for each sheet.
     */
    public void writeDefaultTemplateForAllITOs() {
        // ITOs are written in case-insensitive name order; a name already written is skipped by
        // exact match, so among duplicates the first after sorting wins. Each ITO goes to a clone
        // of sheet 0, which must exist and is removed at the end.
        final ItoSettings[] settingsList = ItoPlugin.getInstance().getItoModel().getItoSettings();

        // Sort the settings alphabetically based on the ITO name.
        Arrays.sort(settingsList,
                (final ItoSettings o1, final ItoSettings o2) -> o1.getName()
                        .compareToIgnoreCase(o2.getName()));

        // Add each ITO to the report.
        final Set<String> writtenITOs = new HashSet<>(settingsList.length);
        for (final ItoSettings settings : settingsList) {
            final String itoName = settings.getName();
            if (writtenITOs.add(itoName)) {
                setItoSettings(settings);

                // Each ITO is written to a clone of the "clean" first sheet.
                Sheet sheet = this.workbook.cloneSheet(0);

                // cloneSheet appends the copy at the end, so the last index is the new sheet.
                int numberOfSheets = this.workbook.getNumberOfSheets();
                int lastSheetIndex = numberOfSheets - 1;
                this.workbook.setSheetName(lastSheetIndex, toValidSheetName(itoName));
                findTemplateRows(sheet);
            }
        }
        // Delete the "clean" sheet from which the other ITO sheets are written.
        this.workbook.removeSheetAt(0);
    }

    /**
     * Writes ITO for current sheet.
     * @param settings settings of the ITO to write
     */
    public void writeDefaultTemplateForSingleITO(ItoSettings settings) {
        // Settings are swapped in first so that the template and the warnings reflect this ITO.
        setItoSettings(settings);
        writeDefaultTemplate();
    }

    /**
     * Fills a TOTAL_ placeholder; the column index is fixed at construction, while the total is
     * computed from the current settings when the key is evaluated, and an empty total yields
     * null.
     */
    private final class TotalValueKey extends TemplateKey {

        private final int columnIndex;

        protected TotalValueKey(ItoColumn column) {
            super("TOTAL_" + column.getName(), null);
            columnIndex = settings.getColumns().indexOf(column);
        }

        @Override
        protected Object getValue() {
            Optional<?> total = settings.calculateTotal(columnIndex);
            if (total.isEmpty()) {
                return null;
            }
            Object totalVal = total.get();
            return convertValue(totalVal, settings.getColumn(columnIndex).getColumnClass());
        }
    }

    /**
     * The evaluated flag tells appendRuleSetWarnings whether the template already placed the
     * warnings.
     */
    private final class ExpectedRuleSetsKey extends TemplateKey {

        private boolean evaluated = false;

        protected ExpectedRuleSetsKey(TemplateKeyGroup group) {
            super("EXPECTED_RULE_SETS", group);
        }

        @Override
        protected Object getValue() {
            this.evaluated = true;
            // The group's item index selects the warning; items past the end of the list get an
            // empty string.
            int itemIndex = getKeyGroup().getItemIndex();
            ArrayList<String> warnings = getRuleSetWarnings();
            return warnings.size() > itemIndex ? warnings.get(itemIndex) : "";
        }
    }

    private final class ColumnValueKey extends TemplateKey {

        private int columnIndex;

        private ColumnValueKey(ItoColumn column, TemplateKeyGroup tableRowTemplateKeyGroup) {
            super(column.getName(), tableRowTemplateKeyGroup);
            columnIndex = settings.getColumns().indexOf(column);
        }

        @Override
        protected Object getValue() {
            // The item index of the table group runs over the ITO rows, selecting the row whose
            // value in this column is converted for the cell.
            int rowIndex = getKeyGroup().getItemIndex();
            Class<?> columnClass = settings.getColumn(columnIndex).getColumnClass();
            Object itoObject = settings.getValue(rowIndex, columnIndex);
            return convertValue(itoObject, columnClass);
        }

    }
}
