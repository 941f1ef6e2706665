/*
 * The model is checked once in the @BeforeAll method, and the checked rule set is kept in a static
 * field, so every test reads the results of that one check. Each report test narrows the plugin's
 * shared reporting settings to one format and writes the report into a temp file. It then reads
 * the file back with POI, with PDFBox or as raw text and looks for the rule's name. The summary
 * test selects the rule set as the current result and finds the summary table in the view's
 * component tree. It then writes a default template, reads it back and fills it in for the rule
 * set.
 */
package com.renlerex.saf.plugins.checkingplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.modelchecker.proxy.SmcImportProxies;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings.ReportFormat;
import com.renlerex.saf.plugins.checkingplugin.ui.ResultFilteringButtons;
import com.renlerex.saf.plugins.checkingplugin.ui.ResultSummaryViewPanel;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.reportsettingplugin.ReportSettingPlugin;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The checking reports and the result summary: a model read from an IFC file is checked against
 * an opened IDS rule set in the application built behind the licence check, and each report, as
 * the write-report action creates it, and the summary hold the issue of its rule.
 */
class CheckingReportTest
{
    /**
     * Set once by checkModel and read by every test, so the tests rely on it still holding the
     * results of that check.
     */
    private static ConstraintModel ruleSet;

    @BeforeAll
    static void checkModel() throws Exception
    {
        SignedInApplication.start();
        File ifc = new File(CheckingReportTest.class.getResource("/com/renlerex/rules/two-rooms.ifc").toURI());
        SModel project = (SModel) IfcUtils.importIfcFromFile(new SmcImportProxies(), ifc, 2).getModel().getRootModel();
        ProductModelHandlingPlugin.getInstance().setCurrentModel(project);
        File ids = new File(CheckingReportTest.class.getResource("/com/renlerex/ids/walls.ids").toURI());
        ruleSet = CheckingPlugin.getInstance().openIdsModel(new ResourceFile(ids, "Ids"), true);
        Constraint fireRating = (Constraint) ruleSet.getChildren().get(0);
        fireRating.setEnabledStatus(1);
        // The check as the Check button starts it, through the checking states.
        CheckingPlugin.getInstance().check();
        // Polls every 50 ms for at most 200 rounds (10 s) until the rule is checked and the plugin
        // idle; on timeout the assertions below fail.
        for (int i = 0; i < 200 && (!fireRating.isChecked() || CheckingPlugin.getInstance().isChecking()); i++) {
            Thread.sleep(50);
        }
        assertEquals(ConstraintResultsEnumeration.ISSUES, fireRating.getResult());
        // The walls without a property set are reported as well as those whose set lacks the property.
        assertEquals(4, fireRating.getProblems().iterator().next().getAllInvolvedEntities().size());
    }

    /**
     * Writes one report of the given format and returns its file. The name comes from the format
     * applied to a fresh temp-file path, so each call writes to its own file. The plugin's
     * reporting settings are changed in place to hold only this format, so the last call's format
     * stays set for whatever runs next.
     */
    private static File report(ReportFormat format) throws Exception
    {
        File report = new File(format.getFileName(File.createTempFile("report", "").getPath()));
        CheckingPlugin plugin = CheckingPlugin.getInstance();
        ReportingSettings settings = plugin.getReportingSettings();
        settings.setFormats(new ReportFormat[] { format });
        Reporting.createReport(settings, new ResultFilteringButtons().getFilter(), report, plugin.getReportFiller(), false, null);
        return report;
    }

    @Test
    void excelReportMarksTheIssue() throws Exception
    {
        StringBuilder text = new StringBuilder();
        try (Workbook workbook = WorkbookFactory.create(report(ReportFormat.EXCEL))) {
            // Every cell of every row of every sheet is appended with a '|' after it, so empty
            // cells show as runs of bars; the Excel assertion depends on that exact run.
            workbook.forEach(sheet -> sheet.forEach(row -> row.forEach(cell -> text.append(cell).append('|'))));
        }
        // The rule's row marks its issue under the severity Normal; the rule that ran no check has none.
        assertTrue(text.toString().contains("Fire rating|||||x|"), text.toString());
    }

    @Test
    void pdfAndRtfReportsHoldTheIssue() throws Exception
    {
        // "Arial", the default report font, is no font of a Linux machine: the user picks an
        // installed one in the report settings.
        ReportSettingPlugin.getInstance().setFontName("DejaVu Sans");
        // Each format is written by its own call to the helper; PDFBox extracts the PDF's text,
        // while the RTF is read as a raw string that must begin with the RTF header.
        try (PDDocument pdf = Loader.loadPDF(report(ReportFormat.PDF))) {
            String text = new PDFTextStripper().getText(pdf);
            assertTrue(text.contains("Fire rating") && text.contains("Wall data"), text);
        }
        String rtf = Files.readString(report(ReportFormat.RTF).toPath());
        assertTrue(rtf.startsWith("{\\rtf") && rtf.contains("Fire rating"), rtf);
    }

    @Test
    void resultSummaryCountsTheIssue() throws Exception
    {
        // The summary view of the result selected in the results view counts the issue under its severity, Normal.
        CheckingPlugin.getInstance().setCurrentConstraintResult(List.of(ruleSet));
        // The empty task is queued behind anything already waiting on the event thread and waited
        // for, so that work has run before the table is read.
        SwingUtilities.invokeAndWait(() -> { });
        ResultSummaryViewPanel view = (ResultSummaryViewPanel) CheckingPlugin.getInstance().getResultSummaryView().getViewPanel();
        JTable table = (JTable) find(view, "CheckingResultsSummary");
        // Row 0, column 2 must hold the Integer 1, because assertEquals compares the boxed literal
        // with the cell value through equals.
        assertEquals(1, table.getValueAt(0, 2));

        // Its report: the default template that the report dialog creates, filled in for the rule set.
        ConstraintControlInterface[] rules = { ruleSet, ruleSet.getChildren().get(0) };
        File template = File.createTempFile("summary", ".xlsx");
        ResultSummaryReport defaultTemplate = new ResultSummaryReport(
            getClass().getResourceAsStream("ui/ResultSummaryTemplate.xlsx"), rules, "Wall data");
        defaultTemplate.writeDefaultTemplate();
        // The default template is saved to a file first, so that readTemplate loads it the way it
        // loads any template file.
        defaultTemplate.save(null, template, false);
        ResultSummaryReport report = ResultSummaryReport.readTemplate(null, template, rules, "Wall data");
        report.writeTemplateFields();
        File summary = File.createTempFile("summary", ".xlsx");
        report.save(null, summary, false);
        StringBuilder text = new StringBuilder();
        try (Workbook workbook = WorkbookFactory.create(summary)) {
            workbook.forEach(sheet -> sheet.forEach(row -> row.forEach(cell -> text.append(cell).append('|'))));
        }
        assertTrue(text.toString().contains("Fire rating"), text.toString());
    }

    /**
     * Depth-first search for the first component whose name equals the given name. It returns the
     * root itself when the root matches, and null when nothing in the tree has that name.
     */
    private static Component find(Component root, String name)
    {
        if (name.equals(root.getName())) {
            return root;
        }
        if (root instanceof Container container) {
            for (Component child : container.getComponents()) {
                Component found = find(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
