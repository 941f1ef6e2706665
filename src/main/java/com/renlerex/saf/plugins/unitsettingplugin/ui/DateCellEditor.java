/*
 * Edits date cells in a JTable through a spinner that shows dd/MM/yyyy and steps by year. The
 * table calls getTableCellEditorComponent to load a cell's date, then getCellEditorValue to read
 * back what the spinner holds.
 */
package com.renlerex.saf.plugins.unitsettingplugin.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerDateModel;
import javax.swing.table.TableCellEditor;

/**
 * Used to edit Date cells
 *
 */
@ExtensionInterface
@Deprecated
public class DateCellEditor extends AbstractCellEditor implements TableCellEditor
{
    private static final long serialVersionUID = -4369563530952068329L;

    Date currentDate;
    JSpinner spinner;

    protected static final String EDIT = "edit"; //$NON-NLS-1$

    public DateCellEditor()
    {
        Calendar initRefDate = Calendar.getInstance();
        Date initRefDateDate = initRefDate.getTime();
        // Subtracting 100 years and then adding 200 to the same calendar puts the end 100 years
        // after construction time, giving a range centred on now.
        initRefDate.add(Calendar.YEAR, -100);
        Date start = initRefDate.getTime();
        initRefDate.add(Calendar.YEAR, 200);
        Date end = initRefDate.getTime();
        SpinnerDateModel dateModel = new SpinnerDateModel(initRefDateDate, start, end, Calendar.YEAR);
        spinner = new JSpinner(dateModel);
        spinner.setEditor(new JSpinner.DateEditor(spinner, "dd/MM/yyyy")); //$NON-NLS-1$
    }

    @Override
    public Object getCellEditorValue()
    {
        // currentDate is refreshed to the spinner's value as well as being returned.
        currentDate = (((SpinnerDateModel) spinner.getModel()).getDate());
        return ((SpinnerDateModel) spinner.getModel()).getDate();
    }

    @Override
    public Component getTableCellEditorComponent(
        JTable table, Object value, boolean isSelected, int row, int column)
    {
        currentDate = (Date) value;
        // A null cell opens at the current time because the spinner's date model rejects null.
        spinner.setValue(value != null ? value : new Date());
        return spinner;
    }
}
