/*
 * Logs that the autorun is ending and then exits the application through Application.exit(true).
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.saf.core.Application;
import com.renlerex.util.extensions.ExtensionInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class ExitTask
	extends BatchTask
{
	private static final Logger logger = LoggerFactory.getLogger( ExitTask.class );


	@Override
	public void run()
	{
		logger.info( "Autorun exiting." );

		Application.getApplication().exit( true );
	}
}
