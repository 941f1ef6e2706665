/*
 * Implements MatrixView on a custom-painted canvas. MatrixLayout paints the ClashMatrix and maps
 * coordinates to cells, while this class keeps the zoom, the pan offset, the SelectionGrid and the
 * hover state. Mouse input arrives through MatrixMouseListener and is turned into selection, hover
 * tooltips, row/column popup menus and in-place editing. Edits go through an undecorated combo-box
 * dialog placed over the cell; a value picked there is written into the matrix and the model is
 * notified. Model loads rebuild the selection and layout, and header changes only repaint.
 * setController must run before any selection, because select reports to the controller, and it
 * also fills both popup menus.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.smc.api.checking.Severity;
import com.renlerex.smc.rule.clashdetectionmatrix.view.MatrixView;
import com.renlerex.util.string.StringUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A component for displaying the matrix view.
 */
public class MatrixViewPanel implements MatrixView
{
    private MatrixModel matrixModel;
    /**
     * Rebuilt on every model load. After each paint the canvas adopts whatever zoom and offset the
     * layout reports, so any adjustment the layout makes during painting becomes this view's
     * state.
     */
    private MatrixLayout layout;
    private SelectionGrid selection;
    /**
     * Scale factor, where 1 means unscaled; zoom() caps it at 3.
     */
    private double zoom = 1;
    /**
     * Pan position in unscaled units; pan and zoom keep both coordinates at or below 0, so the
     * view cannot be moved past the top-left corner.
     */
    private final Point2D.Double offset = new Point2D.Double();
    private final ZoomAnimator animator = new ZoomAnimator();
    /**
     * Ticks every 25 ms, about 40 frames per second, and drives ZoomAnimator.
     */
    private final Timer animationTimer = new Timer(25, animator);

    /**
     * When set, blocks the editor and the popup menus but not selection or hover.
     */
    private boolean locked = false;

    private MatrixController controller;
    private final SafPopupMenu columnMenu = new SafPopupMenu();
    private final SafPopupMenu rowMenu = new SafPopupMenu();
    /**
     * Where the last popup was requested; the no-argument showEditor reuses it so a menu action
     * can edit the cell that was right-clicked.
     */
    private Point popupPoint;
    private JDialog editorDialog;
    private final JComboBox<String> editorCombo = new JComboBox<>();
    /**
     * The cell under edit; set by showEditor(Point) and read by editCell and commitEdit.
     */
    private SelectedCell editedCell = null;
    private boolean enabled = true;

    private final SafPanel canvas = new SafPanel()
    {
        @Override
        public void paintComponent(final Graphics g)
        {
            super.paintComponent(g);
            if (g instanceof Graphics2D g2d)
            {
                // Painting gets the current zoom and offset, then reads both back from the layout.
                layout.paint(g2d, getSize(), zoom, offset);
                zoom = layout.getZoom();
                offset.setLocation(layout.getOffset());
            }
        }
    };

    /**
     * Constructs a view for the given <code>MatrixModel</code>.
     *
     * @param matrixModel the model
     */
    public MatrixViewPanel(final MatrixModel matrixModel)
    {
        this.matrixModel = matrixModel;

        ClashMatrix matrix = matrixModel.getMatrix();
        if (matrix == null)
        {
            // With no matrix loaded yet, a placeholder matrix gives the selection grid and layout
            // their initial sizes, so neither field starts out null.
            matrix = new ClashMatrix(new String[10][10], 1, 1);
        }
        selection = new SelectionGrid(matrix.getRows(), matrix.getColumns());
        layout = new MatrixLayout(matrix, selection);

        MatrixMouseListener listener = new MatrixMouseListener(this);
        canvas.addMouseListener(listener);
        canvas.addMouseMotionListener(listener);
        canvas.addMouseWheelListener(listener);

        matrixModel.addListener(new MatrixEventListener()
        {
            @Override
            public void onModelLoaded()
            {
                onModelChanged();
            }

            @Override
            public void onHeadersChanged()
            {
                repaintCanvas();
            }
        });
    }

