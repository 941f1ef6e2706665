/*
 * Lists the quantity kinds a property value may have, each written in JSON as a capitalized word
 * rather than as the constant name; fromValue maps that word back and throws
 * IllegalArgumentException for anything else.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Quantity type of a property value; Undefined when not known.
 */
public enum QuantityType {
    ANGLE("Angle"),

    AREA("Area"),

    BOOLEAN("Boolean"),

    DATE("Date"),

    DOUBLE("Double"),

    INTEGER("Integer"),

    LENGTH("Length"),

    PERCENT("Percent"),

    STRING("String"),

    VOLUME("Volume"),

    UNDEFINED("Undefined");

    private final String value;

    QuantityType(String value) {
        this.value = value;
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Matching is exact and case-sensitive, so "Area" gives AREA, but "AREA" or null throws.
     */
    @JsonCreator
    public static QuantityType fromValue(String value) {
        for (QuantityType b : QuantityType.values()) {
            if (b.value.equals(value)) {
                return b;
            }
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }
}
