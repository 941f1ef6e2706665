/*
 * Builds Pair values by passing both arguments unchanged to a new PairImpl, with no checks made
 * here.
 */
package com.renlerex.smc.api.impl.util;

import com.renlerex.smc.api.util.Pair;
import com.renlerex.smc.api.util.internal.UtilFactory;

public class UtilFactoryImpl implements UtilFactory {

    @Override
    public <A, B> Pair<A, B> createPair(A _first, B _second) {
        return new PairImpl<>(_first, _second);
    }
}
