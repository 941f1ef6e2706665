package com.renlerex.geometry.algorithms;

import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.MRectangle2d;

import java.util.List;
import java.util.ServiceLoader;

/**
 * Interface, which provides minimum rectangle functionality.
 * To use the minimum rectangle, get handle to the ServiceLoaded instance.
 * <p>
 * Note, the concrete implementation must implement this one.
 */
public interface MinimumRectangle
{
    /**
     * Looked up once, when the interface is first initialised. With no registered provider, next()
     * throws and initialisation fails. With several, the first in ServiceLoader discovery order is
     * used and the rest are ignored.
     */
    MinimumRectangle INSTANCE = ServiceLoader.load(MinimumRectangle.class).iterator().next();

    /**
     * Calculates the minimum area rectangle for a pointset.
     * @param points The set of points used as a basis for the rectangle.
     * Points are analyzed lexicographically.
     * @return The minimum rectangle.
     *
     * @throws IllegalArgumentException if the input cannot be handled by the MinimumRectangle
     * implementation. Most notably if the input is empty or contains NAN or Infinity values
     * @throws NullPointerException if the points list is null, but the list should not contain any null points.
     */
    MRectangle2d minimumRectangle(List<Vector2d> points);

    /**
     * Calculates the minimum area rectangle for a pointset.
     * @param points The set of points used as a basis for the rectangle.
     * Points are analyzed lexicographically.
     * @return The minimum rectangle.
     *
     * @throws IllegalArgumentException if the input cannot be handled by the MinimumRectangle
     * implementation. Most notably if the input is empty or contains NAN or Infinity values
     * @throws NullPointerException if the points array is null, but the array should not contain any null points.
     */
    MRectangle2d minimumRectangle(Vector2d[] points);
}
