/*
 * Builds ItoSettings takeoffs in code, fills their ItoRow values column by column, and checks
 * values, totals and Excel output. Rows are filled in a fixed order: grouping values first, then
 * non-grouping values, then JavaScript columns, each over the column range from 0 to the column
 * count. Only then does setRows give the rows to the settings for getValue and calculateTotal.
 * Each test enters BehindLicenceCheck first.
 */
package com.renlerex.saf.plugins.itoplugin.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.core.javascript.JavaScriptUtils;
import com.renlerex.saf.core.util.reporting.AbstractExcelReport;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.itoplugin.report.ItoReport;
import com.renlerex.saf.plugins.itoplugin.security.javascript.JavaScriptHandlingMap;
import com.renlerex.saf.plugins.itoplugin.security.javascript.data.JavaScriptHandling;
import com.renlerex.saf.plugins.itoplugin.security.javascript.data.JavaScriptHash;
import com.renlerex.sai.pmi.IComponent;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A takeoff keeps its columns and the hash of its JavaScript in its .ito file; a takeoff row gives
 * each column the value of its components, a JavaScript column runs only when the hash of its
 * script may run, and the Excel report writes the columns and rows of the takeoff.
 */
class ItoTakeoffTest {

    /**
     * Builds a wall whose label is the text that the NAME identification column shows for its row.
     */
    private static SWall wall(String name) {
        SWall wall = new SWall();
        wall.getLabelProperty().setValue(name);
        return wall;
    }

    @Test
    void takeoffKeepsItsScriptRunsItOnlyWhenAllowedAndGoesToTheExcelReport(@TempDir Path dir) throws Exception {
        BehindLicenceCheck.enter();
        ItoSettings walls = new ItoSettings("Walls");
        walls.addColumn(new IdentificationTypeColumn(IdentificationType.NAME));
        walls.addColumn(new CountColumn());
        String script = "function getValue(row, components) { return components.size() * 10; }";
        // The scripted column stores the script encrypted. Its hash identifies this exact text in
        // the handling maps below.
        walls.addColumn(new PropertySetColumn(PropertySetColumn.SCRIPTED_PS_NAME,
            JavaScriptUtils.encryptJavaScript(script), Double.class));
        // getJavaScriptsAsHashes maps each takeoff to the set of its script hashes, and this
        // takeoff has one.
        JavaScriptHash hash = ItoSettings.getJavaScriptsAsHashes(List.of(walls)).get(walls).iterator().next();
        int columns = walls.getColumns().size();

        File ito = dir.resolve("walls.ito").toFile();
        // The saved and reopened takeoff must keep its column count and give the same hash set, so
        // a choice made for the script still applies after opening.
        Model.saveModel(walls, ito);
        ItoSettings opened = (ItoSettings) Model.openModel(ito);
        assertEquals(columns, opened.getColumns().size());
        assertEquals(Set.of(hash), ItoSettings.getJavaScriptsAsHashes(List.of(opened)).get(opened));

        // The external row groups two walls and the partition row holds one, which gives counts of
        // 2 and 1.
        ItoRow external = new ItoRow(walls, List.<IComponent>of(wall("Ext"), wall("Ext")));
        ItoRow partition = new ItoRow(walls, wall("Partition"));
        for (ItoRow row : List.of(external, partition)) {
            row.fillGroupingValues(walls, 0, columns);
            row.fillNonGroupingValues(walls, 0, columns);
        }
        // The external row runs the script because its hash maps to RUN, giving 2 components × 10
        // = 20.0. The partition row skips every script, so its JavaScript cell stays null.
        external.evaluateJavaScriptColumns(walls, 0, columns, JavaScriptHandlingMap.fromMap(Map.of(hash, JavaScriptHandling.RUN)));
        partition.evaluateJavaScriptColumns(walls, 0, columns, JavaScriptHandlingMap.forAnyJavaScript(JavaScriptHandling.SKIP));
        walls.setRows(List.of(external, partition));
        assertEquals("Ext", walls.getValue(0, 0));
        assertEquals(2, ((Number) walls.getValue(0, 1)).intValue());
        assertEquals(20.0, ((Number) walls.getValue(0, 2)).doubleValue());
        assertEquals(1, ((Number) walls.getValue(1, 1)).intValue());
        assertNull(walls.getValue(1, 2));

        File file = dir.resolve("walls.xlsx").toFile();
        // writePlainReport writes the column names in sheet row 0 and one sheet row per takeoff
        // row below it, on a sheet named after the takeoff.
        ItoReport report = new ItoReport(walls, AbstractExcelReport.Format.xlsx);
        report.writePlainReport();
        assertTrue(report.save(null, file));
        try (Workbook workbook = WorkbookFactory.create(file)) {
            Sheet sheet = workbook.getSheet("Walls");
            Row header = sheet.getRow(0);
            assertEquals(walls.getColumn(0).getName(), header.getCell(0).getStringCellValue());
            assertEquals("Ext", sheet.getRow(1).getCell(0).getStringCellValue());
            assertEquals(2.0, sheet.getRow(1).getCell(1).getNumericCellValue());
            assertEquals("Partition", sheet.getRow(2).getCell(0).getStringCellValue());
        }
    }

    @Test
    void takeoffNamedWithAColonGoesToASheetWithoutIt(@TempDir Path dir) throws Exception {
        BehindLicenceCheck.enter();
        // Excel sheet names cannot contain a colon, so the report drops it: Walls: storey 1
        // becomes Walls storey 1.
        ItoSettings walls = new ItoSettings("Walls: storey 1");
        walls.addColumn(new CountColumn());
        ItoReport report = new ItoReport(walls, AbstractExcelReport.Format.xlsx);
        report.writePlainReport();
        File file = dir.resolve("walls.xlsx").toFile();
        assertTrue(report.save(null, file));
        try (Workbook workbook = WorkbookFactory.create(file)) {
            assertEquals("Walls storey 1", workbook.getSheetAt(0).getSheetName());
        }
    }

    @Test
    void averageColumnShowsTheMeanOfItsRowsAsTotal() throws Exception {
        BehindLicenceCheck.enter();
        ItoSettings walls = new ItoSettings("Walls");
        CountColumn count = new CountColumn();
        // With AVERAGE the total is the mean of the row values rather than their sum: counts 2 and
        // 1 give (2 + 1) / 2 = 1.5.
        count.setOperator(ItoColumnValueOperator.AVERAGE);
        walls.addColumn(count);
        ItoRow external = new ItoRow(walls, List.<IComponent>of(wall("Ext"), wall("Ext")));
        ItoRow partition = new ItoRow(walls, wall("Partition"));
        for (ItoRow row : List.of(external, partition)) {
            // Only non-grouping values are filled, which is enough for the single count column
            // over the range 0 to 1.
            row.fillNonGroupingValues(walls, 0, 1);
        }
        walls.setRows(List.of(external, partition));
        assertEquals(1.5, walls.calculateTotal(0).orElseThrow().doubleValue());
    }
}
