/*
 * Turns actions on the matrix views into changes of a MatrixModel and keeps the undo history as
 * JSON snapshots of that model. Each MatrixAction wraps a lambda that reads the current views and
 * model when it fires. Row and column edits go through editColumns or editRows, which fetch the
 * selection first. Cell edits go through editRequirementCells and end with one notifyStateChanged.
 * History does not grow from the actions themselves: the model listener added in the constructor
 * calls recordState on every change event. restore sets restoring so that the copy it makes into
 * the model is not recorded again. Excel files are read and written through
 * ClashDetectionMatrixIo, and errors are shown through the optional popup view.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.Severity;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.threed.ThreeD;
import com.renlerex.smc.api.visualization.Visualization;
import com.renlerex.smc.rule.clashdetectionmatrix.view.MatrixView;
import com.renlerex.smc.rule.clashdetectionmatrix.view.MatrixViews;
import com.renlerex.smc.rule.clashdetectionmatrix.view.PopupView;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Carries out what the user does on the matrix views: file actions, structural edits of rows and
 * columns, severities and tolerances of requirement cells, selections, zooming and undo. Every
 * change of the model is kept as a state that undo and redo step through.
 */
public final class MatrixController
{
    private static final Logger logger = LoggerFactory.getLogger(MatrixController.class);

    /**
     * The name of the general tolerance.
     */
    private static final String GENERAL_TOLERANCE = "G";

    // Not final: the action lambdas below read them, and they are set in the constructor.
    private MatrixViews views;
    private MatrixModel model;
    /**
     * Serialized model states, oldest first; historyIndex points at the state that matches the
     * model now and is -1 until the first one is kept, and entries after it are the states redo
     * can return to.
     */
    private final List<String> history = new ArrayList<>();
    private int historyIndex = -1;
    /**
     * True only while restore copies a snapshot into the model, so the change events that copy
     * raises do not record a new state and cut off the redo entries.
     */
    private boolean restoring;
    /**
     * Read by updateUndoRedo, so undo and redo stay off while editing is off even when the history
     * has states to step to.
     */
    private boolean editable = true;

