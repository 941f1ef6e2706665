package com.renlerex.sae.util;

/**
 * An interface with a single method that applies an action for an untyped value.
 */
public interface Applier
{
    /**
     * Applies an action to the given value.
     *
     * @param value The value to apply the action to.
     */
    public void apply(Object value);
}
