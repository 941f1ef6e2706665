/*
 * Builds a conflict between a topic on a BCF-API server and a local copy, detects it with
 * SyncIssues, and resolves it through ConflictResolveDialog without displaying the dialog. The
 * local copy starts as a copy of the server topic. It then differs in title and status, carries a
 * server modified date older than the server's, has a newer local edit date, and is marked ready
 * to export. A second test only builds the dialog under a tr-TR default locale and checks that it
 * still finds the title conflict, restoring the previous default afterwards.
 */
package com.renlerex.bcf.live.datasync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.bcf.live.connection.BCFAPIConnector;
import com.renlerex.bcf.live.connection.BCFAPIConnectorAccessor;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.ui.ConflictResolveDialog;
import com.renlerex.bcf.live.ui.data.Server;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

import standin.bcfapi.BcfApiServer;

/**
 * A topic edited in the program and on the BCF-API server since the last sync is a conflict, which
 * the user resolves field by field: the local title is kept, the server's status taken. The test
 * starts behind the licence check and the sign-in.
 */
class SyncConflictTest {

    @Test
    void topicEditedOnBothSidesIsResolvedFieldByField() throws Exception {
        BehindLicenceCheck.enter();
        BcfApiServer server = new BcfApiServer(0);
        try {
            server.addProject("p1", "Tower");
            BCFAPIConnectorAccessor.initConnector(new Server("Stub", "stub", server.getUrl()), "token");
            BCFAPIConnector connector = BCFAPIConnectorAccessor.getConnector();
            Topic topic = new Topic();
            topic.setTitle("Wall clash");
            topic.setTopicType("Clash");
            topic.setTopicStatus("Open");
            Topic remote = connector.postTopic("p1", topic).orElseThrow();
            remote.setTopicStatus("Closed");
            // The put returns the stored topic, whose modified date is the one the local copy is
            // compared against.
            remote = connector.putTopic("p1", remote.getGuid(), remote).orElseThrow();

            Topic local = new Topic(remote);
            local.setTopicStatus("Open");
            // The local copy's server date is one minute (60000 ms) before the server's, so the
            // server has changed since. The local edit date is now, so the local side has changed
            // too.
            local.setModifiedDate(new Date(remote.getModifiedDate().getTime() - 60_000));
            local.setTitle("Wall clash at grid B");
            local.setModifiedDateByRenlerex(new Date());
            local.setReadyToExport(true);
            assertEquals(Set.of(remote.getGuid()),
                new SyncIssues(connector).detectConflicts(List.of(remote), List.of(local), false));
            assertTrue(local.isConflicted());

            ConflictResolveDialog dialog = new ConflictResolveDialog(null, local, remote, true);
            // Two conflicting fields are expected: the title and the status that were changed
            // above.
            assertEquals(2, dialog.getConflictComponentAndSolvedValueMap().size());
            // The second server-value button takes the server's status. The title, with no button
            // chosen, stays on its local value.
            dialog.getServerValueButtons().get(1).setSelected(true);
            // okPressed applies the choices to both topics without the dialog ever being shown.
            dialog.okPressed();
            assertTrue(dialog.wasAnyLocalFieldChosen());
            assertEquals("Wall clash at grid B", local.getTitle());
            assertEquals("Closed", local.getTopicStatus());
            // The remote object also receives the kept local title.
            assertEquals("Wall clash at grid B", remote.getTitle());
        } finally {
            server.stop();
        }
    }

    @Test
    void titleConflictOpensUnderATurkishLocale() throws Exception {
        BehindLicenceCheck.enter();
        // The previous default is saved and restored in finally, because the default locale is
        // shared by all components made afterwards.
        Locale locale = JComponent.getDefaultLocale();
        // Under this locale, case mapping of the letter i differs from English, and the dialog
        // must still find the title conflict.
        JComponent.setDefaultLocale(Locale.forLanguageTag("tr-TR"));
        try {
            Topic remote = new Topic();
            remote.setTitle("Wall clash");
            // A copy that differs only in title, so exactly one conflicting field is expected.
            Topic local = new Topic(remote);
            local.setTitle("Wall clash at grid B");
            ConflictResolveDialog dialog = new ConflictResolveDialog(null, local, remote, true);
            assertEquals(1, dialog.getConflictComponentAndSolvedValueMap().size());
        } finally {
            JComponent.setDefaultLocale(locale);
        }
    }
}
