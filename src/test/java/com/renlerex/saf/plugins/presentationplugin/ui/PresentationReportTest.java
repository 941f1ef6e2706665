/*
 * Tests the report side of presentations. Each test imports the two-room IFC file, gives both
 * rooms one number, checks them with the unique-space-number rule and converts the problems into a
 * presentation. Reporting.createReport then writes all presentations through the plugin's report
 * filler: to Excel through a template, or to a BCF zip. The written file is opened with POI or as
 * a zip to check its content.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.constraints.construction.UniqueSpaceNumberConstraint;
import com.renlerex.modelchecker.proxy.SmcImportProxies;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.checkingplugin.CheckTask;
import com.renlerex.saf.plugins.checkingplugin.Reporting;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings.ReportFormat;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;
import com.renlerex.saf.plugins.checkingplugin.actions.ConvertToPresentationAction;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationContentFilter;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.Slide;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The slides made from the issues of a check are listed by the presentation's Excel report through
 * the template that the report dialog creates, in both Excel formats; the test starts behind the
 * licence check, in the application.
 */
class PresentationReportTest {

    @Test
    void checkingResultsBecomeSlidesOfTheExcelReport(@TempDir Path dir) throws Exception {
        SignedInApplication.start();
        File ifc = new File(getClass().getResource("/com/renlerex/rules/two-rooms.ifc").toURI());
        SModel model = IfcUtils.importIfcFromFile(new SmcImportProxies(), ifc, 2).getModel();
        ProductModelHandlingPlugin.getInstance().setCurrentModel(model);
        SSpace[] spaces = model.findAll(SSpace.class);
        // The copied number makes the two spaces duplicates, which gives the rule a problem to
        // report.
        spaces[1].getSpaceNumberProperty().setValue(spaces[0].getSpaceNumberProperty().getStringValue());
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        model.add(ruleSet);
        UniqueSpaceNumberConstraint rule = new UniqueSpaceNumberConstraint();
        ruleSet.add(rule);
        rule.setEnabledStatus(1);
        // invoke runs the check before the next line, which reads the problems it found.
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        // The snapshot that the 3D view takes of an issue when it is shown.
        for (Problem problem : rule.getProblems()) {
            problem.getInitializedIssueViewPoint().update(model, new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB));
        }

        ArrayList<Object> issues = new ArrayList<>();
        ConvertToPresentationAction.findProblems(ruleSet, issues);
        Presentation presentation = PresentationUtils.getPresentationsModel().createPresentation("Checks", "");
        ConvertToPresentationAction.convertToPresentation(presentation, List.of(ruleSet), (List) issues);
        // One problem gives one slide, whose title the loop below looks for in each format.
        assertEquals(1, presentation.getCoreSlides().size());
        Slide slide = presentation.getCoreSlides().iterator().next();

