/*
 * Static entry point that hands a point collection to the service-loaded MinimumRectangleFactory
 * and returns its rectangle as is.
 */
package com.renlerex.geometry.algorithms;

import com.renlerex.geometry.internal.MinimumRectangleFactory;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.MRectangle2d;

import java.util.Collection;

/**
 * Helper for {@link MRectangle2d}.
 *
 */
public final class MinimumAreaRectangle {

    public static MRectangle2d of(Collection<? extends Vector2d> points) {
        return MinimumRectangleFactory.INSTANCE.minimumRectangle(points);
    }

    /**
     * Throwing here, not just being private, also blocks creation through reflection.
     */
    private MinimumAreaRectangle() {
        throw new UnsupportedOperationException("Not meant to be instantiated");
    }
}
