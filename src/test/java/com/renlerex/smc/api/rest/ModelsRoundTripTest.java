/*
 * Starts the program with its REST server over plain http and drives it as a client. It posts an
 * IFC file as a model, then reads back its components and metadata, fills the selection basket,
 * deletes a wall, saves the project and closes it. The calls must run in this order, because each
 * one relies on state the earlier ones left in the running program.
 */
package com.renlerex.smc.api.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program started with --rest-api-server-port, --rest-api-server-http and
 * --rest-api-server-local-content answers over the model that a client posts to it: its components,
 * metadata, deletions, the selection basket, and the project saved and closed.
 */
class ModelsRoundTripTest {

    /**
     * Id of a wall component in small-ifc4.ifc; the test expects it among the components until it
     * is deleted.
     */
    private static final String WALL = "2O2Fr$t4X7Zf8NOew3FLOH";

    /**
     * Set by the test before the first request; send and get build every URI from it.
     */
    private static String base;

    /**
     * Sends the request on a new HttpClient and sets Content-Type only when type is not null,
     * which is how the body-less calls below send no type.
     */
    static HttpResponse<String> send(String method, String path, HttpRequest.BodyPublisher body, String type)
        throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path)).method(method, body);
        if (type != null) {
            request.header("Content-Type", type);
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    static HttpResponse<String> get(String path) throws Exception {
        return send("GET", path, HttpRequest.BodyPublishers.noBody(), null);
    }

    @Test
    void modelsRoundTrip(@TempDir File folder) throws Exception {
        // Binds to port 0 so the system picks a free port, then closes the socket so the program
        // can bind that port.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        base = "http://127.0.0.1:" + port;
        BehindLicenceProgram.start("--rest-api-server-port=" + port, "--rest-api-server-http",
            "--rest-api-server-local-content", "-nostartdialog");
        // Polls /ping up to 120 times and waits 500 ms after each refused connection, so about a
        // minute in all; if the server never answers, the loop just ends and the POST below fails.
        for (int i = 0; i < 120; i++) {
            try {
                if (get("/ping").statusCode() == 200) {
                    break;
                }
            } catch (java.io.IOException e) {
                Thread.sleep(500);
            }
        }

        Path ifc = Path.of(getClass().getResource("/com/renlerex/saf/plugins/ifcplugin/small-ifc4.ifc").toURI());
        HttpResponse<String> opened = send("POST", "/models?name=small.ifc", HttpRequest.BodyPublishers.ofFile(ifc),
            "application/octet-stream");
        assertEquals(201, opened.statusCode(), opened.body());
        // Keeps only the capture group of "uuid":"…", so {"uuid":"abc","name":"x"} gives abc; '.'
        // does not cross line breaks, so the body must be a single line.
        String uuid = opened.body().replaceAll(".*\"uuid\":\"([^\"]+)\".*", "$1");
        assertTrue(get("/models").body().contains(uuid));
        assertTrue(get("/models/" + uuid + "/components").body().contains(WALL));

        // The key is sent as " version " with spaces, and the read below finds it as "version", so
        // the server trims metadata keys.
        assertEquals(201, send("PUT", "/models/" + uuid + "/metadata/%20version%20?value=3",
            HttpRequest.BodyPublishers.noBody(), null).statusCode());
        assertEquals("3", get("/models/" + uuid + "/metadata/version").body());

        String wall = "[\"" + WALL + "\"]";
        assertEquals(200, send("POST", "/selectionBasket", HttpRequest.BodyPublishers.ofString(wall),
            "application/json").statusCode());
        // The basket answers exactly the JSON text that was posted.
        assertEquals(wall, get("/selectionBasket").body());
        assertEquals(200, send("POST", "/models/" + uuid + "/deleteComponents",
            HttpRequest.BodyPublishers.ofString(wall), "application/json").statusCode());
        assertFalse(get("/models/" + uuid + "/components").body().contains(WALL));

        File project = new File(folder, "small.smc");
        // The server writes the project to the destination path it is given, and the test then
        // checks that the file is not empty.
        assertEquals(201, send("POST", "/project/persist?destination=" + project.getPath(),
            HttpRequest.BodyPublishers.noBody(), null).statusCode());
        assertTrue(project.length() > 0);
        // force=true closes the project at once, after which the model list is the empty JSON
        // array.
        assertEquals(200, send("POST", "/project/close?force=true", HttpRequest.BodyPublishers.noBody(), null)
            .statusCode());
        assertEquals("[]", get("/models").body());
    }
}
