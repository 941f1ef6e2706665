/*
 * Draws the cells of the browser table. Horizontal alignment comes from the TableColumn whose
 * ordinal equals the cell's column index. A BrowserRow value is drawn as its name, with the shared
 * closed-folder icon for folders or a resource icon looked up by resourceType and the name. Any
 * other value goes to the default renderer with its icon cleared.
 */
package com.renlerex.saf.plugins.bim360plugin.ui;

import com.renlerex.saf.core.ui.SafOpenDialog;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * TableCellRenderer for the folder or item column.
 */
@SuppressFBWarnings("IMC_IMMATURE_CLASS_NO_EQUALS")
final class FolderOrItemTableCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;
    /**
     * One static icon, taken from a DefaultTreeCellRenderer, is shared by every renderer instance
     * and every folder row.
     */
    private static final Icon closedIcon = new DefaultTreeCellRenderer().getDefaultClosedIcon();
    private final String resourceType;

    FolderOrItemTableCellRenderer(String resourceType)
    {
        this.resourceType = resourceType;
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean selected, boolean focused, int row, int column)
    {
        // The column index is used directly as an ordinal, so column 2 is treated as SIZE and
        // aligned right. An index outside the five constants throws.
        setHorizontalAlignment(
                TableColumn.values()[column]
                        .isLeftAligned() ? SwingConstants.LEFT : SwingConstants.RIGHT);
        if (value instanceof BrowserRow browserRow) {
            var text = browserRow.getName();
            if (browserRow.isFolder()) {
                setIcon(closedIcon);
            } else if (browserRow.hasIcon()) {
                setIcon(SafOpenDialog.getResourceIcon(resourceType, text));
            }
            // The row is replaced by its name, so the default renderer draws the name as text
            // rather than the row object.
            value = text;
        } else {
            setIcon(null);
        }
        return super.getTableCellRendererComponent(table, value, selected, focused, row, column);
    }
}
