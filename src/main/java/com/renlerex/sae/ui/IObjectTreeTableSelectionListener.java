package com.renlerex.sae.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import javax.swing.event.TreeSelectionListener;

@ExtensionInterface
public abstract class IObjectTreeTableSelectionListener implements TreeSelectionListener {

    protected int[] previousRows = null;

    /**
     * Compares the previous row selection state to the current one
     *
     * @param currentRows The selected rows in the current state
     * @return true if the selection has changed, false if not
     */
    protected boolean selectionChanged(final int[] currentRows) {
        boolean changed = false;
        if (previousRows == null) {
            // The first call reports a change only if something is selected.
            changed = currentRows != null && currentRows.length > 0;
        }
        else if (previousRows.length != currentRows.length) {
            changed = true;
        }
        else {
            for (int i = 0; i < currentRows.length; i++) {
                if (currentRows[i] != previousRows[i]) {
                    changed = true;
                    break;
                }
            }
        }
        // The array is stored without copying, so the caller must not change it after the call.
        // Comparison is by position, so the same rows in a different order count as a change.
        previousRows = currentRows;

        return changed;
    }
}
