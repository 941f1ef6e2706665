/*
 * Runs one lazily created, process-wide HTTP server on a fixed local port and forwards every
 * request to a handler that can be swapped at any time. Callers get the singleton, install a
 * handler with setHandler, call start(), and later stop(). The two URL getters build localhost
 * addresses on the same port.
 */
package com.renlerex.saf.core.opencdedocuments;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import org.apache.http.ExceptionLogger;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.impl.nio.bootstrap.HttpServer;
import org.apache.http.impl.nio.bootstrap.ServerBootstrap;
import org.apache.http.nio.protocol.BasicAsyncRequestHandler;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class CallbackServer implements HttpRequestHandler {

    private static final Logger LOG = LoggerFactory.getLogger(CallbackServer.class);

    /**
     * Integer.getInteger reads the system property and falls back to 10446 when it is absent or
     * not a valid integer.
     */
    private static final int CALLBACK_PORT = Integer.getInteger("cde-callback-server-port", 10446);

    private static CallbackServer instance = null;

    private HttpServer server = null;

    /**
     * Stays null until setHandler is called; requests arriving before then get an untouched
     * response.
     */
    private HttpRequestHandler handler = null;

    public static synchronized CallbackServer getInstance() {
        if (null == instance) {
            instance = new CallbackServer();
        }
        return instance;
    }

    private CallbackServer() {
    }

    public void setHandler(HttpRequestHandler handler) {
        this.handler = handler;
    }

    String getFileMetadataUrl() {
        // The port is passed as a String because MessageFormat would format the int 10446 with
        // locale grouping, for example as "10,446".
        return new MessageFormat("http://localhost:{0}/FileMetadata").format(new Object[]{Integer.toString(getPort())});
    }

    String getUploadDocumentsUrl() {
        return new MessageFormat("http://localhost:{0}/UploadDocuments").format(new Object[]{Integer.toString(getPort())});
    }

    int getPort() {
        return CALLBACK_PORT;
    }

    void stop() {
        if (this.server != null) {
            // Waits up to one second for shutdown, then clears the field so that a later start()
            // builds a fresh server.
            this.server.shutdown(1, TimeUnit.SECONDS);
            this.server = null;
        }
    }

    @SuppressFBWarnings("IS2_INCONSISTENT_SYNC")
    synchronized void start() {
        // Calling start() again while a server exists does nothing.
        if (this.server == null) {
            this.server = ServerBootstrap.bootstrap()
                    .setListenerPort(getPort())
                    .setExceptionLogger(ExceptionLogger.STD_ERR)
                    .registerHandler("*", new BasicAsyncRequestHandler(this))
                    .create();
            try {
                this.server.start();
            } catch (IOException e) {
                // A failed start is only logged; the field keeps the created server, so start()
                // does not rebuild it until stop() clears it.
                LOG.error("Error starting server", e);
            }
        }
    }

    @Override
    public void handle(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext)
            throws HttpException, IOException {
        if (handler != null) {
            handler.handle(httpRequest, httpResponse, httpContext);
        }
    }
}
