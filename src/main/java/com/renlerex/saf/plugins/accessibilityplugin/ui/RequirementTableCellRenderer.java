/*
 * Renders table cells that hold object arrays, such as requirement arrays, as a bracketed list, so
 * two requirements A and B appear as "[A, B]". Other values go to the default renderer unchanged,
 * and all tables share the one instance because the constructor is private.
 */
package com.renlerex.saf.plugins.accessibilityplugin.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer for requirements
 */
@ExtensionInterface
public class RequirementTableCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    public static final RequirementTableCellRenderer INSTANCE = new RequirementTableCellRenderer();

    /**
     * Constructor
     */
    private RequirementTableCellRenderer()
    {

    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column )
    {
        // Only arrays are converted, so null and single objects keep the default text handling.
        if ( value instanceof Object[] )
        {
            value = Arrays.asList( (Object[])value ).toString();
        }
        return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
    }

}
