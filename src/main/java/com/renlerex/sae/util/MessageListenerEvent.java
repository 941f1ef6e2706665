/*
 * Event carrying only its source and no other data; as with any EventObject, a null source is
 * rejected.
 */
package com.renlerex.sae.util;

import java.util.EventObject;

/**
 * Event describing a created message list.
 */
public class MessageListenerEvent extends EventObject {

    private static final long serialVersionUID = 5186377286434185830L;

    public MessageListenerEvent(Object source) {
        super(source);
    }
}
