package standin.http;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared part of the stand-ins for the cloud services, which can't be had here: a small HTTP
 * server on 127.0.0.1 that hands each request to the stand-in as its method, decoded path
 * segments, query and body, one request at a time. Each stand-in answers only the calls the
 * program makes, from data it keeps in memory.
 */
public abstract class StubServer
{
    protected final ObjectMapper json = new ObjectMapper();
    private final HttpServer server;

    /**
     * @param port the port on 127.0.0.1, 0 for any free one
     */
    protected StubServer(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        server.start();
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    /**
     * The address of the server, without a trailing slash.
     */
    public String getUrl()
    {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    protected abstract void handle(Request request) throws IOException;

    /**
     * Requests run one at a time under this lock, unlike a live service, which serves them in
     * parallel. Any RuntimeException from a handler becomes a 400 carrying its message.
     */
    private synchronized void dispatch(HttpExchange exchange) throws IOException
    {
        Request request = new Request(exchange);
        try {
            handle(request);
        } catch (RuntimeException e) {
            request.send(400, json.createObjectNode().put("error", String.valueOf(e.getMessage())));
        }
        exchange.close();
    }

    /**
     * One request and the means to answer it.
     */
    public final class Request
    {
        private final HttpExchange exchange;
        public final String method;
        public final List<String> path = new ArrayList<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException
        {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
                if (!segment.isEmpty()) {
                    path.add(URLDecoder.decode(segment, StandardCharsets.UTF_8));
                }
            }
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int equals = pair.indexOf('=');
                    query.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
            body = exchange.getRequestBody().readAllBytes();
        }

        /**
         * Whether this is a request of the given method to a path of the given segments, where "*"
         * stands for any one segment.
         */
        public boolean is(String requestMethod, String... segments)
        {
            if (!method.equals(requestMethod) || path.size() != segments.length) {
                return false;
            }
            for (int i = 0; i < segments.length; i++) {
                if (!segments[i].equals("*") && !segments[i].equals(path.get(i))) {
                    return false;
                }
            }
            return true;
        }

        public String segment(int index)
        {
            return path.get(index);
        }

        public String header(String name)
        {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public JsonNode json() throws IOException
        {
            return json.readTree(body);
        }

        /**
         * The form fields of a URL-encoded body.
         */
        public Map<String, String> form()
        {
            Map<String, String> form = new LinkedHashMap<>();
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
            return form;
        }

        public void send(int status, Object value) throws IOException
        {
            send(status, "application/json", json.writeValueAsBytes(value));
        }

        public void send(int status, String contentType, byte[] bytes) throws IOException
        {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }

        public void notFound() throws IOException
        {
            send(404, json.createObjectNode().put("error", "Not found: " + method + " " + String.join("/", path)));
        }

        /**
         * Sends the browser on to the given address.
         */
        public void redirect(String location) throws IOException
        {
            exchange.getResponseHeaders().add("Location", location);
            exchange.sendResponseHeaders(302, -1);
        }

        /**
         * The sign-in page of a stand-in: sends the browser straight back to the redirect URI with
         * a code, as if the user had signed in.
         */
        public void redirectWithCode() throws IOException
        {
            String redirect = query.get("redirect_uri");
            redirect(redirect + (redirect.contains("?") ? "&" : "?") + "code=" + java.util.UUID.randomUUID()
                + (query.containsKey("state") ? "&state=" + query.get("state") : ""));
        }

        /**
         * A token answer of a sign-in stand-in: any code or refresh token gives a new token.
         */
        public void sendToken() throws IOException
        {
            // Nothing in the request is read and no token is stored. An unknown or reused code
            // never meets the invalid_grant refusal an OAuth server gives, and no later call
            // checks the tokens handed out here.
            send(200, json.createObjectNode().put("access_token", java.util.UUID.randomUUID().toString())
                .put("refresh_token", java.util.UUID.randomUUID().toString())
                .put("token_type", "Bearer").put("expires_in", 3600));
        }
    }
}
