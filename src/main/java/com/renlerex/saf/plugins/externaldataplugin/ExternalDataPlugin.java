/*
 * Exports Swing table models to Excel workbooks and maps spreadsheet color indices to material
 * colors for the external data plug-in, which is held as a lazily created singleton. An export
 * first runs getExportFile, which asks the user for a target through a save dialog seeded from a
 * caller path or the remembered default folder. It then runs exportTableToExcelFile, which builds
 * one sheet per table model through exportToNewSheet and writeCellValue, writes the workbook and
 * opens the result. The default folder is cached in a field and persisted in user preferences, and
 * it changes only after a successful write. The date cell style is cached in instance state and
 * reused across calls for the same workbook.
 */
package com.renlerex.saf.plugins.externaldataplugin;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.icons.Icons;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.core.ui.SafSaveDialog;
import com.renlerex.saf.core.util.reporting.AbstractExcelReport;
import com.renlerex.saf.core.util.reporting.WorkbookStyles;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingUtils;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.invoke.MethodHandles;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class ExternalDataPlugin extends DefaultPlugIn {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * Cleared by exit, so the next getInstance call builds a fresh plug-in and registers the icons
     * again.
     */
    private static ExternalDataPlugin instance = null;
    /**
     * Per-user preferences node for this package; the key DEFAULT_FOLDER holds the absolute path
     * of the last export folder.
     */
    private Preferences preferences = Preferences.userNodeForPackage(ExternalDataPlugin.class);
    private File defaultFolder = null;
    /**
     * Workbook that the cached dateCellStyle belongs to, compared by identity so that a style is
     * never applied to a cell of another workbook.
     */
    private Workbook dateCellStyleWorkbook = null;
    private CellStyle dateCellStyle = null;

    /**
     * Lookup from POI color index to HSSF palette color, built once per class and read by
     * getMaterialInfo.
     */
    private static final Map<Integer, HSSFColor> colorsByIndex = HSSFColor.getIndexHash();

    private ExternalDataPlugin()
    {

        // The same Excel icon is registered for both spreadsheet extensions so that SafOpenDialog
        // can show it for either kind of file.
        final ImageIcon imageIcon = Icons.getIcon("/icons/file/excel_16x16.png");
        SafOpenDialog.registerIcon(".xls", imageIcon);
        SafOpenDialog.registerIcon(".xlsx", imageIcon);
    }

    /**
     * Gets the singleton instance of the plug in.
     *
     * @return the instance, will be newly created if required.
     */
    public static ExternalDataPlugin getInstance()
    {
        // Created on the first call and reused until exit clears it.
        if (instance == null) {
            instance = new ExternalDataPlugin();
        }

        return instance;
    }

    @Override
    public void exit()
    {
        instance = null;
    }

    @Override
    public void update(PluginStateChangedEvent event)
    {
    }

    public File getDefaultFolder()
    {
        if (defaultFolder == null) {
            // The stored path is accepted only if it still names an existing directory; otherwise
            // the field stays null and the preference is read again on the next call.
            String path = preferences.get("DEFAULT_FOLDER", null);
            if (path != null) {
                File folder = new File(path);
                if (folder.isDirectory() && folder.exists()) {
                    defaultFolder = folder;
                }
            }
        }
        return defaultFolder;
    }

    public void setDefaultFolder(File folder)
    {
        // Null and non-directory arguments are ignored, which leaves both the field and the stored
        // preference unchanged.
        if (folder != null && folder.isDirectory()) {
            defaultFolder = folder;
            preferences.put("DEFAULT_FOLDER", folder.getAbsolutePath());
        }
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        return ResourceBundle.getBundle("com.renlerex.saf.plugins.externaldataplugin.res.ExternalDataPlugin", locale);
    }

    protected File getExportFile(Component parent, String initialFileName, String initialPath)
    {
        File exportFile = null;

        // The proposed name always takes the 2007 filter's default extension, so an
        // initialFileName of Sheet becomes Sheet followed by that extension.
        String fileName = initialFileName + "." + FileTypeFilter.EXCEL_2007_FILE_FILTER.getDefaultExtension();

        File defaultFile;
        // A caller path wins over the remembered folder; if both are missing, File with a null
        // parent resolves the name against the working directory.
        if (initialPath != null) {
            defaultFile = new File(initialPath, fileName);
        } else {
            defaultFile = new File(getDefaultFolder(), fileName);
        }
        SafSaveDialog chooser = new SafSaveDialog(parent, getResources().getString("ExportToExcel.CHOOSE_FILE"),
            ResourceType.Excel.name(), FileTypeFilter.getExcelFileFiltersForSaving());
        chooser.setDefaultResource(new ResourceFile(defaultFile, ResourceType.Excel.name()));

        int returnVal = chooser.showSaveDialog();
        // Returns null when the user cancels or when the dialog yields a resource that is not a
        // ResourceFile.
        if (returnVal == JFileChooser.APPROVE_OPTION && chooser.getSelectedResource() instanceof ResourceFile resourceFile) {
            exportFile = resourceFile.getFile();
        }
        return exportFile;
    }

    /**
     * Outputs the TableModels as Excel file.
     *
     * @param parent    parent component for potential error messages.
     * @param toExport  model to export
     * @param sheetName name of the sheet
     */
    public void exportTableToExcel(Component parent, TableModel[] toExport, String[] sheetName, String initialPath)
    {
        // The first sheet name also serves as the proposed file name, so sheetName needs at least
        // one element; nothing is written if no file is chosen.
        File excelFile = getExportFile(parent, sheetName[0], initialPath);
        if (excelFile != null) {
            exportTableToExcelFile(parent, excelFile, toExport, sheetName);
        }
    }

    /**
     * Converts POI's HSSF Color to Renlerex color.
     */
    public static MaterialInfo getMaterialInfo(short cellColorIndex, float transparency)
    {
        MaterialInfo materialInfo = null;

        // An unknown index gives null rather than an exception; the triplet holds the red, green
        // and blue components of the palette color.
        HSSFColor hssfColor = colorsByIndex.get((int) cellColorIndex);

        if (hssfColor != null) {
            short[] triplet = hssfColor.getTriplet();
            // Transparency is a fraction that is scaled to a whole percentage by truncation, so
            // 0.257f gives 25.
            materialInfo = new MaterialInfo(triplet[0], triplet[1], triplet[2], (int) (transparency * 100));
        }
        return materialInfo;
    }

    /**
     * Outputs the TableModels as Excel file.
     *
     * @param parentComponent parent component for potential error messages
     * @param target          file to export the table
     * @param toExport        model to export
     * @param sheetNames      name of the sheet
     */
    public void exportTableToExcelFile(Component parentComponent, File target,
        TableModel[] toExport, String[] sheetNames)
    {
        final Workbook wb;
        // A name ending in the 1997 filter's default extension gets the binary HSSF format; any
        // other name gets XSSF.
        if (target.getName().endsWith(FileTypeFilter.EXCEL_1997_FILE_FILTER.getDefaultExtension())) {
            wb = new HSSFWorkbook();
        } else {
            wb = new XSSFWorkbook();
        }
        final WorkbookStyles styles = new WorkbookStyles(wb);
        // toExport and sheetNames are read pairwise, so sheetNames must be at least as long as
        // toExport.
        for (int i = 0; i < toExport.length; ++i) {
            exportToNewSheet(wb, toExport[i], sheetNames[i], styles);
        }

        // The whole workbook is built in memory before the file is opened, and TRUNCATE_EXISTING
        // with CREATE overwrites an existing file instead of failing.
        try (OutputStream out = Files.newOutputStream(Paths.get(target.getPath()),
            StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.CREATE)) {
            wb.write(out);
            out.flush();
            // Reached only after a successful write, so the remembered folder and the opened file
            // always refer to a file that was actually written.
            setDefaultFolder(target.getParentFile());
            BrowserLauncher.openURL(target);
        } catch (FileNotFoundException | FileSystemException ex) {
            ResourceBundle res = getResources();
            NoOptionPane.showMessageDialog(parentComponent,
                MessageFormat.format(res.getString("ExportToExcel.FNF"), target.getAbsolutePath()),
                res.getString("ExportToExcel.FNF_TITLE"), JOptionPane.ERROR_MESSAGE);
        } catch (IOException ex) {
            // Any other write failure is only logged, and the user sees no message.
            logger.error("Unable to write to file {}", target, ex);
        }
    }

    @VisibleForTesting
    public void exportToNewSheet(Workbook wb, TableModel tableModel, String sheetName, WorkbookStyles styles)
    {
        // Sheet names pass through toValidSheetName first because the workbook rejects some names.
        Sheet sheet = wb.createSheet(AbstractExcelReport.toValidSheetName(sheetName));
        int rowIndex = 0;
        // Row 0 holds the column names as a header, so model row r lands in sheet row r + 1.
        Row headerRow = sheet.createRow(rowIndex++);
        for (int i = 0; i < tableModel.getColumnCount(); ++i) {
            headerRow.createCell(i).setCellValue(tableModel.getColumnName(i));
        }

        // Both styles are created fresh for each sheet and shared by all of its cells; each short
        // value is an index into the workbook's data formats.
        final CellStyle percentFormatCellStyle = wb.createCellStyle();
        percentFormatCellStyle.setDataFormat((short) 0xa);

        final CellStyle unitFormatCellStyle = wb.createCellStyle();
        unitFormatCellStyle.setDataFormat((short) 0x2);

        for (int tableRow = 0; tableRow < tableModel.getRowCount(); ++tableRow) {
            Row currentRow = sheet.createRow(rowIndex++);
            for (int column = 0; column < tableModel.getColumnCount(); ++column) {
                final Cell cell = currentRow.createCell(column);
                // The model's declared column class, not the runtime class of the value, decides
                // the number handling in writeCellValue.
                Class columnClass = tableModel.getColumnClass(column);

                Object value = tableModel.getValueAt(tableRow, column);
                if (value != null) {
                    writeCellValue(wb, styles, percentFormatCellStyle, unitFormatCellStyle, cell, columnClass, value);
                } else {
                    // A null value becomes an empty text cell, so every row has a cell in each
                    // column.
                    cell.setCellValue("");
                }
            }
        }
    }

    private void writeCellValue(Workbook wb, WorkbookStyles styles, CellStyle percentFormatCellStyle,
        CellStyle unitFormatCellStyle, Cell cell, Class<?> columnClass, Object value)
    {
        // Checks run in this order: Date, then MaterialInfo, then Number, then everything else as
        // text. Date cells share one style per workbook.
        if (value instanceof Date) {
            cell.setCellValue((Date) value);
            // One date style is kept per workbook, but only the last workbook is remembered, so
            // writing workbooks A, then B, then A rebuilds the style on each switch.
            if (dateCellStyleWorkbook != wb) {
                dateCellStyle = wb.createCellStyle();
                DataFormat dataFormat = wb.getCreationHelper().createDataFormat();
                dateCellStyle.setDataFormat(dataFormat.getFormat("yyyy-mm-dd"));
                dateCellStyleWorkbook = wb;
            }
            cell.setCellStyle(dateCellStyle);
        } else if (value instanceof MaterialInfo) {
            MaterialInfo material = (MaterialInfo) value;
            // The fill color comes from the material, and the cell value is its transparency
            // number.
            styles.setCellColor(cell, material.getColor());
            cell.setCellValue(material.transparency);
        } else if (value instanceof Number) {
            // Only the exact column classes Integer and Double count as plain numbers; a Long
            // column or one declared as Object falls through to the text branch.
            if (Integer.class == columnClass || Double.class == columnClass) {
                cell.setCellValue(((Number) value).doubleValue());
            } else if (PercentFormat.class == columnClass) {
                cell.setCellValue(((Number) value).doubleValue());
                cell.setCellStyle(percentFormatCellStyle);
            } else if (UnitFormat.class.isAssignableFrom(columnClass)) {
                cell.setCellValue(UnitSettingUtils.getExternalValue(Double.valueOf(((Number) value).doubleValue()),
                    columnClass));
                cell.setCellStyle(unitFormatCellStyle);
            } else { // return value as text
                cell.setCellValue(value.toString());
            }
        } else {
            cell.setCellValue(value.toString());
        }
    }
}
