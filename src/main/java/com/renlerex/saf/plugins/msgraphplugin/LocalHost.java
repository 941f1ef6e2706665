package com.renlerex.saf.plugins.msgraphplugin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressFBWarnings("STT_STRING_PARSING_A_FIELD")
public final class LocalHost
{
    private static final Logger LOG =
        LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Listens on localhost at the given port for a specific path where a single request is
     * handled.
     *
     * @param port               to listen as a server
     * @param path               URI part where the server listens
     * @param receivingCompleted processes the received request into the result
     * @return future holding the processed result of the received request
     */
    public static <T> Future<T> receive(int port,
                                        String path,
                                        final HttpProcessor<T> receivingCompleted)
    {
        // compute runs on the common pool and blocks until one request reaches the handler.
        // cleanup stops the server after that, on cancel, or on a get timeout.
        return FutureWithCleanup.from(new FutureWithCleanup.ComputeWithCleanup<T>()
        {
            HttpServer server = null;

            @Override
            public T compute()
            {
                final ResultHolder<T> resultHolder = new ResultHolder<>();
                // The handler stores the processed result, which releases take() below.
                server = singleEndpoint(port, path, e -> {
                    resultHolder.put(receivingCompleted.process(e));
                });
                LOG.debug("Started receiver at localhost:{}{} waiting for data", port,
                    path.startsWith("/") ? path : "/" + path);
                // start() returns at once and serves requests on the server's own thread. The
                // actual wait happens in take().
                server.start();
                LOG.debug("Data received");
                return resultHolder.take();
            }

            @Override
            public void cleanup()
            {
                if (server != null) {
                    server.stop(0);
                    LOG.debug("Stopped receiver at localhost:{}{}", port,
                        path.startsWith("/") ? path : "/" + path);
                }
            }

            /**
             * Holds a value which can be taken from this holder only after a value has been put in.
             * The blocking happens only when this.take() is used and this.put() has not been used.
             *
             * @param <V> value held by this holder
             */
            class ResultHolder<V>
            {
                /**
                 * There is one permit, and the constructor takes it, so take() blocks until put()
                 * releases it. The release and acquire also make value visible to the waiting
                 * thread.
                 */
                private final Semaphore semaphore = new Semaphore(1);
                private V value;

                ResultHolder()
                {
                    // forces semaphore to block
                    semaphore.acquireUninterruptibly();
                }

                void put(V value)
                {
                    this.value = value;
                    semaphore.release();
                }

                V take()
                {
                    try {
                        semaphore.acquire();
                        return value;
                    } catch (Throwable throwable) {
                        // Any failure, including InterruptedException, is rethrown as is without
                        // being declared.
                        throw sneakyThrow(throwable);
                    }
                }

            }
        });
    }

    public static HttpServer singleEndpoint(int port, String path, HttpHandler httpHandler)
    {
        try {
            // Backlog 0 lets the system pick its default. The server is returned unstarted, so the
            // caller must start it.
            HttpServer server =
                HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext(path, httpHandler);
            return server;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private LocalHost()
    {
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable)
        throws T
    {
        // The generic cast is unchecked at runtime, so the original throwable, checked or not, is
        // thrown unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) throwable;
    }

    /**
     * Functional interface for processing a HTTP exchange which can throw an exception. After
     * processing, HTTP server can send the response to the caller.
     */
    public interface HttpProcessor<T>
    {
        T process(HttpExchange exchange)
            throws IOException;
    }
}
