package com.renlerex.pointcloud.e57;

/**
 * Thrown when an E57 file is malformed or contains data that cannot be parsed.
 */
public class E57FormatException extends Exception {

    /**
     * For malformed input with no underlying exception to wrap.
     */
    public E57FormatException(String message) {
        super(message);
    }

    public E57FormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
