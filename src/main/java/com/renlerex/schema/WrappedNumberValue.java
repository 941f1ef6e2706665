package com.renlerex.schema;

/**
 * A number held in a wrapper that fixes how it is written to JSON.
 */
public interface WrappedNumberValue {

    /**
     * Returns the wrapped number.
     */
    Number unwrapped();
}
