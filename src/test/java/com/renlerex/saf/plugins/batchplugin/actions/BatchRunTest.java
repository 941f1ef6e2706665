/*
 * Builds a batch run by hand from inline XML: BatchAction turns each target element into a target
 * of the run, and running starts at the target named by the default attribute. The takeoff
 * settings registered first give the report a Walls sheet with one row. The written workbook is
 * opened with POI to find that sheet.
 */
package com.renlerex.saf.plugins.batchplugin.actions;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.batchplugin.BatchPlugin;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.BatchRun;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.CountColumn;
import com.renlerex.saf.plugins.itoplugin.data.ItoRow;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A batch file runs the tasks of its default target, which here calls another target that writes
 * the information takeoff report. The run starts behind the AUTORUN licence check of runBatch.
 */
class BatchRunTest {

    @Test
    void batchFileRunsItsTargetsAndWritesTheReport(@TempDir Path dir) throws Exception {
        BehindLicenceCheck.enter();
        // An empty SModel is set so that a current model exists while the run works.
        ProductModelHandlingPlugin.getInstance().setCurrentModel(new SModel());
        ItoSettings walls = new ItoSettings("Walls");
        walls.addColumn(new CountColumn());
        // One row for one counted wall gives the sheet content.
        walls.setRows(List.of(new ItoRow(walls, new SWall())));
        ItoPlugin.getInstance().getItoModel().addItoSettings(walls);

        File report = dir.resolve("takeoff.xlsx").toFile();
        // main calls reports through batchcall and then holds an element that has no task; reports
        // writes the workbook into the temp directory.
        String xml = "<autorun default=\"main\">"
            + "<target name=\"main\"><batchcall target=\"reports\"/><nosuchtask/></target>"
            + "<target name=\"reports\"><itoreport file=\"" + report.getAbsolutePath() + "\"/></target>"
            + "</autorun>";
        Element root = new SAXBuilder().build(new StringReader(xml)).getRootElement();

        BatchAction action = new BatchAction(BatchPlugin.getInstance());
        BatchRun run = new BatchRun(root.getAttributeValue("default"));
        for (Element target : root.getChildren()) {
            // Every target is added before run, so the run already holds reports when main calls
            // it, although it is declared after main.
            run.addTarget(action.createTarget(run, target));
        }
        // createTask returns null for an element with no task; the run below still writes the
        // report despite the nosuchtask element in main.
        assertNull(action.createTask(run, new Element("nosuchtask")));
        run.run();

        assertTrue(report.exists());
        // try-with-resources closes the workbook and the file it read.
        try (Workbook workbook = WorkbookFactory.create(report)) {
            assertNotNull(workbook.getSheet("Walls"));
        }
    }
}
