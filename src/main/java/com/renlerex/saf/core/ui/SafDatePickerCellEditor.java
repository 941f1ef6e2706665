/*
 * Makes the SwingX date picker cell editor available for date cells, without changing its
 * behaviour.
 */
package com.renlerex.saf.core.ui;

import org.jdesktop.swingx.table.DatePickerCellEditor;

/**
 * Edits date cells with a date picker.
 */
public class SafDatePickerCellEditor extends DatePickerCellEditor
{
    private static final long serialVersionUID = 1L;
}
