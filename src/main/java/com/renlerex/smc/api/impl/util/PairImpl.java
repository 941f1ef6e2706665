/*
 * Holds the two values of a Pair in final fields; it does not override equals or hashCode, so two
 * pairs compare by identity.
 */
package com.renlerex.smc.api.impl.util;

import com.renlerex.smc.api.util.Pair;

/**
 * Immutable {@link Pair}.
 */
final class PairImpl<A, B> implements Pair<A, B> {

    private final A first;
    private final B second;

    PairImpl(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public A getFirst() {
        return first;
    }

    @Override
    public B getSecond() {
        return second;
    }
}