        // The two rounds differ only in the file extension of the template and the report.
        for (String extension : List.of("xlsx", "xls")) {
            File template = dir.resolve("template." + extension).toFile();
            // The panel is made only to call createTemplate on the given file; the Vector is empty
            // and the second argument is null.
            new CreatePresentationReportDialog.CoordinationTemplatePanel(new Vector<>(), null).createTemplate(template);
            ReportingSettings settings = new ReportingSettings(true);
            settings.setFormats(new ReportFormat[] {ReportFormat.EXCEL});
            // The template is given as a resource of the presentation-report template type.
            settings.setXlsTemplateResource(new ResourceFile(template, ResourceType.PresentationReportTemplate.name()));
            File report = dir.resolve("report." + extension).toFile();
            Reporting.createReport(settings, new PresentationContentFilter(PresentationContentFilter.Content.AllPresentations),
                report, PresentationPlugin.getInstance().getReportFiller(), false, null);

            // WorkbookFactory picks the POI reader from the file's content, so the same code reads
            // both the .xlsx and the .xls report.
            try (Workbook workbook = WorkbookFactory.create(report)) {
                Sheet sheet = workbook.getSheetAt(0);
                // Cell A1 must hold the presentation name and B2 the slide's title, the places
                // where the created template puts them.
                assertEquals("Checks", sheet.getRow(0).getCell(0).getStringCellValue());
                assertEquals(slide.getCoordination().getTitle(), sheet.getRow(1).getCell(1).getStringCellValue());
            }
        }
    }

    @Test
    void bcf2ReportNamesTheShownModelInTheIssueHeader(@TempDir Path dir) throws Exception {
        SignedInApplication.start();
        File ifc = new File(getClass().getResource("/com/renlerex/rules/two-rooms.ifc").toURI());
        SModel model = IfcUtils.importIfcFromFile(new SmcImportProxies(), ifc, 2).getModel();
        ProductModelHandlingPlugin.getInstance().setCurrentModel(model);
        SSpace[] spaces = model.findAll(SSpace.class);
        spaces[1].getSpaceNumberProperty().setValue(spaces[0].getSpaceNumberProperty().getStringValue());
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        model.add(ruleSet);
        UniqueSpaceNumberConstraint rule = new UniqueSpaceNumberConstraint();
        ruleSet.add(rule);
        rule.setEnabledStatus(1);
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        // The snapshot of the issue, taken while the 3D view shows its rooms.
        for (Problem problem : rule.getProblems()) {
            problem.getInitializedIssueViewPoint().update(model, new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB));
            // Both spaces become the viewpoint's visible components. They come from the imported
            // model, whose file name the header is expected to give.
            problem.getInitializedIssueViewPoint().getCoreVisualization().setVisibleComponents(List.of(spaces));
        }
        ArrayList<Object> issues = new ArrayList<>();
        ConvertToPresentationAction.findProblems(ruleSet, issues);
        Presentation presentation = PresentationUtils.getPresentationsModel().createPresentation("Checks", "");
        ConvertToPresentationAction.convertToPresentation(presentation, List.of(ruleSet), (List) issues);

        ReportingSettings settings = new ReportingSettings(true);
        // BCF2 is the only format asked for, and no template is set.
        settings.setFormats(new ReportFormat[] {ReportFormat.BCF2});
        File report = dir.resolve("issues.bcfzip").toFile();
        Reporting.createReport(settings, new PresentationContentFilter(PresentationContentFilter.Content.AllPresentations),
            report, PresentationPlugin.getInstance().getReportFiller(), false, null);

        try (ZipFile zip = new ZipFile(report)) {
            // The first entry whose name ends in markup.bcf is read; orElseThrow fails the test
            // when the archive holds none.
            ZipEntry markup = zip.stream().filter(entry -> entry.getName().endsWith("markup.bcf")).findFirst().orElseThrow();
            String text = new String(zip.getInputStream(markup).readAllBytes(), StandardCharsets.UTF_8);
            // The check is on literal XML text, so the element must be written exactly in this
            // form, with no prefix or spacing inside the tags.
            assertTrue(text.contains("<Filename>two-rooms.ifc</Filename>"), text);
        }
    }

    @Test
    void slidePictureFillsTheMergedCellsOfItsTag(@TempDir Path dir) throws Exception {
        SignedInApplication.start();
        File ifc = new File(getClass().getResource("/com/renlerex/rules/two-rooms.ifc").toURI());
        SModel model = IfcUtils.importIfcFromFile(new SmcImportProxies(), ifc, 2).getModel();
        ProductModelHandlingPlugin.getInstance().setCurrentModel(model);
        SSpace[] spaces = model.findAll(SSpace.class);
        spaces[1].getSpaceNumberProperty().setValue(spaces[0].getSpaceNumberProperty().getStringValue());
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        model.add(ruleSet);
        UniqueSpaceNumberConstraint rule = new UniqueSpaceNumberConstraint();
        ruleSet.add(rule);
        rule.setEnabledStatus(1);
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        // Only the first problem's viewpoint gets an 8 by 8 image.
        rule.getProblems().iterator().next().getInitializedIssueViewPoint()
            .update(model, new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB));
        ArrayList<Object> issues = new ArrayList<>();
        ConvertToPresentationAction.findProblems(ruleSet, issues);
        Presentation presentation = PresentationUtils.getPresentationsModel().createPresentation("Pictures", "");
        ConvertToPresentationAction.convertToPresentation(presentation, List.of(ruleSet), (List) issues);

        // The user's template puts the slide picture in the cells B2:C4, merged.
        File template = dir.resolve("pictures.xlsx").toFile();
        // The template is built with POI: A1 gets the presentation name tag and B2 the slide
        // picture tag.
        try (Workbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(template)) {
            Sheet sheet = workbook.createSheet("Slides");
            sheet.createRow(0).createCell(0).setCellValue("<PRESENTATION_NAME>");
            sheet.createRow(1).createCell(1).setCellValue("<SLIDE_PICTURE>");
            // Rows 3 and 4 are created empty so that every row the merged region covers exists in
            // the sheet.
            sheet.createRow(2);
            sheet.createRow(3);
            // B2:C4 is columns 1 to 2 and rows 1 to 3, counted from zero.
            sheet.addMergedRegion(CellRangeAddress.valueOf("B2:C4"));
            workbook.write(out);
        }
        ReportingSettings settings = new ReportingSettings(true);
        settings.setFormats(new ReportFormat[] {ReportFormat.EXCEL});
        settings.setXlsTemplateResource(new ResourceFile(template, ResourceType.PresentationReportTemplate.name()));
        File report = dir.resolve("pictures-report.xlsx").toFile();
        Reporting.createReport(settings, new PresentationContentFilter(PresentationContentFilter.Content.AllPresentations),
            report, PresentationPlugin.getInstance().getReportFiller(), false, null);

        try (Workbook workbook = WorkbookFactory.create(report)) {
            // The first shape of the first sheet's drawing is taken as the picture. Worked through
            // for B2:C4, the anchor starts at column 1, row 1 and ends at column 3, row 4, each
            // end one past the last merged column 2 and row 3.
            ClientAnchor anchor = ((Picture) workbook.getSheetAt(0).getDrawingPatriarch().iterator().next()).getClientAnchor();
            // Columns B to C and rows 2 to 4, the far edges exclusive.
            assertEquals(List.of(1, 1, 3, 4), List.of((int) anchor.getCol1(), anchor.getRow1(), (int) anchor.getCol2(), anchor.getRow2()));
        }
    }
}
