/*
 * Starts the whole program with the SMC Robot keywords on a free port and waits until it answers.
 * It then runs keywords in order on one model: open the IFC file, check components by the uuid it
 * returns, save as a project file and close. Each step depends on the model that the earlier steps
 * left open.
 */
package com.renlerex.smc.robot.server;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.smc.api.rest.BehindLicenceProgram;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program started with --robot-server-port and --use-smc-robot runs the /renlerex keywords that
 * Robot Framework's Remote library calls: open an IFC model, ask for its components, save it as a
 * project and close it.
 */
class SmcRobotKeywordsTest {

    /**
     * Set by the test before run is first called; run builds its URI from it.
     */
    private static int port;

    /**
     * Runs the keyword with the string arguments and answers the XML-RPC result.
     */
    static String run(String keyword, String... args) throws Exception {
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\"?><methodCall><methodName>run_keyword"
            + "</methodName><params><param><value>" + keyword + "</value></param><param><value><array><data>");
        for (String arg : args) {
            body.append("<value>").append(arg).append("</value>");
        }
        body.append("</data></array></value></param></params></methodCall>");
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/renlerex"))
            .header("Content-Type", "text/xml").POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    @Test
    void keywordsOpenAskSaveAndClose(@TempDir File folder) throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        BehindLicenceProgram.start("--robot-server-port=" + port, "--use-smc-robot", "-nostartdialog");
        // Any answer, even a FAIL, ends the wait, because only a refused connection throws
        // IOException; it retries up to 120 times with 500 ms between tries.
        for (int i = 0; i < 120; i++) {
            try {
                run("closeModel", "none");
                break;
            } catch (java.io.IOException e) {
                Thread.sleep(500);
            }
        }

        String ifc = new File(getClass().getResource("/com/renlerex/saf/plugins/ifcplugin/small-ifc4.ifc").toURI())
            .getPath();
        String opened = run("openModel", ifc);
        assertTrue(opened.contains("<value>PASS</value>"), opened);
        // (?s) lets '.' cross line breaks, and the group takes the text of the <value> after
        // <name>return</name>, so "<name>return</name><value>abc</value>" gives abc.
        String uuid = opened.replaceAll("(?s).*<name>return</name><value>([^<]+)<.*", "$1");
        // XML-RPC writes booleans as 1 and 0, so this asserts the wall exists and the next call
        // asserts that an id absent from the model does not.
        assertTrue(run("doesComponentExist", uuid, "2O2Fr$t4X7Zf8NOew3FLOH").contains("<boolean>1</boolean>"));
        assertTrue(run("doesComponentExist", uuid, "0000000000000000000000").contains("<boolean>0</boolean>"));

        File project = new File(folder, "saved.smc");
        assertTrue(run("saveAsModel", uuid, project.getPath()).contains("<value>PASS</value>"));
        assertTrue(project.length() > 0);
        // The model is closed under "saved", the base name of the file just written.
        assertTrue(run("closeModel", "saved").contains("<boolean>1</boolean>"));
    }
}
