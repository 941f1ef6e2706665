package com.renlerex.sae.greenox;

/**
 * Lets an implementation state whether it requires geometry. By default it does.
 */
public interface MayNotRequireGeometry
{
    /**
     * Returns true by default; implementations return false when they do not need geometry.
     */
    default boolean requiresGeometry()
    {
        return true;
    }
}
