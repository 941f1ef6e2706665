/*
 * Batch task that writes checking reports for the open model into each target resource of an
 * autorun list. run first turns the five include flags into one result filter. Then, for each
 * resource that offers a save target, it picks PDF or RTF from the resource name and has
 * Reporting.createReport write the report through a temporary file. The one shared
 * ReportingSettings instance has its format list overwritten before each report, so afterwards it
 * holds the format of the last report written. Headers are used only if setHeaders is called
 * before run; otherwise null is passed.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.resource.Resource;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.batchplugin.AutorunResource;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.HeaderElement;
import com.renlerex.saf.plugins.checkingplugin.ReportFiller;
import com.renlerex.saf.plugins.checkingplugin.Reporting;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings;
import com.renlerex.saf.plugins.checkingplugin.ui.ResultFilteringButtons;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface public final class WriteReportTask extends BatchTask
{

    private final List<AutorunResource> resources;
    private final boolean includeMajor;
    private final boolean includeNormal;
    private final boolean includeMinor;
    private final boolean includeRejected;
    private final boolean includeAccepted;
    /**
     * Optional report headers, null until setHeaders is called; the value is read each time a
     * report is created.
     */
    private HeaderElement[] headers = null;
    private final ReportingSettings settings;

    /**
     * Each include flag selects one severity or one decision state for the filter; for example,
     * only includeMajor and includeAccepted set gives severities [MAJOR] and decisions [ACCEPTED].
     */
    public WriteReportTask(
            final List<AutorunResource> resources,
            ReportingSettings settings,
            boolean includeMajor,
            boolean includeNormal,
            boolean includeMinor,
            boolean includeRejected,
            boolean includeAccepted)
    {
        this.resources = resources;
        this.settings = settings;
        this.includeMajor = includeMajor;
        this.includeNormal = includeNormal;
        this.includeMinor = includeMinor;
        this.includeRejected = includeRejected;
        this.includeAccepted = includeAccepted;
    }

    public void setHeaders(HeaderElement[] headers)
    {
        this.headers = headers;
    }

    private final static Logger logger = LoggerFactory.getLogger(WriteReportTask.class);

    @Override
    public void run()
    {
        logger.info("WriteReportTask started.");
        final SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model == null) {
            logger.error("<writereport>: No model to report");
            return;
        }

        // This instance is created here only to turn the chosen decision states and severities
        // into an ItemFilter through getFilter; the single filter is then shared by every report
        // in the loop.
        final ResultFilteringButtons filteringButtons = new ResultFilteringButtons();
        final List<IssueSeverity> selectedSeverities = new ArrayList<>();
        if (includeMajor) {
            selectedSeverities.add(IssueSeverity.MAJOR);
        }
        if (includeNormal) {
            selectedSeverities.add(IssueSeverity.NORMAL);
        }
        if (includeMinor) {
            selectedSeverities.add(IssueSeverity.MINOR);
        }
        final List<DecisionState> selectedDecisions = new ArrayList<>();
        if (includeRejected) {
            selectedDecisions.add(DecisionState.REJECTED);
        }
        if (includeAccepted) {
            selectedDecisions.add(DecisionState.ACCEPTED);
        }
        filteringButtons.setEnabledDecisionStatesAndSeverities(selectedDecisions.toArray(DecisionState[]::new),
                selectedSeverities.toArray(IssueSeverity[]::new));

        final ReportFiller reportFiller = CheckingPlugin.getInstance().getReportFiller();
        final ItemFilter filter = filteringButtons.getFilter();

        for (AutorunResource autorunResource : this.resources) {
            Optional<Resource> optSaveResource = autorunResource.getResourceForSave();
            // Resources that offer no save target are skipped without logging.
            if (optSaveResource.isEmpty()) {
                continue;
            }

            final Resource saveResource = optSaveResource.get();
            // The lambda returns whether the report was written; it is false for an unsupported
            // extension or for any exception thrown while the report is created, and
            // saveResourceUsingTempFile receives that result.
            saveResourceUsingTempFile(saveResource, file -> {
                boolean succeeded = true;
                final String report = saveResource.getName();
                try {
                    // The format is decided from the resource name, with PDF tested before RTF;
                    // settings is narrowed to that single format just before createReport is
                    // called.
                    if (ReportingSettings.ReportFormat.PDF.accept(report)) {
                        settings.setFormats(new ReportingSettings.ReportFormat[] { ReportingSettings.ReportFormat.PDF });
                        Reporting.createReport(settings, filter, file, reportFiller, false, headers);
                    } else if (ReportingSettings.ReportFormat.RTF.accept(report)) {
                        settings.setFormats(new ReportingSettings.ReportFormat[] { ReportingSettings.ReportFormat.RTF });
                        Reporting.createReport(settings, filter, file, reportFiller, false, headers);
                    } else {
                        logger.error("Unsupported report file extension: {}", report);
                        succeeded = false;
                    }
                } catch (Exception ex) {
                    logger.error("Error in reporting: {}", report, ex);
                    succeeded = false;
                }
                return succeeded;
            });
        }
    }

}

//EOF
