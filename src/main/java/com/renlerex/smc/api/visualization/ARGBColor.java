package com.renlerex.smc.api.visualization;

import com.renlerex.smc.api.visualization.internal.ColorFactory;

import java.awt.Color;

/**
 * <p><tt>ARGBColor</tt> class represents a color in ARGB-format. This format has 8 bits allocated
 * for each A, R, G and B parts.</p>
 * <p>Alpha value defines the opaqueness of this color. The color is fully transparent if alpha value
 * is zero (0). Value 255 means that the color is opaque color.</p>
 */
public interface ARGBColor
{
    /**
     * Creates an ARGBColor instance.
     *
     * @param alpha a value in a range [0, 255].
     * @param red   a value in a range [0, 255].
     * @param green a value in a range [0, 255].
     * @param blue  a value in a range [0, 255].
     * @return the color created by the values
     */
    static ARGBColor create(int alpha, int red, int green, int blue)
    {
        // The first color created here reaches ColorFactory.INSTANCE and so triggers the service
        // lookup. Values outside [0, 255] go to the factory unchanged, because this method checks
        // no range.
        return ColorFactory.INSTANCE.createARGBColor(alpha, red, green, blue);
    }

    /**
     * Creates an ARGBColor instance.
     *
     * @param alpha a value in a range [0.0f, 1.0f].
     * @param red   a value in a range [0.0f, 1.0f].
     * @param green a value in a range [0.0f, 1.0f].
     * @param blue  a value in a range [0.0f, 1.0f].
     * @return the color created by the values
     */
    static ARGBColor create(float alpha, float red, float green, float blue)
    {
        // Overload choice is made by static argument types. If any argument is a float, all four
        // are widened and this version runs. For example, create(255, 0.5f, 0f, 0f) passes alpha
        // 255.0f, far outside [0.0f, 1.0f]. Keep all four arguments the same type.
        return ColorFactory.INSTANCE.createARGBColor(alpha, red, green, blue);
    }

    /**
     * Creates an ARGBColor instance.
     *
     * @param color a color in the format of java.awt.Color
     * @return the color created by the values
     */
    static ARGBColor create(Color color)
    {
        // As with the other overloads, no conversion or null check happens here. The factory alone
        // decides the result.
        return ColorFactory.INSTANCE.createARGBColor(color);
    }

    /**
     * @return the value of color in 32 bit sized integer.
     */
    int getARGB();

    /**
     * @return the value of color in unsigned 32 bit sized long.
     */
    long getUnsignedARGB();

    /**
     * Use alpha value to determine whether the color is opaque.
     *
     * @return true if the alpha value is 255 -> opaque color
     */
    boolean isOpaque();

    /**
     * Use alpha value to determine whether the color is hidden.
     *
     * @return true if the alpha value equals 0
     */
    boolean isHidden();

    /**
     * Use alpha value to determine whether the color is transparent.
     *
     * @return true if the color is transparent
     */
    boolean isTransparent();

    /**
     * Returns the alpha channel value in a range [0, 255].
     *
     * @return the value of the alpha channel of the color in a range [0, 255].
     */
    int getAlpha();

    /**
     * Returns the red channel value in a range [0, 255].
     *
     * @return the value of the red channel of the color in a range [0, 255].
     */
    int getRed();

    /**
     * Returns the green channel value in a range [0, 255].
     *
     * @return the value of the green channel of the color in a range [0, 255].
     */
    int getGreen();

    /**
     * Returns the blue channel value in a range [0, 255].
     *
     * @return the value of the blue channel of the color in a range [0, 255].
     */
    int getBlue();

    /**
     * Returns the red channel value in a range [0.0f, 1.0f].
     *
     * @return the value of the red channel of the color in a range [0.0f, 1.0f].
     */
    float getFloatRed();

    /**
     * Returns the green channel value in a range [0.0f, 1.0f].
     *
     * @return the value of the green channel of the color in a range [0.0f, 1.0f].
     */
    float getFloatGreen();

    /**
     * Returns the blue channel value in a range [0.0f, 1.0f].
     *
     * @return the value of the blue channel of the color in a range [0.0f, 1.0f].
     */
    float getFloatBlue();

    /**
     * Returns the alpha channel value in a range [0.0f, 1.0f].
     *
     * @return the value of the alpha channel of the color in a range [0.0f, 1.0f].
     */
    float getFloatAlpha();
}
