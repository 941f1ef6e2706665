package com.renlerex.saf.core;

import java.awt.Point;

/**
 * Tip interface for adding tips to buttons and other components.
 */
public interface TipInterface {
	/**
	 * Returns the message of the tip.
	 *
	 * @return the tip message.
	 */
	String getTip();

	/**
	 * Returns the priority of the tip message. Tips with a lower number are shown
	 * first. Duplicate messages are only shown once.
	 *
	 * @return the priority of the tip.
	 */
	int getTipPriority();

	/**
	 *
	 * @return The location of the tip relative to the component defined from
	 *         top-left corner. null if use defaults (center).
	 */
	Point getTipLocation();
}
