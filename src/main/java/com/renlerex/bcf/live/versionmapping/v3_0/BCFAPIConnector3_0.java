package com.renlerex.bcf.live.versionmapping.v3_0;

import com.renlerex.bcf.live.connection.AbstractBCFAPIConnector;
import com.renlerex.bcf.live.connection.BCFAPIUriBuilder;
import com.renlerex.bcf.live.connection.BCFAPIVersion;
import com.renlerex.bcf.live.datamodel.data.Coloring;
import com.renlerex.bcf.live.datamodel.data.Comment;
import com.renlerex.bcf.live.datamodel.data.Component;
import com.renlerex.bcf.live.datamodel.data.DocumentReference;
import com.renlerex.bcf.live.datamodel.data.Extensions;
import com.renlerex.bcf.live.datamodel.data.File;
import com.renlerex.bcf.live.datamodel.data.FileInformation;
import com.renlerex.bcf.live.datamodel.data.Project;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.datamodel.data.Visibility;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Comment.CommentGET;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.DocumentReference.DocumentReferenceGET;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.File.FileGET;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.File.FilePUT;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.File.ProjectFileInformation;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Topic.TopicGET;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.ColoringGET;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.SelectionGET;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.ViewpointGET;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.VisibilityGET;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Project.ExtensionsGET;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Project.ProjectGET;
import com.renlerex.bcf.live.datasync.FilterProcessor;
import com.renlerex.smc.api.bcflive.BCFServer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/**
 * Connector for BCF API version 3.0. It converts the generated v3_0 transport classes to and from
 * the shared datamodel through the mapper classes in this package.
 */
public class BCFAPIConnector3_0 extends AbstractBCFAPIConnector
{
    private static final Logger logger = LoggerFactory.getLogger(BCFAPIConnector3_0.class);

    public BCFAPIConnector3_0(BCFServer server, String authToken, BCFAPIUriBuilder uriBuilder)
    {
        super(server, authToken, uriBuilder, BCFAPIVersion.v3_0);
        // The proxy is applied to the template from the base class before this instance sends any
        // request.
        setProxyIfAvailable(getRestTemplate());

        // This check runs once, at construction. Interceptors are only set up if debug logging was
        // already on then; turning debug on later does not add them.
        if (logger.isDebugEnabled())
        {
            setupInterceptors();
        }
    }

    /**
     * @return The list of {@link Project}s. Empty if the request fails.
     */
    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    @Override
    public List<Project> getProjects()
    {
        URI uri = getUriBuilder().getProjectsURI();
        try
        {
            // The anonymous ParameterizedTypeReference subclass keeps the generic type
            // List<ProjectGET> at runtime despite erasure. It cannot be static, hence the
            // suppressed SIC_INNER_SHOULD_BE_STATIC_ANON warning here and on the other collection
            // getters.
            return executeCollectionRequest(
                uri,
                HttpMethod.GET,
                HttpStatus.OK,
                getHttpEntity(),
                new ParameterizedTypeReference<List<ProjectGET>>()
                {})
                .map(body -> body.stream().map(ProjectMapper::toProject).collect(Collectors.toList()))
                .orElseGet(ArrayList::new);
        }
        catch (Exception e)
        {
            // Any exception is logged and swallowed. Callers then get a new empty list, the same
            // result as an empty response body.
            logger.warn("Failed to retrieve Projects.", e);
        }

        return new ArrayList<>();
    }

    @Override
    public Optional<Extensions> getProjectExtensions(String projectGuid)
    {
        // An empty result from doGet stays empty; it is only mapped when a body is present.
        return doGet(getUriBuilder().getProjectExtensionsURI(projectGuid), ExtensionsGET.class)
            .map(ProjectMapper::toExtensions);
    }

