/*
 * Wraps one BCFAPIConnector and keeps the selected project and its extensions as state, so every
 * topic call takes its project id from currentProject. Connect with setBaseUrl, authenticate, then
 * call setCurrentProjectAndExtensions; topic methods called before a project is selected fail with
 * NullPointerException. Writing a topic happens in two stages: the topic itself through the
 * connector, then sendTopicData for its child items. getDataForTopic reads those items back in the
 * background.
 */
package com.renlerex.bcf.bcfrest;

import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Components;
import com.renlerex.bcf.bcfrest.conversionClasses.Comment;
import com.renlerex.bcf.bcfrest.conversionClasses.DocumentReference;
import com.renlerex.bcf.bcfrest.conversionClasses.Extensions;
import com.renlerex.bcf.bcfrest.conversionClasses.File;
import com.renlerex.bcf.bcfrest.conversionClasses.Project;
import com.renlerex.bcf.bcfrest.conversionClasses.Snapshot;
import com.renlerex.bcf.bcfrest.conversionClasses.Topic;
import com.renlerex.bcf.bcfrest.conversionClasses.Viewpoint;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/**
 * A BCF API 2.1 server as the BCF connector sees it: the connection, the selected project with its
 * extensions, and the topics of that project with their viewpoints, comments, files and document
 * references.
 */
public class BCFRestServer {

    /**
     * One connector per server object, created with it and never replaced.
     */
    private final BCFAPIConnector connector = new BCFAPIConnector();

    private Project currentProject;

    private Extensions currentExtensions;

    public void setProxy(Proxy.Type type, String host, int port, String username, String password) {
        connector.configureProxy(type, host, port, username, password);
    }

    /**
     * Connects to the BCF API at the given URL; authenticate signs in with the credentials.
     */
    public void setBaseUrl(String baseUrl, OAuth2ClientCredentials credentials) {
        connector.connect(baseUrl, credentials);
    }

    public String authenticate() throws IOException {
        return connector.authenticate();
    }

    public void clearStoredCredentialDataStoreById() {
        connector.logout();
    }

    public String getVersion() {
        return connector.fetchVersion().getVersionId();
    }

    public List<Project> getAllProjects() {
        return connector.getProjects();
    }

    /**
     * Selects the project that the topic calls work on.
     *
     * @throws IllegalStateException if the server has no such project
     */
    public void setCurrentProjectAndExtensions(String projectId) {
        // The project is looked up and assigned first, then the extensions. An empty result from
        // either lookup becomes an IllegalStateException naming the project id.
        currentProject = connector.getProject(projectId)
            .orElseThrow(() -> new IllegalStateException("No project " + projectId));
        currentExtensions = connector.getProjectExtensions(projectId)
            .orElseThrow(() -> new IllegalStateException("No extensions for project " + projectId));
    }

    public Project getCurrentProject() {
        return currentProject;
    }

    public Extensions getCurrentExtensions() {
        return currentExtensions;
    }

    public List<Topic> getTopics() {
        return connector.getTopics(currentProject.getProjectId());
    }

    public Optional<Topic> getTopic(String topicId) {
        return connector.getTopic(currentProject.getProjectId(), topicId);
    }

    /**
     * Creates the topic with its viewpoints, comments, files and document references.
     *
     * @return the topic as the server keeps it, or null if the server refused it
     */
    public Topic postTopic(Topic topic) {
        // An empty Optional from the connector means the topic was not created; in that case no
        // child items are sent and null is returned.
        return connector.postTopic(currentProject.getProjectId(), topic)
            .map(posted -> sendTopicData(posted, topic))
            .orElse(null);
    }

    /**
     * Updates the topic and its comments, files and document references, and adds its new viewpoints.
     *
     * @return the topic as the server keeps it, or null if the server refused it
     */
    public Topic putTopic(Topic topic) {
        // The URI uses topic.getGuid(), so the local topic must already carry the guid the server
        // knows.
        return connector.putTopic(currentProject.getProjectId(), topic.getGuid(), topic)
            .map(put -> sendTopicData(put, topic))
            .orElse(null);
    }