    /**
     * Creates the editor dialog once and returns the same instance afterwards. Losing focus hides
     * it, so clicking elsewhere abandons the edit without committing it.
     */
    private JDialog createEditorDialog()
    {
        if (editorDialog != null)
        {
            return editorDialog;
        }
        editorDialog = new JDialog();
        editorDialog.setUndecorated(true);
        editorDialog.setModal(false);
        editorDialog.getContentPane().setLayout(new BorderLayout());
        editorDialog.getContentPane().add(editorCombo, BorderLayout.CENTER);
        editorDialog.addWindowFocusListener(new WindowFocusListener()
        {
            @Override
            public void windowGainedFocus(final WindowEvent e)
            {
                // We don't need to react
            }

            @Override
            public void windowLostFocus(final WindowEvent e)
            {
                editorDialog.setVisible(false);
            }
        });

        // Add listener to editor combo
        editorCombo.setEditable(true);
        // editCell empties the combo and then adds the current value, which selects it and fires
        // this event while the dialog is still hidden; commitEdit's visibility check turns that
        // event into a no-op.
        editorCombo.addItemListener(e ->
        {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                commitEdit();
            }
        });

        return editorDialog;
    }

    private void commitEdit()
    {
        // Only a visible dialog may commit. Hiding it first also makes any second selection event
        // for the same edit return early.
        JDialog dialog = createEditorDialog();
        // The dialog is about to be hidden
        if (!dialog.isVisible())
        {
            return;
        }
        dialog.setVisible(false);
        if (editedCell == null)
        {
            return;
        }

        if (editorCombo.getSelectedItem() instanceof String input)
        {
            int row = editedCell.row();
            int column = editedCell.column();
            ClashMatrix matrix = matrixModel.getMatrix();
            // The keys should be trimmed when dealing with tolerances,
            // but we can't do that before knowing what we are dealing with
            if (matrix.isRequirementCell(row, column))
            {
                // Requirement cells hold tolerance names, so only they get the name trimmed before
                // comparison and storage.
                input = ToleranceSetting.trimName(input);
            }

            // The matrix is written and listeners are notified only when the text actually
            // changes; Objects.equals also covers a null cell text.
            if (!Objects.equals(matrix.getText(row, column), input))
            {
                matrix.setText(input, row, column);
                matrixModel.notifyStateChanged();
            }
        }
    }

    void setLocked(final boolean locked)
    {
        this.locked = locked;
    }

    /**
     * A new selection grid and layout sized to the loaded matrix replace the old ones, and the
     * current enabled flag is carried over. If the model has no matrix, the old layout stays and
     * is only repainted.
     */
    private void onModelChanged()
    {
        ClashMatrix matrix = matrixModel.getMatrix();
        if (matrix != null)
        {
            selection = new SelectionGrid(matrix.getRows(), matrix.getColumns());
            layout = new MatrixLayout(matrix, selection);
            layout.setEnabled(enabled);
        }
        repaintCanvas();
    }

    private void repaintCanvas()
    {
        // The repaint is queued on the event thread, so it is safe to call from listeners and
        // timer ticks alike.
        SwingUtilities.invokeLater(canvas::repaint);
    }

    @Override
    public void selectByTolerance(final String text)
    {
        // Scans body cells only, starting past the header rows and columns, and compares the texts
        // after trimming. With no matrix it returns before clearing the selection, unlike
        // selectBySeverity, which clears first.
        ClashMatrix matrix = matrixModel.getMatrix();
        if (matrix == null)
        {
            return;
        }

        selection.clearSelection();
        for (int r = matrix.getColumnHeaderCount(); r < matrix.getRows(); r++)
        {
            for (int c = matrix.getRowHeaderCount(); c < matrix.getColumns(); c++)
            {
                if (matrix.hasText(r, c) && StringUtils.equalsWithTrim(matrix.getText(r, c), text))
                {
                    selection.setSelected(r, c, true);
                }
            }
        }
        repaintCanvas();
    }

    @Override
    public void selectBySeverity(final Severity severity)
    {
        selection.clearSelection();

        ClashMatrix matrix = matrixModel.getMatrix();
        if (matrix == null)
        {
            return;
        }

        for (int r = matrix.getColumnHeaderCount(); r < matrix.getRows(); r++)
        {
            for (int c = matrix.getRowHeaderCount(); c < matrix.getColumns(); c++)
            {
                if (matrix.hasText(r, c) && matrix.getSeverity(r, c) == severity)
                {
                    selection.setSelected(r, c, true);
                }
            }
        }
        repaintCanvas();
    }

    @Override
    public void setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
        layout.setEnabled(enabled);
        // Disabling also drops the selection and the hover highlight, so nothing stays highlighted
        // while editing is off.
        if (!enabled)
        {
            selection.clearSelection();
            layout.setHoverCell(-1, -1);
        }
        repaintCanvas();
    }

    @Override
    public void setSelection(final boolean[][] selection)
    {
        // Copies the flags into the existing grid; no repaint is requested here.
        this.selection.copySelection(selection);
    }

    @Override
    public void selectAll()
    {
        selection.clearSelection();
        ClashMatrix matrix = matrixModel.getMatrix();
        if (matrix == null)
        {
            return;
        }
        for (int r = matrix.getColumnHeaderCount(); r < matrix.getRows(); r++)
        {
            for (int c = matrix.getRowHeaderCount(); c < matrix.getColumns(); c++)
            {
                if (matrix.hasText(r, c))
                {
                    selection.setSelected(r, c, true);
                }
            }
        }
        repaintCanvas();
    }

    @Override
    public void setController(final MatrixController controller)
    {
        this.controller = controller;
        columnMenu.removeAll();
        columnMenu.add(controller.getEditCellAction());
        columnMenu.addSeparator();
        columnMenu.add(controller.getInsertColumnBeforeAction());
        columnMenu.add(controller.getInsertColumnAfterAction());
        columnMenu.add(controller.getDeleteColumnsAction());
        columnMenu.addSeparator();
        columnMenu.add(controller.getMoveColumnLeftAction());
        columnMenu.add(controller.getMoveColumnRightAction());

        rowMenu.removeAll();
        rowMenu.add(controller.getEditCellAction());
        rowMenu.addSeparator();
        rowMenu.add(controller.getInsertRowAboveAction());
        rowMenu.add(controller.getInsertRowBelowAction());
        rowMenu.add(controller.getDeleteRowsAction());
        rowMenu.addSeparator();
        rowMenu.add(controller.getMoveRowUpAction());
        rowMenu.add(controller.getMoveRowDownAction());
    }

    @Override
    public int[] getSelectedColumns()
    {
        return selection.getFullColumnIndices();
    }

    @Override
    public int[] getSelectedRows()
    {
        return selection.getFullRowIndices();
    }

    @Override
    public Component getComponent()
    {
        return canvas;
    }

    @Override
    public void hover(final Point point)
    {
        if (!enabled)
        {
            return;
        }

        if (point == null)
        {
            this.layout.setHoverCell(-1, -1);
            return;
        }

        // A null point only clears the hover cell without a repaint. A point outside the grid, or
        // a missing matrix, also blanks the tooltip. Only header cells get their text as a
        // tooltip.
        Optional<SelectedCell> cell = cellAt(point);
        if (cell.isEmpty())
        {
            this.layout.setHoverCell(-1, -1);
            canvas.setToolTipText("");
            return;
        }
        ClashMatrix matrix = matrixModel.getMatrix();
        if (matrix == null)
        {
            this.layout.setHoverCell(-1, -1);
            canvas.setToolTipText("");
            return;
        }

        int row = cell.get().row();
        int column = cell.get().column();

        // Tooltips are shown only for row header cells and column header cells.
        if (matrix.isInRowHeaderRange(row, column) || matrix.isInColumnHeaderRange(row, column))
        {
            canvas.setToolTipText(matrix.getText(row, column));
        }
        else
        {
            canvas.setToolTipText("");
        }
        layout.setHoverCell(row, column);
        repaintCanvas();
    }

    /**
     * Shows the cell editor for the edited cell.
     */
    public void editCell()
    {
        // Requires editedCell to be set and a matrix to be loaded. A row-header cell offers the
        // other values from its column, a column-header cell offers the values from its row, and a
        // body cell offers the model's tolerance names; a blank choice is always offered.
        int row = editedCell.row();
        int column = editedCell.column();

        ClashMatrix matrix = matrixModel.getMatrix();
        List<String> options = new ArrayList<>();
        if (matrix.isInRowHeaderRange(row, column))
        {
            options.addAll(matrix.getColumnValues(column));
        }
        else if (matrix.isInColumnHeaderRange(row, column))
        {
            options.addAll(matrix.getRowValues(row));
        }
        else
        {
            options.addAll(matrixModel.getToleranceNames());
        }

        if (!options.contains(""))
        {
            options.add("");
        }

        String currentValue = matrix.getText(row, column);
        // The current value goes first, so it appears selected, and its first duplicate among the
        // options is removed.
        options.remove(currentValue);
        editorCombo.removeAllItems();
        editorCombo.addItem(currentValue);
        options.forEach(editorCombo::addItem);

        int cellX = layout.getColumnX(column);
        // The cell's top-left corner in canvas coordinates is converted to screen coordinates,
        // because the undecorated dialog is a separate window.
        int cellY = layout.getRowY(row);
        Point editorLocation = new Point(cellX, cellY);
        SwingUtilities.convertPointToScreen(editorLocation, canvas);

        JDialog dialog = createEditorDialog();
        dialog.setLocation(editorLocation);
        dialog.pack();
        dialog.setVisible(true);
    }

    @Override
    public void showEditor()
    {
        if (popupPoint != null)
        {
            showEditor(popupPoint);
        }
    }

    @Override
    public void showEditor(final Point point)
    {
        if (point == null || locked || !enabled)
        {
            return;
        }

        // A point outside the grid leaves editedCell null and no editor is shown.
        editedCell = cellAt(point).orElse(null);
        if (editedCell == null)
        {
            return;
        }
        editCell();
    }

    @Override
    public void showPopup(final Point point)
    {
        if (locked || !enabled)
        {
            return;
        }
        // The point is stored even when it misses every cell; only header cells get a menu, and
        // body cells get none.
        this.popupPoint = point;

        Optional<SelectedCell> cell = cellAt(point);
        if (cell.isEmpty())
        {
            return;
        }
        int row = cell.get().row();
        int column = cell.get().column();

        ClashMatrix matrix = matrixModel.getMatrix();
        if (matrix.isInColumnHeaderRange(row, column))
        {
            // Is this one of the selected columns?
            if (Arrays.binarySearch(getSelectedColumns(), column) < 0)
            {
                // The bounds run from row 0 to the last row of this column; false for both toggle
                // and extend means the selection is replaced.
                CellBounds bounds = new CellBounds(0, column);
                bounds.include(matrix.getRows() - 1, column);
                selection.applyRegionSelection(bounds, false, false);
                repaintCanvas();
            }
            columnMenu.show(canvas, point.x, point.y);
        }
        else if (matrix.isInRowHeaderRange(row, column))
        {
            // Is this one of the selected rows?
            if (Arrays.binarySearch(getSelectedRows(), row) < 0)
            {
                // Same rule for rows: the bounds run from column 0 to the last column of this row.
                CellBounds bounds = new CellBounds(row, 0);
                bounds.include(row, matrix.getColumns() - 1);
                selection.applyRegionSelection(bounds, false, false);
                repaintCanvas();
            }
            rowMenu.show(canvas, point.x, point.y);
        }
    }

    @Override
    public void pan(final Point point)
    {
        // The drag delta in screen pixels is divided by the zoom to get unscaled units. Example:
        // at zoom 2 a 10-pixel drag moves the offset by 5, and the result is clamped at 0.
        offset.x = Math.min(0, offset.x + point.x / zoom);
        offset.y = Math.min(0, offset.y + point.y / zoom);
        // Hide the editor, it may be out of place
        createEditorDialog().setVisible(false);
        repaintCanvas();
    }

    @Override
    public Collection<SelectedCell> getSelectedRequirementCells()
    {
        ClashMatrix matrix = matrixModel.getMatrix();
        // Header cells are dropped, so only requirement cells are returned, even when whole rows
        // or columns are selected.
        return selection.getSelectedCells().stream()
            .filter(c -> matrix.isRequirementCell(c.row(), c.column()))
            .toList();
    }

    @Override
    public void zoom(final Point point, final double multiplier, final boolean snap)
    {
        if (point == null)
        {
            return;
        }
        // Hide the editor, it may be out of place
        createEditorDialog().setVisible(false);

        boolean animate = false;

        double mouseCellX = point.x / zoom;
        double mouseCellY = point.y / zoom;

        double newZoom = Math.min(zoom * multiplier, 3);

        // Zoom towards the mouse position
        Point2D.Double newOffset = new Point2D.Double();
        // Keeps the content under the cursor fixed. Example: zoom 1, offset 0, x = 100, multiplier
        // 2 gives new zoom 2 and offset 0 + 100/2 - 100 = -50; cellAt then maps 100/2 + 50 = 100,
        // the same spot as before. The clamp at 0 can shift this near the top-left edge.
        newOffset.x = Math.min(0, offset.x + (point.x / newZoom - mouseCellX));
        newOffset.y = Math.min(0, offset.y + (point.y / newZoom - mouseCellY));

        if (animate)
        {
            animator.startAnimation(newZoom, newOffset, 50);
        }
        else
        {
            this.zoom = newZoom;
            offset.x = newOffset.x;
            offset.y = newOffset.y;
            repaintCanvas();
        }
    }

    @Override
    public void zoomExtents()
    {
        // Animates back to zoom 1 and offset 0 over 300 ms.
        animator.startAnimation(1, new Point2D.Double(), 300);
    }

    @Override
    public int getWidth()
    {
        return canvas.getWidth();
    }

    @Override
    public int getHeight()
    {
        return canvas.getHeight();
    }

    private Optional<SelectedCell> cellAt(final Point point)
    {
        // Calculate an appropriate offset for mouse events
        int offsetX = (int)(point.x / zoom - offset.x + 0.5);
        int offsetY = (int)(point.y / zoom - offset.y + 0.5);
        int row = layout.getRowAt(offsetY);
        int column = layout.getColumnAt(offsetX);

        // The layout returns -1 outside the grid on either axis, and that yields an empty result.
        if (row != -1 && column != -1)
        {
            return Optional.of(new SelectedCell(row, column));
        }
        return Optional.empty();
    }

    @Override
    public void select(final Point point, final boolean toggle, final boolean extend)
    {
        if (!enabled)
        {
            return;
        }

        Optional<SelectedCell> cell = cellAt(point);
        if (cell.isEmpty() || matrixModel.getMatrix() == null)
        {
            return;
        }

        // The clicked cell may grow into a whole header group; the controller is then told about
        // the new selection, so setController must already have run.
        CellBounds range = rangeAt(cell.get().row(), cell.get().column());
        selection.applyRegionSelection(range, toggle, extend);
        controller.onSelectionChanged(selection.getSelectedCells());
        repaintCanvas();
    }

    private CellBounds rangeAt(final int row, final int column)
    {
        CellBounds bounds = new CellBounds(row, column);

        ClashMatrix matrix = matrixModel.getMatrix();
        String clickedContent = matrix.getText(row, column);
        // A blank or requirement cell selects only itself.
        if (clickedContent == null || clickedContent.isBlank() || matrix.isRequirementCell(row, column))
        {
            return bounds;
        }

        // Are we on a row header?
        if (matrix.isInRowHeaderRange(row, column))
        {
            extendVertically(bounds, row, column, -1);
            extendVertically(bounds, row, column, 1);
            bounds.include(row, 0);
            bounds.include(row, matrix.getColumns() - 1);
        }
        // ...is it a column header instead?
        else if (matrix.isInColumnHeaderRange(row, column))
        {
            extendHorizontally(bounds, row, column, -1);
            extendHorizontally(bounds, row, column, 1);
            bounds.include(0, column);
            bounds.include(matrix.getRows() - 1, column);
        }

        return bounds;
    }

    /**
     * Walks one step at a time in the given direction while it stays in the row-header range and
     * the text matches after trimming. Example: rows 2 to 4 read "Walls" and row 5 differs; a
     * click on row 3 adds rows 2 and 4.
     */
    private void extendVertically(final CellBounds target, final int r, final int c, final int direction)
    {
        ClashMatrix matrix = matrixModel.getMatrix();
        String clickedContent = matrix.getText(r, c);
        int currentRow = r + direction;

        // Stops at the first differing cell or at the edge of the row header range.
        while (matrix.isInRowHeaderRange(currentRow, c) && StringUtils.equalsWithTrim(matrix.getText(currentRow, c), clickedContent))
        {
            target.include(currentRow, c);
            currentRow += direction;
        }
    }

    /**
     * The same walk along a column-header row, moving through columns instead of rows.
     */
    private void extendHorizontally(final CellBounds target, final int r, final int c, final int direction)
    {
        ClashMatrix matrix = matrixModel.getMatrix();
        String clickedContent = matrix.getText(r, c);
        int currentColumn = c + direction;

        while (matrix.isInColumnHeaderRange(r, currentColumn) && StringUtils.equalsWithTrim(matrix.getText(r, currentColumn), clickedContent))
        {
            target.include(r, currentColumn);
            currentColumn += direction;
        }
    }

    /**
     * Moves zoom and offset linearly from their values at the start to a target over a fixed time,
     * one step per timer tick.
     */
    private class ZoomAnimator implements ActionListener
    {
        private double targetZoom = 1;
        private double startZoom = 1;
        private final Point2D.Double targetOffset = new Point2D.Double();
        private final Point2D.Double startOffset = new Point2D.Double();
        private long startTime = 0;
        private long duration = 0;

        private void startAnimation(final double zoom, final Point2D.Double offset, final long time)
        {
            duration = time;
            startTime = System.currentTimeMillis();

            // The start is taken from the live state, so a new animation continues from wherever a
            // running one had reached.
            startZoom = MatrixViewPanel.this.zoom;
            startOffset.x = MatrixViewPanel.this.offset.x;
            startOffset.y = MatrixViewPanel.this.offset.y;

            targetZoom = zoom;
            targetOffset.x = offset.x;
            targetOffset.y = offset.y;

            if (animationTimer.isRunning())
            {
                // A running timer is restarted so its next tick follows the new start time.
                animationTimer.restart();
            }
            else
            {
                animationTimer.start();
            }
        }

        @Override
        public void actionPerformed(final ActionEvent e)
        {
            long timeUsed = (System.currentTimeMillis() - startTime);
            long timeLeft = duration - timeUsed;

            if (timeLeft <= 0)
            {
                // The last tick snaps exactly onto the target and stops the timer, so rounding in
                // the interpolation never leaves a residue.
                zoom = targetZoom;
                offset.x = targetOffset.x;
                offset.y = targetOffset.y;
                animationTimer.stop();
            }
            else
            {
                // The fraction of time elapsed. Example: duration 300 ms and 75 ms used leave 225
                // ms, so amount is 0.25; going from zoom 2 to 1 this gives 1.75.
                double amount = 1 - timeLeft / (double)duration;

                zoom = startZoom + (targetZoom - startZoom) * amount;
                offset.x = startOffset.x + (targetOffset.x - startOffset.x) * amount;
                offset.y = startOffset.y + (targetOffset.y - startOffset.y) * amount;
            }
            repaintCanvas();
        }
    }
}
