package com.renlerex.bcf.interfaces;

import java.util.Locale;

/**
 * An enumeration of the allowed Bitmap file formats.
 */
public enum BitmapFormat {
    /**
     * Format value is represented by the constant value "PNG"
     */
    PNG,
    /**
     * Format value is represented by the constant value "JPG"
     */
    JPG;

    /**
     * Returns the value of the enum literal.
     */
    public String value() {
        return name();
    }

    /**
     * Returns the name of the enum constant in lower case.
     *
     * @return "png" or "jpg"
     */
    public String toBcf3() {
        return  name().toLowerCase(Locale.ROOT);
    }

    /**
     * Returns the enumeration literal that corresponds to the string argument.
     */
    public static BitmapFormat fromValue(final String value) {
        // Case-insensitive, so "png" and "Png" both give PNG. Unlike BCFVersion.fromString,
        // unknown text throws IllegalArgumentException and null throws NullPointerException.
        return BitmapFormat.valueOf(value.toUpperCase(Locale.ROOT));
    }
}
