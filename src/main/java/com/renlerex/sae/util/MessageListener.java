package com.renlerex.sae.util;

import java.util.EventListener;

/**
 * EventListener class for tracking message creation.
 */
public interface MessageListener extends EventListener {
    /**
     * Invoked with the event describing the arrived message.
     */
    void messageArrived(MessageEvent e);
}
