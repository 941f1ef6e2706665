package com.renlerex.saf.plugins.externaldataplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.resource.ResourceFile;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.externaldataplugin.actions.UpdateDataSourceAction;
import com.renlerex.saf.plugins.externaldataplugin.excel.ExcelDataSource;

import java.io.File;
import java.nio.file.Path;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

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
        plugin.exportTableToExcelFile(null, file, new TableModel[] { rooms }, new String[] { "Rooms" });

        DataSourceRequirement requirement = new DataSourceRequirement(new ColumnReference[] {
            new DefaultColumnReference(ColumnDataTypes.STRING, "Name", "name", 0, null),
            new DefaultColumnReference(ColumnDataTypes.INTEGER, "Doors", "doors", 1, null) }, "Rooms", "rooms");
        ExcelDataSource source = new ExcelDataSource(requirement, new ResourceFile(file, ResourceType.Excel.name()));
        source.setRows(new int[] { 1, 2 });
        DataSourceRequirementSolutionMap map = new DataSourceRequirementSolutionMap();
        map.put(requirement, source);
        new UpdateDataSourceAction(plugin, map).performAction(null);

        assertEquals("Room 2", source.getTableModel().getValueAt(1, 0));
        assertEquals(3, source.getTableModel().getValueAt(1, 1));
    }
}
