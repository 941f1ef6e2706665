/*
 * Exchanges text messages over loopback TCP. A listener thread accepts connections on the in port
 * and reads bytes until a chunk ends with ';'. It hands each message to a new dispatcher thread,
 * which notifies the registered MessageListeners. Each outgoing message opens a fresh connection
 * to the out port and writes the text followed by ';'. eval sends a request tagged with a
 * temporary reply port and blocks until the peer connects back to it. The closed flag is shared by
 * the listener, the awakener thread and close(); closing the listening socket unblocks accept so
 * the loop can end.
 */
package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Socket server that exchanges ';'-terminated messages over local ports.
 */
@ExtensionInterface
public class SocketServer implements
        MessageListener,
        Serializable,
        Runnable
{
    private static final Logger log = LoggerFactory.getLogger(SocketServer.class);

    /**
     * Accept timeout in milliseconds for eval's temporary reply socket; the default 0 means wait
     * without limit.
     */
    private int evalTimeOut = 0;
    /**
     * This field is transient, so after deserialization it is null and trace prints nothing.
     */
    private transient PrintStream traceStream = System.out;
    private int inSocketNo;
    protected int outSocketNo;
    private transient ServerSocket listenSocket = null;
    private transient Thread listenerThread;
    private transient AwakenerThread awakener;
    /**
     * Read by both the listener loop and the awakener loop; once it is true, each stops after its
     * current wait.
     */
    private boolean closed = false;
    /**
     * Holds the server sockets currently blocked in readMessage. Each one is added on entry and
     * removed when accept fails or the message has been read.
     */
    private transient Vector pendingSockets = new Vector();
    /**
     * Copy-on-write list of MessageListeners: add and remove swap in a new Vector, so delivery can
     * iterate without locking.
     */
    private transient Vector listeners;
    private final String serverName;

    public PrintStream getTraceStream()
    {
        return traceStream;
    }

    public void setTraceStream(PrintStream stream)
    {
        traceStream = stream;
    }

    protected void trace(String string)
    {
        if (traceStream != null) {
            traceStream.println(string);
        }
    }

    public void setEvalTimeOut(int ms)
    {
        evalTimeOut = ms;
    }

    public int getInPort()
    {
        return inSocketNo;
    }

    public int getOutPort()
    {
        return outSocketNo;
    }

    public void setOutPort(int no)
    {
        outSocketNo = no;
    }

    public SocketServer(int inSocketNo, int outSocketNo, String name)
    {
        serverName = name;
        // A bind failure is only logged, which leaves the server without a listening socket and
        // the in port at 0.
        try {
            setInPort(inSocketNo);
        } catch (IOException ex) {
            log.error("Exception when initializing port: {}", inSocketNo, ex);
        }
        setOutPort(outSocketNo);
    }

    public void setInPort(int no) throws IOException
    {
        // Binds to loopback only; a backlog of 0 means the platform default, and port 0 lets the
        // system pick a free port.
        listenSocket = new ServerSocket(no, 0, InetAddress.getLoopbackAddress());
        listenerThread = new Thread(this, serverName + " (listener " + no + ")");
        listenerThread.start();
        awakener = new AwakenerThread(no);
        awakener.start();
        // Records the port actually bound, which differs from no when no is 0.
        inSocketNo = listenSocket.getLocalPort();
    }

    public ServerSocket[] getPendingSockets()
    {
        // Returns a snapshot; later additions or removals do not change the returned array.
        return (ServerSocket[]) pendingSockets.toArray(new ServerSocket[0]);
    }

    public String[] reportPendingSockets()
    {
        ServerSocket s[] = getPendingSockets();
        String repr[] = new String[s.length];

        for (int i = 0; i < s.length; i++) {
            repr[i] = new String(s[i].toString());
        }

        return repr;
    }

    public String reportStatus()
    {
        String buf =
            new String(
                "Running thread is "
                    + ((listenerThread.isAlive()) ? "alive" : "dead")
                    + "\n"
                    + "Running thread is "
                    + ((listenerThread.isInterrupted()) ? "" : "not")
                    + "interrupted\n"
                    + "Pending sockets are \n");
        String socks[] = reportPendingSockets();

        for (int i = 0; i < socks.length; i++) {
            buf += socks[i] + "\n";
        }

        return buf;
    }

    @SuppressFBWarnings(
        value = "DM_DEFAULT_ENCODING",
        justification = "Keep default encoding system dependent")
    private String readMessage(ServerSocket curs) throws SocketTimedOutException
    {
        // Registered before blocking so that reportPendingSockets can list sockets still waiting
        // for a peer.
        pendingSockets.addElement(curs);
        log.info("Listening to local port {}", curs.getLocalPort());

        byte buffer[] = new byte[200];
        StringBuilder message = new StringBuilder();

        Socket sock = null;
        try {
            // A socket timeout, as set in eval, or a close of the socket both surface here and
            // become a SocketTimedOutException.
            sock = curs.accept();
        } catch (IOException ex) {
            pendingSockets.removeElement(curs); //If time-out happens, remove socket
            throw new SocketTimedOutException(curs);
        }

        try {
            InputStream in = sock.getInputStream();
            int eof = 0;

            // Reads up to 200 bytes at a time until a chunk's last byte is ';' or the stream ends.
            // For example, chunks "ab" then "cd;" give "abcd"; a ';' inside a chunk does not end
            // the message.
            while (eof == 0) {
                int count = in.read(buffer);
                if (count < 0) {
                    break;
                }
                String chunk = new String(buffer, 0, count);

                if (buffer[count - 1] == ';') {
                    eof = 1;
                }

                if (eof == 0) { //if !eof (continue reading)
                    message.append(chunk);
                } else { //if *eof* (ends reading)
                    message.append(chunk.substring(0, count - 1));
                }
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace(System.out);
        }
        pendingSockets.removeElement(curs);
        // Surrounding whitespace is trimmed, so a message made only of spaces comes back empty.
        return message.toString().trim();
    }

    public void send(String message)
    {
        send(message, true);
    }

    public void send(String message, boolean tryLong)
    {
        send(outSocketNo, message, tryLong);
    }

    public static void send(int port, String message)
        throws IOException
    {
        send(port, message, true);
    }

    @SneakyThrows
    public static void send(int port, String message, boolean tryLong)
    {
        Socket sock = null;
        int tries = 1;

        // With tryLong, a failed connect is retried every 100 ms, and the 21st failure is
        // rethrown, after about 2 seconds of waiting. Without tryLong, the message is dropped on
        // the first failure.
        while (true) {
            try {
                sock = new Socket(InetAddress.getLoopbackAddress(), port);
                tries++;

                break;
            } catch (IOException ex) {
                if (!tryLong) {
                    return;
                } else {
                    if (tries++ > 20) {
                        throw ex;
                    }

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex2) {
                        // An interrupt only cuts the pause short; the retries go on.
                        ;
                    }
                }
            }
        }

        DataOutputStream out = null;
        try {
            out = new DataOutputStream(sock.getOutputStream());
            // writeBytes keeps only the low byte of each char, so every character goes out as one
            // byte.
            out.writeBytes(message);

            // Terminate the message with ';'
            out.write(';');
            out.flush();
        } catch (Exception ex) {
            String errorMessage = "The variable \"out\" is null";
            if (out != null) {
                errorMessage = out.toString();
            }
            log.warn("{}", errorMessage, ex);
            log.warn("{}", message);
        } finally {
            // Both are closed even when writing failed; a failure while closing is rethrown
            // unchecked through @SneakyThrows.
            if (out != null) {
                out.close();
            }

            if (sock != null) {
                sock.close();
            }
        }
    }

    @SneakyThrows
    public String eval(String message)
    {
        String reply = "";

        try {
            // Each call gets its own ephemeral reply socket, separate from the listener's, so
            // concurrent evals wait on different ports.
            ServerSocket listenSocket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
            listenSocket.setSoTimeout(evalTimeOut);
            // The peer learns the reply port from the wrapped text: port 51234 with message "x"
            // becomes "eval%%51234%%x".
            send(wrapEvalMessage(listenSocket.getLocalPort(), message));
            reply = readMessage(listenSocket);
            listenSocket.close();
        } catch (ConnectException ex) {
            throw ex;
        } catch (SocketException ex) {
            log.error("SocketException when evaluating message: {}", message, ex);
        } catch (IOException ex) {
            log.error("IOException when evaluating message: {}", message, ex);
        } catch (Exception ex) {
            log.error("Exception when evaluating message: {}", message, ex);
            // A timeout waiting for the reply is logged, then rethrown to the caller; other
            // failures leave the reply empty.
            if (ex instanceof SocketTimedOutException) {
                throw (SocketTimedOutException) ex;
            }
        }
        return reply;
    }

    public void onInput(String message)
    {
        fireMessageArrived(new MessageEvent(this, message));
    }

    class MessageDispatcher implements Runnable
    {
        private String message;
        private Thread thread;

        MessageDispatcher(String msg)
        {
            message = msg;
            // Each message runs on its own thread, named after the message text, so a slow
            // listener does not hold up reading the next message.
            thread = new Thread(this, msg);
            thread.start();
        }

        @Override
        public void run()
        {
            onInput(message);
        }
    }

    @Override
    public void run()
    {
        // A timeout or a closed socket just restarts the loop, and the loop ends once closed is
        // set.
        while (!closed) {
            String message = null;
            try {
                message = readMessage(listenSocket);
                new MessageDispatcher(message);
            } catch (SocketTimedOutException ex) {
                continue;
            } catch (Exception ex) {
                log.error("Error in message: {}", message);
            }
        }
    }

    public void close() throws IOException
    {
        // Set before the socket closes, so the listener, woken by the failing accept, sees the
        // flag and stops.
        closed = true;
        listenSocket.close();
    }

    class AwakenerThread extends Thread
    {
        AwakenerThread(int no)
        {
            super(serverName + " (awakener " + no + ")");
        }

        @Override
        public void run()
        {
            setPriority(Thread.NORM_PRIORITY);

            while (!closed) {
                // Checks every 10 seconds. If the listener thread has died while the server is
                // open, a new thread is started under the same name and stored in listenerThread.
                if (!listenerThread.isAlive() && !closed) {
                    listenerThread = new Thread(this, listenerThread.getName());
                    listenerThread.start();
                }

                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    log.error("AwakenerThread interrupted!");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Format the peer parses for eval: "eval%%", the reply port, "%%", then the message.
     */
    protected String wrapEvalMessage(int cmdno, String message)
    {
        return "eval%%" + cmdno + "%%" + message;
    }

    public synchronized void removeMessageListener(MessageListener listener)
    {
        if ((listeners != null) && listeners.contains(listener)) {
            Vector v = (Vector) listeners.clone();
            v.removeElement(listener);
            listeners = v;
        }
    }

    public synchronized void addMessageListener(MessageListener listener)
    {
        // A duplicate listener is ignored, and the capacity of 2 only sizes the first Vector.
        Vector v = listeners == null ? new Vector(2) : (Vector) listeners.clone();
        if (!v.contains(listener)) {
            v.addElement(listener);
            listeners = v;
        }
    }

    protected void fireMessageArrived(MessageEvent ev)
    {
        if (listeners != null) {
            // Reads the reference once, so listeners added or removed during delivery do not
            // affect this pass. Listeners run on the calling thread in the order they registered,
            // and an exception stops the ones after it.
            Vector v = listeners;
            int cnt = v.size();
            for (int i = 0; i < cnt; i++) {
                MessageListener c = (MessageListener) v.elementAt(i);
                c.messageArrived(ev);
            }
        }
    }

    @Override
    public void messageArrived(MessageEvent event)
    {
        try {
            send(event.getMessage());
        } catch (Exception ex) {
            log.error("Exception when handling message event: {}", event, ex);
        }
    }

    private void readObject(ObjectInputStream stream) throws IOException,
        ClassNotFoundException
    {
        // Transient fields come back as null. pendingSockets is rebuilt here, and setInPort binds
        // the saved port again and restarts both threads; listeners and traceStream stay null.
        stream.defaultReadObject();
        pendingSockets = new Vector();
        setInPort(inSocketNo);
    }

    private static final long serialVersionUID = 1L;
}
