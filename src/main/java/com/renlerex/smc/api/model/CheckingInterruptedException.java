package com.renlerex.smc.api.model;

/**
 * Unchecked exception; only a message is kept.
 */
public class CheckingInterruptedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CheckingInterruptedException(String message) {
        super(message);
    }
}
