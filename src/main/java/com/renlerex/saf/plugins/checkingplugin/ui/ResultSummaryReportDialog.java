/*
 * A dialog for creating a result-summary Excel report from checking results, with a panel for
 * choosing or creating the Excel template. The dialog and its settings panel are linked both ways:
 * the constructor hands the dialog to the panel, so the panel can set file filters on commit and
 * the template panel can enable or disable the OK button. Templates are found as recent resources
 * of the summary-template type in the plugin's default template folder. A new template is written
 * from a bundled default workbook.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.resource.RecentResourceUtils;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.util.reporting.AbstractExcelReport;
import com.renlerex.saf.core.util.reporting.ui.AbstractCreateReportDialog;
import com.renlerex.saf.core.util.reporting.ui.AbstractTemplatePanel;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.ResultSummaryReport;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;

@ExtensionInterface
final class ResultSummaryReportDialog extends AbstractCreateReportDialog<ResultSummaryReportDialog.ReportSettingsPanel>
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new dialog. Do not specify the file extension: The file extension
     * depends on whether the user wants an XLS or XLSX report.
     */
    ResultSummaryReportDialog( ConstraintControlInterface[] controls, String modelName )
    {
        super(
            CheckingPlugin.getInstance().getString( "ResultSummaryReportDialog.TITLE" ),
            new ReportSettingsPanel( controls, modelName ),
            modelName,
            CheckingPlugin.getInstance().getDefaultReportPath(),
            CheckingPlugin.getInstance() );
        // The back-link is set right after super returns, so commit and template-validity
        // callbacks can reach the dialog.
        getCommitablePanel().setDialog( this );

        File templateFolder = CheckingPlugin.getInstance().getDefaultTemplateFolder();
        String resourceTypeName = ResourceType.SummaryReportTemplate.name();

        // This repeats the lookup ReportSettingsPanel performs. With no templates, OK stays
        // disabled until the template panel reports a valid template.
        List<Resource> matchingTemplates =
            RecentResourceUtils.getRecentResources( templateFolder, FileTypeFilter.ALL_EXCEL_FILES_FILTER,
                resourceTypeName );
        boolean isTemplateSelectionEmpty = matchingTemplates.isEmpty();

        getOkButton().setEnabled( !isTemplateSelectionEmpty );
    }

    public Resource getTemplate()
    {
        ReportSettingsPanel panel = getCommitablePanel();
        return panel.getTemplate();
    }

    @Override
    protected ResourceType getResourceType()
    {
        return ResourceType.SummaryReport;
    }

    static class ReportSettingsPanel extends CommitablePanel
    {
        private static final long serialVersionUID = 1L;

        private AbstractTemplatePanel templatePanel;
        /**
         * Null until setDialog runs; setIsValidTemplate checks for that case.
         */
        private ResultSummaryReportDialog dialog;

        ReportSettingsPanel( ConstraintControlInterface[] controls, String modelName )
        {
            FileTypeFilter ft = FileTypeFilter.ALL_EXCEL_FILES_FILTER;
            File templateFolder = CheckingPlugin.getInstance().getDefaultTemplateFolder();
            String resourceTypeName = ResourceType.SummaryReportTemplate.name();
            List<Resource> resources = RecentResourceUtils.getRecentResources( templateFolder, ft, resourceTypeName );

            // The recent templates are copied into a Vector, the type the template panel takes,
            // and the first entry becomes the preselected template.
            Vector<Resource> recentTemplates = new Vector<>( resources );
            templatePanel = new ResultSummaryTemplatePanel( recentTemplates, controls, modelName );
            buildLayout();
        }

        /**
         * This panel stages nothing, so cancelling has nothing to undo.
         */
        @Override
        public void cancel()
        {
        }

        private Resource getTemplate()
        {
            return templatePanel.getTemplate();
        }

        @Override
        public boolean commit()
        {
            // Sets the dialog's file filter to match the selected template's Excel format; commit
            // always returns true, so it never blocks closing.
            FileTypeFilter filter = FileTypeFilter.getExcelFilter( templatePanel.getTemplate() );
            dialog.setFilters( filter );
            return true;
        }

        private void buildLayout()
        {
            String title = CheckingPlugin.getInstance().getString( "ResultSummaryReportDialog.ExcelTemplate" );
            templatePanel.setBorder( BorderFactory.createTitledBorder( title ) );

            setLayout( new BorderLayout() );
            add( templatePanel, BorderLayout.CENTER );
        }

        void setDialog( ResultSummaryReportDialog dialog )
        {
            this.dialog = dialog;
        }
    }

    private static class ResultSummaryTemplatePanel extends AbstractTemplatePanel
    {
        private static final long serialVersionUID = 1L;

        private final ConstraintControlInterface[] ccis;

        private final String title;

        ResultSummaryTemplatePanel( Vector<Resource> resources, ConstraintControlInterface[] controls,
            String titleString )
        {
            // The first recent template is preselected; an empty list passes null, so nothing is
            // selected.
            super( ResourceType.SummaryReportTemplate.name(), resources,
                resources.isEmpty() ? null : resources.firstElement(), LicenseRequirement.FOR_ANY );
            ccis = controls;
            title = titleString;
        }

        @Override
        protected void createTemplate( File file )
        {
            // Nothing is written when the file is null.
            if( file != null )
            {
                // Load the bundled default template
                String defaultTemplateName =
                    CheckingPlugin.getInstance()
                        .getString( "ResultSummaryReportDialog.DefaultTemplate" )
                        + "." + ( FileTypeFilter.isXlsx( file ) ? "xlsx" : "xls" );
                // The bundled name is the localized base name plus "xlsx" for an .xlsx target and
                // "xls" for any other target. The relative name is resolved against this class's
                // package on the classpath.
                InputStream resourceStream = ResultSummaryReportDialog.class.getResourceAsStream(
                    defaultTemplateName );
                ResultSummaryReport report = null;
                try
                {
                    report = new ResultSummaryReport( resourceStream, ccis, title );
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                    // If the bundled template cannot be turned into a report, a blank report in
                    // xlsx format is used instead, so a template file is still written.
                    report = new ResultSummaryReport( ccis, title, AbstractExcelReport.Format.xlsx );
                }
                // The default template content is written before saving, whether the report came
                // from the bundled file or from the fallback.
                report.writeDefaultTemplate();
                report.save( this, file, false );
            }
        }

        @Override
        protected String getDefaultTemplateNameNoExtension()
        {
            String titleString =
                CheckingPlugin.getInstance().getString( "ResultSummaryReportDialog.Template" );
            // For example, title "ModelA" with a localized Template string "Template" gives
            // "ModelA_template".
            return title + "_" + titleString.toLowerCase();
        }

        @Override
        protected void setIsValidTemplate( boolean isValid )
        {
            // The parent is the ReportSettingsPanel once buildLayout has added this panel; before
            // that it is null, and the dialog link may also still be null, so both are checked.
            ReportSettingsPanel rsp = (ReportSettingsPanel)getParent();
            if( rsp != null )
            {
                if( rsp.dialog != null )
                {
                    rsp.dialog.getOkButton().setEnabled( isValid );
                }
            }
        }

        @Override
        public File getTemplateFolder()
        {
            // Falls back to the plugin's default template folder when the superclass has no
            // folder.
            File templateFolder = super.getTemplateFolder();
            if( templateFolder == null )
            {
                templateFolder = CheckingPlugin.getInstance().getDefaultTemplateFolder();
            }
            return templateFolder;
        }
    }
}
