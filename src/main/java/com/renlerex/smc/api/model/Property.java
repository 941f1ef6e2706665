package com.renlerex.smc.api.model;

import java.util.Optional;

/**
 * Represents a property of a component.
 *
 * @param <T> Data type of the property value.
 */
public interface Property<T> {

    /**
     * @return The name of the property.
     */
    String getName();

    /**
     * Returns an empty optional in the cases when:
     * <ul>
     *     <li>The exported property has an empty value.</li>
     *     <li>The data type of the exported property does not match the type specified by the API
     *     user when this method is called.</li>
     * </ul>
     * In order to check the exported data type of the property, use {@link #getImportedValueType()}.
     *
     * @return The value casted to the generic type {@code <T>} of the property. Otherwise empty.
     */
    Optional<T> getValue();

    /**
     * If the property value is a string representation of a data type other than string,
     * this method returns an optional of the data type, otherwise it returns an empty optional.
     *
     * @return The possible type of the property's string value.
     */
    Optional<String> getImportedValueType();

    /**
     * @return The property value as string.
     */
    String getValueAsString();

    /**
     * @return True if the property contains a value, false if it contains an empty value.
     */
    boolean containsValue();

}
