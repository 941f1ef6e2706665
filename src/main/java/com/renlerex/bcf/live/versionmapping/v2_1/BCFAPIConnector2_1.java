/*
 * Talks to a BCF API server using the v2_1 transfer objects. Each method builds its URI with the
 * URI builder, runs the request through helpers inherited from the abstract connector, and
 * converts the response with this package's mapper classes. Single results come back as Optional
 * and collections as lists. Coloring, selection and file responses fall back to empty immutable
 * lists. The constructor configures the proxy before any request is made.
 */
package com.renlerex.bcf.live.versionmapping.v2_1;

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
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Comment.CommentGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.DocumentReference.DocumentReferenceGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.File.FileGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.File.FilePUT;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Topic.TopicGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.ColoringGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.SelectionGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.ViewpointGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.VisibilityGET;
import com.renlerex.bcf.bcfapi.v2_1.Project.ExtensionsGET;
import com.renlerex.bcf.bcfapi.v2_1.Project.ProjectGET;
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

public class BCFAPIConnector2_1 extends AbstractBCFAPIConnector
{

    private static final Logger logger = LoggerFactory.getLogger(BCFAPIConnector2_1.class);

    public BCFAPIConnector2_1(BCFServer server, String extraInfo, BCFAPIUriBuilder uriBuilder)
    {
        super(server, extraInfo, uriBuilder, BCFAPIVersion.v2_1);
        // The proxy is set on the shared rest template once, at construction, so every later
        // request uses it.
        setProxyIfAvailable(getRestTemplate());

        // Interceptors are added only if debug logging is on when the connector is built; turning
        // debug on later does not add them.
        if (logger.isDebugEnabled()) {
            setupInterceptors();
        }
    }

    @Override
    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    public List<Project> getProjects()
    {
        URI allProjectsURI = getUriBuilder().getProjectsURI();

        // Any exception from the request or the mapping is caught and logged as a warning, and an
        // empty list is returned. Callers therefore cannot tell a failure from a server with no
        // projects.
        try {
            // The anonymous ParameterizedTypeReference subclass keeps the generic List type at
            // runtime so Spring can deserialize the body. The FindBugs suppression on the method
            // relates to that anonymous class.
            Optional<List<ProjectGET>> resultList = this.executeCollectionRequest(
                    allProjectsURI,
                    HttpMethod.GET,
                    HttpStatus.OK,
                    getHttpEntity(),
                    new ParameterizedTypeReference<List<ProjectGET>>() {
            });

            // An empty Optional from the request gives a new mutable empty list. Otherwise each
            // ProjectGET is mapped in order.
            return resultList.map(x -> x.stream().map(ProjectMapper::toProject).collect(Collectors.toList())).orElseGet(ArrayList::new);
        } catch (Exception e) {
            logger.warn("Failed to retrieve Projects.", e);
            return new ArrayList<>();
        }
    }

    @Override
    public Optional<Extensions> getProjectExtensions(String projectGuid) {
        return doGet(getUriBuilder().getProjectExtensionsURI(projectGuid), ExtensionsGET.class)
            .map(ProjectMapper::toExtensions);
    }

    @Override
    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    public List<Topic> getTopics(String projectGuid, FilterProcessor filterProcessor)
    {
        URI filterlessUri = getUriBuilder().getTopicsURI(projectGuid, false);
        // When the filter processor produces no filter, the request goes to the filterless URI
        // unchanged.
        String filterString = filterProcessor.generateFilter().orElse(null);
        URI topicsURI = filterlessUri;
        if (filterString != null) {
            topicsURI = getUriBuilder().getTopicsURIWithFilter(projectGuid, filterString, false);
        }
        // The filterless URI is also passed as the second argument. The viewpoint, comment,
        // document reference and file collections pass null there instead.
        List<TopicGET> result = doGetCollection(topicsURI, filterlessUri, new ParameterizedTypeReference<List<TopicGET>>() {});
        return result.stream().map(TopicMapper::toTopic).collect(Collectors.toList());
    }