    private final MatrixAction openAction = new MatrixAction("OpenMatrixAction", e -> importMatrix());
    private final MatrixAction saveAction = new MatrixAction("SaveMatrixAction", e -> saveMatrix());
    private final MatrixAction exportAction = new MatrixAction("ExportMatrixAction", e -> exportMatrix());
    private final MatrixAction createMatrixAction = new MatrixAction("CreateMatrixAction",
        e -> views.getEditMatrixView().ifPresent(view -> view.showCreateDialog(matrixComponent())));
    private final MatrixAction editMatrixAction = new MatrixAction("EditMatrixAction",
        e -> views.getEditMatrixView().ifPresent(view -> view.showEditDialog(matrixComponent())));
    private final MatrixAction templateAction = new MatrixAction("TemplateMatrixAction",
        e -> model.copyFrom(MatrixFactory.createDefaultMatrix()));
    /**
     * Undo and redo only move through the kept states; restore ignores an index outside the
     * history, so at either end they do nothing.
     */
    private final MatrixAction undoAction = new MatrixAction("UndoAction", e -> restore(historyIndex - 1));
    private final MatrixAction redoAction = new MatrixAction("RedoAction", e -> restore(historyIndex + 1));
    private final MatrixAction zoomExtentsAction = new MatrixAction("ZoomExtentsAction",
        e -> views.getMatrixView().zoomExtents());
    /**
     * Zoom in and zoom out pass reciprocal amounts, and zoom always centres on the middle of the
     * matrix view.
     */
    private final MatrixAction zoomInAction = new MatrixAction("ZoomInAction", e -> zoom(1 / MatrixView.ZOOM_FACTOR));
    private final MatrixAction zoomOutAction = new MatrixAction("ZoomOutAction", e -> zoom(MatrixView.ZOOM_FACTOR));
    private final MatrixAction refreshAction = new MatrixAction("RefreshAction", e -> model.notifyMatrixChanged());
    private final MatrixAction copyAction = new MatrixAction("CopyAction", e -> copySelection());
    private final MatrixAction editCellAction = new MatrixAction("EditCellAction",
        e -> views.getMatrixView().showEditor());
    /**
     * Insert actions pass -1 for before or above and 1 for after or below; insert and remove
     * results are set on the model, while moves go through moveColumns and moveRows.
     */
    private final MatrixAction insertColumnBeforeAction = new MatrixAction("InsertColumnBeforeAction",
        e -> editColumns(columns -> model.setMatrix(matrix().insertColumns(columns, -1))));
    private final MatrixAction insertColumnAfterAction = new MatrixAction("InsertColumnAfterAction",
        e -> editColumns(columns -> model.setMatrix(matrix().insertColumns(columns, 1))));
    private final MatrixAction deleteColumnsAction = new MatrixAction("DeleteColumnsAction",
        e -> editColumns(columns -> model.setMatrix(matrix().removeColumns(columns))));
    private final MatrixAction moveColumnLeftAction = new MatrixAction("MoveColumnLeftAction",
        e -> editColumns(columns -> moveColumns(columns, -1)));
    private final MatrixAction moveColumnRightAction = new MatrixAction("MoveColumnRightAction",
        e -> editColumns(columns -> moveColumns(columns, 1)));
    private final MatrixAction insertRowAboveAction = new MatrixAction("InsertRowAboveAction",
        e -> editRows(rows -> model.setMatrix(matrix().insertRows(rows, -1))));
    private final MatrixAction insertRowBelowAction = new MatrixAction("InsertRowBelowAction",
        e -> editRows(rows -> model.setMatrix(matrix().insertRows(rows, 1))));
    private final MatrixAction deleteRowsAction = new MatrixAction("DeleteRowsAction",
        e -> editRows(rows -> model.setMatrix(matrix().removeRows(rows))));
    private final MatrixAction moveRowUpAction = new MatrixAction("MoveRowUpAction",
        e -> editRows(rows -> moveRows(rows, -1)));
    private final MatrixAction moveRowDownAction = new MatrixAction("MoveRowDownAction",
        e -> editRows(rows -> moveRows(rows, 1)));
    private final MatrixAction criticalAction = new MatrixAction("CriticalAction", e -> setSeverity(Severity.CRITICAL));
    private final MatrixAction moderateAction = new MatrixAction("ModerateAction", e -> setSeverity(Severity.MODERATE));
    private final MatrixAction lowAction = new MatrixAction("LowAction", e -> setSeverity(Severity.LOW));
    /**
     * Ignoring only clears the mark and keeps the tolerance and severity; MatrixLayout then paints
     * the cell in the disabled colour with the ignored text colour, and setting a severity marks
     * it again.
     */
    private final MatrixAction ignoreAction = new MatrixAction("IgnoreAction",
        e -> editRequirementCells((row, column) -> matrix().setMarked(false, row, column)));
    private final MatrixAction applyAction = new MatrixAction("ApplyToleranceAction", e -> applySelectedTolerance());
    private final MatrixAction setAllToGeneralToleranceAction = new MatrixAction("SetAllToGeneralToleranceAction",
        e -> setAllToGeneralTolerance());

    /**
     * The actions setEditable switches together; save, export, zoom, refresh and copy are left out
     * so they keep working while the matrix is read-only.
     */
    private final List<MatrixAction> editingActions = List.of(openAction, createMatrixAction, editMatrixAction,
        templateAction, undoAction, redoAction, editCellAction, insertColumnBeforeAction, insertColumnAfterAction,
        deleteColumnsAction, moveColumnLeftAction, moveColumnRightAction, insertRowAboveAction, insertRowBelowAction,
        deleteRowsAction, moveRowUpAction, moveRowDownAction, criticalAction, moderateAction, lowAction,
        ignoreAction, applyAction, setAllToGeneralToleranceAction);

    /**
     * Records the starting state before adding the listener, so the history begins with one
     * snapshot at index 0 (when the model serializes) and undo starts disabled.
     */
    public MatrixController(MatrixViews views, MatrixModel model)
    {
        this.views = views;
        this.model = model;
        views.setController(this);
        recordState();
        // Every kind of model change records a snapshot; recordState skips one equal to the
        // current state, so events that leave the serialized model unchanged add no undo step.
        model.addListener(new MatrixEventListener()
        {
            @Override
            public void onModelLoaded()
            {
                // A loaded model becomes a new undo step rather than replacing the history, so
                // loading can be undone, and the title is refreshed.
                recordState();
                views.getTitleView().ifPresent(title -> title.updateTitle());
            }

            @Override
            public void onSelectionChanged()
            {
                recordState();
                views.getTitleView().ifPresent(title -> title.updateTitle());
            }

            @Override
            public void onHeadersChanged()
            {
                recordState();
            }

            @Override
            public void onColumnsChanged()
            {
                recordState();
            }

            @Override
            public void onRowsChanged()
            {
                recordState();
            }

            @Override
            public void onCellsChanged()
            {
                recordState();
            }

            @Override
            public void onReset()
            {
                recordState();
            }
        });
    }

