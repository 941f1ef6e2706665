/*
 * Turns one base URL into the full set of request URIs, each built with Spring's
 * UriComponentsBuilder by appending a route to the base path and filling its placeholders. The
 * versions URI needs only the base; every other route goes through versioned() and so includes the
 * version string. The post and put methods mostly reuse the matching get route, since those
 * requests differ only in HTTP method.
 */
package com.renlerex.bcf.bcfrest;

import java.net.URI;

import lombok.SneakyThrows;

import org.springframework.web.util.UriComponentsBuilder;

/**
 * Builds the BCF API URIs of one server: bcf/versions and, once the version is set, the routes under
 * bcf/{version}/.
 */
public final class BCFAPIUriBuilder {

    /**
     * Always ends in a slash, which create guarantees and the appended routes rely on.
     */
    private final URI baseUri;

    /**
     * Null until setVersion is called. versioned() splices it into every path, so setVersion must
     * come before building any URI except the versions one.
     */
    private String version;

    private BCFAPIUriBuilder(URI baseUri) {
        this.baseUri = baseUri;
    }

    @SneakyThrows
    public static BCFAPIUriBuilder create(String baseUrl) {
        return new BCFAPIUriBuilder(new URI(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/"));
    }

    /**
     * Stored as given, without any check, and used verbatim as the path segment after bcf/.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public URI getBaseUri() {
        return baseUri;
    }

    /**
     * Independent of version, so it can be built before setVersion, for example to learn which
     * version to set.
     */
    public URI getVersionsURI() {
        return UriComponentsBuilder.fromUri(baseUri).path("bcf/versions").build().toUri();
    }

    /**
     * Values fill the {…} placeholders in order of appearance, not by name. With values ("p1",
     * "t7"), projects/{projectId}/topics/{topicId} yields a URI ending in
     * bcf/<version>/projects/p1/topics/t7; too few values makes buildAndExpand throw.
     */
    private URI versioned(String path, Object... values) {
        return UriComponentsBuilder.fromUri(baseUri).path("bcf/" + version + "/" + path).buildAndExpand(values).toUri();
    }

    public URI getAuthURI() {
        return versioned("auth");
    }

    public URI getProjectsURI() {
        return versioned("projects");
    }

    public URI getProjectURI(String projectId) {
        return versioned("projects/{projectId}", projectId);
    }

    public URI getProjectExtensionsURI(String projectId) {
        return versioned("projects/{projectId}/extensions", projectId);
    }

    public URI getTopicsURI(String projectId) {
        return versioned("projects/{projectId}/topics", projectId);
    }

    /**
     * Same URI as getTopicsURI, because creating a topic posts to the collection route.
     */
    public URI postTopicURI(String projectId) {
        return getTopicsURI(projectId);
    }

    public URI getTopicURI(String projectId, String topicId) {
        return versioned("projects/{projectId}/topics/{topicId}", projectId, topicId);
    }

    /**
     * Same route as getTopicURI; only the HTTP method differs.
     */
    public URI putTopicURI(String projectId, String topicId) {
        return getTopicURI(projectId, topicId);
    }

    public URI getCommentsURI(String projectId, String topicId) {
        return versioned("projects/{projectId}/topics/{topicId}/comments", projectId, topicId);
    }

    public URI postCommentURI(String projectId, String topicId) {
        return getCommentsURI(projectId, topicId);
    }

    public URI getCommentURI(String projectId, String topicId, String commentId) {
        return versioned("projects/{projectId}/topics/{topicId}/comments/{commentId}", projectId, topicId, commentId);
    }

    public URI putCommentURI(String projectId, String topicId, String commentId) {
        return getCommentURI(projectId, topicId, commentId);
    }

    public URI getViewpointsURI(String projectId, String topicId) {
        return versioned("projects/{projectId}/topics/{topicId}/viewpoints", projectId, topicId);
    }

    public URI postViewpointURI(String projectId, String topicId) {
        return getViewpointsURI(projectId, topicId);
    }

    public URI getViewpointURI(String projectId, String topicId, String viewpointId) {
        return versioned("projects/{projectId}/topics/{topicId}/viewpoints/{viewpointId}",
            projectId, topicId, viewpointId);
    }

    public URI getSnapshotURI(String projectId, String topicId, String viewpointId) {
        return versioned("projects/{projectId}/topics/{topicId}/viewpoints/{viewpointId}/snapshot",
            projectId, topicId, viewpointId);
    }

    public URI getBitmapURI(String projectId, String topicId, String viewpointId, String bitmapId) {
        return versioned("projects/{projectId}/topics/{topicId}/viewpoints/{viewpointId}/bitmaps/{bitmapId}",
            projectId, topicId, viewpointId, bitmapId);
    }

    public URI getComponentSelectionURI(String projectId, String topicId, String viewpointId) {
        return versioned("projects/{projectId}/topics/{topicId}/viewpoints/{viewpointId}/selection",
            projectId, topicId, viewpointId);
    }

    public URI getComponentColoringURI(String projectId, String topicId, String viewpointId) {
        return versioned("projects/{projectId}/topics/{topicId}/viewpoints/{viewpointId}/coloring",
            projectId, topicId, viewpointId);
    }

    public URI getComponentVisibilityURI(String projectId, String topicId, String viewpointId) {
        return versioned("projects/{projectId}/topics/{topicId}/viewpoints/{viewpointId}/visibility",
            projectId, topicId, viewpointId);
    }

    public URI getFilesURI(String projectId, String topicId) {
        return versioned("projects/{projectId}/topics/{topicId}/files", projectId, topicId);
    }

    public URI putFilesURI(String projectId, String topicId) {
        return getFilesURI(projectId, topicId);
    }

    public URI getDocumentReferencesURI(String projectId, String topicId) {
        return versioned("projects/{projectId}/topics/{topicId}/document_references", projectId, topicId);
    }

    public URI postDocumentReferencesURI(String projectId, String topicId) {
        return getDocumentReferencesURI(projectId, topicId);
    }

    /**
     * Unlike the other put methods, this one has its own route carrying a reference id rather than
     * reusing the collection route that post uses.
     */
    public URI putDocumentReferencesURI(String projectId, String topicId, String documentReferenceId) {
        return versioned("projects/{projectId}/topics/{topicId}/document_references/{documentReferenceId}",
            projectId, topicId, documentReferenceId);
    }
}
