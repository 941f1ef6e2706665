/*
 * Describes a named clash tolerance with horizontal, vertical and volume values and a flag that
 * selects the volume value. Jackson serialises it under property names that match the fields.
 * Setters return the instance for chaining, and setName trims and shortens the name. equals
 * compares all five fields, using Double.compare for the doubles, and hashCode covers the same
 * fields.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

class ToleranceSetting
{
    @JsonProperty("name")
    private String name;

    @JsonProperty("horizontal")
    private double horizontal;

    @JsonProperty("vertical")
    private double vertical;

    @JsonProperty("volume")
    private double volume;

    @JsonProperty("useVolume")
    private boolean useVolume;

    String getName() { return name; }

    /**
     * Trims surrounding whitespace, then cuts the result to MatrixConstants.maxNameLength
     * characters, while null stays null. For example, with a limit of 5, "  abcdefg " trims to
     * "abcdefg" and is cut to "abcde".
     */
    static String trimName(String name) {
        if (name == null) {
            return null;
        }
        String result = name.trim();
        if (result.length() > MatrixConstants.maxNameLength) {
            result = result.substring(0, MatrixConstants.maxNameLength);
        }
        return result;
    }

    ToleranceSetting setName(String name)
    {
        // Names set through this method are always trimmed and length-limited.
        this.name = trimName(name);
        return this;
    }

    double getHorizontal()
    {
        return horizontal;
    }

    ToleranceSetting setHorizontal(double horizontal)
    {
        this.horizontal = horizontal;
        return this;
    }

    double getVertical()
    {
        return vertical;
    }

    ToleranceSetting setVertical(double vertical)
    {
        this.vertical = vertical;
        return this;
    }

    double getVolume()
    {
        return volume;
    }

    ToleranceSetting setVolume(double volume)
    {
        this.volume = volume;
        return this;
    }

    boolean isUseVolume()
    {
        return useVolume;
    }

    ToleranceSetting setUseVolume(boolean useVolume)
    {
        this.useVolume = useVolume;
        return this;
    }

    @Override
    public String toString()
    {
        // Used as the display text in menus and lists; it returns null when no name is set.
        return name;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ToleranceSetting that = (ToleranceSetting)o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the boxed Double values hashed by Objects.hash.
        return Double.compare(horizontal, that.horizontal) == 0 &&
                Double.compare(vertical, that.vertical) == 0 &&
                Double.compare(volume, that.volume) == 0 && useVolume == that.useVolume &&
                Objects.equals(name, that.name);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(name, horizontal, vertical, volume, useVolume);
    }
}
