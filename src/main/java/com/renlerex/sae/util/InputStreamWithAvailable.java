/*
 * Wraps a stream so that available() always returns the fixed count given to the constructor,
 * while reads go through to the wrapped stream.
 */
package com.renlerex.sae.util;

import java.io.FilterInputStream;
import java.io.InputStream;

public class InputStreamWithAvailable extends FilterInputStream {
    private final int availableBytes;

    public InputStreamWithAvailable(final InputStream in, final int availableBytes) {
        super(in);
        this.availableBytes = availableBytes;
    }

    @Override
    public int available() {
        return availableBytes;
    }
}
