/*
 * Runs the connector against a DocumentsApiServer on the local machine and, in the second test,
 * against a port nothing listens on. The first test plants a token in the RestClient by
 * reflection, plays the CDE's redirect to the program's CallbackServer to receive a document
 * selection, downloads the chosen version and then finds the newer version added on the server.
 * The second test imports an IFC model, points the CdeIntegration at the unreachable server and
 * checks that both the download and the sync action report their failure in a dialog titled by
 * Messages.getString("CDE").
 */
package com.renlerex.saf.core.opencdedocuments;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.Credential;
import com.renlerex.documentsapi.rest.model.DocumentVersion;
import com.renlerex.modelchecker.proxy.SmcImportProxies;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.smc.foundationapi.RestClient;
import com.renlerex.smc.foundationapi.ServerImpl;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import standin.documents.DocumentsApiServer;

class DocumentsApiConnectorTest
{
    @Test
    void discoversSelectsOpensAndUpdatesDocuments() throws Exception
    {
        DocumentsApiServer server = new DocumentsApiServer(0);
        // Binding port 0 makes the system pick a free port; the socket is closed before that port
        // is handed to the callback server through a system property set ahead of
        // CallbackServer.getInstance.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("cde-callback-server-port", String.valueOf(free.getLocalPort()));
        }
        CallbackServer callbackServer = CallbackServer.getInstance();
        try {
            byte[] original = "ISO-10303-21; original".getBytes(StandardCharsets.UTF_8);
            String documentId = server.addDocument("tower.ifc", original);
            // Signed in, as after the sign-in in the browser: the server's client holds the user's token.
            RestClient client = RestClient.getRestClient("cde", server.getUrl());
            Field credential = RestClient.class.getDeclaredField("credential");
            credential.setAccessible(true);
            // The private credential field takes a bearer token that expires in 3600 seconds, so
            // requests go out signed in without a browser.
            credential.set(client, new Credential(BearerToken.authorizationHeaderAccessMethod())
                .setAccessToken("token").setExpiresInSeconds(3600L));
            DocumentsApiConnector connector = new DocumentsApiConnector(server.getUrl(), "cde");

            // The selection page of the CDE sends the browser back to the program's callback server.
            DocumentVersionGetter.DocumentsAndLatch selection = new DocumentVersionGetter.DocumentsAndLatch();
            // The handler builds a DocumentVersionGetter around selection, whose documents and
            // latch the test reads once the callback arrives.
            callbackServer.setHandler(new CallbackHandler(connector, new JDialog(),
                (uri, c) -> new DocumentVersionGetter(c, uri, selection)));
            callbackServer.start();
            String selected = server.getUrl() + "/cde/documents/1.0/selected";
            // The request carries the URL-encoded address of the server's selected-documents list,
            // as the browser would after the selection page; the response body is discarded.
            HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(callbackServer.getFileMetadataUrl()
                + "?selected_documents_url=" + URLEncoder.encode(selected, StandardCharsets.UTF_8))).build(),
                HttpResponse.BodyHandlers.discarding());
            assertTrue(selection.getLatch().await(10, TimeUnit.SECONDS));
            DocumentVersion version = selection.getDocuments().get(0);

            DocumentsApiFile file = new DocumentsApiFile(connector.getBaseUrl(), connector.getServerKey(), version);
            assertArrayEquals(original, new DocumentsApiResource(file, "Model").getInputStream().readAllBytes());

            // A second version is added on the server; fillUpdateVersions reads it and sets the
            // file's version number to 2.
            server.getVersions(documentId).add("ISO-10303-21; changed".getBytes(StandardCharsets.UTF_8));
            connector.fillUpdateVersions(List.of(file));
            assertEquals("2", file.getVersionNumber());
        } finally {
            // Both servers are stopped even when a check fails.
            callbackServer.stop();
            server.stop();
        }
    }

    @Test
    void reportsAFailedOpenOrSave() throws Exception
    {
        SignedInApplication.start();
        // A server that has gone away: nothing listens on its port any more.
        String url;
        try (ServerSocket gone = new ServerSocket(0)) {
            url = "http://127.0.0.1:" + gone.getLocalPort();
        }
        Field credential = RestClient.class.getDeclaredField("credential");
        credential.setAccessible(true);
        credential.set(RestClient.getRestClient("gone", url), new Credential(BearerToken.authorizationHeaderAccessMethod())
            .setAccessToken("token").setExpiresInSeconds(3600L));
        CdeIntegration integration = CdeIntegration.getInstance() != null ? CdeIntegration.getInstance() : new CdeIntegration();
        // The server key gone matches the RestClient given the token above, so requests reach the
        // closed port with credentials.
        integration.setState(new OnState(new ServerImpl("gone", url)));
        File ifc = new File(getClass().getResource("/com/renlerex/rules/two-rooms.ifc").toURI());
        SModel model = IfcUtils.importIfcFromFile(new SmcImportProxies(), ifc, 2).getModel();
        SModel project = (SModel) model.getRootModel();
        // Saved, so that saving to the CDE asks nothing first.
        project.setModified(false);
        model.setModified(false);
        ProductModelHandlingPlugin.getInstance().setCurrentModel(project);

        for (AbstractSafAction action : List.of(new DownloadFromOpenCDEAction(), new SyncToCdeAction())) {
            action.performAction(null);

            // Each action's error dialog is looked for every 100 ms, up to 100 times, among all
            // showing JDialogs with the CDE title; it is disposed on the event thread before the
            // next action so the second search cannot find the first dialog.
            JDialog error = null;
            for (int i = 0; i < 100 && error == null; i++) {
                Thread.sleep(100);
                error = (JDialog) Arrays.stream(Window.getWindows())
                    .filter(window -> window instanceof JDialog dialog && window.isShowing()
                        && Messages.getString("CDE").equals(dialog.getTitle()))
                    .findFirst().orElse(null);
            }
            assertNotNull(error, "the failed " + action.getClass().getSimpleName() + " is reported");
            SwingUtilities.invokeAndWait(error::dispose);
        }
        integration.setState(new OffState());
    }
}
