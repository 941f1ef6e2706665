/*
 * Imports two-rooms.ifc once as the shared project, then each test adds a new rule set holding a
 * ClashDetectionMatrixRule and presses a settings button in a frame that is never shown. Both the
 * created matrix and the template matrix must report the two walls as one duplicate. The workbook
 * tests check that a matrix written by buildWorkbook, and a sheet built by hand, both load again
 * through loadMatrixModel. A last test checks the header bounds of ClashMatrix.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.modelchecker.proxy.SmcImportProxies;
import com.renlerex.sae.cad.Java3dInterface;
import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.checkingplugin.CheckTask;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleSerializedState;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The clash detection matrix rule in a rule set: its settings panel creates the matrix from the
 * model read from an IFC file, or takes the template matrix, and the check finds the two walls
 * that stand in the same place. The check begins behind the licence check.
 */
class ClashDetectionMatrixTest
{
    /**
     * Set once in openModel; every test adds its own rule set to it, so rule sets from earlier
     * tests stay in the project.
     */
    private static SModel project;

    @BeforeAll
    static void openModel() throws Exception
    {
        // Entered before the import and before any check.
        BehindLicenceCheck.enter();
        File ifc = new File(ClashDetectionMatrixTest.class.getResource("/com/renlerex/rules/two-rooms.ifc").toURI());
        // The imported root model becomes the project that rule sets are added to.
        project = (SModel) IfcUtils.importIfcFromFile(new SmcImportProxies(), ifc, 2).getModel().getRootModel();
        // Made current before any rule set is created or checked.
        ProductModelHandlingPlugin.getInstance().setCurrentModel(project);
        // Presentations are built once here, before any settings panel or check.
        Java3dInterface.getInstance().createPresentations(null, project);
    }

