package com.renlerex.bcf.live.connection;

import java.net.URI;
import java.nio.charset.StandardCharsets;

import lombok.SneakyThrows;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.util.UriComponentsBuilder;
import org.springframework.web.util.UriUtils;

public final class BCFAPIUriBuilder
{
    private final URI baseUri;

    /**
     * Versioned URIs built before setVersion use v2_1.
     */
    private BCFAPIVersion version = BCFAPIVersion.v2_1;

    private BCFAPIUriBuilder( URI baseUri )
    {
        this.baseUri = baseUri;
    }

    /**
     * SneakyThrows lets a URISyntaxException from a malformed base string escape without being
     * declared.
     */
    @SneakyThrows
    public static BCFAPIUriBuilder build( String baseUri )
    {
        if ( !baseUri.endsWith( "/" ) )
        {
            baseUri += "/";
        }
        return new BCFAPIUriBuilder( new URI( baseUri ) );
    }

    UriComponentsBuilder bcfBuilder()
    {
        // The trailing slash lets later segments such as "versions" be appended directly.
        return UriComponentsBuilder.fromUri( baseUri ).path( "bcf/" );
    }

    UriComponentsBuilder foundationBuilder()
    {
        return UriComponentsBuilder.fromUri( baseUri ).path( "foundation/" );
    }

    URI foundationVersionsURI()
    {
        return foundationBuilder().path( "versions" ).build().toUri();
    }

    URI bcfVersionsURI()
    {
        return bcfBuilder().path( "versions" ).build().toUri();
    }

    void setVersion( BCFAPIVersion version )
    {
        this.version = version;
    }

    UriComponentsBuilder versionedBuilder()
    {
        // The version text is followed by "/" so that resource paths such as "projects" can be
        // appended without a separator of their own.
        return bcfBuilder().path( version.getText() + "/" );
    }

    public URI getProjectsURI()
    {
        return versionedBuilder().path( "projects" ).build().toUri();
    }

    public URI getProjectExtensionsURI( String projectId )
    {
        // Template variables such as {projectGuid} are filled in order by buildAndExpand, and
        // their values are encoded when toUri creates the URI.
        return versionedBuilder().path( "projects/{projectGuid}/extensions" ).buildAndExpand( projectId ).toUri();
    }

    /**
     * encodedFilter must already be percent-encoded. build(true) treats every component as encoded
     * and rejects invalid characters, such as a raw space, with an IllegalArgumentException.
     */
    public URI getTopicsURIWithFilter( String projectId, String encodedFilter, boolean includeAuthorization )
    {
        MultiValueMap<String, String> queryParams = authQueryParams( includeAuthorization );
        // The filter goes in the $filter query parameter after the optional includeAuthorization
        // flag, because the map keeps insertion order.
        queryParams.add( "$filter", encodedFilter );
        // The URI is built as already encoded, so the project id is encoded here by hand.
        String path = "projects/" + UriUtils.encode( projectId, StandardCharsets.UTF_8 ) + "/topics";
        return versionedBuilder().path( path ).queryParams( queryParams ).build( true ).toUri();
    }

    private static MultiValueMap<String, String> authQueryParams( boolean includeAuthorization )
    {
        MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<>( 2 );
        if ( includeAuthorization )
        {
            // When the flag is false the map stays empty and no query string is added. With true,
            // getTopicsURI gives ".../projects/{id}/topics?includeAuthorization=true".
            queryParams.add( "includeAuthorization", "true" );
        }
        return queryParams;
    }

    public URI getTopicsURI( String projectId, boolean includeAuthorization )
    {
        return versionedBuilder()
            .path( "projects/{projectGuid}/topics" )
            .queryParams( authQueryParams( includeAuthorization ) )
            .buildAndExpand( projectId )
            .toUri();
    }

    public URI getTopicURI( String projectId, String topicId )
    {
        return versionedBuilder().path( "projects/{projectGuid}/topics/{topicGuid}" )
            .buildAndExpand( projectId, topicId )
            .toUri();
    }

    public URI postTopicURI( String projectId )
    {
        return versionedBuilder().path( "projects/{projectGuid}/topics" ).buildAndExpand( projectId ).toUri();
    }

    /**
     * Reading and updating a topic use the same address and differ only in the HTTP method; the
     * other post and put variants below reuse the get URIs the same way.
     */
    public URI putTopicURI( String projectId, String topicId )
    {
        return getTopicURI( projectId, topicId );
    }

    public URI getViewpointsURI( String projectId, String topicId )
    {
        return versionedBuilder().path( "projects/{projectGuid}/topics/{topicGuid}/viewpoints" )
            .buildAndExpand( projectId, topicId )
            .toUri();
    }

