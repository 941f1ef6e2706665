package com.renlerex.smc.api.model;

/**
 * Unchecked exception carrying only a message; no cause is kept.
 */
public class ModelOpeningException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ModelOpeningException(String message) {
        super(message);
    }
}
