package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Exception to throw when a certain class is not found or is not implemented
 * or parametrized correctly.
 */
@ExtensionInterface
public class BadClassException extends Exception {
    /**
     * Kept fixed so that serialized instances stay readable; changing it breaks deserializing
     * previously written exceptions.
     */
    private static final long serialVersionUID = 2080279868114446108L;

    /**
     * Constructor with error message
     * @param aMessage error message
     */
    public BadClassException(String aMessage) {
        super(aMessage);
    }
}
