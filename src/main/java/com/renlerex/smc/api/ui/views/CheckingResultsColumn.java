package com.renlerex.smc.api.ui.views;

import com.renlerex.smc.api.ui.views.checkingresults.CheckingResultsViewRow;

/**
 * A column added to the checking results table, found with the service loader.
 */
public interface CheckingResultsColumn extends CustomColumn<CheckingResultsViewRow> {
}
