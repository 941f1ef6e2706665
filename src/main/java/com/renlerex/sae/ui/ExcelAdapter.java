/*
 * Copies selected table cells to the clipboard as tab-separated rows and pastes tab-separated
 * clipboard text back into the table. Value copying can be switched off at construction, in which
 * case copy places empty text on the clipboard; the table, clipboard, edit permission and cell
 * values come from the base adapter.
 */
package com.renlerex.sae.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.StringTokenizer;

import javax.swing.JTable;

@ExtensionInterface
public class ExcelAdapter extends AbstractAdapter {

    private final boolean copyValues;

    public ExcelAdapter(JTable table, boolean copyValues, boolean allowEdit) {
        super(table, true, allowEdit);

        this.copyValues = copyValues;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void copy() {
        // The clipboard is still overwritten when copying is disabled, so earlier clipboard
        // content is not left behind to be pasted.
        if (!copyValues) {
            Clipboard clipboard = getClipboard();
            StringSelection stringSel = new StringSelection(""); //$NON-NLS-1$
            clipboard.setContents(stringSel, stringSel);
        } else {
            JTable table = getTable();
            Clipboard clipboard = getClipboard();

            int[] rows, cols;
            rows = table.getSelectedRows();
            cols = table.getSelectedColumns();

            if (cols.length > 0 || rows.length > 0) {
                try {
                    StringBuilder result = new StringBuilder();
                    // Each selected row is paired with each selected column: rows {1, 2} and
                    // columns {0, 3} give v(1,0) TAB v(1,3) NEWLINE v(2,0) TAB v(2,3), with no
                    // trailing separator.
                    for (int i = 0; i < rows.length; i++) {
                        for (int j = 0; j < cols.length; j++) {
                            result.append(getValue(rows[i], cols[j]));
                            if (j < cols.length - 1) {
                                result.append("\t"); //$NON-NLS-1$
                            }
                        }
                        if (i < rows.length - 1) {
                            result.append("\n"); //$NON-NLS-1$
                        }
                    }
                    StringSelection ss = new StringSelection(result.toString());
                    clipboard.setContents(ss, ss);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void paste() {
        JTable table = getTable();
        Clipboard clipboard = getClipboard();

        int[] rows, cols;
        rows = table.getSelectedRows();
        cols = table.getSelectedColumns();

        if (cols.length > 0 || rows.length > 0) {
            // Pasting is anchored at the first selected row and column, the top-left of the
            // selection.
            int startRow = rows[0];
            int startCol = cols[0];
            try {
                Transferable transferable = clipboard.getContents(this);
                String potentialValues = (String) transferable.getTransferData(DataFlavor.stringFlavor);
                if (potentialValues != null && potentialValues.length() > 0) {
                    // StringTokenizer merges adjacent delimiters, so blank lines and empty cells
                    // between two tabs take no row or column in the target.
                    StringTokenizer st1 = new StringTokenizer(potentialValues, "\n"); //$NON-NLS-1$

                    for (int i = 0; st1.hasMoreTokens(); i++) {
                        String potentialValueRow = st1.nextToken();
                        StringTokenizer st2 = new StringTokenizer(potentialValueRow, "\t"); //$NON-NLS-1$

                        for (int j = 0; st2.hasMoreTokens(); j++) {
                            Object potentialValue = st2.nextToken();

                            // Values falling past the last row or column are dropped; pasting x
                            // TAB y NEWLINE z at (2, 1) sets (2, 1) to x, (2, 2) to y and (3, 1)
                            // to z.
                            if (startRow + i < table.getRowCount()
                                    && startCol + j < table.getColumnCount()) {
                                table.setValueAt(potentialValue, startRow + i, startCol + j);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // A failure, such as clipboard content without a text flavor, ends the paste after
                // printing the trace; cells already set keep their new values.
                ex.printStackTrace();
            }
        }
    }
}