    /**
     * getOpenAction, getImportAction and importAction return the same action object, so enabling
     * or disabling it affects every place that uses any of them.
     */
    public MatrixAction getOpenAction()
    {
        return openAction;
    }

    public MatrixAction getImportAction()
    {
        return openAction;
    }

    public MatrixAction importAction()
    {
        return openAction;
    }

    public MatrixAction getSaveAction()
    {
        return saveAction;
    }

    public MatrixAction saveAction()
    {
        return saveAction;
    }

    public MatrixAction getExportAction()
    {
        return exportAction;
    }

    public MatrixAction exportAction()
    {
        return exportAction;
    }

    public MatrixAction getCreateMatrixAction()
    {
        return createMatrixAction;
    }

    /**
     * The action of the button leading the toolbar: editing the matrix's hierarchies and filters.
     */
    public MatrixAction getLeadingButtonAction()
    {
        return editMatrixAction;
    }

    public MatrixAction getTemplateAction()
    {
        return templateAction;
    }

    public MatrixAction getUndoAction()
    {
        return undoAction;
    }

    public MatrixAction getRedoAction()
    {
        return redoAction;
    }

    public MatrixAction getZoomExtentsAction()
    {
        return zoomExtentsAction;
    }

    /**
     * Returns the same object as getZoomExtentsAction.
     */
    public MatrixAction resetZoomAction()
    {
        return zoomExtentsAction;
    }

    public MatrixAction zoomInAction()
    {
        return zoomInAction;
    }

    public MatrixAction zoomOutAction()
    {
        return zoomOutAction;
    }

    public MatrixAction refreshAction()
    {
        return refreshAction;
    }

    public MatrixAction copyAction()
    {
        return copyAction;
    }

    public MatrixAction getEditCellAction()
    {
        return editCellAction;
    }

    public MatrixAction getInsertColumnBeforeAction()
    {
        return insertColumnBeforeAction;
    }

    public MatrixAction getInsertColumnAfterAction()
    {
        return insertColumnAfterAction;
    }

    public MatrixAction getDeleteColumnsAction()
    {
        return deleteColumnsAction;
    }

    public MatrixAction getMoveColumnLeftAction()
    {
        return moveColumnLeftAction;
    }

    public MatrixAction getMoveColumnRightAction()
    {
        return moveColumnRightAction;
    }

    public MatrixAction getInsertRowAboveAction()
    {
        return insertRowAboveAction;
    }

    public MatrixAction getInsertRowBelowAction()
    {
        return insertRowBelowAction;
    }

    public MatrixAction getDeleteRowsAction()
    {
        return deleteRowsAction;
    }

    public MatrixAction getMoveRowUpAction()
    {
        return moveRowUpAction;
    }

    public MatrixAction getMoveRowDownAction()
    {
        return moveRowDownAction;
    }

    public MatrixAction getCriticalAction()
    {
        return criticalAction;
    }

    public MatrixAction getModerateAction()
    {
        return moderateAction;
    }

    public MatrixAction getLowAction()
    {
        return lowAction;
    }

    public MatrixAction getIgnoreAction()
    {
        return ignoreAction;
    }

    public MatrixAction getApplyAction()
    {
        return applyAction;
    }

    public MatrixAction getSetAllToGeneralToleranceAction()
    {
        return setAllToGeneralToleranceAction;
    }

    /**
     * Turns the editing actions on or off; viewing, saving and exporting stay on.
     */
    public void setEditable(boolean editable)
    {
        this.editable = editable;
        editingActions.forEach(action -> action.setEnabled(editable));
        // Needed after the loop, which enables undo and redo along with the rest; this turns them
        // back off when the history has no state to step to.
        updateUndoRedo();
    }

    /**
     * Shows the tolerance of the selected requirement cells when they all have the same one.
     */
    public void onSelectionChanged(Collection<SelectedCell> selectedCells)
    {
        ClashMatrix matrix = matrix();
        if (matrix == null)
        {
            return;
        }
        // Header cells and blank tolerances are left out: selecting cells with tolerance A plus
        // empty cells still shows A, while two different tolerances show nothing and the view
        // keeps its earlier choice.
        Set<String> tolerances = selectedCells.stream()
            .filter(cell -> isRequirementCell(matrix, cell.row(), cell.column()))
            .map(cell -> matrix.getText(cell.row(), cell.column()))
            .filter(text -> text != null && !text.isBlank())
            .collect(Collectors.toSet());
        if (tolerances.size() == 1)
        {
            views.getRequirementsView().ifPresent(view -> view.toleranceSelected(tolerances.iterator().next()));
        }
    }

