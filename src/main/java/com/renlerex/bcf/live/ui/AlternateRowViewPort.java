/*
 * A viewport for a JTable that continues the alternating row stripes into the empty area below the
 * last row, so a short table still looks striped down to the bottom of the viewport.
 */
package com.renlerex.bcf.live.ui;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JViewport;

public class AlternateRowViewPort extends JViewport
{
    private static final long serialVersionUID = 1L;
    private final int rowHeight;
    private final JTable table;

    @SuppressFBWarnings(value = "S508C_SET_COMP_COLOR")
    public AlternateRowViewPort(final JTable table)
    {
        super();
        this.table = table;
        // Taken once, so stripe spacing follows the row height the table had when this viewport
        // was built.
        this.rowHeight = table.getRowHeight();
        setView(table);
        setBackground(table.getBackground());
    }
    
    @Override
    protected void paintChildren(final Graphics g)
    {
        // Skips the stripe painting when the row height is zero or less, which also keeps the
        // division below from dividing by zero.
        if (rowHeight > 0)
        {
            Color alternateColor = AlternateColorHighlighter.ALTERNATE_COLOR;
            g.setColor(alternateColor);
            int width = getWidth();
            int viewPortHeight = getHeight();
            int rowCount = table.getRowCount();
            // Example: 3 rows of 20 px in a 130 px viewport give y = 60 and (130 - 60) / 20 = 3
            // empty rows at indices 3, 4 and 5. Only the odd indices 3 and 5 are filled, matching
            // the table's odd-row color. Integer division drops a partial row, and a table taller
            // than the viewport gives a negative count, so nothing is drawn.
            int y = rowCount * rowHeight;
            int numberOfEmptyRows = (viewPortHeight - y) / rowHeight;
            for (int row = 0, index = rowCount; row < numberOfEmptyRows; row++, index++)
            {
                if (!(index % 2 == 0))
                {
                    g.setColor(alternateColor);
                    g.fillRect(0, y, width, rowHeight);
                }
                y += rowHeight;
            }
        }
        // Stripes are painted first so the table, drawn by super.paintChildren, covers them
        // wherever real rows exist.
        super.paintChildren(g);
    }
}
