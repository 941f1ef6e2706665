/*
 * Opens one classification file against the current model. run delegates to openClassification,
 * which requires an open model and an existing resource. It then hands the resource to
 * ClassificationPlugin together with the application frame and logs the resource's readable
 * location.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.resource.Resource;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.plugins.batchplugin.AutorunResource;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class OpenClassificationTask
	extends BatchTask
{
	private final AutorunResource resource;
	private static final Logger logger = LoggerFactory.getLogger( OpenClassificationTask.class );


	public OpenClassificationTask( AutorunResource resource )
	{
		this.resource = resource;
	}


	@Override
	public void run()
	{
		openClassification( resource );
	}


	/**
	 * Takes the resource as a parameter instead of reading the field, so a subclass can open any
	 * AutorunResource the same way.
	 */
	protected void openClassification( AutorunResource resource )
	{
		// Sets the application class loader as the context loader before anything is opened on
		// this thread.
		Thread.currentThread().setContextClassLoader( Application.getClassLoader() );

		if ( ProductModelHandlingPlugin.getInstance().getCurrentModel() == null ) {
			logger.error( "Classification cannot be opened. No model open." );
			return;
		}

		Optional<Resource> optionalClassification = resource.getResourceForOpen();
		if ( optionalClassification.isEmpty() ) {
			// An unresolved resource returns without logging.
			return;
		}
		Resource classification = optionalClassification.get();

		if ( !classification.exists() ) {
			logger.warn( "Classification file {} doesn't exists", classification.getName() );
			return;
		}

		Application application = Application.getApplication();

		// The plugin takes a list; here it holds exactly one classification.
		ClassificationPlugin.getInstance().openClassifications( application.getFrame(), List.of( classification ) );

		String prettyLocation = ResourceUtils.getPrettyLocation( classification, true, true );
		logger.info( "Classification opened: {}", prettyLocation );
	}
}