    /**
     * Child items go to the server topic's guid. All existing viewpoint, comment and reference ids
     * are fetched up front, so the put-or-post choices below compare against the server state from
     * before this call.
     */
    private Topic sendTopicData(Topic serverTopic, Topic topic) {
        String projectId = currentProject.getProjectId();
        String topicId = serverTopic.getGuid();
        List<String> viewpointIds = connector.getViewpoints(projectId, topicId).stream()
            .map(Viewpoint::getGuid).toList();
        List<String> commentIds = connector.getComments(projectId, topicId).stream()
            .map(Comment::getGuid).toList();
        List<String> referenceIds = connector.getDocumentReferences(projectId, topicId).stream()
            .map(DocumentReference::getGuid).toList();
        // Viewpoints are only ever created here: one whose guid the server already has is skipped,
        // not updated. Each created viewpoint gets the local smcGuid copied onto it before it is
        // added to the server topic.
        for (Viewpoint viewpoint : topic.getViewpoints()) {
            if (!viewpointIds.contains(viewpoint.getGuid())) {
                connector.postViewpoint(projectId, topicId, viewpoint).ifPresent(posted -> {
                    posted.setSmcGuid(viewpoint.getSmcGuid());
                    serverTopic.getViewpoints().add(posted);
                });
            }
        }
        for (Comment comment : topic.getComments()) {
            // A known guid means update and an unknown one means create. With server comments A
            // and B and local comments B and C, B is put and C is posted, while A is neither sent
            // nor added to the result.
            Optional<Comment> sent = commentIds.contains(comment.getGuid())
                ? connector.putComment(projectId, topicId, comment)
                : connector.postComment(projectId, topicId, comment);
            sent.ifPresent(result -> {
                result.setSmcGuid(comment.getSmcGuid());
                serverTopic.getComments().add(result);
            });
        }
        // All files go in one request, and the result replaces the server topic's file list rather
        // than being merged into it.
        serverTopic.setFiles(connector.putFiles(projectId, topicId, topic.getFiles().toArray(new File[0])));
        for (DocumentReference reference : topic.getDocumentReferences()) {
            // Same put-or-post choice as for comments, but no smcGuid is carried over; references
            // the connector does not return are left out of the result.
            Optional<DocumentReference> sent = referenceIds.contains(reference.getGuid())
                ? connector.putDocumentReference(projectId, topicId, reference)
                : connector.postDocumentReference(projectId, topicId, reference);
            sent.ifPresent(serverTopic.getDocumentReferences()::add);
        }
        return serverTopic;
    }

    /**
     * Reads the viewpoints (with snapshots and components), comments, files and document references
     * of the topic into it.
     */
    public CompletableFuture<Topic> getDataForTopic(Topic topic) {
        // Runs on the common ForkJoinPool, because no executor is given. It reads currentProject
        // when the task runs, not when it is submitted, and fills in and returns the same Topic
        // object it was given.
        return CompletableFuture.supplyAsync(() -> {
            String projectId = currentProject.getProjectId();
            String topicId = topic.getGuid();
            List<Viewpoint> viewpoints = new ArrayList<>();
            for (Viewpoint viewpoint : connector.getViewpoints(projectId, topicId)) {
                String viewpointId = viewpoint.getGuid();
                // Snapshot bytes are fetched only for viewpoints whose listed form already has a
                // snapshot, and they are written into that snapshot object.
                Optional<Snapshot> snapshot = viewpoint.getSnapshot();
                if (snapshot.isPresent()) {
                    connector.getSnapshot(projectId, topicId, viewpointId).ifPresent(snapshot.get()::setBytes);
                }
                // A fresh Components replaces whatever the viewpoint had. Selection and coloring
                // are set from the connector directly, while visibility is set only when present
                // and otherwise keeps a new Components' default.
                Components components = new Components();
                components.setSelection(connector.getComponentSelection(projectId, topicId, viewpointId));
                components.setColoring(connector.getComponentColoring(projectId, topicId, viewpointId));
                connector.getComponentVisibility(projectId, topicId, viewpointId).ifPresent(components::setVisibility);
                viewpoint.setComponents(components);
                viewpoints.add(viewpoint);
            }
            // The viewpoint list is replaced, not merged, so viewpoints held only locally drop out
            // of the topic.
            topic.setViewpoints(viewpoints);
            topic.setComments(connector.getComments(projectId, topicId));
            topic.setFiles(connector.getFiles(projectId, topicId));
            topic.setDocumentReferences(connector.getDocumentReferences(projectId, topicId));
            return topic;
        });
    }
}
