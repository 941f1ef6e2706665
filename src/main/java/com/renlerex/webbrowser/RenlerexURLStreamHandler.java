package com.renlerex.webbrowser;

import com.renlerex.util.extensions.ExtensionInterface;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;

/**
 * Intercepts and processes requests to the {@code renlerex://} protocol.
 * Only one handler can be registered to this protocol as per Java standard behaviour.
 * Furthermore a factory can be registered only once with {@link URL}. Further calls
 * to {@link URL#setURLStreamHandlerFactory(URLStreamHandlerFactory)} raise an error.
 */
@ExtensionInterface
public class RenlerexURLStreamHandler extends URLStreamHandler {

    final static RenlerexURLStreamHandler handler;

    static Consumer<String> callback;

    static {
        // Loading this class claims the JVM-wide factory. Other protocols get null from the
        // factory, so the JDK's default handlers still serve them.
        URL.setURLStreamHandlerFactory(new RenlerexStreamHandlerFactory());
        handler = new RenlerexURLStreamHandler();
    }

    /**
     * One static callback serves every url; a later call replaces it.
     */
    public static void registerCallback(Consumer<String> newCallback) {
        callback = newCallback;
    }

    @Override
    protected URLConnection openConnection(URL url) {
        return new RenlerexURLConnection(url);
    }

    private static class RenlerexURLConnection extends URLConnection {

        protected RenlerexURLConnection(URL url) {
            super(url);
        }

        @Override
        public void connect() {
            // Only passes the full url to the callback and provides no stream. registerCallback
            // must have run before such a url is opened.
            callback.accept(this.url.toString());
        }

    }


    static class RenlerexStreamHandlerFactory implements URLStreamHandlerFactory {
        @Override
        public URLStreamHandler createURLStreamHandler(String protocol) {
            return StringUtils.equals(protocol, "renlerex") ? handler : null;
        }
    }
}
