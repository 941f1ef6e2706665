package com.renlerex.smc.rule.clashdetectionmatrix.view;

import com.renlerex.smc.rule.clashdetectionmatrix.MatrixController;

import java.awt.Component;

/**
 * Abstracts the view showing the quick select cells.
 *
 */
public interface QuickSelectView
{
    /**
     * Get the component to be shown in the UI.
     */
    Component getComponent();

    /**
     * Sets the associated controller for the view.
     * Callbacks from the view will be redirected to the controller.
     */
    void setController( MatrixController controller );

    /**
     * Enables or disables the quick selection view
     */
    void setEnabled( boolean enabled );
}