    /**
     * A new rule set with the rule, whose settings panel is shown, and the press of its button.
     */
    private static RuleSerializedState pressInSettings(String action) throws Exception
    {
        // A fresh rule set per call, so each test checks only its own rule.
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        project.add(ruleSet);
        RuleSerializedState state = new RuleSerializedState(ClashDetectionMatrixRule.class.getName());
        ruleSet.add(state);
        // The rule is enabled so that the check runs it.
        state.setEnabledStatus(1);
        // The user picks the components to check in the rule's component filter: all but spaces and openings.
        state.getControlParameter("rpComponentFilter").setValue(new Vector<>(MatrixFactory.createDefaultFilters()));
        // The frame is only packed, never shown; it gives the settings panel a parent to search.
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.add(state.getSettingsPanel());
            frame.pack();
        });
        // The button text comes from the rule's bundle under action + ".NAME", for example
        // "CreateMatrixAction.NAME".
        String name = ClashDetectionMatrixRule.getResourceBundle().getString(action + ".NAME");
        // Takes the first button whose text matches, and throws if the panel has none.
        AbstractButton button = find(frame, AbstractButton.class).filter(b -> name.equals(b.getText())).findFirst().orElseThrow();
        // The click is queued with invokeLater, so a modal dialog it opens cannot block this
        // thread; the caller waits for its effect.
        SwingUtilities.invokeLater(button::doClick);
        return state;
    }

    /**
     * The check of the rule's rule set gives one issue: the pair of walls, reported once though
     * the matrix checks walls against walls from both sides.
     */
    private static void assertDuplicateWallsFound(RuleSerializedState state) throws Exception
    {
        // Checks the whole model and expects the ISSUES outcome.
        assertEquals(ConstraintResultsEnumeration.ISSUES,
            new CheckTask((ConstraintModel) state.getParentModel(), CheckingContext.wholeModel()).invoke());
        assertEquals(1, state.getProblems().size(), state.getProblems().toString());
        Problem duplicate = state.getProblems().iterator().next();
        assertTrue(duplicate.getName().contains(" duplicates "), duplicate.getName());
        // The single problem holds both walls of the pair.
        assertEquals(2, duplicate.getAllInvolvedEntities().size());
    }

    @Test
    void matrixCreatedFromTheModelFindsTheDuplicateWalls() throws Exception
    {
        RuleSerializedState state = pressInSettings("CreateMatrixAction");
        EditMatrixDialog dialog = null;
        // Looks for a showing EditMatrixDialog every 50 ms, for at most 200 tries, about 10 s.
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            dialog = Arrays.stream(Window.getWindows()).filter(w -> w instanceof EditMatrixDialog && w.isShowing())
                .map(EditMatrixDialog.class::cast).findFirst().orElse(null);
        }
        assertNotNull(dialog);
        SwingUtilities.invokeAndWait(dialog::okPressed);
        // Flushes the events left by OK before the matrix is read.
        SwingUtilities.invokeAndWait(() -> { });
        ClashDetectionMatrixRule rule = (ClashDetectionMatrixRule) state.getRule();
        // OK on the dialog leaves the rule with a matrix.
        assertNotNull(rule.getMatrixModel().getMatrix());

        assertDuplicateWallsFound(state);
        // The rule's report view: its matrix counts the clash in the cell of the walls.
        assertNotNull(state.getReportPanel());
        ClashMatrix report = rule.getReportMatrixModel().getMatrix();
        long counted = 0;
        // Every cell is scanned, headers included, and exactly one cell must read "1".
        for (int row = 0; row < report.getRows(); row++) {
            for (int column = 0; column < report.getColumns(); column++) {
                counted += "1".equals(report.getText(row, column)) ? 1 : 0;
            }
        }
        assertEquals(1, counted);
    }

    @Test
    void templateMatrixFindsTheDuplicateWallsAndIsSavedAndOpenedAgain() throws Exception
    {
        RuleSerializedState state = pressInSettings("TemplateMatrixAction");
        // This button opens no dialog, so one flush of the event queue is enough before the check.
        SwingUtilities.invokeAndWait(() -> { });
        assertDuplicateWallsFound(state);

        // The workbook that saving writes opens again with the same matrix.
        MatrixModel model = ((ClashDetectionMatrixRule) state.getRule()).getMatrixModel();
        try (Workbook workbook = ClashDetectionMatrixIo.buildWorkbook(model, false)) {
            MatrixModel opened = ClashDetectionMatrixIo.loadMatrixModel(workbook).orElseThrow();
            // Cell (2,2) and the tolerance count must survive the write and the read.
            assertEquals(model.getMatrix().getText(2, 2), opened.getMatrix().getText(2, 2));
            assertEquals(model.getTolerances().size(), opened.getTolerances().size());
        }
    }

    @Test
    void workbookEditedByTheUserOpens() throws Exception
    {
        // A number typed into the matrix, and an empty row between the general requirements.
        try (Workbook workbook = new XSSFWorkbook()) {
            // The header cell holds the number 2, not text, and loading must read it as "2".
            Row header = workbook.createSheet("Matrix").createRow(0);
            header.createCell(0).setCellValue("Walls");
            header.createCell(1).setCellValue(2);
            Sheet requirements = workbook.createSheet("General Requirements");
            requirements.createRow(0).createCell(0).setCellValue("Check Duplicate");
            // Row 1 is left empty, and the loader must carry on past it to the Check Inside row.
            Row inside = requirements.createRow(2);
            inside.createCell(0).setCellValue("Check Inside");
            inside.createCell(1).setCellValue(true);

            MatrixModel opened = ClashDetectionMatrixIo.loadMatrixModel(workbook).orElseThrow();
            assertEquals("2", opened.getMatrix().getText(0, 1));
            assertTrue(opened.getOptions().isCheckInside());
        }
    }

    /**
     * Two row hierarchy levels and one column level: two header columns and one header row.
     */
    @Test
    void requirementCellsLieBeyondBothHeaders()
    {
        // For a 3-by-4 array, columns 0 and 1 are row headers and row 0 is the column header, so
        // requirement cells have row ≥ 1 and column ≥ 2.
        ClashMatrix matrix = new ClashMatrix(new String[3][4], 2, 1);
        assertTrue(matrix.isRequirementCell(1, 2));
        assertFalse(matrix.isRequirementCell(1, 1));
        // Row 0 is a header row even at column 3.
        assertFalse(matrix.isRequirementCell(0, 3));
    }

    /**
     * Streams root, if it is of the type, and then every descendant of that type in depth-first
     * order.
     */
    private static <T> Stream<T> find(Component root, Class<T> type)
    {
        Stream<T> self = type.isInstance(root) ? Stream.of(type.cast(root)) : Stream.empty();
        return root instanceof Container c
            ? Stream.concat(self, Arrays.stream(c.getComponents()).flatMap(child -> find(child, type)))
            : self;
    }
}
