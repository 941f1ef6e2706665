package com.renlerex.smc.api.model;

/**
 * Checked exception carrying only a message; no cause is kept.
 */
public class ModelOpeningException extends Exception {

    private static final long serialVersionUID = 1L;

    public ModelOpeningException(String message) {
        super(message);
    }
}
