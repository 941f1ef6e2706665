package standin.archicad;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plain stand-in for Archicad, the host program that starts the checker with -ac and that can't be
 * had here. It plays Archicad's side of the link as the program reads it (NewArchiCadInterface,
 * ArchiCadMessageCompiler, SocketServer), on 127.0.0.1 only: it takes the messages that the program
 * sends to port 15010 and prints them; once the program says it has started (startOK), it
 * registers, sends a small model (a storey, two walls and a space, each with an extruded shape) and
 * Archicad's selection to port 17010, each as REQUEST(port):SIGNAL:parameters; and prints the
 * program's answer to each. Each line typed afterwards (SIGNAL:parameters, e.g. GET_SELECTIONSET:)
 * is sent the same way. It ends when the program says that it closed (programClosed).
 * Start it with: java standin.archicad.ArchicadStandIn [model path], then the program with -ac.
 */
public final class ArchicadStandIn
{
    /** The port on which the program's link reads Archicad's messages. */
    public static final int PROGRAM_PORT = 17010;

    /** The port to which the program's link sends its messages to Archicad. */
    public static final int ARCHICAD_PORT = 15010;

    private static final String IDENTITY = "MATRIX(1,0,0,0,0,1,0,0,0,0,1,0)";

    private final ServerSocket inbox = new ServerSocket(ARCHICAD_PORT, 50, InetAddress.getLoopbackAddress());

    /** Where the program sends its answers; its port is the number in REQUEST(port). */
    private final ServerSocket answers = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());

    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    public ArchicadStandIn() throws IOException
    {
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    String message = read(inbox);
                    System.out.println("program: " + message);
                    received.add(message);
                }
            } catch (IOException e) {
                // The inbox was closed.
            }
        }, "Archicad stand-in inbox");
        reader.setDaemon(true);
        reader.start();
    }

    /** Waits for a message of the program that starts with the prefix; null if none came in time. */
    public String await(String prefix, long seconds) throws InterruptedException
    {
        String message;
        do {
            message = received.poll(seconds, TimeUnit.SECONDS);
        } while (message != null && !message.startsWith(prefix));
        return message;
    }

    /** Sends REQUEST(port):signal:parameters; and returns the program's answer. */
    public String request(String signal, String parameters) throws IOException
    {
        String message = "REQUEST(" + answers.getLocalPort() + "):" + signal + ":" + parameters + ";";
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), PROGRAM_PORT);
                OutputStream out = socket.getOutputStream()) {
            out.write(message.getBytes(StandardCharsets.UTF_8));
        }
        String answer = read(answers);
        System.out.println(signal + " -> " + answer);
        return answer;
    }

    /** Reads one message: a connection's bytes up to its end, without the closing ';'. */
    private static String read(ServerSocket server) throws IOException
    {
        try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
            String message = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            return message.endsWith(";") ? message.substring(0, message.length() - 1) : message;
        }
    }

    /**
     * Registers, checks the link of the model file, sends the model and selects wall W1, as Archicad
     * does when its user opens the checker on a plan.
     */
    public void sendModel(String path) throws IOException
    {
        // Whatever file the path names, the model sent is always this fixed one. The path only
        // goes into the CHECK_MODELS and START parameters, and its content is never read.
        String file = "\"" + path.replace('\\', '/') + "\"";
        request("REGISTER", "\"Archicad stand-in\",\"2.1\"");
        request("CHECK_MODELS", file + ",\"\"");
        request("START", "\"Archicad stand-in\"," + file);
        request("ELEMENTS", "4");
        request("STOREY", "\"BS1\",0,\"Ground floor\",0.0");
        wall("W1", "[POINT(0,0,0),POINT(5,0,0)]", "POINT(0,0,0),POINT(5,0,0),POINT(5,0.2,0),POINT(0,0.2,0)");
        wall("W2", "[POINT(0,0,0),POINT(0,4,0)]", "POINT(0,0,0),POINT(0.2,0,0),POINT(0.2,4,0),POINT(0,4,0)");
        request("SPACE", "\"S1\",1L,\"Room\",\"Office\",\"A\",\"Office room\",\"001\",\"1\",0.0,3.0,18.24,18.0,0.0,0.0,0.0");
        extrusion("S1", "POINT(0.2,0.2,0),POINT(5,0.2,0),POINT(5,4,0),POINT(0.2,4,0)");
        request("END", "");
        request("PROPERTIES_MULTI", "[\"W1\"]");
    }

    private void wall(String id, String baseLine, String profile) throws IOException
    {
        request("WALL", "\"" + id + "\",1L,\"" + id + "\",\"Wall 200\",\"1\",0,0.0,3.0,0.2,3.0,5.0,0.0,0.0,0.0,"
                + baseLine);
        extrusion(id, profile);
    }

    private void extrusion(String id, String profile) throws IOException
    {
        request("EXTRUSION", "[POINT(0,0,0),POINT(0,0,3)],[[" + profile + "]],[],[\"" + id + "\"," + IDENTITY + "]");
    }

    public static void main(String[] args) throws Exception
    {
        ArchicadStandIn archicad = new ArchicadStandIn();
        System.out.println("Archicad stand-in on port " + ARCHICAD_PORT + ", waiting for the program (-ac)");
        Thread closed = new Thread(() -> {
            try {
                archicad.await("programClosed", Long.MAX_VALUE);
            } catch (InterruptedException e) {
                return;
            }
            System.exit(0);
        });
        archicad.await("startOK", Long.MAX_VALUE);
        closed.start();
        archicad.sendModel(new File(args.length > 0 ? args[0] : "standin.pln").getAbsolutePath());
        BufferedReader lines = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = lines.readLine()) != null;) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                archicad.request(line.substring(0, colon), line.substring(colon + 1));
            }
        }
        closed.join();
    }
}