    public URI getViewpointURI( String projectId, String topicId, String viewPointId )
    {
        return versionedBuilder().path( "projects/{projectGuid}/topics/{topicGuid}/viewpoints/{viewpointGuid}" )
            .buildAndExpand( projectId, topicId, viewPointId )
            .toUri();
    }

    public URI postViewpointURI( String projectId, String topicId )
    {
        return getViewpointsURI( projectId, topicId );
    }

    public URI getComponentColoringURI( String projectId, String topicId, String viewPointId )
    {
        return versionedBuilder()
            .path( "projects/{projectGuid}/topics/{topicGuid}/viewpoints/{viewpointGuid}/coloring" )
            .buildAndExpand( projectId, topicId, viewPointId ).toUri();
    }

    public URI getComponentVisibilityURI( String projectId, String topicId, String viewPointId )
    {
        return versionedBuilder()
            .path( "projects/{projectGuid}/topics/{topicGuid}/viewpoints/{viewpointGuid}/visibility" )
            .buildAndExpand( projectId, topicId, viewPointId ).toUri();
    }

    public URI getComponentSelectionURI( String projectId, String topicId, String viewPointId )
    {
        return versionedBuilder()
            .path( "projects/{projectGuid}/topics/{topicGuid}/viewpoints/{viewpointGuid}/selection" )
            .buildAndExpand( projectId, topicId, viewPointId ).toUri();
    }

    /**
     * Package-private because only the connector's getBitmap uses it; snapshotURI below is kept
     * package-private the same way for getSnapshot.
     */
    URI bitmapURI( String projectGuid, String topicGuid, String viewPointGuid, String bitmapGuid )
    {
        return versionedBuilder()
            .path( "projects/{projectGuid}/topics/{topicGuid}/viewpoints/{viewpointGuid}/bitmaps/{bitmapGuid}" )
            .buildAndExpand( projectGuid, topicGuid, viewPointGuid, bitmapGuid ).toUri();
    }

    URI snapshotURI( String projectId, String topicId, String viewPointId )
    {
        return versionedBuilder().
            path( "projects/{projectGuid}/topics/{topicGuid}/viewpoints/{viewpointGuid}/snapshot" )
            .buildAndExpand( projectId, topicId, viewPointId ).toUri();
    }

    public URI getCommentsURI( String projectId, String topicId )
    {
        return versionedBuilder().path( "projects/{projectGuid}/topics/{topicGuid}/comments" )
            .buildAndExpand( projectId, topicId ).toUri();
    }

    public URI getCommentURI( String projectId, String topicId, String commentId )
    {
        return versionedBuilder().path( "projects/{projectGuid}/topics/{topicGuid}/comments/{commentGuid}" )
            .buildAndExpand( projectId, topicId, commentId ).toUri();
    }

    public URI postCommentURI( String projectId, String topicId )
    {
        return getCommentsURI( projectId, topicId );
    }

    public URI putCommentURI( String projectId, String topicId, String commentId )
    {
        return getCommentURI( projectId, topicId, commentId );
    }

    public URI getDocumentReferencesURI( String projectId, String topicId )
    {
        return versionedBuilder().path( "projects/{projectGuid}/topics/{topicGuid}/document_references" )
            .buildAndExpand( projectId, topicId ).toUri();
    }

    public URI postDocumentReferencesURI( String projectId, String topicId )
    {
        return getDocumentReferencesURI( projectId, topicId );
    }

    /**
     * Unlike postDocumentReferencesURI, this one addresses a single reference by adding its id
     * after document_references.
     */
    public URI putDocumentReferencesURI( String projectId, String topicId, String documentId )
    {
        return versionedBuilder().path( "projects/{projectGuid}/topics/{topicGuid}/document_references/{documentGuid}" )
            .buildAndExpand( projectId, topicId, documentId ).toUri();
    }

    public URI getFilesURI( String projectId, String topicId )
    {
        return versionedBuilder().path( "projects/{projectGuid}/topics/{topicGuid}/files" )
            .buildAndExpand( projectId, topicId ).toUri();
    }

    public URI putFilesURI( String projectId, String topicId )
    {
        return getFilesURI( projectId, topicId );
    }

    /**
     * This URI works at project level, with no topic segment, unlike the per-topic files URIs
     * above.
     */
    public URI getFilesInformationURI( String projectId )
    {
        return versionedBuilder().path( "projects/{projectGuid}/files_information" ).buildAndExpand( projectId ).toUri();
    }
}
