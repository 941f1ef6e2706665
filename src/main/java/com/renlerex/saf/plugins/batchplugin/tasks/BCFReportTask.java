/*
 * Writes a BCF report of all presentations to the autorun save resource. run checks that a model
 * is open and a save resource exists, maps the version string to a ReportFormat, and checks the
 * resource name's extension against that format. Each failed check logs an error and returns
 * before anything is written. It then builds a predicate that creates the report into a given file
 * and hands it to saveResourceUsingTempFile, which supplies the file and uploads remote resources.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.resource.Resource;
import com.renlerex.saf.plugins.batchplugin.AutorunResource;
import com.renlerex.saf.plugins.checkingplugin.ReportFiller;
import com.renlerex.saf.plugins.checkingplugin.Reporting;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings.ReportFormat;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationContentFilter;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.util.Optional;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates a BCFReport in BCF 2.0, BCF 2.1 or BCF 3.0 format for all presentations.
 * Default is BCF 3.0 if the version has been not given as an argument.
 */
@ExtensionInterface
public final class BCFReportTask
    extends BatchTask
{
    /**
     * Accepted values are "2", "2.0", "2.1", "3" and "3.0"; null selects 3.0, and any other string
     * aborts the run.
     */
    private final String bcfVersion;
    private final AutorunResource autorunResource;

    private static final Logger logger = LoggerFactory.getLogger(BCFReportTask.class);

    public BCFReportTask(AutorunResource autorunResource, String bcfVersion)
    {
        this.autorunResource = autorunResource;
        this.bcfVersion = bcfVersion;
    }

    @Override
    public void run()
    {
        if (ProductModelHandlingPlugin.getInstance().getCurrentModel() == null) {
            logger.error("Can't run " + this.getClass().getSimpleName() + ". No model open.");
            return;
        }

        // An empty optional means there is no target to write to, so the task stops.
        Optional<Resource> resource = autorunResource.getResourceForSave();
        if (resource.isEmpty()) {
            logger.error("No resource provided for BCF report generation.");
            return;
        }

        Resource reportResource = resource.get();
        String reportResourceName = reportResource.getName();

        ReportFormat bcfFormat;
        // Matching is by exact string: "3" and "3.0" both give BCF3_0, while "2.10" or "3.1" are
        // rejected.
        if (bcfVersion == null) {
            logger.info("BCF version not specified, using default: 3.0");
            bcfFormat = ReportFormat.BCF3_0;
        } else if ("2".equals(bcfVersion) || "2.0".equals(bcfVersion)) {
            bcfFormat = ReportFormat.BCF2;
        } else if ("2.1".equals(bcfVersion)) {
            bcfFormat = ReportFormat.BCF2_1;
        } else if ("3".equals(bcfVersion) || "3.0".equals(bcfVersion)) {
            bcfFormat = ReportFormat.BCF3_0;
        } else {
            logger.error("Invalid BCF version: {}. Supported versions are: 2, 2.1, 3.0", bcfVersion);
            return;
        }

        // The extension is checked on the resource name before any report work, so a mismatched
        // name writes nothing.
        if (!bcfFormat.accept(reportResourceName)) {
            logger.error(
                "Invalid BCF file name extension: {}. The file extension should be: {}",
                reportResourceName,
                bcfFormat.getExtensions());
            return;
        }

        try {
            PresentationContentFilter filter = new PresentationContentFilter(PresentationContentFilter.Content.AllPresentations);
            // No presentations only triggers a warning; the report is still created.
            if (filter.getPresentations().length == 0) {
                logger.warn("Could not create BCF Report {}. No presentation found.", bcfFormat);
            }

            ReportFiller reportFiller = PresentationPlugin.getInstance().getReportFiller();
            ReportingSettings reportingSettings = new ReportingSettings(true);
            reportingSettings.setReportParameters(false);
            // Only the chosen BCF format is requested.
            reportingSettings.setFormats(new ReportFormat[] {bcfFormat});
            // Returns true only when createReport finished without an exception; false makes
            // saveResourceUsingTempFile return before uploading a remote resource.
            Predicate<File> reportCreator = file -> {
                try {
                    Reporting.createReport(
                        reportingSettings,
                        filter,
                        file,
                        reportFiller,
                        false,
                        null);
                    logger.info("Created BCF Report {}.", reportResourceName);
                } catch (Exception e) {
                    logger.error("Failed to create BCF Report {}.", reportResourceName, e);
                    return false;
                }
                return true;
            };

            saveResourceUsingTempFile(reportResource, reportCreator);
        } catch (Exception e) {
            logger.error("Failed to run " + this.getClass().getSimpleName() + ".", e);
        }
    }
}
