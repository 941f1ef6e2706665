/*
 * Draws table cells that hold a Color or a MaterialInfo as a swatch in the material's color, with
 * the transparency shown as a percentage when it is above zero. A Color value is first wrapped
 * into a MaterialInfo built from its RGB value. Any other value is drawn with the normal
 * background, and null is replaced by the text set through setNullText. Each call records the
 * background it painted in cellColor, which getCellColor returns.
 */
package com.renlerex.saf.plugins.modelhandling.ui;

import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

@ExtensionInterface
public class MaterialTableCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;
    private final Color defaultBackground;

    public Color getCellColor()
    {
        return cellColor;
    }

    /**
     * Holds the swatch color of the last cell painted, or null when that cell was not a material.
     */
    protected Color cellColor = null;
    private String nullText = null;

    /**
     * Constructor
     */
    public MaterialTableCellRenderer()
    {
        super();
        // Saves the starting background before any swatch color replaces it, so non-material cells
        // can go back to it.
        defaultBackground = getBackground();
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
        final boolean hasFocus, final int row, final int column)
    {
        Object cell = value;
        boolean sel = isSelected;

        if (value instanceof Color)
        {
            final Color color = (Color)value;
            cell = new MaterialInfo(color.getRGB());
        }

        if (cell instanceof MaterialInfo)
        {
            final MaterialInfo mat = (MaterialInfo)cell;

            if (mat.transparency > 0.f)
            {
                // For a transparency of 0.25 this gives "25%", formatted for the default locale.
                cell = NumberFormat.getPercentInstance().format(mat.transparency);
            }
            else
            {
                cell = ""; //$NON-NLS-1$
            }

            final Color color = mat.getColor();

            if (isSelected)
            {
                final Color selectionColor = color.darker();
                setBackground(selectionColor);
                cellColor = selectionColor;
                // Clearing the flag keeps the superclass from painting the table's selection color
                // over the darkened swatch; setBackground stores the unselected background that
                // the superclass then applies.
                sel = false;
            }
            else
            {
                setBackground(color);
                cellColor = color;
            }
        }
        else
        {
            if (cell == null)
            {
                // Without a null text the superclass shows null as an empty cell.
                cell = nullText;
            }
            setBackground(defaultBackground);
            cellColor = null;
        }

        return super.getTableCellRendererComponent(table, cell, sel, hasFocus, row, column);
    }

    public void setNullText(final String text)
    {
        this.nullText = text;
    }
}
