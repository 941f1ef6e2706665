/*
 * Runs the live sync executor end to end. First it starts the application, loads views, and places
 * an access token in the session's backend integration. Then two topics are posted to a BCF-API
 * server through the connector, and the server and project are saved as defaults. The executor's
 * sync cycles must bring both topics into the IssuesTable singleton, and a status changed on a
 * selected row must then reach the server. Both outcomes are polled for, because they appear only
 * after sync cycles run. The executor is stopped before the server.
 */
package com.renlerex.bcf.live.datasync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.bcf.live.connection.BCFAPIConnector;
import com.renlerex.bcf.live.connection.BCFAPIConnectorAccessor;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.ui.IssuesTable;
import com.renlerex.bcf.live.ui.data.Server;
import com.renlerex.bcf.live.view.BCFLiveView;
import com.renlerex.os.data.integration.LoginTokenResponse;
import com.renlerex.os.integration.OAuthTokens;
import com.renlerex.os.integration.OsApiIntegration;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.util.RenlerexServiceLoader;
import com.renlerex.saf.plugins.about.SignedInApplication;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import standin.bcfapi.BcfApiServer;

/**
 * BCF Live's sync cycles, as Start synchronization runs them, against the BCF-API stand-in holding
 * topics that were never edited, so the server gives them no modified date: both come into the
 * issues table, and a status changed in the table reaches the server. The test starts behind the
 * licence check, in the application, whose session holds the sign-in's access token; the server's
 * address with 0.0.0.0 makes the sync use that token, as the saved server of a user does.
 */
class LiveSyncTest {

    @Test
    void neverEditedTopicsAreSynced() throws Exception {
        SignedInApplication.start();
        RenlerexServiceLoader.loadViews();
        // Runs after the application start, because it reaches the integration through
        // Session.getLicensing().
        holdAccessToken();
        BcfApiServer server = new BcfApiServer(0);
        LiveSyncExecutor executor = null;
        try {
            server.addProject("p1", "Tower");
            // The port comes from the running server, which was started with port 0.
            Server bcfServer = new Server("Stub", "stub", "http://0.0.0.0:" + server.getPort() + "/");
            BCFAPIConnectorAccessor.initConnector(bcfServer, "token");
            BCFAPIConnector connector = BCFAPIConnectorAccessor.getConnector();
            for (String title : new String[] {"Wall clash", "Missing door"}) {
                Topic topic = new Topic();
                topic.setTitle(title);
                topic.setTopicType("Clash");
                topic.setTopicStatus("Open");
                connector.postTopic("p1", topic).orElseThrow();
            }
            // The project saved is the first one listed, here the only one.
            BCFLiveView.saveDefaultServerProject(bcfServer, connector.getProjects().get(0));

            executor = new LiveSyncExecutor(connector);
            executor.start();
            IssuesTable table = IssuesTable.getInstance();
            // Titles are sorted before comparing, since the table's row order is not asserted.
            waitFor(() -> table.getAllIssues().size() == 2);
            assertEquals(List.of("Missing door", "Wall clash"),
                table.getAllIssues().stream().map(Topic::getTitle).sorted().toList());

            // Selecting a row changes Swing state, so it runs on the event dispatch thread, and
            // the test waits for it before reading the selection.
            SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
            Topic changed = table.getSelectedIssues().get(0);
            changed.setTopicStatus("Closed");
            // The topic object is changed first and then the row is updated. The wait below reads
            // the status back from the server by GUID.
            table.updateSelectedTableRow();
            waitFor(() -> "Closed".equals(connector.getTopic("p1", changed.getGuid()).orElseThrow().getTopicStatus()));
        } finally {
            // executor stays null if setup fails before it is made. When it exists, it is stopped
            // before the server.
            if (executor != null) {
                executor.stop();
            }
            server.stop();
        }
    }

    /** The session's backend integration holds the tokens of a sign-in, as after the program's sign-in. */
    private static void holdAccessToken() throws Exception {
        // The JSON describes a token issued now, in epoch seconds, that lasts 172800 seconds (48
        // hours), so it cannot expire during the test.
        LoginTokenResponse signIn = new ObjectMapper().readValue("{\"access_token\": \"token\", \"expires_in\": 172800,"
            + " \"issued_at\": " + System.currentTimeMillis() / 1000 + "}", LoginTokenResponse.class);
        // The field is written through reflection on the session's integration object, with
        // setAccessible allowing the write.
        Field tokens = OsApiIntegration.class.getDeclaredField("oAuthTokens");
        tokens.setAccessible(true);
        tokens.set(Session.getLicensing().getBackendIntegration(), new OAuthTokens(signIn));
    }

    /**
     * Polls at most 60 times with 500 ms sleeps, about 30 seconds in all, and stops as soon as the
     * condition holds. The final assertion evaluates the condition once more, so a timeout fails
     * the test while a condition that turns true at the last moment still passes.
     */
    private static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 60 && !condition.get(); i++) {
            Thread.sleep(500);
        }
        assertTrue(condition.get());
    }
}
