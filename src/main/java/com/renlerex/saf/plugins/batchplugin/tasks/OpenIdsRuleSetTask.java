/*
 * Opens an IDS ruleset from a resource through the IdsOpener given at construction, after making
 * the application class loader the thread's context loader.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.resource.Resource;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.batchplugin.AutorunResource;
import com.renlerex.saf.plugins.checkingplugin.actions.IdsOpener;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class OpenIdsRuleSetTask
	extends BatchTask
{
	private final AutorunResource resource;
	private final IdsOpener idsOpener;

	private static final Logger logger = LoggerFactory.getLogger( OpenIdsRuleSetTask.class );


	public OpenIdsRuleSetTask( AutorunResource resource, IdsOpener idsOpener )
	{
		this.resource = resource;
		this.idsOpener = idsOpener;
	}


	@Override
	public void run()
	{
		Thread.currentThread().setContextClassLoader( Application.getClassLoader() );

		Optional<Resource> ressource = resource.getResourceForOpen();
		if ( ressource.isEmpty() ) {
			// An unresolved resource ends the task silently; no existence check or open-model
			// check is made before opening.
			return;
		}

		idsOpener.openIdsModel( ressource.get(), true );
	}
}
