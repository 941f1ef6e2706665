package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer for {@link Double}, {@link Date}, and quantities that have a {@link Format}.
 */
@ExtensionInterface
public class FormattedTableCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;
    private Format format = null;
    private Class<?> quantityType = null;

    /**
     * Creates a new instance.
     *
     * @param format for parsing and formatting the value
     */
    public FormattedTableCellRenderer(Format format)
    {
        this.setHorizontalAlignment(SwingConstants.RIGHT);
        // Both constructors right-align the cell text and set only one of format and quantityType.
        this.format = format;
    }

    /**
     * Creates a new instance.
     *
     * @param quantityType for parsing and formatting the value
     */
    public FormattedTableCellRenderer(Class<?> quantityType)
    {
        this.setHorizontalAlignment(SwingConstants.RIGHT);
        this.quantityType = quantityType;
    }

    /**
     * returns the format of the renderer.
     *
     * @return The format of the renderer.
     */
    public Format getFormat()
    {
        return this.resolveFormat();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
        // The format is looked up on every paint rather than cached, so a quantityType renderer
        // shows whatever getFormatByType returns at that moment.
        Format format = this.resolveFormat();

        if (value instanceof Double)
        {
            value = format.format(value);
        }
        else if (value instanceof Date)
        {
            value = format.format(value);
        }
        else if (value != null)
        {
            // Other values are parsed and formatted again so they follow the current format, e.g.
            // the text "1500" through a NumberFormat; blank text is left untouched.
            String sValue = value.toString().trim();
            if (!sValue.isEmpty())
            {
                try
                {
                    // Only UnitFormat and NumberFormat formats are round-tripped; with any other
                    // format the text passes through unchanged, and a failed parse also keeps the
                    // original text.
                    if (format instanceof UnitFormat)
                    {
                        UnitFormat lengthFormat = (UnitFormat) format;
                        value = format.format(lengthFormat.parse(sValue));
                    }
                    else if (format instanceof NumberFormat)
                    {
                        NumberFormat percentFormat = (NumberFormat) format;
                        value = format.format(percentFormat.parse(sValue));
                    }
                }
                catch (Exception e)
                {
                    // Don't do anything, just leave the value as is
                }
            }
        }

        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    /**
     * An explicit format always wins over quantityType; with neither set this returns null.
     */
    private Format resolveFormat()
    {
        Format format = this.format;
        if (format == null && quantityType != null)
        {
            format = UnitSettingUtils.getFormatByType(quantityType);
        }
        return format;
    }
}
