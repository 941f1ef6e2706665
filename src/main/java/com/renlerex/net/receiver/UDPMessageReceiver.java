package com.renlerex.net.receiver;

import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.invoke.MethodHandles;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * run() blocks on the socket, so it needs its own thread. Received text is passed to listeners on
 * a separate QueueWorker thread.
 */
@ExtensionInterface
public class UDPMessageReceiver implements MessageReceiver {

    private static final Logger logger = LoggerFactory.getLogger(
        MethodHandles.lookup().lookupClass());

    private final int port;
    private final Vector<MessageListener> listeners = new Vector<>();
    private final LinkedList<String> messages = new LinkedList<>();

    private boolean running = false;
    private DatagramSocket socket = null;

    /**
     * Constructor
     *
     * @param port port number for socket
     */
    public UDPMessageReceiver(int port) {

        // The socket is opened only in run(), not here.
        this.port = port;
    }

    /**
     * Starts the queue worker, opens the socket and queues every received
     * datagram until the receiver is stopped or the socket fails.
     */
    @Override
    public void run() {
        running = true;
        socket = null;

        // This buffer holds up to 16384 bytes, and longer datagrams are cut to that length.
        final byte[] receiveData = new byte[1024 * 16];

        try {
            // The worker starts before the socket opens. If opening fails, the code after the
            // catch clears running and notifies, which stops the worker.
            new QueueWorker().start();

            socket = new DatagramSocket(port);
            while (running) {
                // getData() returns the whole buffer, not just the received length. Zeroing it
                // keeps bytes from an earlier, longer datagram out of this one, and the trailing
                // zeros are removed by trim() in addMessage.
                Arrays.fill(receiveData, 0, receiveData.length, (byte)0);
                final DatagramPacket receivePacket =
                    new DatagramPacket(receiveData, receiveData.length);
                socket.receive(receivePacket);
                addMessage(new String(receivePacket.getData(), StandardCharsets.UTF_8));
            }
        } catch (Exception exception) {
            // Closing the socket from close() also lands here, which ends the receive loop.
            logger.error("Exception while listening to socket {}", socket, exception);
        }

        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception exception) {
            logger.error("Unable to close socket {}", socket, exception);
        }
        running = false;
        // Wakes the worker so it sees running is false and can exit.
        synchronized (messages) {
            messages.notify();
        }
    }

    /**
     * Stops listening, wakes the queue worker and closes the socket.
     */
    @Override
    public void close() {

        running = false;
        synchronized (messages) {
            messages.notify();
        }
        if (socket != null) {
            socket.close();
        }
    }

    /**
     * Add new message to the queue.
     * 
     * @param message Received text; it is trimmed and ignored when empty.
     */
    @Override
    public void addMessage(String message) {

        // trim() treats the zero padding as whitespace. Blank or null text is not queued.
        if (message != null && (message = message.trim()).length() > 0) {
            synchronized (messages) {
                messages.addLast(message);
                messages.notify();
            }
        }
    }

    /**
     * Add a message listener to this receiver.
     * 
     * @param messageListener the listener to add.
     * @return true if the listener was added, false if it had already been added.
     */
    @Override
    public boolean addMessageListener(MessageListener messageListener) {

        // A listener is held at most once.
        if (!listeners.contains(messageListener)) {
            return listeners.add(messageListener);
        }
        return false;
    }

    /**
     * Remove a message listener from this receiver.
     * 
     * @param messageListener the listener to remove.
     * @return true if the message listener has been removed, else false.
     */
    @Override
    public boolean removeMessageListener(MessageListener messageListener) {

        return listeners.remove(messageListener);
    }

    /**
     * Thread that takes messages from the queue and forwards them to the listeners.
     */
    private final class QueueWorker extends Thread {

        private QueueWorker() {

            super("MessageReceiver.QueueWorker");
        }

        /**
         * Forwards queued messages to all listeners while the receiver is running.
         */
        @Override
        public void run() {
            String message;

            while (running) {
                synchronized (messages) {
                    // The loop guards against spurious wakeups, and interrupts do not end the
                    // wait.
                    while (running && messages.isEmpty()) {
                        try {
                            messages.wait();
                        } catch (InterruptedException exception) {
                            // Ignore
                        }
                    }
                    // The queue is empty here only after a stop. Once running is false, at most
                    // one more queued message is delivered before the outer loop ends.
                    if (messages.isEmpty()) {
                        break;
                    }
                    message = messages.removeFirst();
                    // Listeners run while the queue lock is held, so addMessage waits until they
                    // return. Walking from the end lets a listener remove itself without skipping
                    // others, and the most recently added listener is called first.
                    for (int i = listeners.size() - 1; i >= 0; i--) {
                        try {
                            listeners.get(i).messageReceived(message);
                        } catch (RuntimeException exception) {
                            logger.error("Listener failed to handle message", exception);
                        }
                    }
                }
            }
        }
    }
}
