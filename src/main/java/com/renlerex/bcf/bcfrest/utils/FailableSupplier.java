package com.renlerex.bcf.bcfrest.utils;

/**
 * A supplier which can throw an exception.
 *
 * @param <T>
 *     supplied type
 * @param <C>
 *     type of exception that the supplier can throw
 */
public interface FailableSupplier<T, C extends Throwable> {

    /**
     * Gets the result. This may throw an exception.
     *
     * @return the result
     */
    T get() throws C;
}
