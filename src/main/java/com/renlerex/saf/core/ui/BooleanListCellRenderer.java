/*
 * Replaces Boolean list values with localized true and false texts before the default renderer
 * draws them. Any other value, including null, passes through unchanged.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.saf.core.Application;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders boolean list values as localized strings.
 *
 */
public class BooleanListCellRenderer
    extends DefaultListCellRenderer
{

    private static final long serialVersionUID = 1L;

    /**
     * Both texts are read once, when the class first loads, so the resources must be available by
     * then.
     */
    private static final String trueText = Application.getResources().getString("BooleanTableCellRenderer.TRUE");

    private static final String falseText = Application.getResources().getString("BooleanTableCellRenderer.FALSE");

    @Override
    public Component getListCellRendererComponent(
        JList<?> list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus)
    {
        if(value instanceof Boolean)
        {
            value = (Boolean) value ? trueText : falseText;
        }
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}
