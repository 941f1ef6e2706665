/*
 * Finds the custom column that the BCF Live topic column registered in the result tables of the
 * checking plugin. It hides that column and the viewpoint column through the API checking results
 * view, then shows the custom column again. Every table is checked, not only the first, because
 * the view acts on all of them.
 */
package com.renlerex.smc.api.impl.views.checkingresults;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.bcf.live.column.CheckingResultTopicColumn;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.ui.ConstraintTreeTable;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.ui.views.checkingresults.CheckingResultsView;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The checking results column that an extension registers joins the result tables of the checking
 * plugin after the fixed columns, and the checking results view of the API hides and shows it and
 * the fixed columns in every table, behind the licence check.
 */
class CheckingResultsColumnTest {

    @Test
    void registeredColumnIsHiddenAndShownInEveryResultTable() throws Exception {
        SignedInApplication.start();
        String id = CheckingResultTopicColumn.BLC_CHECKING_RESULT_TOPIC_COLUMN;
        List<ConstraintTreeTable> tables = CheckingPlugin.getInstance().getResultsView().getViewPanel().getConstraintTreeTables();
        // The custom column sits at index 3. Index 2, checked beside it below, is the column that
        // getViewpointColumn hides.
        assertEquals(3, tables.get(0).getCustomColumnIndex(id));
        CheckingResultsView view = SMC.getInternalViews().getCheckingResultsView();

        view.hideCustomColumn(id);
        view.getViewpointColumn().hide();
        for (ConstraintTreeTable table : tables) {
            // A hidden column has width 0.
            assertEquals(0, table.getColumnModel().getColumn(3).getWidth());
            assertEquals(0, table.getColumnModel().getColumn(2).getWidth());
        }
        view.showCustomColumn(id);
        for (ConstraintTreeTable table : tables) {
            // The next layout of the table gives the shown column its fixed width.
            assertEquals(21, table.getColumnModel().getColumn(3).getPreferredWidth());
            assertEquals(21, table.getColumnModel().getColumn(3).getMinWidth());
            assertEquals(0, table.getColumnModel().getColumn(2).getPreferredWidth());
        }
    }
}
