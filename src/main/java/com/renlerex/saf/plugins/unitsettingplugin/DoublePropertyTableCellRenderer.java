/*
 * Swing table cell renderer that right-aligns its cells and shows DoubleProperty values as text,
 * using the format UnitSettingProxy picks for that property; any other value passes unchanged to
 * the default renderer.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Default renderer for double values in table cells.
 *
 */
@ExtensionInterface
public class DoublePropertyTableCellRenderer
    extends DefaultTableCellRenderer
{
    public DoublePropertyTableCellRenderer()
    {
        setHorizontalAlignment(RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent(
                                    JTable table,
                                    Object value,
                                    boolean isSelected,
                                    boolean hasFocus,
                                    int row,
                                    int column)
    {
        // Converts double values as strings using setting defaults.
        if (value instanceof DoubleProperty) {
            DoubleProperty dblProperty = (DoubleProperty) value;
            double dValue = dblProperty.getDoubleValue();
            // The value is boxed as a Double because the format(Object) overrides of AngleFormat
            // and AreaFormat append nothing for other types; the resulting string replaces the
            // cell value, so the default renderer only sets text.
            value = UnitSettingProxy.getFormat(dblProperty).format(Double.valueOf(dValue));
        }
        return super.getTableCellRendererComponent(
                        table,
                        value,
                        isSelected,
                        hasFocus,
                        row,
                        column);
    }
}
