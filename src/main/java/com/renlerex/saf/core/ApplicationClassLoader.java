package com.renlerex.saf.core;

import com.renlerex.sae.redox.SAEClassLoader;
import com.renlerex.util.extensions.ExtensionInterface;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A parallel capable class loader for application classes that allows URLs to be added publicly.
 */
@ExtensionInterface
public class ApplicationClassLoader extends SAEClassLoader
{
	private static final Logger logger = LoggerFactory.getLogger(ApplicationClassLoader.class);

	static
	{
		// Registration is per class and fails unless the superclass registered; failure only
		// warns, and loading stays unparallel.
		if (!registerAsParallelCapable()) {
			logger.warn("Could not register as parallel capable");
		}
	}

	/**
	 * Overridden just to make adding URLs public.
	 */
	@Override
	public void addURL(final URL url)
	{
		super.addURL(url);
	}
}
