/*
 * Starts the REST server directly on a free loopback port over https, and builds one HttpClient
 * that trusts only the certificate in the keystore.p12 resource beside RenlerexRestAPIServer. The
 * tests call /ping and post invalid cameras to /threed/camera, and check that each camera is
 * rejected with 400 and a message in the ERROR_MESSAGE header.
 */
package com.renlerex.smc.api.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.smc.api.rest.controller.ThreedApiController;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the REST API server as ModelChecker.start() does, over https as by default, and calls it
 * as a client that trusts the key made by the build.
 */
class RenlerexRestAPIServerTest {

    /**
     * Filled once in startServer and shared by every test.
     */
    private static int port;

    /**
     * Built in startServer with the keystore's trust, and reused for every request.
     */
    private static HttpClient client;

    @BeforeAll
    static void startServer() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Set before start so the server binds to loopback.
        System.setProperty("server.address", "127.0.0.1");
        RenlerexRestAPIServer.start(port, true, false);

        // The keystore is loaded only as a trust store: the null key managers mean the client
        // sends no certificate of its own.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream stream = RenlerexRestAPIServer.class.getResourceAsStream("keystore.p12")) {
            keyStore.load(stream, "renlerex".toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trust.getTrustManagers(), null);
        client = HttpClient.newBuilder().sslContext(sslContext).build();
    }

    private static HttpResponse<String> send(String path, String json) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("https://localhost:" + port + path));
        // With a JSON body the request becomes a POST; without one it stays the builder's default
        // GET.
        if (json != null) {
            request.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json));
        }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void pingAnswersPongOverHttps() throws Exception {
        HttpResponse<String> response = send("/ping", null);
        assertEquals(200, response.statusCode());
        assertEquals("{\"answer\":\"pong\"}", response.body());
    }

    @Test
    void cameraIsValidatedBeforeTheViewIsTouched() throws Exception {
        // Location and up direction are valid in both requests, so each request fails only on the
        // part it varies.
        String vectors = "\"location\":{\"x\":0,\"y\":0,\"z\":0},\"upDirection\":{\"x\":0,\"y\":0,\"z\":1}";
        // A zero direction vector is refused with 400, and the header carries
        // ERROR_MSG_INVALID_VECTOR.
        HttpResponse<String> zeroDirection = send("/threed/camera", "{" + vectors
            + ",\"direction\":{\"x\":0,\"y\":0,\"z\":0},\"projection\":\"ORTHOGONAL\",\"viewToWorldScale\":1}");
        assertEquals(400, zeroDirection.statusCode());
        assertEquals(ThreedApiController.ERROR_MSG_INVALID_VECTOR,
            zeroDirection.headers().firstValue("ERROR_MESSAGE").orElse(null));

        // A field of view of 3.1416 is just above π (3.14159…), which is a straight angle, so it
        // is refused as an invalid field of view.
        HttpResponse<String> straightAngle = send("/threed/camera", "{" + vectors
            + ",\"direction\":{\"x\":1,\"y\":0,\"z\":0},\"projection\":\"PERSPECTIVE\",\"fieldOfView\":3.1416}");
        assertEquals(400, straightAngle.statusCode());
        assertEquals(ThreedApiController.ERROR_MSG_INVALID_FILED_OF_VIEW,
            straightAngle.headers().firstValue("ERROR_MESSAGE").orElse(null));
    }
}
