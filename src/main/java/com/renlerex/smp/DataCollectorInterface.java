package com.renlerex.smp;

/**
 * Interface class for SMP data collection
 */
public interface DataCollectorInterface
{
    /**
     * Sends message.
     *
     * @param message the message to be sent to SMP servers.
     */
    void sendDenialMessage(long message);

    /**
     * Prepares for SMP to start sending heart beat messages
     */
    void startHeartbeat();
}
