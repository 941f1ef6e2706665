package com.renlerex.smc.api.impl;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Utility class for accessing string resources.
 */
public final class Resources {

	/**
	 * Loaded once at class initialization with the default locale at that moment.
	 */
	private static final ResourceBundle bundle = ResourceBundle.getBundle(
		"com.renlerex.smc.api.impl.Resources",
		Locale.getDefault());

	private Resources() {
	}

	/**
	 * Returns a localized string correspondent to the given key.
	 *
	 * @param key the key of the message to get
	 *
	 * @return a localized string that matches the key
	 */
	public static String getString(String key) {
		// Unknown keys throw MissingResourceException.
		return bundle.getString(key);
	}
}
