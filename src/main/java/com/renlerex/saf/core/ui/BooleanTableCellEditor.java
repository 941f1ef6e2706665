package com.renlerex.saf.core.ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Class BooleanTableCellEditor represents a TableCellEditor which renders predefined boolean values as localized
 * strings ("True" and "False").
 *
 */
public final class BooleanTableCellEditor
    extends DefaultCellEditor
{

    private static final long serialVersionUID = 1L;

    private static JComboBox<Object> createBooleanComboBox(Object... booleanValues)
    {
        JComboBox<Object> cb = new JComboBox<>(booleanValues);
        cb.setRenderer(new BooleanListCellRenderer());
        return cb;
    }

    /**
     * The extra value is listed first; it is drawn as text by the default renderer unless it is a
     * Boolean.
     */
    public BooleanTableCellEditor(Object falseValue)
    {
        super(createBooleanComboBox(falseValue, Boolean.TRUE, Boolean.FALSE));
    }

    public BooleanTableCellEditor()
    {
        super(createBooleanComboBox(Boolean.TRUE, Boolean.FALSE));
    }
}
