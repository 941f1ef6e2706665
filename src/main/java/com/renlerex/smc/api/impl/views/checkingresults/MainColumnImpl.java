/*
 * Hides or shows column 0 in every constraint tree table of the checking results panel, with
 * TreeTableColumns making the width changes.
 */
package com.renlerex.smc.api.impl.views.checkingresults;

import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.smc.api.ui.views.checkingresults.MainColumn;

public class MainColumnImpl implements MainColumn {
    @Override
    public void hide() {
        // The panel's tables are looked up afresh on every call, so tables present at call time
        // are the ones affected.
        CheckingPlugin.getInstance().getResultsView().getViewPanel()
                .getConstraintTreeTables()
                .forEach(table -> TreeTableColumns.hideColumn(table, 0));
    }

    @Override
    public void show() {
        CheckingPlugin.getInstance().getResultsView().getViewPanel()
                .getConstraintTreeTables()
                .forEach(table -> TreeTableColumns.showColumn(table, 0));
    }
}
