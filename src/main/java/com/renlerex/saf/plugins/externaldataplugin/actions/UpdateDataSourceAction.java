/*
 * Refreshes the selected Excel data source from its workbook and announces the update, and keeps
 * itself enabled only while a solution is selected. performAction re-imports the workbook and
 * takes the table model of the sheet stored in the solution through an ExcelDataPanel. It then
 * converts that model back into the solution and fires an update event. plugInChanged rechecks the
 * enabled state on events for its own map.
 */
package com.renlerex.saf.plugins.externaldataplugin.actions;

import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirementSolutionMap;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPlugin;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPluginStateChangedEvent;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPluginStateEventTypes;
import com.renlerex.saf.plugins.externaldataplugin.excel.ExcelDataSource;
import com.renlerex.saf.plugins.externaldataplugin.excel.ui.ExcelDataPanel;
import com.renlerex.saf.plugins.externaldataplugin.excel.ui.SheetTableModel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * Action for updating the data from the data source.
 */
@ExtensionInterface
public final class UpdateDataSourceAction extends DataSourceAction {
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance of UpdateDataSourceAction.
     *
     * @param plugin Reference to the container/owner plugin.
     * @param map    the {@link DataSourceRequirementSolutionMap}
     */
    public UpdateDataSourceAction(ExternalDataPlugin plugin, DataSourceRequirementSolutionMap map)
    {
        super(plugin, map, null,
            "UpdateDataSourceAction.SHORT_DESCRIPTION",
            "UpdateDataSourceAction.SMALL_ICON");
    }

    /**
     * {@inheritDoc}
     *
     * @see com.renlerex.saf.core.AbstractPluginAction#performAction(java.awt.event.ActionEvent)
     */
    @Override
    public void performAction(ActionEvent event)
    {
        DataSourceRequirementSolutionMap map = getRequirementSolutionMap();
        DataSourceSolution solution = map.getSelectedDataSourceSolution();
        // Solutions of other types, or no solution, are skipped silently.
        if (solution instanceof ExcelDataSource) {
            ExcelDataSource excelSolution = (ExcelDataSource) solution;
            Workbook workbook = excelSolution.importWorkbook();
            // An import that yields null ends the update and leaves the solution unchanged.
            if (workbook != null) {
                ExcelDataPanel panel = new ExcelDataPanel(excelSolution, workbook);
                // The panel is built here only to look up the table model for the sheet that the
                // solution already names; it is not added to any window.
                SheetTableModel tableModel = panel.getSelectedTableModel(excelSolution.getSheet());

                // A null model leaves the solution unchanged and fires no event.
                if (tableModel != null) {
                    // Create next tableModel based on new update
                    excelSolution.setTableModel(tableModel.convert(excelSolution));

                    // Fired after the new model is set, so listeners read the updated data.
                    map.fireExternalDataPluginStateChangedEvent(new ExternalDataPluginStateChangedEvent(this, map,
                        ExternalDataPluginStateEventTypes.DATA_SOURCE_SOLUTION_UPDATED));
                }
            }
        }
    }

    @Override
    public void plugInChanged(PluginStateChangedEvent event)
    {

        // Only events for this action's own map, compared by identity, change its enabled state.
        if (event instanceof ExternalDataPluginStateChangedEvent) {
            ExternalDataPluginStateChangedEvent eventStateChanged = (ExternalDataPluginStateChangedEvent) event;
            DataSourceRequirementSolutionMap map = this.getRequirementSolutionMap();
            if (eventStateChanged.getRequirementSolutionMap() == map) {
                DataSourceSolution solution = map.getSelectedDataSourceSolution();
                this.setEnabled(solution != null);
            }
        }
    }
}