    public void selectSeverity(Severity severity)
    {
        views.getMatrixView().selectBySeverity(severity);
    }

    public void selectAll()
    {
        views.getMatrixView().selectAll();
    }

    public void selectTolerance(String tolerance)
    {
        views.getMatrixView().selectByTolerance(tolerance);
        // Updates the matrix view and the requirements view so that both show the same tolerance.
        views.getRequirementsView().ifPresent(view -> view.toleranceSelected(tolerance));
    }

    /**
     * Selects the components of the results counted in the selected cells.
     */
    public void selectCell()
    {
        SMC.getSelectionBasket().set(resultComponentsOfSelectedCells());
    }

    /**
     * Selects the components of the results counted in the selected cells and shows them in 3D.
     */
    public void editSelectedCell()
    {
        Collection<Component> components = resultComponentsOfSelectedCells();
        SMC.getSelectionBasket().set(components);
        // A new visualization is built and shown only when components were found; otherwise the 3D
        // view keeps showing what it had.
        if (!components.isEmpty())
        {
            ThreeD threeD = SMC.get3D();
            Visualization visualization = threeD.createVisualization();
            visualization.addComponents(components, 0);
            threeD.setVisualization(visualization);
        }
    }

    /**
     * Gathers the result keys of the selected requirement cells, then scans the checking results
     * once and takes the involved components of each result whose unique key is among them; the
     * sets drop duplicates shared by several cells or results. Without a matrix or keys it returns
     * an empty set without reading the results.
     */
    private Collection<Component> resultComponentsOfSelectedCells()
    {
        ClashMatrix matrix = matrix();
        Set<String> keys = new HashSet<>();
        if (matrix != null)
        {
            for (SelectedCell cell : views.getMatrixView().getSelectedRequirementCells())
            {
                List<String> resultKeys = matrix.getCell(cell.row(), cell.column()).getResultKeys();
                if (resultKeys != null)
                {
                    keys.addAll(resultKeys);
                }
            }
        }
        Set<Component> components = new HashSet<>();
        if (!keys.isEmpty())
        {
            for (Result result : SMC.getChecking().getResults())
            {
                if (keys.contains(result.getUniqueKey()))
                {
                    components.addAll(result.getInvolvedComponents());
                }
            }
        }
        return components;
    }

    private ClashMatrix matrix()
    {
        return model.getMatrix();
    }

    private java.awt.Component matrixComponent()
    {
        return views.getMatrixView().getComponent();
    }

    /**
     * Rows count from the top and start after the column headers, and columns start after the row
     * headers: with 2 column-header rows and 3 row-header columns, cell (2, 3) is the first
     * requirement cell.
     */
    private static boolean isRequirementCell(ClashMatrix matrix, int row, int column)
    {
        return row >= matrix.getColumnHeaderCount() && column >= matrix.getRowHeaderCount();
    }

    private void zoom(double amount)
    {
        MatrixView view = views.getMatrixView();
        view.zoom(new Point(view.getWidth() / 2, view.getHeight() / 2), amount, false);
    }

    private void copySelection()
    {
        ClashMatrix matrix = matrix();
        if (matrix == null)
        {
            return;
        }
        // All selected cells are joined by tabs into one line with no row breaks, and a cell
        // without text is copied as the word null.
        String text = views.getMatrixView().getSelectedRequirementCells().stream()
            .map(cell -> String.valueOf(matrix.getText(cell.row(), cell.column())))
            .collect(Collectors.joining("\t"));
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }

    /**
     * Calls the edit only with a matrix and at least one selected column, so the edit lambdas can
     * use matrix() without a null check.
     */
    private void editColumns(Consumer<int[]> edit)
    {
        int[] columns = views.getMatrixView().getSelectedColumns();
        if (matrix() != null && columns.length > 0)
        {
            edit.accept(columns);
        }
    }

    private void editRows(Consumer<int[]> edit)
    {
        int[] rows = views.getMatrixView().getSelectedRows();
        if (matrix() != null && rows.length > 0)
        {
            edit.accept(rows);
        }
    }

