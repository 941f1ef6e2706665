package com.renlerex.saf.plugins.bcfconnectorplugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects handed Throwables and logs them.
 */
public final class ErrorHandler 
{
	private static final Logger logger = LoggerFactory.getLogger(ErrorHandler.class);
	/**
	 * Static and shared by all callers; Vector synchronizes each add and clear.
	 */
	private static final Vector<Throwable> errors = new Vector<Throwable>();

	/**
	 * Store the error and log it.
	 * @param t
	 */
	public static void handleThrowable(Throwable t)
	{
		errors.add(t);
		// Passing t as the last argument makes SLF4J log its stack trace.
		logger.error("{}", t.getMessage(), t);
	}
		
	public static void clearErrors()
	{
		errors.clear();
	}
	
	public static List<Throwable> getErrors()
	{
		// Returns a copy, so callers cannot change the stored errors.
		return new ArrayList<Throwable>(errors);
	}
}