    /**
     * @param projectGuid The project for which to return the topics.
     * @param filterProcessor The filter on which Topics will be filtered. Can be empty.
     * @return The list of {@link Topic}s filtered by the FilterProcessor if any filter values have been set.
     * If no filter values have been set, all Topics of the project are returned.
     */
    @Override
    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    public List<Topic> getTopics(String projectGuid, FilterProcessor filterProcessor)
    {
        URI uri = getUriBuilder().getTopicsURI(projectGuid, true);
        // Starts equal to the unfiltered URI, so both arguments below are the same URI when no
        // filter applies.
        URI filteredUri = uri;

        // An empty Optional from the processor means no filter values are set.
        String filter = filterProcessor.generateFilter().orElse(null);
        if (filter != null)
        {
            filteredUri = getUriBuilder().getTopicsURIWithFilter(projectGuid, filter, true);
        }

        // The unfiltered URI is passed along with the filtered one. With no filter, the two are
        // identical.
        return doGetCollection(
            filteredUri, // URI with filter
            uri, // URI without filter
            new ParameterizedTypeReference<List<TopicGET>>()
            {}).stream()
            .map(TopicMapper::toTopic)
            .collect(Collectors.toList());
    }

    /**
     * @param projectGuid The project for which to return the topics.
     * @param filterProcessor The filter on which Topics will be filtered. Can be empty.
     * @param date The last update date.
     * @return The list of {@link Topic}s modified after the given date that fulfil the filter.
     */
    @Override
    public List<Topic> getTopicsModifiedAfter(String projectGuid, FilterProcessor filterProcessor, Date date)
    {
        URI uri = getUriBuilder().getTopicsURI(projectGuid, true);
        URI filteredUri = uri;

        // The last sync date is folded into the generated filter. If the processor yields no
        // filter, the request goes to the plain topics URI, so the result is not narrowed by date.
        String filter = filterProcessor.generateFilterWithLastSyncDate(date).orElse(null);
        if (filter != null)
        {
            filteredUri = getUriBuilder().getTopicsURIWithFilter(projectGuid, filter, true);
        }

        return doGetCollection(
            filteredUri, // URI with filter
            uri, // URI without filter
            new ParameterizedTypeReference<List<TopicGET>>()
            {}).stream()
            .map(TopicMapper::toTopic)
            .collect(Collectors.toList());
    }

    /**
     * @param projectGuid The project the target Topic is in.
     * @param topicGuid   Topic to retrieve.
     * @return The {@link Topic} for the given projectGuid and topicGuid.
     */
    @Override
    public Optional<Topic> getTopic(String projectGuid, String topicGuid)
    {
        return doGet(getUriBuilder().getTopicURI(projectGuid, topicGuid), TopicGET.class)
            .map(TopicMapper::toTopic);
    }

    /**
     * @param projectGuid The project the target Topic is in.
     * @param topic The {@link Topic} to post.
     * @return The new {@link Topic} instance, with updated fields as delivered by bcf-api.
     */
    @Override
    public Optional<Topic> postTopic(String projectGuid, Topic topic)
    {
        return doPost(getUriBuilder().postTopicURI(projectGuid), TopicMapper.toTopicPOST(topic), TopicGET.class)
            .map(TopicMapper::toTopic);
    }

    /**
     * @param projectGuid The project the target Topic is in.
     * @param topicGuid   Topic to change.
     * @param topic       New version of the topic.
     * @return The new {@link Topic} instance, with updated fields as delivered by bcf-api.
     */
    @Override
    public Optional<Topic> putTopic(String projectGuid, String topicGuid, Topic topic)
    {
        return doPut(getUriBuilder().putTopicURI(projectGuid, topicGuid), TopicMapper.toTopicPUT(topic), TopicGET.class)
            .map(TopicMapper::toTopic);
    }

    /**
     * @param projectGuid The project the target Topic is in.
     * @param topicGuid   The topic for the viewpoints.
     * @return The list of {@link Viewpoint}s under the given Topic. Empty if there are none.
     */
    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    @Override
    public List<Viewpoint> getViewPoints(String projectGuid, String topicGuid)
    {
        // null is passed as the unfiltered URI; the viewpoints endpoint is queried without any
        // filter.
        return doGetCollection(
            getUriBuilder().getViewpointsURI(projectGuid, topicGuid),
            null,
            new ParameterizedTypeReference<List<ViewpointGET>>() {})
            .stream()
            .map(ViewpointGetMapper::toViewpoint)
            .collect(Collectors.toList());
    }