    /**
     * The matrix is changed in place and then handed back with setMatrix, the same call the insert
     * and delete actions end with.
     */
    private void moveColumns(int[] columns, int direction)
    {
        ClashMatrix matrix = matrix();
        matrix.moveColumns(columns, direction);
        model.setMatrix(matrix);
    }

    private void moveRows(int[] rows, int direction)
    {
        ClashMatrix matrix = matrix();
        matrix.moveRows(rows, direction);
        model.setMatrix(matrix);
    }

    /**
     * Applies the edit to each selected requirement cell that has a tolerance.
     */
    private void editRequirementCells(CellEdit edit)
    {
        // Cells without a tolerance are skipped, so severity and ignore never touch empty cells;
        // notifyStateChanged runs once after the loop, even when nothing was edited.
        ClashMatrix matrix = matrix();
        if (matrix == null)
        {
            return;
        }
        for (SelectedCell cell : views.getMatrixView().getSelectedRequirementCells())
        {
            if (matrix.hasText(cell.row(), cell.column()))
            {
                edit.apply(cell.row(), cell.column());
            }
        }
        model.notifyStateChanged();
    }

    private void setSeverity(Severity severity)
    {
        // Marking comes with every severity, so choosing one also brings back a cell that was
        // ignored.
        editRequirementCells((row, column) -> {
            matrix().setMarked(true, row, column);
            matrix().setSeverity(severity, row, column);
        });
    }

    /**
     * Gives the selected requirement cells the tolerance chosen in the requirements view.
     */
    private void applySelectedTolerance()
    {
        // Does nothing when the requirements view is absent or has no tolerance chosen.
        Optional<String> tolerance = views.getRequirementsView().flatMap(view -> view.getSelectedTolerance());
        ClashMatrix matrix = matrix();
        if (tolerance.isEmpty() || matrix == null)
        {
            return;
        }
        // Unlike editRequirementCells, this writes to every selected requirement cell, empty ones
        // included, and marks each of them.
        for (SelectedCell cell : views.getMatrixView().getSelectedRequirementCells())
        {
            matrix.setText(tolerance.get(), cell.row(), cell.column());
            matrix.setMarked(true, cell.row(), cell.column());
        }
        model.notifyStateChanged();
    }

    /**
     * Gives every requirement cell that has a tolerance the general tolerance.
     */
    private void setAllToGeneralTolerance()
    {
        ClashMatrix matrix = matrix();
        if (matrix == null)
        {
            return;
        }
        // Starting at the header counts means header cells are never overwritten, and the hasText
        // check keeps empty cells empty.
        for (int row = matrix.getColumnHeaderCount(); row < matrix.getRows(); row++)
        {
            for (int column = matrix.getRowHeaderCount(); column < matrix.getColumns(); column++)
            {
                if (matrix.hasText(row, column))
                {
                    matrix.setText(GENERAL_TOLERANCE, row, column);
                }
            }
        }
        model.notifyStateChanged();
    }

    /**
     * Reads a matrix from an Excel file the user chooses; a file that can't be read may be chosen
     * again.
     */
    private void importMatrix()
    {
        Optional<PopupView> popups = views.getPopupView();
        // Without a popup view no file can be chosen, so import does nothing.
        if (popups.isEmpty())
        {
            return;
        }
        ResourceBundle bundle = ClashDetectionMatrixRule.getBundle();
        Optional<Resource> resource = popups.get().askOpenMatrixExcelFile(matrixComponent());
        // Ends when the user cancels the file chooser, when a matrix loads, or when the error
        // dialog is answered with anything but retry.
        while (resource.isPresent())
        {
            try (InputStream in = resource.get().getInputStream(); Workbook workbook = WorkbookFactory.create(in))
            {
                Optional<MatrixModel> loaded = ClashDetectionMatrixIo.loadMatrixModel(workbook);
                // A workbook that holds no matrix falls through to the same error dialog as a
                // failed read.
                if (loaded.isPresent() && loaded.get().getMatrix() != null)
                {
                    MatrixModel imported = loaded.get();
                    // The chosen file is attached to the imported model before it is copied into
                    // the current one; saveMatrix reads the file to write to from the model.
                    imported.setExcelResource(resource.get());
                    model.copyFrom(imported);
                    return;
                }
                logger.warn("No matrix in {}: {}", resource.get().getName(), ClashDetectionMatrixIo.joinMessages());
            }
            catch (Exception e)
            {
                logger.error("Failed to read clash detection matrix {}", resource.get().getName(), e);
            }
            if (popups.get().showErrorMessageWithRetry(matrixComponent(), bundle.getString("ImportFailed.Title"),
                bundle.getString("ImportFailed.Message") + "\n" + ClashDetectionMatrixIo.joinMessages())
                != PopupView.ErrorMessageOption.RETRY)
            {
                return;
            }
            resource = popups.get().askOpenMatrixExcelFile(matrixComponent());
        }
    }

