package com.renlerex.smc.api.rendering;

import java.awt.Color;
import java.util.ServiceLoader;

/**
 * The four-int overload takes components from 0 to 255. The float overloads take values from 0.0
 * to 1.0, and the array form expects four values in red, green, blue, alpha order.
 */
public interface ColorFactory {
    
    /**
     * The first provider registered with ServiceLoader is used. If none is registered, next()
     * throws and this interface fails to initialize.
     */
    ColorFactory INSTANCE = ServiceLoader.load(ColorFactory.class).iterator().next();

    /**
     * Create a color from integer arguments.
     * @param r Red [0..255]
     * @param g Green [0..255]
     * @param b Blue [0..255]
     * @param a Alpha [0..255]
     * @return Created color.
     */
    ARGBColor createARGBColor(int r, int g, int b, int a);

    /**
     * Create a color from floating point arguments.
     * @param r Red [0.0..1.0]
     * @param g Green [0.0..1.0]
     * @param b Blue [0.0..1.0]
     * @param a Alpha [0.0..1.0]
     * @return Created color.
     */
    ARGBColor createARGBColor(float r, float g, float b, float a);

    /**
     * Populates the color with given floats.
     *
     * @param rgba four values between 0.0 and 1.0 inclusive for rgb and alpha channels.
     * @return Created color.
     */
    ARGBColor createARGBColor(float[] rgba);

    /**
     * Create a color from hexadecimal value.
     * @param hexVal In format RGBA, where each color occupies 2 hex values (1 byte).
     * @return Created color.
     */
    ARGBColor createARGBColor(int hexVal);

    /**
     * Create an opaque (alpha=1.0) color from AWT color.
     * @param awtColor The color in AWT format.
     * @return Created color.
     */
    ARGBColor createARGBColor(Color awtColor);

}
