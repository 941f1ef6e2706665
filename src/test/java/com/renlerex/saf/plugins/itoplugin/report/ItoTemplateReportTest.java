/*
 * Sets up a signed-in application, a current model with one wall, and a takeoff with one count
 * column and a rule set task on walls.cset. It then builds an in-memory xlsx template whose first
 * row holds the column's placeholder and a second text cell. The template is read with
 * readTemplate and filled with writeTemplateFields, and rows 0 and 1 of the returned sheet are
 * checked.
 */
package com.renlerex.saf.plugins.itoplugin.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.checkingplugin.RulesetPluginTask;
import com.renlerex.saf.plugins.itoplugin.data.CountColumn;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/**
 * A template report whose template has no place for the rule set warnings gets them appended below
 * the rows that the template filled.
 */
class ItoTemplateReportTest {

    @Test
    void ruleSetWarningGoesBelowTheLastTemplateRow() throws Exception {
        SignedInApplication.start();
        SModel model = new SModel();
        SWall wall = new SWall();
        model.add(wall);
        ProductModelHandlingPlugin.getInstance().setCurrentModel(model);
        ItoSettings walls = new ItoSettings("Walls");
        walls.addColumn(new CountColumn());
        // The rule set file is given as the relative path walls.cset, and the appended warning is
        // expected to name it.
        walls.setPluginTasks(List.of(new RulesetPluginTask(new ResourceFile(new File("walls.cset"), null))));
        // update(true) fills the takeoff from the current model, so the count column holds 1 for
        // the one wall.
        walls.update(true);
        ByteArrayOutputStream template = new ByteArrayOutputStream();
        try (Workbook workbook = new XSSFWorkbook()) {
            Row row = workbook.createSheet("Walls").createRow(0);
            // A cell holding the column name in angle brackets is a field placeholder, and
            // writeTemplateFields replaces it with the column's value, read back as the number
            // 1.0.
            row.createCell(0).setCellValue("<" + walls.getColumn(0).getName() + ">");
            row.createCell(1).setCellValue("walls");
            workbook.write(template);
        }
        ItoReport report = ItoReport.readTemplate(null, "walls.xlsx", new ByteArrayInputStream(template.toByteArray()), walls);
        Sheet sheet = report.writeTemplateFields();
        assertEquals(1.0, sheet.getRow(0).getCell(0).getNumericCellValue());
        // The warning lands in column 0 of row 1, directly below the only row the template filled.
        assertTrue(sheet.getRow(1).getCell(0).getStringCellValue().contains("walls.cset"));
    }
}
