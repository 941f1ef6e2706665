/*
 * Holds a long and unwraps it to the narrowest boxed type that fits, Integer or Long.
 */
package com.renlerex.schema;

/**
 * An integral value that is written to JSON as a plain integer, not as a floating point number.
 *
 * @param value the integral value
 */
public record IntegerValue(long value) implements WrappedNumberValue {

    /**
     * Whether the value needs a long, that is, lies outside the int range.
     */
    public boolean longSized() {
        return value < Integer.MIN_VALUE || value > Integer.MAX_VALUE;
    }

    @Override
    public Number unwrapped() {
        // For example, 5 unwraps to Integer 5, while 3000000000 exceeds Integer.MAX_VALUE and
        // stays a Long.
        return longSized() ? Long.valueOf(value) : Integer.valueOf((int) value);
    }
}