    @Override
    public List<Topic> getTopicsModifiedAfter(String projectGuid, FilterProcessor filterProcessor, Date time)
    {
        URI filterlessUri = getUriBuilder().getTopicsURI(projectGuid, false);
        // Same steps as getTopics, except that the filter also includes the given time.
        String filterString = filterProcessor.generateFilterWithLastSyncDate(time).orElse(null);
        URI topicsURI = filterlessUri;
        if (filterString != null) {
            topicsURI = getUriBuilder().getTopicsURIWithFilter(projectGuid, filterString, false);
        }
        List<TopicGET> result = doGetCollection(topicsURI, filterlessUri, new ParameterizedTypeReference<List<TopicGET>>() {});
        return result.stream().map(TopicMapper::toTopic).collect(Collectors.toList());
    }

    @Override
    public Optional<Topic> getTopic(String projectGuid, String topicGuid)
    {
        return doGet(getUriBuilder().getTopicURI(projectGuid, topicGuid), TopicGET.class)
            .map(TopicMapper::toTopic);
    }

    @Override
    public Optional<Topic> postTopic(String projectGuid, Topic topic)
    {
        return doPost(getUriBuilder().postTopicURI(projectGuid), TopicMapper.toTopicPost(topic), TopicGET.class)
            .map(TopicMapper::toTopic);
    }

    @Override
    public Optional<Topic> putTopic(String projectGuid, String topicGuid, Topic topic)
    {
        return doPut(getUriBuilder().putTopicURI(projectGuid, topicGuid), TopicMapper.toTopicPut(topic), TopicGET.class)
                .map(TopicMapper::toTopic);
    }

    @Override
    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    public List<Viewpoint> getViewPoints(String projectGuid, String topicGuid)
    {
        List<ViewpointGET> result = doGetCollection(getUriBuilder().getViewpointsURI(projectGuid, topicGuid), null, new ParameterizedTypeReference<List<ViewpointGET>>() {});
        return result.stream().map(RenlerexViewpointMapper::fromViewpoint).collect(Collectors.toList());
    }

    @Override
    public Optional<Viewpoint> getViewPoint(String projectGuid, String topicGuid, String viewpointGuid)
    {
        return doGet(getUriBuilder().getViewpointURI(projectGuid, topicGuid, viewpointGuid), ViewpointGET.class)
                .map(RenlerexViewpointMapper::fromViewpoint);
    }

    @Override
    public Optional<Viewpoint> postViewpoint(String projectGuid, String topicGuid, Viewpoint viewpoint)
    {
        // Unlike the other posts, this one uses doPostThrowException. A null viewpoint is sent as
        // a null body rather than passed to the mapper.
        return doPostThrowException(getUriBuilder().postViewpointURI(projectGuid, topicGuid), viewpoint == null ? null : BcfViewpointMapper.toViewpointPost(viewpoint), ViewpointGET.class)
            .map(RenlerexViewpointMapper::fromViewpoint);
    }

    @Override
    public List<Coloring> getComponentColoring(String projectGuid, String topicGuid, String viewpointGuid)
    {
        // The coloring response wraps its list in a DTO, which is unwrapped before mapping. A
        // missing response yields an immutable empty list.
        return doGet(getUriBuilder().getComponentColoringURI(projectGuid, topicGuid, viewpointGuid), ColoringGET.class)
            .map(l -> RenlerexViewpointMapper.fromColorings(l.getColoring()))
            .orElseGet(Collections::emptyList);
    }

    @Override
    public Optional<Visibility> getComponentVisibility(String projectGuid, String topicGuid, String viewpointGuid)
    {
        return doGet(getUriBuilder().getComponentVisibilityURI(projectGuid, topicGuid, viewpointGuid), VisibilityGET.class)
            .map(RenlerexViewpointMapper::fromVisibility);
    }

    @Override
    public List<Component> getComponentSelection(String projectGuid, String topicGuid, String viewpointGuid)
    {
        // Same unwrapping as coloring, but for the selection list.
        return doGet(getUriBuilder().getComponentSelectionURI(projectGuid, topicGuid, viewpointGuid), SelectionGET.class)
            .map(l -> RenlerexViewpointMapper.fromComponents(l.getSelection()))
            .orElseGet(Collections::emptyList);
    }

