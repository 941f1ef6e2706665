package com.renlerex.smc.rule.clashdetectionmatrix;

/**
 * A cell of the matrix, by its row and column.
 *
 * @param row row index
 * @param column column index
 */
public record SelectedCell(int row, int column)
{
}
