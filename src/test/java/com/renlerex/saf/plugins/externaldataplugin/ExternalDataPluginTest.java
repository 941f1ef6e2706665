/*
 * Exercises the Excel export of the external data plugin. One test writes a two-row table to an
 * .xlsx file and reads it back through an ExcelDataSource bound by a DataSourceRequirement. The
 * other writes 4,100 date rows to an .xls file and opens the result with POI. Each test enters
 * BehindLicenceCheck before getting the plugin singleton, and each writes only into a JUnit
 * temporary folder.
 */
package com.renlerex.saf.plugins.externaldataplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.resource.ResourceFile;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.externaldataplugin.actions.UpdateDataSourceAction;
import com.renlerex.saf.plugins.externaldataplugin.excel.ExcelDataSource;

import java.io.File;
import java.nio.file.Path;
import java.util.Date;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExternalDataPluginTest
{
    @Test
    void exportsATableAndReadsItBackAsADataSource(@TempDir Path dir) throws Exception
    {
        BehindLicenceCheck.enter();
        System.setProperty("disableFileOpening", "true");
        ExternalDataPlugin plugin = ExternalDataPlugin.getInstance();
        File file = dir.resolve("rooms.xlsx").toFile();
        TableModel rooms = new DefaultTableModel(new Object[][] { { "Room 1", 2 }, { "Room 2", 3 } },
            new Object[] { "Name", "Doors" });
        // The model array and the sheet-name array are parallel, one name per table, so this table
        // goes out as the single sheet Rooms.
        plugin.exportTableToExcelFile(null, file, new TableModel[] { rooms }, new String[] { "Rooms" });

        // The requirement names the sheet Rooms and declares column 0 as a string and column 1 as
        // an integer, which is why the value read back at (1,1) is compared with the Integer 3.
        DataSourceRequirement requirement = new DataSourceRequirement(new ColumnReference[] {
            new DefaultColumnReference(ColumnDataTypes.STRING, "Name", "name", 0, null),
            new DefaultColumnReference(ColumnDataTypes.INTEGER, "Doors", "doors", 1, null) }, "Rooms", "rooms");
        ExcelDataSource source = new ExcelDataSource(requirement, new ResourceFile(file, ResourceType.Excel.name()));
        // Sheet rows 1 and 2 are selected, the two data rows below the exported header, so row 1
        // of the source's table model holds Room 2.
        source.setRows(new int[] { 1, 2 });
        DataSourceRequirementSolutionMap map = new DataSourceRequirementSolutionMap();
        map.put(requirement, source);
        // The source's table model is filled by running UpdateDataSourceAction over the map, so
        // the assertions below depend on this call.
        new UpdateDataSourceAction(plugin, map).performAction(null);

        assertEquals("Room 2", source.getTableModel().getValueAt(1, 0));
        assertEquals(3, source.getTableModel().getValueAt(1, 1));
    }

    @Test
    void exportsManyDatesToTheOlderFormat(@TempDir Path dir) throws Exception
    {
        BehindLicenceCheck.enter();
        System.setProperty("disableFileOpening", "true");
        Object[][] days = new Object[4100][];
        // Dates are one day (86,400,000 ms) apart from the epoch, so for example i = 2 gives
        // 172,800,000 ms.
        for (int i = 0; i < days.length; i++) {
            days[i] = new Object[] { new Date(86400000L * i) };
        }
        File file = dir.resolve("days.xls").toFile();
        ExternalDataPlugin.getInstance().exportTableToExcelFile(null, file,
            new TableModel[] { new DefaultTableModel(days, new Object[] { "Day" }) }, new String[] { "Days" });

        try (Workbook workbook = WorkbookFactory.create(file)) {
            // getLastRowNum is zero-based, so one header row at index 0 plus 4,100 data rows ends
            // at index 4100, equal to days.length.
            assertEquals(days.length, workbook.getSheetAt(0).getLastRowNum());
        }
    }
}
