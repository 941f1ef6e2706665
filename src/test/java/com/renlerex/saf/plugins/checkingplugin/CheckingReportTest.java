package com.renlerex.saf.plugins.checkingplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.modelchecker.proxy.SmcImportProxies;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings.ReportFormat;
import com.renlerex.saf.plugins.checkingplugin.ui.ResultFilteringButtons;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.io.File;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import org.junit.jupiter.api.Test;

/**
 * The checking report as the write-report action creates it: a model read from an IFC file is
 * checked against an opened IDS rule set in the application built behind the licence check, and
 * the Excel report marks the issue in the row of its rule.
 */
class CheckingReportTest
{
    @Test
    void reportOfACheckedModelHoldsTheIssue() throws Exception
    {
        SignedInApplication.start();
        File ifc = new File(getClass().getResource("/com/renlerex/rules/two-rooms.ifc").toURI());
        SModel project = (SModel) IfcUtils.importIfcFromFile(new SmcImportProxies(), ifc, 2).getModel().getRootModel();
        ProductModelHandlingPlugin.getInstance().setCurrentModel(project);
        CheckingPlugin plugin = CheckingPlugin.getInstance();
        File ids = new File(getClass().getResource("/com/renlerex/ids/walls.ids").toURI());
        ConstraintModel ruleSet = plugin.openIdsModel(new ResourceFile(ids, "Ids"), true);
        Constraint fireRating = (Constraint) ruleSet.getChildren().get(0);
        fireRating.setEnabledStatus(1);
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(ConstraintResultsEnumeration.ISSUES, fireRating.getResult());

        File report = File.createTempFile("report", ".xlsx");
        ReportingSettings settings = plugin.getReportingSettings();
        settings.setFormats(new ReportFormat[] { ReportFormat.EXCEL });
        Reporting.createReport(settings, new ResultFilteringButtons().getFilter(), report, plugin.getReportFiller(), false, null);
        StringBuilder text = new StringBuilder();
        try (Workbook workbook = WorkbookFactory.create(report)) {
            workbook.forEach(sheet -> sheet.forEach(row -> row.forEach(cell -> text.append(cell).append('|'))));
        }
        // The rule's row marks its issue under the severity Normal; the rule that ran no check has none.
        assertTrue(text.toString().contains("Fire rating|||||x|"), text.toString());
    }
}
