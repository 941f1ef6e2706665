/*
 * Table cell renderer that formats Date values with the date-time format from the SMC unit
 * settings and draws every cell in the plain table font.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.smc.api.SMC;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TopicCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean selected, boolean focus, int row, int column) {
        Object newValue;
        if (value instanceof Date) {
            newValue = SMC.getSettings().getUnitSettings().getDateTimeFormat().format(value);
            setText((String) newValue);
        } else {
            // Other values go to the default renderer unchanged, which shows their toString text.
            newValue = value;
        }
        Component disabledBlueHighlighting = super.getTableCellRendererComponent(table, newValue, selected, focus, row, column);
        // The font is set on the returned component on every call, replacing the table's font for
        // this cell.
        disabledBlueHighlighting.setFont(Theme.PLAIN_TABLE_FONT);
        return disabledBlueHighlighting;
    }
}
