/*
 * Holds two values of independent types; create delegates to the service-loaded utility factory.
 */
package com.renlerex.smc.api.util;

import com.renlerex.smc.api.util.internal.UtilFactory;

/**
 * Two values held together.
 *
 * @param <A> the type of the first value
 * @param <B> the type of the second value
 */
public interface Pair<A, B> {

    static <A, B> Pair<A, B> create(A first, B second) {
        return UtilFactory.INSTANCE.createPair(first, second);
    }

    A getFirst();

    B getSecond();
}
