/*
 * Immutable event carrying one message string next to its source; the string is stored as given,
 * and a null source is rejected by EventObject.
 */
package com.renlerex.sae.util;

import java.util.EventObject;

/**
 * Event describing an arrived message.
 */
public class MessageEvent extends EventObject {

    private static final long serialVersionUID = -4407151546405284301L;

    private final String message;

    public MessageEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
