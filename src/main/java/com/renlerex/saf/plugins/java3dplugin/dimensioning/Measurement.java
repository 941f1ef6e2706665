/*
 * Identifies a drawn measurement by its key and recovers it from a text entity. Keys begin with
 * PREFIX, a MeasurementType name and '#', and in the createKey format they continue with a
 * millisecond timestamp. create accepts only text entities whose user data is such a key and wraps
 * their text and location in an overlay. Equality and hashing use only the key, and ordering sorts
 * by parsed timestamp, then by key.
 */
package com.renlerex.saf.plugins.java3dplugin.dimensioning;

import com.renlerex.saf.plugins.java3dplugin.overlay.TextOverlay;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.vecmath.Point3d;

public class Measurement implements Comparable<Measurement>
{
    public static final String PREFIX = "Dimension-";

    private final MeasurementType type;
    private final String key;
    private final TextOverlay textOverlay;

    public static Optional<Measurement> create(TextEntity entity)
    {
        Object userData = entity.getUserData();
        // User data that is not a String, or a String with no known type prefix, yields an empty
        // result.
        if (userData instanceof String key)
        {
            final MeasurementType type = getType(key);
            if (type != null)
            {
                // The location is copied into a new point for the overlay.
                TextOverlay textOverlay = new TextOverlay(new Point3d(entity.getLocation()), entity.getText());
                return Optional.of(new Measurement(type, key, textOverlay));
            }
        }

        return Optional.empty();
    }

    @Nullable
    public static MeasurementType getType(String key)
    {
        // Null keys and keys without PREFIX return null before the type loop.
        if (key == null || !key.startsWith(PREFIX))
        {
            return null;
        }
        for (MeasurementType type : MeasurementType.values())
        {
            // Requiring '#' after the name stops a shorter name matching a longer one:
            // 'Dimension-POINT_X#…' does not start with 'Dimension-POINT#'.
            if (key.startsWith(PREFIX + type.name() + "#"))
            {
                return type;
            }
        }
        return null;
    }

    public Measurement(MeasurementType type, String key, TextOverlay textOverlay)
    {
        this.type = type;
        this.key = key;
        this.textOverlay = textOverlay;
    }

    public MeasurementType getType()
    {
        return type;
    }

    public String getKey()
    {
        return key;
    }

    public TextOverlay getTextOverlay()
    {
        return textOverlay;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        Measurement that = (Measurement)o;
        // Type and overlay are ignored, so two measurements with the same key are equal.
        return Objects.equals(key, that.key);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(key);
    }

    /**
     * Compares two {@link Measurement} objects by the timestamp in their keys, oldest first,
     * keys without timestamp last; equal timestamps are ordered by key.
     *
     * @param o The other measurement.
     * @return A negative value if this key is smaller, 0 if equal, a positive value if greater.
     */
    @Override
    public int compareTo(Measurement o)
    {
        Long ts1 = parseTimestamp(key);
        Long ts2 = parseTimestamp(o.key);
        // A key with a timestamp sorts before one without, and two timestamps compare numerically,
        // e.g. '…#100#…' before '…#200#…'.
        if (ts1 != null || ts2 != null)
        {
            if (ts1 == null)
            {
                return 1;
            }
            else if (ts2 == null)
            {
                return -1;
            }
            else
            {
                int result = ts1.compareTo(ts2);
                if (result != 0)
               {
                    return result;
                }
            }
        }
        // Plain string order decides when neither key has a timestamp or both timestamps are
        // equal.
        return key.compareTo(o.key);
    }

    @Nullable
    private static Long parseTimestamp(String key)
    {
        if (key == null || !key.startsWith(PREFIX))
        {
            return null;
        }
        // Splitting at most three ways yields the prefix with type, the timestamp and the rest;
        // e.g. 'Dimension-ANGLE#100#x#p' gives 100, while a missing or non-numeric second part
        // gives null.
        String[] parts = key.split("#", 3);
        if (parts.length < 2)
        {
            return null;
        }
        try
        {
            return Long.parseLong(parts[1]);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
