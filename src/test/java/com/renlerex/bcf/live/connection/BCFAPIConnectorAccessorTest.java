/*
 * Runs one scenario against a local BCF API server, once for version 2.1 and once for 3.0. The
 * preferred version is set as a system property before the connector is created. The connector
 * then lists the projects, posts two topics, closes the first topic returned, comments on it and
 * attaches a document reference to it. Finally it filters for closed topics and reads back the
 * comments and the stored reference. The property and the server are undone in a finally block, so
 * a failing run does not leak into other tests.
 */
package com.renlerex.bcf.live.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.bcf.live.datamodel.data.Comment;
import com.renlerex.bcf.live.datamodel.data.DocumentReference;
import com.renlerex.bcf.live.datamodel.data.Project;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datasync.FilterProcessor;
import com.renlerex.bcf.live.ui.FilterOptions;
import com.renlerex.bcf.live.ui.data.Server;

import java.net.URI;
import java.util.List;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.bcfapi.BcfApiServer;

/**
 * BCF Live connects to a BCF-API 2.1 or 3.0 server, lists its projects, and creates, edits, filters,
 * comments and references documents from topics; the test starts behind the sign-in, with a token.
 */
class BCFAPIConnectorAccessorTest {

    @ParameterizedTest
    @ValueSource(strings = {"2.1", "3.0"})
    void listsFiltersAndEditsTopics(String version) throws Exception {
        // Port 0 lets the system pick a free port, so the base URL is always read from
        // server.getUrl().
        BcfApiServer server = new BcfApiServer(0);
        // Set before initConnector, because the connector is built after this and the version for
        // the run has to be in place by then.
        System.setProperty(BCFAPIVersionAccessor.PREFERRED_BCF_VERSION, version);
        try {
            server.addProject("p1", "Tower");
            BCFAPIConnectorAccessor.initConnector(new Server("Stub", "stub", server.getUrl()), "token");
            BCFAPIConnector connector = BCFAPIConnectorAccessor.getConnector();

            assertEquals(List.of("Tower"), connector.getProjects().stream().map(Project::getName).toList());
            for (String title : new String[] {"Wall clash", "Door too narrow"}) {
                Topic topic = new Topic();
                topic.setTitle(title);
                topic.setTopicType("Clash");
                topic.setTopicStatus("Open");
                // orElseThrow fails the test if the connector returns an empty result for the
                // post.
                connector.postTopic("p1", topic).orElseThrow();
            }
            // Which of the two topics comes first depends on the server, so later checks compare
            // with edited.getTitle() rather than a fixed title.
            Topic edited = connector.getTopics("p1", new FilterProcessor(BCFAPIVersion.fromString(version))).get(0);
            edited.setTopicStatus("Closed");
            connector.putTopic("p1", edited.getGuid(), edited).orElseThrow();
            Comment comment = new Comment();
            comment.setComment("Moved the duct");
            connector.postComment("p1", edited.getGuid(), comment).orElseThrow();
            DocumentReference reference = new DocumentReference();
            reference.setGuid("d1");
            reference.setDocumentGuid("doc1");
            connector.postDocumentReferences("p1", edited.getGuid(), reference).orElseThrow();

            FilterOptions closedOnly = new FilterOptions();
            closedOnly.setTopicStatuses(List.of("Closed"));
            // A fresh processor carrying only the Closed status, so only the topic edited above
            // should pass it.
            FilterProcessor filter = new FilterProcessor(BCFAPIVersion.fromString(version));
            filter.setFilterOptions(closedOnly);
            List<Topic> closed = connector.getTopics("p1", filter);
            assertEquals(List.of(edited.getTitle()), closed.stream().map(Topic::getTitle).toList());
            assertEquals(List.of("Moved the duct"),
                connector.getComments("p1", edited.getGuid()).stream().map(Comment::getComment).toList());
            // The server keeps the document reference as it was posted.
            URI references = URI.create(server.getUrl() + "bcf/" + version + "/projects/p1/topics/" + edited.getGuid()
                + "/document_references");
            // The tree is printed as compact JSON, so the key order and the absence of url and
            // description, never set, are both part of the expected string.
            assertEquals("[{\"guid\":\"d1\",\"document_guid\":\"doc1\"}]",
                new ObjectMapper().readTree(references.toURL()).toString());
        } finally {
            // Cleared even on failure, so the other version's run and later tests do not inherit
            // the preference.
            System.clearProperty(BCFAPIVersionAccessor.PREFERRED_BCF_VERSION);
            server.stop();
        }
    }
}
