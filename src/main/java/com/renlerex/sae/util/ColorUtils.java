package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;

import javax.annotation.Nullable;

/**
 * A class containing static utility methods for color manipulation.
 */
@ExtensionInterface
public final class ColorUtils
{
    /**
     * Calculates and returns the relative luminance of a given color.
     *
     * @param color A color.
     * @return The relative luminance in the specified color, a value normalized to the range [0.0, 1.0], where the
     * lowest value represents total black and the highest one is total white.
     */
    public static float calculateRelativeLuminance(final Color color)
    {
        // Uses the sRGB/Rec. 709 weights on the unlinearised channels. The weights sum to 1, so
        // white gives 1.0, and pure green (0,255,0) gives 0.7152.
        return (0.2126f * (color.getRed() / 255f))
                + (0.7152f * (color.getGreen() / 255f))
                + (0.0722f * (color.getBlue() / 255f));
    }

    /**
     * Tells if a color is dark enough.
     *
     * @param color A color.
     * @return <code>true</code> if the specified color is dark enough, when regarded as a background color, to show
     * bright colored foreground text on, and <code>false</code> otherwise.
     * @see #calculateRelativeLuminance(Color)
     */
    public static boolean isDarkColor(final Color color)
    {
        // Uses a fixed threshold of 0.5: pure red at 0.2126 counts as dark, and pure green at
        // 0.7152 counts as bright.
        return calculateRelativeLuminance(color) < 0.5f;
    }

    /**
     * Tells if a color is bright enough.
     *
     * @param color A color.
     * @return <code>true</code> if the specified color is bright enough, when regarded as a background color, to show
     * dark colored foreground text on, and <code>false</code> otherwise.
     * @see #calculateRelativeLuminance(Color)
     * @see #isDarkColor(Color)
     */
    public static boolean isBrightColor(final Color color)
    {
        return !isDarkColor(color);
    }

    /**
     * Returns an interpolated color between two given colors.
     *
     * @param c1 The first color.
     * @param c2 The second color.
     * @param r The interpolation "ratio", a value between 0 and 1. 0 equals to the first color and 1 to the second.
     * @return A color that corresponds to the given ratio between the two given colors.
     */
    public static Color interpolate(final Color c1, final Color c2, final double r)
    {
        // r is not clamped; a ratio outside [0, 1] can give channels outside 0..255, which the
        // Color constructor rejects.
        final double f = 1 - r;
        final double red = f * c1.getRed() + r * c2.getRed();
        final double green = f * c1.getGreen() + r * c2.getGreen();
        final double blue = f * c1.getBlue() + r * c2.getBlue();
        final double alpha = f * c1.getAlpha() + r * c2.getAlpha();

        // The casts truncate, so black and white at r = 0.5 give 127.5, which becomes 127 in each
        // channel.
        return new Color((int) red, (int) green, (int) blue, (int) alpha);
    }
    
    /**
     * Decodes an RGBA number string (as accepted by {@link Long#decode(String)}, e.g. "#rrggbbaa") into a color.
     *
     * @param str The RGBA string to decode.
     * @return The decoded color, or null if the given string is null.
     */
    @Nullable
    public static Color decodeRGBA(@Nullable final String str)
    {
        if (str == null)
        {
            return null;
        }

        // Long.decode accepts a "#", "0x" or decimal form. A long is needed because 0xff000080
        // does not fit in an int. The top byte is red, so "#ff000080" gives red 255 and alpha 128.
        // Malformed text throws NumberFormatException.
        final long val = Long.decode(str);
        return new Color((int) (val >> 24) & 0xFF,
                         (int) (val >> 16) & 0xFF,
                         (int) (val >>  8) & 0xFF,
                         (int) (val >>  0) & 0xFF);
    }

    /**
     * Encodes a {@link Color} into an RGBA hex String.
     *
     * @param color The {@link Color} to convert into String.
     * @return String.
     */
    @Nullable
    public static String encodeRGBA(@Nullable final Color color)
    {
        if (color == null)
        {
            return null;
        }

        final int red = color.getRed();
        final int green = color.getGreen();
        final int blue = color.getBlue();
        final int alpha = color.getAlpha();

        // Writes two lowercase hex digits per channel in the order decodeRGBA reads, so opaque red
        // gives "#ff0000ff".
        return String.format("#%02x%02x%02x%02x", red, green, blue, alpha);
    }
    
    /**
     * Converts color alpha channel value to a transparency value in range [0..1]
     * @param color Color with alpha value in range [0..255]
     * @return Transparency value in range [0..1] for given color.
     */
    public static float getTransparency(final Color color)
    {
        // Alpha 255 gives transparency 0, and alpha 0 gives 1.
        return 1 - (color.getAlpha() / 255f);
    }

    /**
     * Converts transparency value for color with range [0..1] to a alpha channel value in range [0..255]
     * @param transparency transparency value in range [0..1]
     * @return Alpha channel value in range [0..255]  
     */
    public static int getAlpha(float transparency)
    {
        // Clamping keeps the result within 0..255.
        if (transparency < 0)
        {
            transparency = 0;
        }
        else if (transparency > 1)
        {
            transparency = 1;
        }
        
        // The cast truncates, so 0.5 gives 127 (from 127.5).
        return (int)(255 * (1 - transparency));
    }
}
