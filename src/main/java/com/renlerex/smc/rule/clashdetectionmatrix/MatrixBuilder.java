/*
 * Builds the matrix shown to the user from the rule's configured matrix, the model's components
 * and the rule's check results. Construction runs in three passes. The first records which rows
 * and columns hold at least one component under the rule's default filter. The second fills each
 * cell with header text, a disabled marker or a passed state. The third places each result into
 * its cell by parsing the result's unique key, and raises that cell's severity. Results whose key
 * cannot be parsed or located are logged and skipped.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.Severity;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class MatrixBuilder
{
    private static final Logger log = LoggerFactory.getLogger(MatrixBuilder.class);

    private MatrixBuilder()
    {
    }

    static ClashMatrix buildMatrix(Model model, ClashDetectionMatrixRule rule)
    {
        ClashMatrix matrix = rule.getMatrixModel().getMatrix();
        int columnHeaderCount = matrix.getColumnHeaderCount();
        int rowHeaderCount = matrix.getRowHeaderCount();
        int rows = matrix.getRows();
        int columns = matrix.getColumns();
        // An index of -1 from rowIndexOf or columnIndexOf means the component fits no row or
        // column, so it marks nothing.
        boolean[] rowHasComponent = new boolean[rows];
        boolean[] columnHasComponent = new boolean[columns];
        for (Component component : model.getComponents(rule.getDefaultFilter())) {
            int row = rule.rowIndexOf(rule.rowKeyOf(component));
            if (row != -1) {
                rowHasComponent[row] = true;
            }
            int column = rule.columnIndexOf(rule.columnKeyOf(component));
            if (column != -1) {
                columnHasComponent[column] = true;
            }
        }

        MatrixRequirement[][] cells = new MatrixRequirement[rows][columns];
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                MatrixRequirement requirement = new MatrixRequirement();
                cells[row][column] = requirement;
                // Cells that are neither headers nor both marked and texted keep a fresh, enabled
                // requirement with no name and no severity.
                if (matrix.isInRowHeaderRange(row, column) || matrix.isInColumnHeaderRange(row, column)) {
                    // show the text from the matrix
                    requirement.setName(matrix.getText(row, column));
                } else if (matrix.hasText(row, column) && matrix.isMarked(row, column)) {
                    // marked cell: passed only when both its row and column have components
                    if (!rowHasComponent[row] || !columnHasComponent[column]) {
                        // For example, a marked cell whose column has components but whose row has
                        // none is disabled and shows "-".
                        requirement.setEnabled(false);
                        // display as "-" to indicate disabled
                        requirement.setName("-");
                    } else {
                        requirement.setSeverity(Severity.PASSED);
                        requirement.setName("OK");
                    }
                }
            }
        }

        for (Result result : rule.getResults()) {
            MatrixCellSpec cellSpec;
            try {
                // The unique key is JSON that names a cell either by row and column indices or by
                // row and column categories.
                cellSpec = JsonSupport.fromJson(result.getUniqueKey(), MatrixCellSpec.class);
            } catch (JsonProcessingException e) {
                log.error("Failed to parse result unique key", e);
                continue;
            }
            Integer row = cellSpec.getRowIndex();
            Integer column = cellSpec.getColumnIndex();
            // If either index is missing, both are looked up again from the categories, so an
            // index given on its own is discarded.
            if (row == null || column == null) {
                // try to convert categories to cell
                row = matrix.findFirstMatchingRow(new ValueTuple(cellSpec.getRowCategories()));
                column = matrix.findFirstMatchingColumn(new ValueTuple(cellSpec.getColumnCategories()));
                if (row == null || column == null) {
                    log.debug("Result key categories not found in matrix: rowCategories={}, columnCategories={}",
                            cellSpec.getRowCategories(),
                            cellSpec.getColumnCategories());
                    continue;
                }
            }
            // Indices taken from the key or from the category lookup are checked against the
            // matrix size before the array is touched.
            if (row < 0 || row >= rows || column < 0 || column >= columns) {
                log.debug("Result key out of bounds: row={}, column={}", row, column);
                continue;
            }

            MatrixRequirement cell = cells[row][column];
            cell.addResultKey(result.getUniqueKey());
            // The name becomes the count of results in the cell, replacing "OK" or "-"; for
            // example, the third result placed in a cell shows "3".
            cell.setName(Integer.toString(cell.getResultKeys().size()));
            applySeverity(cell, result.getSeverity());
        }

        return new ClashMatrix(cells, rowHeaderCount, columnHeaderCount);
    }

    /**
     * Severity can only rise, in the order none or PASSED, then LOW, MODERATE and CRITICAL. For
     * example, a PASSED cell becomes LOW on a LOW result, then MODERATE on a MODERATE result, and
     * stays MODERATE on a later LOW result. A PASSED result keeps whatever the cell already had,
     * including null.
     */
    private static void applySeverity(MatrixRequirement requirement, Severity severity)
    {
        Severity oldSeverity = requirement.getSeverity();
        Severity newSeverity = switch(severity) {
            case CRITICAL -> Severity.CRITICAL;
            case MODERATE -> oldSeverity == Severity.CRITICAL ? Severity.CRITICAL : Severity.MODERATE;
            case LOW -> oldSeverity == null || oldSeverity == Severity.PASSED ? Severity.LOW : oldSeverity;
            case PASSED -> oldSeverity;
        };
        requirement.setSeverity(newSeverity);
    }
}
