package com.renlerex.smc.api.model;

/**
 * Checked exception carrying only a message; no cause is kept.
 */
public class ProjectNotOpenException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProjectNotOpenException(String message) {
        super(message);
    }
}
