package com.renlerex.smc.api.rest.controller;

import com.renlerex.smc.api.SMC;

/**
 * Interface, which can be used to bring the application's GUI to front from any RestApi controller.
 */
public interface CanBringApplicationToFront {

    /**
     * Brings application frame to front.
     */
    default void bringApplicationToFront() {
        // Delegates to SMC, so every implementing controller raises the same application frame.
        SMC.bringToFront();
    }
}
