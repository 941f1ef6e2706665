package com.renlerex.smc.api;

/**
 * The interface implemented by all the Model Checker services. The interface makes it easier for
 * the implementers to control the services.
 *
 * @see AbstractSMCService
 */
public interface SMCService extends SMCOwner {

    /**
     * This method is called after the model checking has finished, and it gives the service the
     * opportunity to release resources allocated during the model checking session.
     */
    void exit();

    /**
     * Frees the transient data of the service. Does nothing by default.
     */
    default void free() {
    }
}
