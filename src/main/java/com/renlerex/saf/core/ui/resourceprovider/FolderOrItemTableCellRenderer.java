/*
 * Draws table cells for FolderOrItem values. Alignment comes from the TableColumn constant at the
 * cell's column index. Folders get the closed-folder icon, items get a resource icon looked up by
 * resource type and display name, and the display name then replaces the value. Other values, such
 * as the model's formatted strings, are drawn as plain text with no icon.
 */
package com.renlerex.saf.core.ui.resourceprovider;

import com.renlerex.saf.core.ui.SafOpenDialog;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;

@SuppressFBWarnings("IMC_IMMATURE_CLASS_NO_EQUALS")
public final class FolderOrItemTableCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1;

    /**
     * One shared closed-folder icon, taken from Swing's default tree renderer when the class
     * loads.
     */
    private static final Icon folderIcon = new DefaultTreeCellRenderer().getDefaultClosedIcon();
    private final String resourceType;

    public FolderOrItemTableCellRenderer(String resourceType)
    {
        this.resourceType = resourceType;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
        // Alignment is set on every call because one renderer component paints all cells.
        setHorizontalAlignment(TableColumn.values()[column].isLeftAlignment() ? LEFT : RIGHT);

        if (value instanceof FolderOrItem<?, ?> folderOrItem) {
            String name = folderOrItem.getDisplayName();
            if (folderOrItem.isFolder()) {
                setIcon(folderIcon);
            } else if (folderOrItem.isItem()) {
                setIcon(SafOpenDialog.getResourceIcon(resourceType, name));
            }
            // Replacing the value makes the default renderer show the name text instead of the
            // object.
            value = name;
        } else {
            // The component is reused from cell to cell, so clearing the icon here stops an
            // earlier cell's icon from appearing beside a text value.
            setIcon(null);
        }
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
