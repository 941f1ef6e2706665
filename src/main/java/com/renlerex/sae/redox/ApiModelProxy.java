package com.renlerex.sae.redox;

/**
 * A proxy to allow full API model access without circular dependencies
 */
public interface ApiModelProxy
{
    /**
     * Returns the API-level model for the given internal document.
     */
    com.renlerex.smc.api.model.Model getModel( Model document );
}
