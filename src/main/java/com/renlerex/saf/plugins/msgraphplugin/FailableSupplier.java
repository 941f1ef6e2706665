package com.renlerex.saf.plugins.msgraphplugin;

/**
 * A supplier whose get may throw the checked exception E.
 */
@FunctionalInterface
public interface FailableSupplier<T, E extends Exception>
{
    /**
     * Gets a result.
     *
     * @return a result
     * @throws E when the result can't be had
     */
    T get() throws E;
}
