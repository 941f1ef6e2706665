/*
 * Attaches an Excel data source to the selected requirement through a wizard. performAction either
 * reuses the requirement's current Excel solution or asks for a workbook in an open dialog and
 * wraps it in a new ExcelDataSource. It then imports the workbook and runs ExcelWizardDialog. Only
 * a completed wizard stores the solution in the map and fires a creation event. The action stays
 * enabled and ignores plug-in events.
 */
package com.renlerex.saf.plugins.externaldataplugin.actions;

import com.renlerex.resource.Resource;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirement;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirementSolutionMap;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPlugin;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPluginStateChangedEvent;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPluginStateEventTypes;
import com.renlerex.saf.plugins.externaldataplugin.excel.ExcelDataSource;
import com.renlerex.saf.plugins.externaldataplugin.excel.ui.ExcelWizardDialog;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * Shows the Excel Wizard.
 */
@ExtensionInterface
public class RunDataSourceWizardAction extends DataSourceAction {
    private static final long serialVersionUID = 1L;
    private String defaultPath = null;

    public RunDataSourceWizardAction(ExternalDataPlugin plugin, DataSourceRequirementSolutionMap map)
    {
        super(plugin, map, "RunDataSourceWizardAction");

        this.setEnabled(true);
    }

    public void setDefaultPath(String newPath) {
        defaultPath = newPath;
    }

    /**
     * Subclasses can override this to change the resource type that the open dialog is created
     * with.
     */
    protected ResourceType getResourceType()
    {
        return ResourceType.Excel;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.renlerex.saf.core.AbstractPluginAction#performAction(java.awt.event.ActionEvent)
     */
    @Override
    public void performAction(ActionEvent event)
    {
        ExcelDataSource solution = null;
        DataSourceRequirementSolutionMap map = this.getRequirementSolutionMap();
        DataSourceSolution selectedSolution = map.getSelectedDataSourceSolution();
        DataSourceRequirement selectedRequirement = map.getSelectedDataSourceRequirement();
        Window parent = getWindowComponentFromEvent(event);

        // Create a dialog unless we can reuse the existing one.
        if (selectedSolution != null && selectedSolution instanceof ExcelDataSource) {
            solution = (ExcelDataSource) selectedSolution;
        } else {
            SafOpenDialog chooser = new SafOpenDialog(
                getWindowComponentFromEvent(event), (String) this.getValue("Name"), this.getResourceType().name(),
                FileTypeFilter.getExcelFileFiltersForOpening());
            // Each requirement takes one workbook, so only a single file can be picked.
            chooser.setMultiSelectionEnabled(false);
            int returnVal = chooser.showOpenDialog();

            if (returnVal == JFileChooser.APPROVE_OPTION) {
                Resource selectedFile = chooser.getSelectedResource();
                // Cancelling, or getting no resource back, leaves solution null and ends the
                // action without changes.
                if (selectedFile != null) {
                    solution = new ExcelDataSource(selectedRequirement, selectedFile);
                }
            }
        }

        if (solution != null) {
            // A workbook that cannot be imported yields null, and then the wizard is not shown.
            Workbook workbook = solution.importWorkbook();
            if (workbook != null) {
                ExcelWizardDialog wizard = new ExcelWizardDialog(parent, solution, workbook);
                int result = wizard.runWizard();
                // 1 means the wizard was completed
                if (result == 1) {
                    // On any other wizard result the map is untouched; a reused solution is stored
                    // again under the same requirement and is still reported as created.
                    map.put(selectedRequirement, solution);
                    map.fireExternalDataPluginStateChangedEvent(new ExternalDataPluginStateChangedEvent(this, map,
                        ExternalDataPluginStateEventTypes.DATA_SOURCE_SOLUTION_CREATED));
                }
            }
        }
    }

    /**
     * Left empty, so the enabled state set in the constructor never changes.
     */
    @Override
    public void plugInChanged(PluginStateChangedEvent event)
    {
    }
}
