/*
 * Declares everything a BCF connection offers on top of the comments, file and topic APIs:
 * projects, viewpoints, component coloring, visibility and selection, document references,
 * snapshots, bitmaps, and access to the server, version, filter processor and auth token.
 * Single-resource lookups return Optional and listings return List. getProjectList is the one
 * default method; it builds on getProjects.
 */
package com.renlerex.bcf.live.connection;

import com.renlerex.bcf.live.datamodel.data.Coloring;
import com.renlerex.bcf.live.datamodel.data.Component;
import com.renlerex.bcf.live.datamodel.data.DocumentReference;
import com.renlerex.bcf.live.datamodel.data.Extensions;
import com.renlerex.bcf.live.datamodel.data.Project;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.datamodel.data.Visibility;
import com.renlerex.bcf.live.datasync.FilterProcessor;
import com.renlerex.smc.api.bcflive.BCFServer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public interface BCFAPIConnector extends BCFCommentsAPI, BCFFileAPI, BCFTopicAPI
{
    /**
     * Completes asynchronously, giving a CompletableFuture<Void> that signals when the topic's
     * data has been handled.
     */
    CompletableFuture<Void> getDataForTopic( Project project, Topic topic );

    default List<Project> getProjectList()
    {
        // getProjects is copied into a new list so that sorting never reorders the
        // implementation's list.
        List<Project> projects = new ArrayList<>( getProjects() );
        // Sorting ignores case, so "alpha", "Beta" and "gamma" keep that order. Every project
        // needs a non-null name, because CASE_INSENSITIVE_ORDER cannot compare null.
        projects.sort( Comparator.comparing( Project::getName, String.CASE_INSENSITIVE_ORDER ) );

        return projects;
    }

    List<Viewpoint> getViewPoints( String projectId, String topicGuid );

    Optional<Viewpoint> getViewPoint( String projectId, String topicGuid, String viewPointId );

    Optional<Viewpoint> postViewpoint( String projectId, String topicGuid, Viewpoint viewpoint );

    List<Coloring> getComponentColoring( String projectId, String topicGuid, String viewpointGuid );

    Optional<Visibility> getComponentVisibility( String projectId, String topicGuid, String viewpointGuid );

    List<Component> getComponentSelection( String projectId, String topicId, String viewPointId );

    List<DocumentReference> getDocumentReferences( String projectId, String topicGuid );

    Optional<DocumentReference> postDocumentReferences(
        String projectId,
        String topicGuid,
        DocumentReference documentReference );

    Optional<DocumentReference> putDocumentReferences(
            String projectId,
            String topicGuid,
            DocumentReference documentReference );

    List<Project> getProjects();

    Optional<Extensions> getProjectExtensions( String projectId );

    BCFAPIVersion getVersion();

    Optional<byte[]> getSnapshot( String projectGuid, String topicGuid, String viewPointGuid );

    Optional<byte[]> getBitmap( String projectGuid, String topicGuid, String viewPointGuid, String bitmapGuid );

    BCFServer getServer();

    FilterProcessor getFilterProcessor();

    String getAuthToken();

    /**
     * Replacing the token lets later requests carry the new bearer value.
     */
    void setAuthToken( String authToken );
}
