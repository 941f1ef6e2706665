package com.renlerex.smc.foundationapi.utils;

/**
 * A supplier that is associated with an exception type {@code E}.
 *
 * @param <T> type of the supplied value
 * @param <E> type of the possible exception
 */
public interface FailableSupplier<T, E extends Throwable> {

	/**
	 * Returns a result as a {@code T}.
	 *
	 * @return a result of type {@code T}
	 */
	T get() throws E;
}
