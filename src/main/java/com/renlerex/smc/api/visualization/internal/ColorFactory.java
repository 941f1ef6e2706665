package com.renlerex.smc.api.visualization.internal;

import com.renlerex.smc.api.visualization.ARGBColor;

import java.awt.Color;
import java.util.ServiceLoader;

/**
 * Factory interface for creating instances of API classes that are located in the SMC API's
 * visualization package.
 * <p>
 * Usage example:
 * <pre><code>
 * // Returns an instance of ARGBColor created by the implementation service loaded via the
 * // ServiceLoader
 * ColorFactory.INSTANCE.createARGBColor(255, 255, 0, 0);
 * </code></pre>
 *
 * @see ServiceLoader
 */
public interface ColorFactory
{
    /**
     * The lookup runs on the first access to INSTANCE, which ARGBColor.create reaches on its first
     * call. Only the first registered provider is used. With none, next() throws
     * NoSuchElementException, initialization of this interface fails, and each later access fails
     * as well.
     */
    ColorFactory INSTANCE = java.util.ServiceLoader.load(ColorFactory.class).iterator().next();

    /**
     * Creates an ARGBColor instance.
     *
     * @param alpha value in a range [0, 255].
     * @param red   value in a range [0, 255].
     * @param green value in a range [0, 255].
     * @param blue  value in a range [0, 255].
     * @return The created color.
     */
    ARGBColor createARGBColor(int alpha, int red, int green, int blue);

    /**
     * Creates an ARGBColor instance.
     *
     * @param alpha value in a range [0.0f, 1.0f].
     * @param red   value in a range [0.0f, 1.0f].
     * @param green value in a range [0.0f, 1.0f].
     * @param blue  value in a range [0.0f, 1.0f].
     * @return The created color.
     */
    ARGBColor createARGBColor(float alpha, float red, float green, float blue);

    /**
     * Creates an ARGBColor instance.
     *
     * @param color AWT-format color.
     * @return The created color.
     */
    ARGBColor createARGBColor(Color color);
}
