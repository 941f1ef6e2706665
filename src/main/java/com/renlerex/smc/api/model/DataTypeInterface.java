package com.renlerex.smc.api.model;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Interface for the different data types.
 */
@ExtensionInterface
public interface DataTypeInterface
{
    /**
     * Converts tha data field to a string.
     *
     * @param value The data field.
     *
     * @return The corresponding string.
     */
    String toString(Object value);

    /**
     * Converts a string to a data field value.
     *
     * @param text The string.
     *
     * @return The corresponding data field value.
     */
    Object fromString(String text);

    /**
     * Returns the data class of the data type.
     *
     * @return The data class.
     */
    Class<?> getDataClass();

    /**
     * Returns the name of the data type.
     *
     * @return The name.
     */
    String name();

    /**
     * Returns the ordinal position of the data type.
     *
     * @return The ordinal position.
     */
    int ordinal();
}
