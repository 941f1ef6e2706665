/*
 * Builds a report from presentation slides using choices made in a modal dialog. On OK the shared
 * ReportingSettings are saved and a MarkedSlideFilter is built from the marked-only choice. BCF2
 * and BCF2_1 reports stop when the accepted slides include empty titles. Otherwise a SwingWorker
 * writes the report to a local file, or to a temp file that is then uploaded for a remote
 * resource. The first chosen format is tracked as soon as OK is confirmed: when the BCF check
 * stops the report, and before the worker has finished.
 */
package com.renlerex.saf.plugins.presentationplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.resource.RecentResourceUtils;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.checkingplugin.Reporting;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationContentFilter;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.presentationplugin.ui.CreatePresentationReportDialog;
import com.renlerex.saf.plugins.presentationplugin.ui.PresentationPluginPanel;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action to generate reports for the presentations
 */
@ExtensionInterface
public final class ReportPresentationAction extends AbstractPluginAction<PresentationPlugin>
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(ReportPresentationAction.class);

    /**
     * Created lazily by getReportingSettings and kept for the action's lifetime, so each dialog
     * opens with the last saved choices.
     */
    private ReportingSettings reportingSettings = null;

    public ReportPresentationAction(PresentationPlugin plugin)
    {
        super(plugin, "ReportPresentationAction", LicenseRequirement.FOR_ANY);
    }

    private ReportingSettings getReportingSettings()
    {
        if (this.reportingSettings == null) {
            this.reportingSettings = new ReportingSettings(true);
        }
        return this.reportingSettings;
    }

    @Override
    public void performAction(ActionEvent evt)
    {
        // A disabled action does nothing even when performAction is invoked directly.
        if (isEnabled()) {
            showReportDialog();
        }
    }

    private void showReportDialog()
    {
        PresentationPluginPanel pptPanel = PresentationPlugin.getInstance().getPanel();
        Presentation currentPresentation = pptPanel.getCurrentPresentation();
        // With no current presentation the dialog proposes the name "Report".
        String presentationName = currentPresentation == null ? "Report" : currentPresentation.getName();

        File defaultFolder = this.getPlugin().getDefaultTemplateFolder();

        String templateType = ResourceType.PresentationReportTemplate.name();
        // Recent Excel files of the report-template type under the default template folder are
        // offered in the dialog.
        List recentResources = RecentResourceUtils.getRecentResources(
                defaultFolder, FileTypeFilter.ALL_EXCEL_FILES_FILTER, templateType);
        Vector recentFiles = new Vector<>(recentResources);

        final CreatePresentationReportDialog reportDialog =
                new CreatePresentationReportDialog(null, getReportingSettings(),
                        presentationName, recentFiles);
        Ui.centerInContainer(reportDialog, PresentationPlugin.getInstance().getPanel());
        reportDialog.setVisible(true);

        // OK confirms; any other button ends the action without tracking.
        if (reportDialog.getButton() != CreatePresentationReportDialog.OK_BUTTON) {
            return;
        }

        // Settings are saved only after OK; a cancelled dialog saves nothing.
        this.getReportingSettings().saveSettings();

        // retrieve slides based on slide content filter
        final MarkedSlideFilter markedSlideFilter =
                new MarkedSlideFilter(reportDialog.isReportMarked());
        final List emptySlides =
                PresentationPlugin.getSlidesWithEmptyTitles(Reporting.getSlides(markedSlideFilter));
        ReportingSettings.ReportFormat[] formats = reportDialog.getReportingSettings().getFormats();
        // Only the first format drives the empty-title check and tracking; an empty formats array
        // would fail here.
        ReportingSettings.ReportFormat format = formats[0];

        // Only BCF2 and BCF2_1 are blocked by empty titles; the user sees the offending slides and
        // no report is written.
        if ((format == ReportingSettings.ReportFormat.BCF2 ||
             format == ReportingSettings.ReportFormat.BCF2_1) && !emptySlides.isEmpty()) {
            PresentationPlugin.showMissingObligatoryInformationDialog(emptySlides);
        }
        else {
            new SwingWorker("Report Presentation") {
                @Override
                public Object construct()
                {
                    final ResourceBundle resources = getPlugin().getResources();
                    String creatingReportMsg = resources.getString(
                            "ReportPresentationAction.CreatingReports");
                    final PerspectiveStatus status = Application.getApplication().getStatus();
                    status.startProgress(creatingReportMsg, 0);
                    try {
                        File output = null;
                        Resource reportResource = reportDialog.getReportResource();
                        // A local file is written directly. A remote resource gets a temp file, or
                        // null if none could be created. Any other resource type leaves output
                        // null.
                        if (reportResource instanceof ResourceFile resourceFile) {
                            output = resourceFile.getFile();
                        }
                        else if (reportResource instanceof RemoteResource<?> remoteResource) {
                            output = remoteResource.createTempFile().orElse(null);
                        }
                        final ReportingSettings.ReportFormat[] formats =
                                reportDialog.getReportingSettings().getFormats();
                        // Only when Excel is the sole format is the template added to the template
                        // type's recent resources, which the next dialog lists.
                        if (formats.length == 1 && formats[0] == ReportingSettings.ReportFormat.EXCEL) {
                            final Resource xlsTemplate =
                                    reportDialog.getReportingSettings().getXlsTemplateResource();

                            String templateType = ResourceType.PresentationReportTemplate.name();
                            if (xlsTemplate != null) {
                                RecentResource.addRecentResources(templateType, 0, xlsTemplate);
                            }
                            else {
                                logger.error("The template could not be found");
                            }
                        }
                        // Images are saved only for local output, not for remote uploads.
                        boolean saveReportImages = !(reportResource instanceof RemoteResource);
                        Reporting.createReport(reportDialog.getReportingSettings(),
                                markedSlideFilter, output, getPlugin().getReportFiller(),
                                saveReportImages, null);
                        // The upload runs only after createReport returns; if it throws, nothing
                        // is uploaded.
                        if (reportResource instanceof RemoteResource remoteResource) {
                            remoteResource.upload(output);
                        }
                    }
                    catch (Exception ex) {
                        // A missing path gets its own message and is not logged; every other
                        // failure is logged and shown with its exception message.
                        if (ex instanceof FileNotFoundException fnf) {
                            String dialogTitle = resources.getString("ReportPresentationAction.Error");
                            NoOptionPane.showMessageDialog(Application.getApplication().getFrame(),
                                    resources.getString("ReportPresentationAction.PathNotFound") + "\n" + fnf.getMessage(),
                                    dialogTitle, JOptionPane.ERROR_MESSAGE);
                            return null;
                        }
                        logger.error("Error in writing presentation report", ex);
                        String dialogTitle = resources.getString("ReportPresentationAction.Error");
                        NoOptionPane.showMessageDialog(Application.getApplication().getFrame(),
                                resources.getString("ReportPresentationAction.ReportGenerationNotSuccessful") + "\n" + ex.getMessage(),
                                dialogTitle, JOptionPane.ERROR_MESSAGE);
                        return null;
                    }
                    finally {
                        // clean up
                        status.endProgress(creatingReportMsg);
                        getPlugin().setBusy(false);
                    }
                    return null;
                }
            }.start();
        }

        // BCF variants are tracked as "bcf " followed by the format name; other formats are
        // tracked by name only.
        if (format == ReportingSettings.ReportFormat.BCF ||
            format == ReportingSettings.ReportFormat.BCF2 ||
            format == ReportingSettings.ReportFormat.BCF2_1 ||
            format == ReportingSettings.ReportFormat.BCF3_0) {
            AnalyticsPlugin.getInstance().track(
                    "Presentation_Report_Created", "Presentation",
                    Map.of("format", "bcf " + format.toString()));
        }
        else {
            AnalyticsPlugin.getInstance().track(
                    "Presentation_Report_Created", "Presentation",
                    Map.of("format", format.toString()));
        }
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        // Enabled only when one or more presentations exist
        setEnabled(PresentationUtils.getAllPresentations().length > 0);
    }

    /**
     * Accepts only Slide objects. With markedOnly false every slide passes; with it true only
     * slides in the set captured at construction pass.
     */
    private class MarkedSlideFilter extends PresentationContentFilter
    {
        private final HashSet<Slide> markedSlides = new HashSet<>();
        private final boolean markedOnly;

        MarkedSlideFilter(boolean markedOnly)
        {
            this.markedOnly = markedOnly;

            if (markedOnly) {
                // Copied into this set, so slides marked or unmarked later do not change which
                // slides the report includes.
                markedSlides.addAll(PresentationPlugin.getInstance().getPanel().getListModel().getMarkedSlides());
            }
        }

        @Override
        public boolean accept(Object entity)
        {
            return entity instanceof Slide && (!markedOnly || markedSlides.contains(entity));
        }
    }
}
