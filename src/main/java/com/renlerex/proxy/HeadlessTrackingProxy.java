package com.renlerex.proxy;

import java.util.Map;

/**
 * A {@link TrackingProxy} implementation to be used in headless mode.
 */
@SuppressWarnings({"SpellCheckingInspection"})
public class HeadlessTrackingProxy implements TrackingProxy
{

	// In headless mode, all tracking calls discard their arguments and have no effect.
	@Override
	public void trackInternal(String category, String action, Throwable e)
	{
		// TODO: Actually use this information
	}

	@Override
	public <T> void trackInternal(String category, String action, Map<String, T> map)
	{
		// TODO: Actually use this information
	}

	@Override
	public void trackInternal(String category, String action, String value)
	{
		// TODO: Actually use this information
	}

}
