/*
 * Status label that sums up a table's row count and, when any rows are selected, the selection
 * count, using localized words from the application resources.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.saf.core.Application;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * JLabel for reporting the item count and item selection count of a table.
 */
public class ItemCountLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    private static final String ITEMS_TEXT = Application.getResources().getString("ItemCountLabel.ITEMS");
    private static final String SELECTED_TEXT = Application.getResources().getString("ItemCountLabel.SELECTED");

    public ItemCountLabel() {
        super();
    }

    /**
     * Must be called again whenever the rows or the selection change. For example, 12 rows with 3
     * selected gives "12 " + ITEMS_TEXT + ", 3 " + SELECTED_TEXT, and with nothing selected only
     * the first part is shown.
     */
    public void update(JTable table) {
        int itemCount = table.getRowCount();
        int selectCount = table.getSelectedRowCount();

        if (selectCount > 0) {
            String itemCountText = itemCount + " " + ITEMS_TEXT;
            String selectText = selectCount + " " + SELECTED_TEXT;
            setText(itemCountText + ", " + selectText);

        } else {
            String itemCountText = itemCount + " " + ITEMS_TEXT;
            setText(itemCountText);
        }
    }

}
