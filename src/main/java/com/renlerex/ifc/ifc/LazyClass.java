/*
 * Resolves a class by name on first get and keeps it, or wraps an already loaded class. A name
 * Class.forName cannot find is logged and replaced by Object.class, so get never returns null.
 */
package com.renlerex.ifc.ifc;

import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LazyClass
{
	private static final Logger logger = LoggerFactory.getLogger(LazyClass.class);

	private AtomicBoolean loading = new AtomicBoolean(false);
	private String className;
	private volatile Class<?> loadedClass;

	public LazyClass(String className)
	{
		this.className = className;
	}

	public LazyClass(Class<?> loadedClass)
	{
		this.loadedClass = loadedClass;
	}

	public Class<?> get()
	{
		while(loadedClass == null)
		{
			// only one thread loads the class, the others spin until it is set
			if(loading.compareAndSet(false, true))
			{
				try
				{
					loadedClass = Class.forName(className);
				}
				catch (ClassNotFoundException e)
				{
					logger.error("{} NOT FOUND", className);
					loadedClass = Object.class;
				}
				finally
				{
					// The flag is cleared only when no class was set, i.e. forName threw something
					// other than ClassNotFoundException; that error leaves get, and spinning
					// threads or a later call try again.
					if(loadedClass == null)
						loading.set(false);
				}
			}
		}
		return loadedClass;
	}

	@Override
	public String toString()
	{
		return "(Lazy-Class: " + (loadedClass != null ? loadedClass.toString() : className) + ")";
	}
}
