package com.renlerex.saf.plugins.msgraphplugin;

/**
 * get declares no checked exception, so E appears only as a type parameter.
 */
@FunctionalInterface
public interface FailableSupplier<T, E extends Exception>
{
    /**
     * Gets a result.
     *
     * @return a result
     */
    T get();
}