    /**
     * Saves the matrix to the Excel file it was read from or last saved to; a matrix without one
     * is exported.
     */
    private void saveMatrix()
    {
        Resource resource = model.getExcelResource();
        // Only a ResourceFile can be written in place; no resource, another kind, or a failed
        // write falls back to export, which asks for a file.
        if (resource instanceof ResourceFile file && write(file))
        {
            return;
        }
        exportMatrix();
    }

    private void exportMatrix()
    {
        // The chooser is given the current file, and a chosen resource that is not a ResourceFile
        // is dropped. The model's file changes only after a successful write, so a failed export
        // leaves saves going to the old file.
        views.getPopupView()
            .flatMap(popups -> popups.askSaveMatrixExcelFile(matrixComponent(), model.getExcelResource()))
            .filter(ResourceFile.class::isInstance)
            .map(ResourceFile.class::cast)
            .ifPresent(file -> {
                if (write(file))
                {
                    model.setExcelResource(file);
                }
            });
    }

    private boolean write(ResourceFile file)
    {
        // Without a matrix this returns false and shows no message.
        if (matrix() == null)
        {
            return false;
        }
        // FileTypeFilter.isXls picks the workbook format from the target file. The workbook is
        // built before the stream is opened, so a failure while building leaves the file
        // untouched.
        try (Workbook workbook = ClashDetectionMatrixIo.buildWorkbook(model, FileTypeFilter.isXls(file.getFile()));
             OutputStream out = Files.newOutputStream(file.getFile().toPath()))
        {
            workbook.write(out);
            return true;
        }
        catch (Exception e)
        {
            logger.error("Failed to write clash detection matrix {}", file.getName(), e);
            ResourceBundle bundle = ClashDetectionMatrixRule.getBundle();
            views.getPopupView().ifPresent(popups -> popups.showErrorMessage(matrixComponent(),
                bundle.getString("ExportFailed.Title"), bundle.getString("ExportFailed.Message")));
            return false;
        }
    }

    /**
     * Keeps the model's state after a change, dropping the states that were undone.
     */
    private void recordState()
    {
        if (restoring)
        {
            return;
        }
        // Skips a state that cannot be serialized or that equals the current one. Otherwise the
        // redo entries are cut: with five states and the index at 2, states 3 and 4 are dropped
        // and the new state becomes index 3.
        String state = toJson();
        if (state == null || (historyIndex >= 0 && state.equals(history.get(historyIndex))))
        {
            return;
        }
        history.subList(historyIndex + 1, history.size()).clear();
        history.add(state);
        historyIndex = history.size() - 1;
        updateUndoRedo();
    }

    private void restore(int index)
    {
        if (index < 0 || index >= history.size())
        {
            return;
        }
        try
        {
            // The snapshot is parsed before restoring is set, so a parse failure leaves the model
            // and the index unchanged; the finally block clears the flag even when copyFrom
            // throws.
            MatrixModel state = JsonSupport.fromJson(history.get(index), MatrixModel.class);
            restoring = true;
            model.copyFrom(state);
            historyIndex = index;
        }
        catch (JsonProcessingException e)
        {
            logger.error("Failed to restore the clash detection matrix", e);
        }
        finally
        {
            restoring = false;
        }
        updateUndoRedo();
    }

    private String toJson()
    {
        try
        {
            return JsonSupport.toJson(model);
        }
        catch (JsonProcessingException e)
        {
            logger.error("Failed to keep the clash detection matrix state", e);
            return null;
        }
    }

    private void updateUndoRedo()
    {
        // With one snapshot at index 0 both stay off; undo needs an earlier state and redo a later
        // one.
        undoAction.setEnabled(editable && historyIndex > 0);
        redoAction.setEnabled(editable && historyIndex < history.size() - 1);
    }

    /**
     * An edit of one requirement cell.
     */
    @FunctionalInterface
    private interface CellEdit
    {
        void apply(int row, int column);
    }
}
