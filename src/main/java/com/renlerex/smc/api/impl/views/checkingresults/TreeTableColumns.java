package com.renlerex.smc.api.impl.views.checkingresults;

import com.renlerex.saf.plugins.checkingplugin.ui.ConstraintTreeTable;

import java.lang.invoke.MethodHandles;

import javax.swing.table.TableColumn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class TreeTableColumns {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    static void hideColumn(ConstraintTreeTable _table, int _columnIndex) {
        TableColumn column = _table.getColumnModel().getColumn(_columnIndex);
        int width = column.getWidth();
        if (width == 0) {
            logger.debug("When hiding a column the width was already zero for column {}.", _columnIndex);
        }
        // Pinning all widths to 0 hides the column but keeps it in the model, so its index stays
        // valid for showColumn.
        column.setResizable(false);
        column.setMinWidth(0);
        column.setMaxWidth(0);
        column.setPreferredWidth(0);
    }

    static void showColumn(ConstraintTreeTable _table, int _columnIndex) {
        logger.debug("Starting to show column: {}", _columnIndex);
        TableColumn column = _table.getColumnModel().getColumn(_columnIndex);
        // Any nonzero width counts as visible, so only a zero-width column is restored.
        if (column.getWidth() != 0) {
            // Column is already visible
            return;
        }

        column.setResizable(false);
        // A shown column gets a fixed width of 21, not its width before hiding, and it stays
        // non-resizable.
        // Maximum first: a minimum above the hidden column's maximum of 0 would be cut to 0.
        column.setMaxWidth(21);
        column.setMinWidth(21);
        column.setPreferredWidth(21);

        logger.debug("Showed column: {}", _columnIndex);
    }
}
