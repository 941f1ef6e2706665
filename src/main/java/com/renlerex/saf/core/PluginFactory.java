package com.renlerex.saf.core;

/**
 * Interface for instantiating plugins. These plugins will be set up as SAF plugins
 * based on the settings and plugin management code of SAF.
 */
public interface PluginFactory {
	/**
	 * Gets the plugins provided by this factory.
	 * @return Plugin instances provided by the factory.
	 */
	public PlugInInterface[] getPlugins();
}
