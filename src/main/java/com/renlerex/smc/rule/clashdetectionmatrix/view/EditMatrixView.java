package com.renlerex.smc.rule.clashdetectionmatrix.view;

import java.awt.Component;

/**
 * Abstracts the dialogs used to create and edit matrices.
 *
 */
public interface EditMatrixView
{
    /**
     * Open a dialog for editing the currently open matrix.
     *
     * @param ancestor Ancestor component for centering the dialog. Implementation may ignore this parameter.
     */
    void showEditDialog( Component ancestor );

    /**
     * Opens a dialog for creating a new matrix.
     *
     * @param ancestor Ancestor component for centering the dialog. Implementation may ignore this parameter.
     */
    void showCreateDialog( Component ancestor );

    /**
     * Enable or disable the edit matrix view. 
     * The state of any open dialogs can also be modified.
     */
    void setEnabled( boolean enabled );
}
