package com.renlerex.smc.api;

/**
 * The SMCOwner is implemented by services and services owners that need an access to the
 * {@link SMC} interface.
 *
 * @see AbstractSMCOwner
 * @see SMC
 */
public interface SMCOwner {

    /**
     * Returns the {@link SMC} instance associated with this service owner.
     *
     * @return the service owner's {@link SMC} instance
     */
    SMC getSMC();

}
