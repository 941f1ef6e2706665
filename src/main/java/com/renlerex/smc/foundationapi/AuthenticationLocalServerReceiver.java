/*
 * Catches the OAuth2 redirect on a local HTTP server and hands the authorization code to a thread
 * that waits for it. getRedirectUri starts the server on the loopback address and returns the
 * callback URI. CallbackHandler runs on the server's thread: it checks the returned state against
 * the expected one, records code and error, and releases codeSemaphore. waitForCode blocks on that
 * semaphore and then reads the recorded fields, so the semaphore both wakes the waiter and orders
 * the handoff between the two threads. stop also releases a permit and shuts the server down;
 * expectedState is set only by Builder.build.
 */
package com.renlerex.smc.foundationapi;

import com.google.api.client.extensions.java6.auth.oauth2.VerificationCodeReceiver;
import com.google.api.client.util.Throwables;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.Semaphore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This object is used to wait for an authentication to return from the user's default browser.
 * <p>
 * This is needed for OAuth2 to function, because the authentication process redirects the user's
 * default browser to a pre-determined URI, and from there the process obtains the authorization
 * code needed to actually make requests on behalf of the user.
 * <p>
 * An embedded {@link HttpServer} receives the redirect.
 */
final class AuthenticationLocalServerReceiver implements VerificationCodeReceiver
{
    private static final Logger LOG = LoggerFactory.getLogger(AuthenticationLocalServerReceiver.class);

    /**
     * The message bundle is looked up under BCFAPIAuthorizationApp's class name in the default
     * locale, so both classes share one set of texts.
     */
    private static final ResourceBundle resourceBundle = ResourceBundle.getBundle(BCFAPIAuthorizationApp.class.getName(),
                                                                                  Locale.getDefault());
    private final String host;

    /**
     * Null until getRedirectUri starts the server, and null again after stop.
     */
    private HttpServer server;

    private String code;

    private String error;

    /**
     * State received on the most recent callback, as opposed to expectedState, which it has to
     * match.
     */
    private String state;

    private String expectedState;

    /**
     * Starts with no permits. Each handled callback on /Callback releases one, stop releases one,
     * and waitForCode consumes one.
     */
    final Semaphore codeSemaphore = new Semaphore(0);

    private int port;

    /**
     * Creates a local server receiver with the specified host and port.
     *
     * @param host Host
     * @param port Port
     */
    AuthenticationLocalServerReceiver(String host, int port)
    {
        this.host = host;
        this.port = port;
    }

    @Override
    public String getRedirectUri() throws IOException
    {
        // A port of -1 means no fixed port, so a free one is looked up first.
        final int port = this.port != -1 ? this.port : findFreePort();
        // Binds the loopback address; host is used only in the returned URI. A backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/Callback", new CallbackHandler());
        // A null executor makes the server use its default, which runs handlers on the thread
        // created by start().
        server.setExecutor(null);

        try {
            server.start();
            this.port = server.getAddress().getPort();
        } catch (Exception e) {
            // Unchecked exceptions pass through unchanged; anything else is wrapped in
            // IOException.
            Throwables.propagateIfPossible(e);
            throw new IOException(e);
        }
        return "http://" + getHost() + ":" + this.port + "/Callback";
    }

    @SuppressFBWarnings({"LEST_LOST_EXCEPTION_STACK_TRACE", "MDM_PROMISCUOUS_SERVERSOCKET",
                         "WEM_WEAK_EXCEPTION_MESSAGING", "EXS_EXCEPTION_SOFTENING_NO_CONSTRAINTS"})
    private int findFreePort()
    {
        // Opens a socket on port 0 so the system picks a free port, reads that port and closes the
        // socket; the embedded server binds to the number afterwards.
        int port;
        try {
            try (ServerSocket s = new ServerSocket(0)) {
                s.setReuseAddress(true);
                port = s.getLocalPort();
            }
        } catch (IOException e) {
            throw new IllegalStateException("No free TCP/IP port to start embedded HTTP Server on");
        }

        return port;
    }

    @Override
    public String waitForCode() throws IOException
    {
        // Blocks, ignoring interrupts, until a callback or stop releases a permit. An error
        // recorded by the handler, including "invalid state", becomes an IOException. Otherwise
        // the code is returned, and it is null when the permit came from stop before any callback.
        codeSemaphore.acquireUninterruptibly();
        if (error != null) {
            throw new IOException("User authorization failed (" + error + ")");
        }
        return code;
    }

