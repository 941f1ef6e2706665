package com.renlerex.smc.api.util.internal;

import com.renlerex.smc.api.Internal;
import com.renlerex.smc.api.util.Pair;

import java.util.ServiceLoader;

/**
 * Factory interface for creating instances of API classes that are located in the SMC API's util
 * package.
 * <p>
 * Usage example:
 * <pre><code>
 * // Returns an instance of Pair created by the implementation service loaded via the ServiceLoader
 * UtilFactory.INSTANCE.createPair(leftParameter, "rightParameter");
 * </code></pre>
 *
 * @see ServiceLoader
 */
@Internal
public interface UtilFactory
{
    /**
     * Runs once, when this interface is first initialized. Only the first provider found is used.
     * With none, next() throws, initialization fails, and every later access to INSTANCE fails
     * too.
     */
    UtilFactory INSTANCE = java.util.ServiceLoader.load(UtilFactory.class).iterator().next();

    /**
     * Creates a pair.
     *
     * @param leftValue the left value of the pair of any type
     * @param rightValue the right value of the pair of any type
     * @return new Pair&lt;A,B&gt; including the left and right values
     */
    <A, B> Pair<A, B> createPair(A leftValue, B rightValue);
}
