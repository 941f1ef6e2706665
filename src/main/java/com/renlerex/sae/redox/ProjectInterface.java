package com.renlerex.sae.redox;

/**
 * An interface for accessing Product Model data.
 */
public interface ProjectInterface
{
    /**
     * Returns the Model bound to the current project.
     */
    Model getProductModel();
}