    @Override
    public void stop() throws IOException
    {
        // Releasing first unblocks a thread still waiting in waitForCode, even when no browser
        // redirect arrived.
        codeSemaphore.release();
        if (server != null) {
            try {
                // A delay of 0 stops the server without waiting for open exchanges to finish.
                server.stop(0);
            } catch (Exception e) {
                Throwables.propagateIfPossible(e);
                throw new IOException(e);
            }
            server = null;
        }
    }

    /** Builder. */
    @SuppressWarnings("PMD.BooleanGetMethodName")
    public static final class Builder
    {
        /** The host name of the local redirect URI. */
        private String host = "localhost";

        /** The port number of the local server redirect URI. */
        private int port = -1;

        /**
         * build copies this into the receiver's expectedState; a receiver built without it rejects
         * every callback.
         */
        private String state;

        /** Returns an instance of a new builder. */
        public Builder()
        {

        }

        /** Builds a new instance of {@link AuthenticationLocalServerReceiver}. */
        public AuthenticationLocalServerReceiver build()
        {
            final AuthenticationLocalServerReceiver receiver = new AuthenticationLocalServerReceiver(host, port);
            receiver.expectedState = state;
            return receiver;
        }

        public String getHost()
        {
            return host;
        }

        public AuthenticationLocalServerReceiver.Builder setHost(String host)
        {
            this.host = host;
            return this;
        }

        public int getPort()
        {
            return port;
        }

        public AuthenticationLocalServerReceiver.Builder setPort(int port)
        {
            this.port = port;
            return this;
        }

        public AuthenticationLocalServerReceiver.Builder setState(String state)
        {
            this.state = state;
            return this;
        }

        public String getState()
        {
            return state;
        }
    }

    public String getHost()
    {
        return host;
    }

    /**
     * Returns the state from the last callback, not the expected one.
     */
    public String getState()
    {
        return state;
    }

    class CallbackHandler implements HttpHandler
    {
        @Override
        public void handle(HttpExchange exchange) throws IOException
        {
            // An HttpServer context matches by path prefix, so this check limits handling to the
            // exact path. Other paths get no response and release no permit, because the return
            // comes before the try.
            if (!"/Callback".equals(exchange.getRequestURI().getPath())) {
                // not interested, nothing to do here
                return;
            }
            try {
                final Map<String, String> params =
                        parseQuery(exchange.getRequestURI().getRawQuery());
                state = params.get("state");
                // A missing state, a missing expected value or a mismatch (compared ignoring case)
                // clears the code and records error "invalid state". The IOException leaves the
                // handler, but finally still releases the permit, so the waiter wakes up and
                // fails.
                if (state == null || expectedState == null || !state.equalsIgnoreCase(expectedState)) {
                    code = null;
                    error = "invalid state";
                    throw new IOException("State authorization failed (" + state + ")");
                }
                // The error parameter is read even after the state check succeeds, so a redirect
                // carrying error=access_denied still makes waitForCode throw.
                error = params.get("error");
                code = params.get("code");
                sendSuccessResponse(exchange, exchange.getResponseHeaders());
                exchange.close();
            } finally {
                codeSemaphore.release();
            }
        }

        @SuppressWarnings("PMD.SimplifiableIfStatement")
        private Map<String, String> parseQuery(String query)
        {
            // Keys stay raw and only values are URL-decoded as UTF-8; a later duplicate key
            // overwrites an earlier one. Example: "state=ab&code=x%2Fy&flag" gives state=ab,
            // code=x/y and flag="".
            final Map<String, String> map = new HashMap<>();
            if (query != null) {
                for (String queryParam : query.split("&")) {
                    // Only the text between the first and second '=' is kept, so "a=b=c" maps a to
                    // "b". "code=" splits into a single piece and maps to "".
                    String[] s = queryParam.split("=");
                    if (s.length > 1) {
                        try {
                            map.put(s[0], URLDecoder.decode(s[1], StandardCharsets.UTF_8));

                        } catch (Exception e) {
                            map.put(s[0], "");
                            LOG.error("Decoding query parameter failed:", e);
                        }
                    } else {
                        map.put(s[0], "");
                    }
                }
            }
            return map;
        }

        private void sendSuccessResponse(final HttpExchange exchange,
                final Headers headers) throws IOException
        {
            // Closing the writer and the stream at the end of the block completes the response
            // body.
            try (OutputStream out = exchange.getResponseBody();
                    PrintWriter printWriter = new PrintWriter(out, true, Charset.defaultCharset())) {
                // A length of 0 tells the server the body length is unknown, so the body is sent
                // chunked until the stream closes.
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, 0);
                headers.add("ContentType", "text/html");
                printWriter.println(resourceBundle.getString("OAuthAuthentication.Success.HTMLBody"));
                printWriter.flush();
            }
        }
    }
}
