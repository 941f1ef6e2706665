/*
 * Signals that a server socket stopped waiting for a connection, carrying the socket and, when
 * known, the eval request left unanswered.
 */
package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.net.ServerSocket;

/**
 * An exception that is thrown when socket times out while waiting connections.
 */
@ExtensionInterface
public class SocketTimedOutException extends Exception
{
    public ServerSocket socket = null;
    public String evalMessage = "";

    public SocketTimedOutException(String evalMessage, ServerSocket socket)
    {
        // The socket must be non-null because its port goes into the text, for example "Socket
        // 51234 timed out when waiting for reply to x".
        super("Socket "
            + socket.getLocalPort()
            + " timed out when waiting for reply to "
            + evalMessage);
        this.evalMessage = evalMessage;
        this.socket = socket;
    }

    public SocketTimedOutException(ServerSocket socket)
    {
        super("Socket in port " + socket.getLocalPort() + " timed out");
        this.socket = socket;
    }
}
