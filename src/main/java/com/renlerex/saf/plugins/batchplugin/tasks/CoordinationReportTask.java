/*
 * Writes an Excel coordination report of all presentations in the open model into the configured
 * report resource, using a template resource. run checks in order that a model is open, that both
 * resources resolve, that the report name is an Excel name and that at least one presentation
 * exists; a failed check mostly logs and ends the task. The report is produced inside
 * saveResourceUsingTempFile, whose callback fills the ReportingSettings with format, title and
 * template before calling Reporting.createReport.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.resource.Resource;
import com.renlerex.saf.plugins.batchplugin.AutorunResource;
import com.renlerex.saf.plugins.checkingplugin.HeaderElement;
import com.renlerex.saf.plugins.checkingplugin.ReportFiller;
import com.renlerex.saf.plugins.checkingplugin.Reporting;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings.ReportFormat;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationContentFilter;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class CoordinationReportTask
	extends BatchTask
{
	private final ReportingSettings reportingSettings;
	/**
	 * Passed to createReport as is; null until setHeaders is called.
	 */
	private HeaderElement[] headers = null;
	private final AutorunResource reportResource;
	private final AutorunResource templateResource;
	private static final Logger logger = LoggerFactory.getLogger( CoordinationReportTask.class );


	public CoordinationReportTask(
		AutorunResource reportResource,
		AutorunResource templateResource,
		ReportingSettings settings)
	{
		this.reportResource = reportResource;
		this.templateResource = templateResource;
		reportingSettings = settings;
	}


	public void setHeaders( HeaderElement[] headers )
	{
		this.headers = headers;
	}


	@Override
	public void run()
	{
		ProductModelHandlingPlugin model = ProductModelHandlingPlugin.getInstance();
		if ( model.getCurrentModel() == null ) {
			logger.error( "No model to report." );
			return;
		}

		Resource resource;
		Resource template;

		// Either resource may be left out of the task definition; a null AutorunResource and an
		// empty Optional both leave the local null, which the checks below reject.
		if ( reportResource != null ) {
			resource = reportResource.getResourceForSave().orElse( null );
		} else {
			resource = null;
		}

		if ( templateResource != null ) {
			template = templateResource.getResourceForOpen().orElse( null );
		} else {
			template = null;
		}

		if ( resource == null ) {
			logger.error( "Report file not mentioned in the XML" );
			return;
		}

		if ( template == null ) {
			logger.error( "Template file not mentioned or does not exist in the XML" );
			return;
		}

		String resourceName = resource.getName();
		// Only report names the Excel format accepts lead to a report.
		if ( ReportFormat.EXCEL.accept( resourceName ) ) {

			PresentationContentFilter filter =
				new PresentationContentFilter( PresentationContentFilter.Content.AllPresentations );

			Presentation[] presentations = filter.getPresentations();
			if ( presentations.length == 0 ) {
				logger.warn( "Could not create coordination report. No presentation found." );
				return;
			}

			// The settings changes made in this callback stay on the object given to the
			// constructor. The callback returns false when createReport throws and true once the
			// report is written.
			saveResourceUsingTempFile( resource, saveFile -> {
				reportingSettings.setFormats(
					new ReportFormat[] { ReportingSettings.ReportFormat.EXCEL } );

				String name = saveFile.getName();
				// The title is the save file's name up to its last dot, e.g. plan.xlsx gives plan.
				String title = name.substring( 0, name.lastIndexOf( "." ) );
				reportingSettings.setTitle( title );
				// A template whose name is not an Excel name is not set on the settings.
				if ( ReportFormat.EXCEL.accept( template.getName() ) ) {
					reportingSettings.setXlsTemplateResource( template );
				}

				ReportFiller reportFiller = PresentationPlugin.getInstance().getReportFiller();
				try{
					Reporting.createReport(
						reportingSettings,
						filter,
						saveFile,
						reportFiller,
						false,
						headers );
				} catch ( Exception e ) {
					logger.error( "Error creating coordination report.", e );
					return false;
				}
				logger.info( "CoordinationReport created {}.", resourceName );
				return true;
			} );
		}
	}
}
