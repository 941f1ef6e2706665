package com.renlerex.smc.api.units;

import com.renlerex.smc.api.model.PropertyType;

import java.text.Format;
import java.util.Set;

/**
 * UnitService is used to convert existing value to string with measurement unit and back.
 */
public interface UnitService
{
    /**
     * Returns the format type for the specified property type.
     *
     * @param propertyType The type of the property to be formatted.
     * @return The type of the format for the specified property type.
     */
    Format getFormat(final PropertyType propertyType);

    /**
     * Parses the given text into a value of the specified property type.
     *
     * @param propertyType The type of the property to be parsed.
     * @param value        The textual representation of the value.
     * @return The parsed value.
     */
    Object parse(final PropertyType propertyType, final String value);

    /**
     * Formats a value of the given {@link PropertyType}.
     *
     * @param propertyType The type of the property to be formatted.
     * @param value        The value to be formatted.
     * @return The textual representation of the given value.
     */
    String format(final PropertyType propertyType, final Object value);

    /**
     * Returns the units of the specified type. Returned strings represent units used
     * by this service
     *
     * @param propertyType The type of the property to get.
     * @return Set of available string representations of this unit type.
     */
    Set<String> getUnitsOfType(PropertyType propertyType);
}
