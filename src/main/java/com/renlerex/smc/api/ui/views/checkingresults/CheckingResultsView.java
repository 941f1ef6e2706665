/*
 * Controls the checking results view: reads and sets its chosen rows, either as rows or by their
 * slides, hides and shows its fixed columns, and shows or hides extension columns by their key.
 */
package com.renlerex.smc.api.ui.views.checkingresults;

import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.ui.View;

import java.util.Collection;
import java.util.Set;

/**
 * The checking results view of the application.
 */
public interface CheckingResultsView extends View {

    Set<CheckingResultsViewRow> getChosenRows();

    void chooseRows(Set<CheckingResultsViewRow> rows);

    void chooseRows(Collection<Slide> rowSlides);

    MainColumn getMainColumn();

    HyperlinkColumn getHyperlinkColumn();

    ViewpointColumn getViewpointColumn();

    void showCustomColumn(String customColumnKey);

    void hideCustomColumn(String customColumnKey);
}
