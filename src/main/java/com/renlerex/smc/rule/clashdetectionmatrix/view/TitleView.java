package com.renlerex.smc.rule.clashdetectionmatrix.view;

import java.awt.Component;

/**
 * Abstracts the view showing the title of the open matrix.
 *
 */
public interface TitleView {
    /**
     * Get the component to be shown in the UI.
     */
    Component getComponent();

    /**
     * Notifies that the underlying model has been updated and the view should be repainted.
     */
    void updateTitle();
}