    /**
     * @param projectGuid The project the target Viewpoint is in.
     * @param topicGuid The Topic the target Viewpoint is in.
     * @param viewpointGuid The Viewpoint to retrieve.
     * @return The {@link Viewpoint} for the given projectGuid, topicGuid and viewpointGuid.
     */
    @Override
    public Optional<Viewpoint> getViewPoint(String projectGuid, String topicGuid, String viewpointGuid)
    {
        return doGet(getUriBuilder().getViewpointURI(projectGuid, topicGuid, viewpointGuid), ViewpointGET.class)
            .map(ViewpointGetMapper::toViewpoint);
    }

    /**
     * @param projectGuid The project the target Viewpoint is in.
     * @param topicGuid The Topic the target Viewpoint is in.
     * @param viewpoint The {@link Viewpoint} to post.
     * @return The new {@link Viewpoint} instance, with updated fields as delivered by bcf-api.
     */
    @Override
    public Optional<Viewpoint> postViewpoint(String projectGuid, String topicGuid, Viewpoint viewpoint)
    {
        // Unlike the other posts, this uses doPostThrowException. A null viewpoint is sent as a
        // null body instead of being passed to the mapper.
        return doPostThrowException(
            getUriBuilder().postViewpointURI(projectGuid, topicGuid),
            viewpoint == null ? null : ViewpointPostMapper.toViewpointPOST(viewpoint),
            ViewpointGET.class)
            .map(ViewpointGetMapper::toViewpoint);
    }

    @Override
    public List<Coloring> getComponentColoring(String projectGuid, String topicGuid, String viewpointGuid)
    {
        // A missing body yields Collections.emptyList(), which is immutable, so callers must not
        // add to it. The same holds for the selection and file PUT results.
        return doGet(getUriBuilder().getComponentColoringURI(projectGuid, topicGuid, viewpointGuid), ColoringGET.class)
            .map(body -> ViewpointGetMapper.toColorings(body.getColoring()))
            .orElseGet(Collections::emptyList);
    }

    @Override
    public Optional<Visibility> getComponentVisibility(String projectGuid, String topicGuid, String viewpointGuid)
    {
        return doGet(getUriBuilder().getComponentVisibilityURI(projectGuid, topicGuid, viewpointGuid), VisibilityGET.class)
            .map(ViewpointGetMapper::toVisibility);
    }

    @Override
    public List<Component> getComponentSelection(
        String projectGuid,
        String topicGuid,
        String viewpointGuid)
    {
        return doGet(getUriBuilder().getComponentSelectionURI(projectGuid, topicGuid, viewpointGuid), SelectionGET.class)
            .map(body -> ViewpointGetMapper.toComponents(body.getSelection()))
            .orElseGet(Collections::emptyList);
    }

    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    @Override
    public List<Comment> getComments(String projectGuid, String topicGuid)
    {
        return doGetCollection(
            getUriBuilder().getCommentsURI(projectGuid, topicGuid),
            null,
            new ParameterizedTypeReference<List<CommentGET>>()
            {})
            .stream()
            .map(CommentMapping::toComment)
            .collect(Collectors.toList());
    }

    /**
     * @param projectGuid The project the target Comment's topic is in.
     * @param topicGuid The Topic of the Comment.
     * @param commentGuid The Comment to be retrieved.
     * @return The {@link Comment} for the given projectGuid, topicGuid and commentGuid.
     */
    @Override
    public Optional<Comment> getComment(String projectGuid, String topicGuid, String commentGuid)
    {
        return doGet(getUriBuilder().getCommentURI(projectGuid, topicGuid, commentGuid), CommentGET.class)
            .map(CommentMapping::toComment);
    }

    /**
     * @param projectGuid The project the target Comment's topic is in.
     * @param topicGuid The Topic of the Comment.
     * @param comment The {@link Comment} to post.
     * @return The new {@link Comment} instance, with updated fields as delivered by bcf-api.
     */
    @Override
    public Optional<Comment> postComment(String projectGuid, String topicGuid, Comment comment)
    {
        return doPost(
            getUriBuilder().postCommentURI(projectGuid, topicGuid),
            CommentMapping.toCommentPOST(comment),
            CommentGET.class)
            .map(CommentMapping::toComment);
    }

