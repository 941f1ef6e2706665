package com.renlerex.saf.core.ui;

import com.renlerex.saf.core.Application;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Default renderer which replaces nulls and empty strings by an empty-row text when rendering a
 * cell in the tables implemented as a plugin that uses this extension interface.
 */
@ExtensionInterface
public class SAFDefaultTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * Default serial version UID.
     */
    private static final long serialVersionUID = 1L;

    // remember the default alignment
    private int defaultHorizontalAlignment = getHorizontalAlignment();

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, 
        int row, int column) {
        // Only null and the empty String are replaced. A whitespace-only String or an object whose
        // text is empty is shown as is.
        if (value == null || value instanceof String && value.toString().isEmpty()) {
            value = Application.getResources().getString("SafDefaultTableCellRenderer.Emptyrow");
            // Calls super directly, so centring does not overwrite the remembered default
            // alignment.
            super.setHorizontalAlignment(SwingConstants.CENTER);
        } else {
            // The renderer is reused across cells, so the default alignment is restored after an
            // empty cell.
            super.setHorizontalAlignment(defaultHorizontalAlignment);
        }

        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    @Override
    public void setHorizontalAlignment(int alignment) {
        // Keeps an alignment set by callers so it returns after empty cells are drawn centred.
        defaultHorizontalAlignment = alignment;
        super.setHorizontalAlignment(alignment);
    }
}
