/*
 * Checked exception that carries only a message string, so callers must declare or catch it.
 */
package com.renlerex.bcf.interfaces;

public class UnsupportedVersionException extends Exception {
    private static final long serialVersionUID = 1L;

    public UnsupportedVersionException(String message) {
        super(message);
    }
}
