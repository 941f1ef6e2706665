/*
 * Swaps boolean cell values for localized texts before the default table renderer shows them.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.saf.core.Application;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders boolean table values as localized strings ("True" and "False").
 */
public class BooleanTableCellRenderer
    extends DefaultTableCellRenderer
{

    private static final long serialVersionUID = 1L;

    /**
     * Both texts are looked up once, when the class loads, so each renderer uses the same two
     * strings.
     */
    private static final String trueText = Application.getResources().getString("BooleanTableCellRenderer.TRUE");

    private static final String falseText = Application.getResources().getString("BooleanTableCellRenderer.FALSE");

    @Override
    protected void setValue(Object value)
    {
        if (value instanceof Boolean)
        {
            // Only Boolean values are swapped; null and any other value reach the default renderer
            // unchanged.
            value = (Boolean) value ? trueText : falseText;
        }
        super.setValue(value);
    }
}
