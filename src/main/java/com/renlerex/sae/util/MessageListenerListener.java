package com.renlerex.sae.util;

import java.util.EventListener;

/**
 * EventListener class for tracking message list creation.
 */
public interface MessageListenerListener extends EventListener {

        /**
         * Invoked with the event describing the created message list.
         */
        public void messageArrived(MessageListenerEvent e);
    
}
