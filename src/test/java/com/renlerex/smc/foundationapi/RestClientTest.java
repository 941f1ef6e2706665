/*
 * Serves a fixed versions JSON from a JDK HttpServer on a loopback port, and asks a RestClient for
 * API addresses. A listed api_id resolves to the base URL followed by /api_id/version_id, and an
 * unlisted one gives an empty Optional.
 */
package com.renlerex.smc.foundationapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import org.junit.jupiter.api.Test;

/**
 * A Foundation API client finds the addresses of the server's APIs from its versions endpoint.
 */
class RestClientTest {

    @Test
    void discoversTheAddressOfAnApi() throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request to this path gets the same body, whatever its method.
        server.createContext("/foundation/versions", exchange -> {
            byte[] body = ("{\"versions\":[{\"api_id\":\"bcf\",\"version_id\":\"2.1\"},"
                + "{\"api_id\":\"documents\",\"version_id\":\"1.0\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is the byte count of the UTF-8 body, so the response is sent with a fixed
            // length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            RestClient client = new RestClient("local", url, new FoundationApiAuthenticator("local", url));

            // "documents" with version_id "1.0" gives url + "/documents/1.0".
            assertEquals(Optional.of(URI.create(url + "/documents/1.0")), client.discoverUriForApi("documents"));
            // "clash" is not in the versions list, so no address is found.
            assertTrue(client.discoverUriForApi("clash").isEmpty());
        } finally {
            // stop(0) closes at once without waiting, and runs even when an assertion fails.
            server.stop(0);
        }
    }
}
