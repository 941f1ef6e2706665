package com.renlerex.sae.redox;

/**
 * Change dialog interface
 *
 */
public interface ChangeDialogInterface {
    /**
     * Tells whether change dialogs shall appear.
     *
     * @return true if change dialogs shall appear, false if not
     */
    public boolean showChangeDialog();
}
