package com.renlerex.smc.api.model;

/**
 * Unchecked exception carrying only a message; no cause is kept.
 */
public class ProjectNotOpenException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ProjectNotOpenException(String message) {
        super(message);
    }
}
