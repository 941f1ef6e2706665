package com.renlerex.smc.api.rendering;

/**
 * Color held as four 8-bit components, each from 0 to 255. getARGB returns a signed int, so the
 * int is negative when the top bit is set. getUnsignedARGB keeps the same four bytes as a
 * non-negative long, so an int of -1 becomes 4294967295. By contract, isTransparent is false for a
 * hidden color.
 */
public interface ARGBColor {

    /**
     * Returns 32-bit integer containing the red, green, blue and alpha components of the color.
     *
     * @return the ARGB color in int.
     */
    int getARGB();
    
    /**
     * Returns the unsigned color that is saved as a long integer.
     *
     * @return a long integer with the rgba components of the color in the lower four bytes.
     */
    long getUnsignedARGB();

    /**
     * Returns true if the color is opaque, false otherwise.
     *
     * @return the boolean value of the opacity of the color.
     */
    boolean isOpaque();

    /**
     * Returns true if the color is hidden.
     *
     * @return a boolean indicating if the color is hidden.
     */
    boolean isHidden();

    /**
     * Returns true if the color is transparent, but not hidden.
     *
     * @return a boolean indicating if the color is transparent, but not hidden.
     */
    boolean isTransparent();

    /**
     * Returns the alpha component of the color.
     *
     * @return an integer between 0 and 255 inclusive describing the alpha component of the color.
     */
    int getAlpha();

    /**
     * Returns the red component of the color.
     *
     * @return an integer between 0 and 255 inclusive describing the red component of the color.
     */
    int getRed();

    /**
     * Returns the green component of the color.
     *
     * @return an integer between 0 and 255 inclusive describing the green component of the color.
     */
    int getGreen();
    
    /**
     * Returns the blue component of the color.
     *
     * @return an integer between 0 and 255 inclusive describing the blue component of the color.
     */
    int getBlue();

    /**
     * Returns the red component of the color as a float value.
     *
     * @return a float value representing the red component of the color.
     */
    float getFloatRed();

    /**
     * Returns the green component of the color as a float value.
     *
     * @return a float value representing the green component of the color.
     */
    float getFloatGreen();

    /**
     * Returns the blue component of the color as a float value.
     *
     * @return a float value representing the blue component of the color.
     */
    float getFloatBlue();

    /**
     * Returns the alpha component of the color as a float value.
     *
     * @return a float value representing the alpha component of the color.
     */
    float getFloatAlpha();

}
