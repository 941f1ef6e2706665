/*
 * Hides or shows the main column of the checking results view.
 */
package com.renlerex.smc.api.ui.views.checkingresults;

/**
 * A column of the checking results view that can be hidden and shown.
 */
public interface MainColumn {

    void hide();

    void show();
}
