package com.renlerex.smc.api.model;

/**
 * Checked exception, so callers must catch or declare it; only a message is kept.
 */
public class CheckingInterruptedException extends Exception {

    private static final long serialVersionUID = 1L;

    public CheckingInterruptedException(String message) {
        super(message);
    }
}
