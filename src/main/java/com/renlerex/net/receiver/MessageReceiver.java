package com.renlerex.net.receiver;

/**
 * Handles receiving data from a socket and informs all {@link MessageListener}s whenever
 * a new message is received.
 */
public interface MessageReceiver extends Runnable {

    void close();

    /**
     * Queues text for delivery to the listeners.
     */
    void addMessage(String message);

    /**
     * Returns whether the listener set changed.
     */
    boolean addMessageListener(MessageListener messageListener);

    boolean removeMessageListener(MessageListener messageListener);
}
