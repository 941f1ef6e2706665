/*
 * Starts the Robot remote server on a free port and posts hand-built XML-RPC calls to its
 * /renlerex path. It checks that the keyword list includes openSMCProject, and that a keyword
 * which fails comes back as a FAIL status carrying the exception message.
 */
package com.renlerex.smc.robot.server;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the Robot Framework remote server as ModelChecker.start() does with --use-swing-robot and
 * --use-smc-robot, and calls it over XML-RPC as Robot Framework's Remote library does.
 */
class RenlerexRobotServerTest {

    /**
     * Filled once in startServer and read by every call.
     */
    private static int port;

    @BeforeAll
    static void startServer() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        RenlerexRobotServer.startRobotServer(port, true, true);
    }

    /**
     * Calls the method of the application's library with the XML-RPC values given.
     */
    static String call(String method, String... params) throws Exception {
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\"?><methodCall><methodName>" + method
            + "</methodName><params>");
        for (String param : params) {
            body.append("<param><value>").append(param).append("</value></param>");
        }
        body.append("</params></methodCall>");
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/renlerex"))
            .header("Content-Type", "text/xml").POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
        // Answers the raw XML response body for the caller to search as text.
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    @Test
    void keywordFailureReachesTheClient(@TempDir File folder) throws Exception {
        assertTrue(call("get_keyword_names").contains("<value>openSMCProject</value>"));

        // A path inside the temp dir that is never created, so opening it must fail.
        String missing = new File(folder, "missing.smc").getPath();
        // run_keyword takes the keyword name and then its arguments as one XML-RPC array.
        String answer = call("run_keyword", "openSMCProject",
            "<array><data><value>" + missing + "</value></data></array>");
        // The failure comes back inside an XML-RPC result with status FAIL, and its message
        // includes the missing path.
        assertTrue(answer.contains("<name>status</name><value>FAIL</value>"), answer);
        assertTrue(answer.contains("IO Exception in opening IFC File:" + missing), answer);
    }
}
