package com.renlerex.saf.plugins.accessibilityplugin.requirements.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer class for arrays of requirements.
 * <p>
 * By default an array is rendered using its own toString, which does not show its elements.
 * This renderer shows the elements in list form, '[obj1, obj2, ...]'.
 */
@ExtensionInterface
public class RequirementTableCellRenderer
    extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    /**
     * Shared single instance; the constructor is private.
     */
    public static final RequirementTableCellRenderer INSTANCE = new RequirementTableCellRenderer();

    private RequirementTableCellRenderer()
    {
        // Nothing to do here.
    }

    @Override
    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Any object array, e.g. two requirements, renders as "[first, second]" from each
        // element's toString; other values, including null, go to the default renderer unchanged.
        if (value instanceof Object[]) {
            // Force the default renderer to display the value as a String, not an array.
            value = Arrays.asList((Object[])value).toString();
        }
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
