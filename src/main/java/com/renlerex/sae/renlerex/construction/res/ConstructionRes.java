package com.renlerex.sae.renlerex.construction.res;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ResourceBundle;

/**
 * Holds resources for the construction package.
 */
@ExtensionInterface
public class ConstructionRes
{
	/**
	 * The resource bundle.
	 */
	private static final ResourceBundle bundle = ResourceBundle.getBundle(
		"com.renlerex.sae.renlerex.construction.res.construction");

	/**
	 * Returns the resource bundle.
	 *
	 * @return resource bundle.
	 */
	public static ResourceBundle getBundle()
	{
		// The bundle is loaded once, when the class is initialized; if it cannot be found, that
		// initialization fails.
		return bundle;
	}

	/**
	 * Convenience method for getting a string from the resource bundle.
	 *
	 * @param key resource key.
	 * @return string.
	 */
	public static String getString(String key)
	{
		// Throws MissingResourceException for an unknown key and NullPointerException for a null
		// key.
		return bundle.getString(key);
	}

}
