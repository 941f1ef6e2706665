package com.renlerex.sae.ui;

import java.awt.Color;
import java.lang.invoke.MethodHandles;

import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Contains some basic color operations.
 * 
 */
public final class Colors {

	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

	private Colors() {
	}

	/**
	 * Gets the color mapped to the specified key. This is just a wrapper for UIManager.getColor(key), that
	 * fails with a RED color, if UIManager returns null. This avoids nasty null checks in the code.
	 * 
	 * @param key the key to look in UIManager.getColor()
	 * @return the color mapped to the specified key
	 */
	public static Color getColor(String key) {
		// A missing key logs a warning and gives Color.RED, so callers never get null.
		Color color = UIManager.getColor(key);
		if (color == null) {
			logger.warn("UIManager doesn't contain \"{}\"-key for the color so RED color is used instead.", key);
			color = Color.RED;
		}
		return color;
	}
}
