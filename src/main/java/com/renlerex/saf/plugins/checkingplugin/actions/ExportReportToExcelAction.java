package com.renlerex.saf.plugins.checkingplugin.actions;

import com.renlerex.saf.core.ApplicationPaths;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateEventTypes;
import com.renlerex.saf.plugins.checkingplugin.ui.ConstraintReportPanel;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPlugin;
import com.renlerex.saf.plugins.externaldataplugin.actions.ExportToExcelAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * An action that exports the table models of the report panel to Excel. Enabled
 * when the selected result changes and the report panel has tables.
 */
@ExtensionInterface
public final class ExportReportToExcelAction
    extends ExportToExcelAction
{
    /**
     * Creates a export action.
     */
    public ExportReportToExcelAction()
    {
        super(ExternalDataPlugin.getInstance());

        // Starts disabled; only a SELECTED_RESULT_CHANGED event while a constraint report panel is
        // shown can turn it on.
        setEnabled(false);
        // The default export location is the application path "checking_report_directory", looked
        // up with null as the second argument.
        setDefaultPath(ApplicationPaths.getPath(
            "checking_report_directory",
            null));
    }


    /**
     * Performs the actual action on behalf of the <code>actionPerformed</code>-method.
     *
     * @param event The event passed on from the <code>actionPerformed</code>-method.
     */
    @Override
    public void performAction(ActionEvent event)
    {
        exportToFile(getWindowComponentFromEvent(event));
    }


    /**
     * Writes the report tables to an Excel file.
     */
    protected void exportToFile(Component parent)
    {
        var viewPanel = CheckingPlugin.getInstance().getReportView().getViewPanel();
        // Only a constraint report panel can be exported to Excel:
        if (viewPanel instanceof ConstraintReportPanel)
        {
            ConstraintReportPanel reportPanel = (ConstraintReportPanel) viewPanel;
            Map<String, TableModel> modelMap = reportPanel.getTableModels();
            // An empty map returns before any export call, so no export with zero tables is ever
            // requested.
            int length = modelMap.size();
            if (length == 0) {
                return;
            }

            // Parallel arrays: array[i] and names[i] come from the same map entry, so each table
            // keeps its name. Sheet order follows the map's iteration order.
            TableModel[] array = new TableModel[length];
            String[] names = new String[length];
            int i = 0;
            for (Map.Entry<String, TableModel> entry : modelMap.entrySet())
            {
                array[i] = entry.getValue();
                names[i] = entry.getKey();
                i++;
            }
            ExternalDataPlugin.getInstance().exportTableToExcel(parent, array, names, getDefaultPath());
        }
    }


    /**
     * Reacts to the given event.
     *
     * @param event The event.
     */
    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        if ((event instanceof CheckingPluginStateChangedEvent)
            && (CheckingPluginStateEventTypes.SELECTED_RESULT_CHANGED ==
                ((CheckingPluginStateChangedEvent) event).getType()))
        {
            var viewPanel = CheckingPlugin.getInstance().getReportView().getViewPanel();
            // When a different panel is shown, the enabled state is left as it was.
            if (viewPanel instanceof ConstraintReportPanel)
            {
                ConstraintReportPanel reportPanel = (ConstraintReportPanel) viewPanel;
                setEnabled(!reportPanel.getTableModels().isEmpty());
            }
        }
    }

}
