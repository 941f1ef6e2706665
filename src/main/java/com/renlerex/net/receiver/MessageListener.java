package com.renlerex.net.receiver;

/**
 * Callback for text messages passed on by a MessageReceiver.
 */
public interface MessageListener {

    /**
     * Here a message received from {@link MessageReceiver} can be handled
     * @param message text
     */
    void messageReceived(String message);
}
