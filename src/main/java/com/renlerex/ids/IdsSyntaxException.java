/*
 * Unchecked IllegalStateException subtype carrying only a message.
 */
package com.renlerex.ids;

import java.io.Serial;

public class IdsSyntaxException extends IllegalStateException {

    @Serial
    private static final long serialVersionUID = 1L;

    public IdsSyntaxException(String s) {
        super(s);
    }
}
