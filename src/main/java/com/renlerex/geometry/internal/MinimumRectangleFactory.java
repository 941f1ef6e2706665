/*
 * Contract behind MinimumAreaRectangle.of, turning a point collection into a rectangle, with the
 * implementation chosen by ServiceLoader.
 */
package com.renlerex.geometry.internal;

import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.MRectangle2d;

import java.util.Collection;
import java.util.ServiceLoader;

/**
 * Factory for creating minimum area rectangle.
 *
 */
public interface MinimumRectangleFactory {

    MinimumRectangleFactory INSTANCE = ServiceLoader.load(MinimumRectangleFactory.class).iterator().next();

    MRectangle2d minimumRectangle(final Collection<? extends Vector2d> points);

}
