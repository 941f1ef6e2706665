/*
 * Opens an ITO file into the current model through ItoPlugin's open action. run requires an open
 * model and resolves the resource. It opens the file only if its name passes ITO_FILE_FILTER and
 * it exists, and otherwise logs a warning.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.resource.Resource;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.plugins.batchplugin.AutorunResource;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenItoTask extends BatchTask
{
	private static final Logger logger = LoggerFactory.getLogger( OpenItoTask.class );

	private final AutorunResource resource;


	public OpenItoTask( AutorunResource resource )
	{
		this.resource = resource;
	}


	@Override
	public void run()
	{
		ProductModelHandlingPlugin modelPlugin = ProductModelHandlingPlugin.getInstance();
		if ( modelPlugin.getCurrentModel() == null ) {
			logger.error( "Can't run OpenItoTask. No model open." );
			return;
		}

		Optional<Resource> optionalItoResource = resource.getResourceForOpen();
		if ( optionalItoResource.isEmpty() ) {
			// An unresolved resource ends the task without a log.
			return;
		}
		Resource itoResource = optionalItoResource.get();

		// The name is checked before existence, so a wrong extension is reported even when the
		// file is also missing.
		if ( !ItoPlugin.ITO_FILE_FILTER.acceptName( itoResource.getName() ) ) {
			logger.warn( "Invalid file extension for ITO file. Expected '.ito' as file extension" );
		} else if ( !itoResource.exists() ) {
			logger.warn( "ITO file doesn't exists" );
		} else {
			String prettyPath = ResourceUtils.getPrettyLocation( itoResource, true, true );
			ItoPlugin.getInstance().getOpenAction().openModel( itoResource );
			logger.info( "ITO opened: {} ", prettyPath );
		}
	}
}
