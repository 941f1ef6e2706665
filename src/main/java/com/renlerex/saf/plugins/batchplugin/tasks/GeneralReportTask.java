/*
 * Writes the presentations of the open model as a PDF or RTF report into each configured resource.
 * run builds one report filler and one content filter for all resources. For each resource it
 * resolves a local file, creates parent folders, picks the format from the name and calls
 * Reporting.createReport. Remote resources are written to a temp file and uploaded afterwards. All
 * steps sit in one try, so an exception stops the remaining resources.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.saf.plugins.batchplugin.AutorunResource;
import com.renlerex.saf.plugins.checkingplugin.HeaderElement;
import com.renlerex.saf.plugins.checkingplugin.Reporting;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings.ReportFormat;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationContentFilter;
import com.renlerex.saf.plugins.presentationplugin.PresentationReportFiller;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class GeneralReportTask
	extends BatchTask
{
	private final ReportingSettings reportingSettings;
	private HeaderElement[] headers = null;
	/**
	 * Resources are processed in list order.
	 */
	private final List<AutorunResource> resources;
	private static final Logger logger = LoggerFactory.getLogger( GeneralReportTask.class );


	public GeneralReportTask(
		List<AutorunResource> reports,
		ReportingSettings settings)
	{
		resources = reports;
		reportingSettings = settings;
	}


	public void setHeaders( HeaderElement[] headers )
	{
		this.headers = headers;
	}


	@Override
	public void run()
	{
		logger.info( "GeneralReportTask started." );

		ProductModelHandlingPlugin plugin = ProductModelHandlingPlugin.getInstance();
		if ( plugin.getCurrentModel() == null ) {
			logger.error( "No model open for report." );
			return;
		}

		try{
			PresentationReportFiller reportFiller = new PresentationReportFiller( true );

			PresentationContentFilter filter =
				new PresentationContentFilter( PresentationContentFilter.Content.AllPresentations );

			// With no presentations nothing is written and nothing is logged.
			if ( filter.getPresentations().length > 0 ) {
				for ( AutorunResource autorunResource : resources ) {
					Optional<Resource> resourceOptional = autorunResource.getResourceForSave();
					if ( resourceOptional.isEmpty() ) {
						logger.error( "Could not create resource for saving report: {}", autorunResource );
						continue;
					}
					Resource resource = resourceOptional.get();
					File tempFile = null;
					// A file resource is written directly, and only a RemoteResource gets a temp
					// file. Any other resource type leaves tempFile null and is skipped.
					if ( resource instanceof ResourceFile resourceFile ) {
						tempFile = resourceFile.getFile();
					} else if ( resource instanceof RemoteResource<?> remoteResource ) {
						tempFile = remoteResource.createTempFile().orElse( null );
					}
					if ( tempFile == null ) {
						logger.error( "Failed to create temp file for the report" );
						continue;
					}

					createFoldersFor( resource );

					String name = resource.getName();

					// PDF is tried before RTF, e.g. report.pdf selects PDF and report.rtf selects
					// RTF. setFormats changes the shared settings for each resource, so the last
					// report's format stays in them.
					if ( ReportFormat.PDF.accept( name ) ) {
						reportingSettings.setFormats( new ReportFormat[] { ReportFormat.PDF } );
						Reporting.createReport(
							reportingSettings,
							filter,
							tempFile,
							reportFiller,
							false,
							headers );
						logger.info( "PDF report created: {}", name );
					} else if ( ReportFormat.RTF.accept( name ) ) {
						reportingSettings.setFormats( new ReportFormat[] { ReportFormat.RTF } );
						Reporting.createReport(
							reportingSettings,
							filter,
							tempFile,
							reportFiller,
							false,
							headers );
						logger.info( "RTF report created: {}", name );
					} else {
						logger.error( "Unsupported report file extension: {}", name );
						// Continuing here skips the upload, so a remote target with an unsupported
						// name receives nothing.
						continue;
					}
					// The upload runs only after createReport has returned normally.
					if ( resource instanceof RemoteResource<?> remoteResource ) {
						remoteResource.upload( tempFile );
					}
				}
			}
		} catch ( Exception e ) {
			logger.error( "Failed to run GeneralReportTask.", e );
		}
	}
}
