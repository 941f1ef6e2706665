package com.renlerex.smc.rule.clashdetectionmatrix.view;

import com.renlerex.smc.api.checking.Severity;
import com.renlerex.smc.rule.clashdetectionmatrix.MatrixController;
import com.renlerex.smc.rule.clashdetectionmatrix.SelectedCell;

import java.awt.Component;
import java.awt.Point;
import java.util.Collection;

/**
 * An abstraction of the matrix UI element.
 *
 */
public interface MatrixView
{
    /**
     * Interface fields are implicitly public static final, so every implementation shares this one
     * value. Being below 1, multiplying by it shrinks and dividing by it grows: 200 * 0.9 = 180,
     * while 200 / 0.9 ≈ 222.
     */
    double ZOOM_FACTOR = 0.9D;

    /**
     * Zooms the matrix by the given amount.
     * The center of the zoom is the given position.
     */
    void zoom( Point position, double amount, boolean incremental );

    /**
     * Pans the layout to match the given point.
     */
    void pan( Point position );

    /**
     * Zooms the matrix layout to fit the entire layout inside the visible area.
     */
    void zoomExtents();

    /**
     * Get the current width of the matrix in pixels.
     */
    int getWidth();

    /**
     * Get the current height of the matrix in pixels.
     */
    int getHeight();

    /**
     * Selects the row and column items in the given position for selection and editing.
     * The selection can be extended or toggled.
     */
    void select( Point position, boolean extend, boolean toggle );

    /**
     * Get list of currently selected cells.
     */
    Collection<SelectedCell> getSelectedRequirementCells();

    /**
     * Get the indices of the selected rows.
     */
    int[] getSelectedRows();

    /**
     * Get the indices of the selected columns.
     */
    int[] getSelectedColumns();

    /**
     * Get the component to be shown in the UI.
     */
    Component getComponent();

    /**
     * Sets the associated controller for the view.
     * Callbacks from the view will be redirected to the controller.
     */
    void setController( MatrixController controller );

    /**
     * Show a popup for the given position
     */
    void showPopup( Point position );

    /**
     * Show an editor for the currently selected cell.
     */
    void showEditor( Point position );

    /**
     * Show an editor for the currently selected cell.
     */
    void showEditor();

    /**
     * Hover the point specified
     */
    void hover( Point position );

    /**
     * Select all cells in the matrix
     */
    void selectAll();

    /**
     * Select all cells in the matrix with the given tolerance value.
     */
    void selectByTolerance( String tolerance );

    /**
     * Select all cells in the matrix with the given severity value.
     */
    void selectBySeverity( Severity severity );

    /**
     * Enables or disables the matrix view
     */
    void setEnabled( boolean enabled );

    /**
     * Sets the selection of the matrix view
     */
    void setSelection( boolean[][] selection );
}