    @Override
    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    public List<Comment> getComments(String projectGuid, String topicGuid)
    {
        List<CommentGET> result = doGetCollection(getUriBuilder().getCommentsURI(projectGuid, topicGuid), null, new ParameterizedTypeReference<List<CommentGET>>() {});
        return result.stream().map(CommentMapper::toComment).collect(Collectors.toList());
    }

    @Override
    public Optional<Comment> getComment(String projectGuid, String topicGuid, String commentGuid)
    {
        return doGet(getUriBuilder().getCommentURI(projectGuid, topicGuid, commentGuid), CommentGET.class)
                .map(CommentMapper::toComment);
    }

    @Override
    public Optional<Comment> postComment(String projectGuid, String topicGuid, Comment comment)
    {
        return doPost(getUriBuilder().postCommentURI(projectGuid, topicGuid), CommentMapper.toCommentPost(comment), CommentGET.class)
                .map(CommentMapper::toComment);
    }

    @Override
    public Optional<Comment> putComment(String projectGuid, String topicGuid, Comment comment)
    {
        // The comment's own guid selects the URI, so the comment must already carry the server's
        // guid.
        return doPut(getUriBuilder().putCommentURI(projectGuid, topicGuid, comment.getGuid()), CommentMapper.toCommentPut(comment), CommentGET.class)
                .map(CommentMapper::toComment);
    }

    @Override
    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    public List<DocumentReference> getDocumentReferences(String projectGuid, String topicGuid)
    {
        List<DocumentReferenceGET> result = doGetCollection(getUriBuilder().getDocumentReferencesURI(projectGuid, topicGuid), null, new ParameterizedTypeReference<List<DocumentReferenceGET>>() {});
        return result.stream().map(DocumentReferenceMapper::toDocumentReference).collect(Collectors.toList());
    }

    @Override
    public Optional<DocumentReference> postDocumentReferences(String projectGuid, String topicGuid, DocumentReference documentReference)
    {
        return doPost(getUriBuilder().postDocumentReferencesURI(projectGuid, topicGuid), DocumentReferenceMapper.toDocumentReferencePost(documentReference), DocumentReferenceGET.class)
                .map(DocumentReferenceMapper::toDocumentReference);
    }

    @Override
    public Optional<DocumentReference> putDocumentReferences(String projectGuid, String topicGuid, DocumentReference documentReference)
    {
        // The guid goes into the URI here, which is why the PUT body built by the mapper carries
        // no guid.
        return doPut(getUriBuilder().putDocumentReferencesURI(projectGuid, topicGuid, documentReference.getGuid()),
            DocumentReferenceMapper.toDocumentReferencePut(documentReference), DocumentReferenceGET.class)
            .map(DocumentReferenceMapper::toDocumentReference);
    }

    @Override
    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    public List<File> getFiles(String projectGuid, String topicGuid)
    {
        List<FileGET> result = doGetCollection(getUriBuilder().getFilesURI(projectGuid, topicGuid), null, new ParameterizedTypeReference<List<FileGET>>() {});
        return result.stream().map(FileMapper::toFile).collect(Collectors.toList());
    }

    @Override
    public List<File> putFiles(String projectGuid, String topicGuid, File[] files)
    {
        // The files are sent as one array and the reply is read as a FileGET array. A missing
        // response yields an immutable empty list.
        return doPut(getUriBuilder().putFilesURI(projectGuid, topicGuid), toFilePuts(files), FileGET[].class)
            .map(this::toFiles)
            .orElseGet(Collections::emptyList);
    }

    @Override
    public List<FileInformation> getFileInformation(String projectGuid)
    {
        // File information is not requested separately for this API version.
        return Collections.emptyList();
    }

    private FilePUT[] toFilePuts(File... files)
    {
        // A null array becomes an empty FilePUT array, so the request body is an empty array
        // rather than null.
        if (files == null) {
            return new FilePUT[0];
        }

        // The converted list is copied into an array because the PUT body is sent as an array.
        List<FilePUT> filePuts = convert(files, FileMapper::toFilePut);
        return filePuts.stream().toArray(FilePUT[]::new);
    }

    /**
     * Receives the FileGET array from putFiles' response and maps each element to a File.
     */
    private List<File> toFiles(FileGET... fileGets)
    {
        return convert(fileGets, FileMapper::toFile);
    }
}
