/*
 * Builds a combo box of format classes whose items are drawn by their localized names. The second
 * constructor assembles the standard list of types and quantity formats and hands it to the first.
 * The first sets a renderer that looks up each class's display name and then applies the initial
 * selection.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.unitsettingplugin.AngleFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;

import java.awt.Component;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box for choosing the format of values: a plain type such as Integer, or a quantity
 * format such as length, shown by its localized name.
 */
public class ColumnClassList extends JComboBox<Class<?>>
{
    private static final long serialVersionUID = 1L;

    /**
     * Offers the given formats.
     *
     * @param selectedClass the format selected first, or null
     * @param formats the formats offered
     */
    public ColumnClassList(Class<?> selectedClass, Class<?>... formats)
    {
        // The combo box model is built from the array in its given order.
        super(formats);
        setRenderer(new DefaultListCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                boolean isSelected, boolean cellHasFocus)
            {
                // Classes are shown by their display names; any other value, including null, is
                // shown as it is.
                Object text = value instanceof Class<?> format ? getDisplayName(format) : value;
                return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            }
        });
        // With null, the combo box keeps its default selection, which is the first item. A class
        // that isn't offered also leaves the selection unchanged, because the combo box isn't
        // editable.
        if (selectedClass != null)
        {
            setSelectedItem(selectedClass);
        }
    }

    /**
     * Offers the numeric, boolean and quantity formats.
     *
     * @param selectedClass the format selected first, or null
     * @param withText whether text (String) is offered
     * @param withDate whether dates are offered
     */
    public ColumnClassList(Class<?> selectedClass, boolean withText, boolean withDate)
    {
        this(selectedClass, formats(withText, withDate));
    }

    /**
     * The order is fixed: String first when wanted, then numbers, Boolean and the quantity
     * formats, and DateFormat last. For example, (true, false) gives nine classes, starting with
     * String and ending with AngleFormat.
     */
    private static Class<?>[] formats(boolean withText, boolean withDate)
    {
        List<Class<?>> formats = new ArrayList<>();
        if (withText)
        {
            formats.add(String.class);
        }
        formats.addAll(List.of(Double.class, Integer.class, Boolean.class, LengthFormat.class, AreaFormat.class,
            VolumeFormat.class, PercentFormat.class, AngleFormat.class));
        if (withDate)
        {
            formats.add(DateFormat.class);
        }
        return formats.toArray(new Class<?>[0]);
    }

    /**
     * Looks up the key made of "ColumnClassList." and the simple name, such as
     * "ColumnClassList.LengthFormat"; a missing key shows the bare simple name, such as "Double".
     */
    private static String getDisplayName(Class<?> format)
    {
        try
        {
            return Application.getResources().getString("ColumnClassList." + format.getSimpleName());
        }
        catch (MissingResourceException e)
        {
            return format.getSimpleName();
        }
    }
}
