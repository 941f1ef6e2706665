package com.renlerex.smc.robot.keywords;

import com.renlerex.smc.api.SMC;

/**
 * A mixin that lets keyword classes bring the Renlerex window forward before they act on it.
 */
public interface BringApplicationToFront {

	/**
	 * Bring application to foreground.
	 */
	default void bringApplicationToFront() {
		SMC.bringToFront();
	}
}