    /**
     * @param projectGuid The project the target Comment's topic is in.
     * @param topicGuid The Topic of the Comment.
     * @param comment The Comment to put.
     * @return The new {@link Comment} instance, with updated fields as delivered by bcf-api.
     */
    @Override
    public Optional<Comment> putComment(String projectGuid, String topicGuid, Comment comment)
    {
        // The target URI is built from comment.getGuid(), so the comment must already carry its
        // guid. A null comment throws here.
        return doPut(
            getUriBuilder().putCommentURI(projectGuid, topicGuid, comment.getGuid()),
            CommentMapping.toCommentPUT(comment),
            CommentGET.class)
            .map(CommentMapping::toComment);
    }

    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    @Override
    public List<DocumentReference> getDocumentReferences(String projectGuid, String topicGuid)
    {
        return doGetCollection(
            getUriBuilder().getDocumentReferencesURI(projectGuid, topicGuid),
            null,
            new ParameterizedTypeReference<List<DocumentReferenceGET>>()
            {})
            .stream()
            .map(DocumentReferenceMapping::toDocumentReference)
            .collect(Collectors.toList());
    }

    @Override
    public Optional<com.renlerex.bcf.live.datamodel.data.DocumentReference> postDocumentReferences(String projectGuid, String topicGuid, com.renlerex.bcf.live.datamodel.data.DocumentReference documentReference)
    {
        URI postDocumentReferencesURI = getUriBuilder().postDocumentReferencesURI(projectGuid, topicGuid);
        return doPost(postDocumentReferencesURI, DocumentReferenceMapping.toDocumentReferencePOST(documentReference), DocumentReferenceGET.class)
            .map(DocumentReferenceMapping::toDocumentReference);
    }

    @Override
    public Optional<com.renlerex.bcf.live.datamodel.data.DocumentReference> putDocumentReferences(String projectGuid, String topicGuid, com.renlerex.bcf.live.datamodel.data.DocumentReference documentReference)
    {
        // The guid for the URI comes from the reference, so it must be set before calling.
        URI putDocumentReferencesURI = getUriBuilder().putDocumentReferencesURI(projectGuid, topicGuid, documentReference.getGuid());
        return doPut(putDocumentReferencesURI, DocumentReferenceMapping.toDocumentReferencePUT(documentReference), DocumentReferenceGET.class)
            .map(DocumentReferenceMapping::toDocumentReference);
    }

    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    @Override
    public List<File> getFiles(String projectGuid, String topicGuid)
    {
        return doGetCollection(
            getUriBuilder().getFilesURI(projectGuid, topicGuid),
            null,
            new ParameterizedTypeReference<List<FileGET>>()
            {})
            .stream()
            .map(FileMapping::toFile)
            .collect(Collectors.toList());
    }

    @Override
    public List<File> putFiles(String projectGuid, String topicGuid, File[] files)
    {
        URI putFilesURI = getUriBuilder().putFilesURI(projectGuid, topicGuid);
        // The response is read as a FileGET array and converted element by element.
        return doPut(putFilesURI, toFilePutArray(files), FileGET[].class)
            .map(this::toFiles)
            .orElseGet(Collections::emptyList);
    }

    @Override
    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    public List<FileInformation> getFileInformation(String projectGuid)
    {
        return doGetCollection(
            getUriBuilder().getFilesInformationURI(projectGuid),
            null,
            new ParameterizedTypeReference<List<ProjectFileInformation>>()
            {
            })
            .stream()
            .map(FileInformationMapper::toFileInformation)
            .collect(Collectors.toList());
    }

    /**
     * A null argument becomes an empty array, so the PUT then sends an empty list of files rather
     * than a null body.
     */
    private FilePUT[] toFilePutArray(File... files)
    {
        if (files == null)
        {
            return new FilePUT[0];
        }

        List<FilePUT> list = convert(files, FileMapping::toFilePUT);

        return list.stream().toArray(FilePUT[]::new);
    }

    private List<File> toFiles(FileGET... fileGets)
    {
        return convert(fileGets, FileMapping::toFile);
    }
}
