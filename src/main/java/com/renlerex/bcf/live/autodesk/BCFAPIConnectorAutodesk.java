/*
 * Bridges the BCF live sync layer to Autodesk issue services by converting topics, comments and
 * viewpoints to and from BIM 360 and ACC issues. Nearly every operation checks
 * AutodeskUtils.isBim360Project on the project id and hands off to one of two variants: a BIM 360
 * path that addresses a container id resolved by ProjectSupport, or an ACC path that uses the
 * project id's last segment. Per-project metadata such as issue types, statuses, custom
 * attributes, storage keys and the issue files folder comes from ProjectSupport objects, which are
 * cached in a concurrent map and created on first use. Snapshots travel through signed S3 URLs
 * from the objects API. Most failures are logged and returned as empty results, and the post and
 * put paths also store the exception on the topic or viewpoint.
 */
package com.renlerex.bcf.live.autodesk;

import com.evrinex.client.ApiResponse;
import com.evrinex.client.BIM360ResourceUtils;
import com.evrinex.client.BucketAndStorageKeys;
import com.evrinex.client.Pair;
import com.evrinex.client.api.IssuesApi;
import com.evrinex.client.api.ObjectsApi;
import com.evrinex.client.api.factory.BIM360ApiFactory;
import com.evrinex.client.model.Comment;
import com.evrinex.client.model.Issue;
import com.evrinex.client.model.IssueAttachment;
import com.evrinex.client.model.IssuePost;
import com.evrinex.client.model.Item;
import com.evrinex.client.model.ItemCreated;
import com.evrinex.client.model.JsonApiCollection;
import com.evrinex.client.model.JsonApiResource;
import com.evrinex.client.model.JsonApiSignedS3Resource;
import com.evrinex.client.model.JsonApiSignedS3ResourceForUpload;
import com.evrinex.client.model.Photo;
import com.evrinex.client.model.Relationship;
import com.evrinex.client.model.RelationshipEntity;
import com.evrinex.client.model.StorageCreated;
import com.evrinex.client.model.UploadKey;
import com.renlerex.bcf.live.connection.BCFAPIVersion;
import com.renlerex.bcf.live.connection.ExecutorBCFAPIConnector;
import com.renlerex.bcf.live.datamodel.data.Coloring;
import com.renlerex.bcf.live.datamodel.data.Component;
import com.renlerex.bcf.live.datamodel.data.DocumentReference;
import com.renlerex.bcf.live.datamodel.data.Extensions;
import com.renlerex.bcf.live.datamodel.data.File;
import com.renlerex.bcf.live.datamodel.data.FileInformation;
import com.renlerex.bcf.live.datamodel.data.Project;
import com.renlerex.bcf.live.datamodel.data.Snapshot;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.datamodel.data.Visibility;
import com.renlerex.bcf.live.datasync.FilterProcessor;
import com.renlerex.bcf.live.datasync.FilterProcessorAutodesk;
import com.renlerex.bcf.live.ui.data.AutodeskServer;
import com.renlerex.smc.api.bcflive.BCFServer;

import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Speaks to Autodesk with the credentials of the configured AutodeskServer on every request, so it
 * keeps no BCF auth token and holds no per-request state apart from the ProjectSupport cache.
 */
public class BCFAPIConnectorAutodesk extends ExecutorBCFAPIConnector {
    private static final Logger log = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Relationship entity type for photos linked to an ACC issue; getRelationshipIds keeps
     * entities of this type as viewpoints.
     */
    public static final String RELATIONSHIP_TYPE_PHOTO = "photo";

    /**
     * Relationship entity type for document management items linked to an ACC issue;
     * postAccViewpoint creates such links, and getRelationshipIds keeps them as viewpoints
     * alongside photos.
     */
    public static final String RELATIONSHIP_TYPE_ITEM = "documentlineage";

    /**
     * The constructor stores the same server object twice: as a BCFServer, which getServer
     * returns, and as an AutodeskServer, which supplies hub id, name, authentication and
     * credentials for every API call.
     */
    private final BCFServer bcfServer;
    private final AutodeskServer autodeskServer;
    /**
     * Built for the Autodesk API version and returned by getFilterProcessor. getTopics casts
     * whatever processor it is given to FilterProcessorAutodesk, so callers must pass this kind of
     * processor or that method throws ClassCastException.
     */
    private final FilterProcessorAutodesk filterProcessor;

    /** Autodesk project data mapped by the project ids */
    private final Map<String, ProjectSupport> projectSupports = new ConcurrentHashMap<>();

    /**
     * The argument is the only input; filterProcessor is created here, and ProjectSupport
     * instances are created later on demand.
     */
    public BCFAPIConnectorAutodesk(AutodeskServer autodeskServer) {
        this.bcfServer = autodeskServer;
        this.autodeskServer = autodeskServer;
        filterProcessor = new FilterProcessorAutodesk(BCFAPIVersion.Autodesk);
    }

    public ProjectSupport getProjectSupport(String projectId) {
        // computeIfAbsent on the ConcurrentHashMap yields a single ProjectSupport per project id
        // even when calls run concurrently. Nothing in this class removes entries, so each
        // instance and whatever it caches stays for the lifetime of the connector.
        return projectSupports.computeIfAbsent(projectId, p -> new ProjectSupport(autodeskServer, p));
    }

    @Override
    public List<Project> getProjects() {
        try {
            // Lists the hub's projects and maps each one through AutodeskBcfMapper.toProject into
            // a mutable ArrayList. Any failure, from the network or from mapping, is logged with
            // the hub name and gives an empty immutable list, so callers cannot tell "no projects"
            // apart from "request failed".
            return BIM360ApiFactory.getProjectsApi()
                    .getHubProjects(autodeskServer.getHubId(), autodeskServer.getAuthentication(), autodeskServer.getCredentials()).stream()
                    .map(AutodeskBcfMapper::toProject)
                    .collect(Collectors.toCollection(ArrayList::new));
        } catch (Exception e) {
            log.error("Failed to get projects from hub {}", autodeskServer.getName(), e);
            return List.of();
        }
    }

    @Override
    public Optional<Extensions> getProjectExtensions(String projectId) {
        // Builds the BCF extensions (topic types, users, statuses, priorities, labels, stages)
        // from the project's Autodesk metadata. Each call refreshes that metadata from the server
        // first.
        ProjectSupport projectSupport = getProjectSupport(projectId);

        // Update the local data
        projectSupport.updateIssueTypes();
        // The three updates run before any getter below so that the extensions are built from
        // freshly loaded issue types, statuses and custom attributes rather than from earlier
        // cached values.
        projectSupport.updateIssueStatuses();
        projectSupport.updateCustomAttributes();

        // Export the information to Renlerex server
        Extensions extensions = new Extensions();
        extensions.setTopicType(projectSupport.getIssueTypeLabels());
        extensions.setUsers(projectSupport.getActiveUserEmails());
        extensions.setTopicStatus(projectSupport.getPermittedStatuses());
        // Priorities, labels and stages are set only when they are non-null and non-empty, so the
        // Extensions object keeps its own defaults for them otherwise. Topic types, users and
        // statuses are always assigned, whatever the getters return.
        List<String> priorities = projectSupport.getPriorityValues();
        List<String> labels = projectSupport.getLabels();
        List<String> stages = projectSupport.getStageValues();

        if (priorities != null && !priorities.isEmpty()) {
            extensions.setPriority(priorities);
        }
        if (stages != null && !stages.isEmpty()) {
            extensions.setStage(stages);
        }
        if (labels != null && !labels.isEmpty()) {
            extensions.setTopicLabel(labels);
        }
        // The result is never empty; failures inside ProjectSupport are not caught here and
        // propagate to the caller.
        return Optional.of(extensions);
    }

    @Override
    public BCFAPIVersion getVersion() {
        return BCFAPIVersion.Autodesk;
    }

    @Override
    public Optional<byte[]> getSnapshot(String projectId, String topicId, String viewPointId) {
        // BIM 360 viewpoint ids resolve to storage keys held by ProjectSupport. ACC ids resolve to
        // a signed URL through a photo or a document item.
        if (AutodeskUtils.isBim360Project(projectId)) {
            // Get the snapshot from the storage for BIM360 projects.
            return getStoredSnapshot(projectId, viewPointId);
        } else {
            return downloadSnapshot(projectId, viewPointId);
        }
    }

    /**
     * Resolves an ACC viewpoint id to a signed download URL and then reads the whole file into
     * memory with the current user's permissions. Any exception, including a null response body,
     * is logged against the viewpoint id and yields an empty result.
     */
    private Optional<byte[]> downloadSnapshot(String projectId, String viewPointId) {
        try {
            Optional<String> snapshotUrl;
            // A viewpoint id that contains "dm.lineage" is treated as a data management item id;
            // every other id is treated as an ACC photo id.
            if (viewPointId.contains("dm.lineage")) {
                // Handle viewpoint where the snapshot refers to a file on the document management service.
                snapshotUrl = getItemSnapshotUrl(projectId, viewPointId);
            } else {
                // Get viewpoint snapshot from an attached photo.
                snapshotUrl = getPhotoUrl(projectId, viewPointId);
            }

            if (snapshotUrl.isEmpty())
                return Optional.empty();

            // Get the snapshot from the URL using the permission of the current authenticated user.
            try (InputStream inputStream = BIM360ApiFactory.getObjectsApi()
                    .downloadFileFromS3(snapshotUrl.get(), autodeskServer.getAuthentication(), autodeskServer.getCredentials())) {
                // try-with-resources closes the S3 stream after readAllBytes, and the whole
                // snapshot is held in memory as one array.
                return Optional.of(inputStream.readAllBytes());
            }
        } catch (Exception e) {
            log.error("Failed to get snapshot for viewpoint {}", viewPointId, e);
        }

        return Optional.empty();
    }

    private Optional<String> getItemSnapshotUrl(String projectId, String viewPointId) {
        // Item lookups use the project id with its hub prefix stripped, while the photo lookup
        // below uses only the last path segment; the two APIs expect these different forms.
        ApiResponse<Item> itemRes = BIM360ApiFactory.getItemsApi().getItem(AutodeskUtils.stripHubPrefix(projectId), viewPointId, autodeskServer.getAuthentication(), autodeskServer.getCredentials());
        if (itemRes.getData() == null) {
            log.error("Failed to get item for viewpoint {}", viewPointId);
            return Optional.empty();
        }

        // Pulls the storage bucket and object key out of the item's data. A null result means the
        // item carries no usable storage reference, and it ends with an empty result rather than
        // an exception.
        BucketAndStorageKeys bucketAndObjectId = BIM360ResourceUtils.getBucketKeyAndObjectId(itemRes.getData());
        if (bucketAndObjectId == null) {
            log.error("Failed to get bucket key and object key for item {}", viewPointId);
            return Optional.empty();
        }

        String bucketKey = bucketAndObjectId.bucketKey();
        String objectKey = bucketAndObjectId.objectKey();

        ObjectsApi objectsApi = BIM360ApiFactory.getObjectsApi();

        // Requests a signed download resource for the object; the URL it returns is what
        // downloadSnapshot passes to downloadFileFromS3.
        ApiResponse<JsonApiSignedS3Resource> s3Response = objectsApi.getSignedS3ResourceForDownload(bucketKey, objectKey,
                autodeskServer.getAuthentication(), autodeskServer.getCredentials());

        if (s3Response.getData() == null) {
            log.error("Failed to get signed S3 resource for download");
            return Optional.empty();
        }

        // The signed URL may itself be null, which gives an empty Optional and therefore no
        // download.
        return Optional.ofNullable(s3Response.getData().getUrl());
    }

    private Optional<String> getPhotoUrl(String projectId, String viewPointId) {
        // ACC photos are looked up by the last segment of the project id and the photo id, and the
        // signed file URL comes straight from the photo response.
        ApiResponse<Photo> response =
                BIM360ApiFactory.getPhotosApi().getAccPhoto(AutodeskUtils.getLastSegment(projectId), viewPointId, autodeskServer.getAuthentication(), autodeskServer.getCredentials());
        if (response.getData() == null) {
            log.error("Failed to get photo of viewpoint {}", viewPointId);
            return Optional.empty();
        }

        return Optional.ofNullable(response.getData().getSignedUrls().getFileUrl());
    }

    @Nonnull
    private Optional<byte[]> getStoredSnapshot(String projectId, String viewPointId) {
        // Get the details to access the bucketKey and objectKey for the ObjectsApi
        ProjectSupport projectSupport = getProjectSupport(projectId);
        Optional<BucketAndStorageKeys> keys = projectSupport.getBucketKeys(viewPointId);
        if (keys.isEmpty()) {
            log.error("Failed to get snapshot storage keys for viewpoint {}", viewPointId);
            return Optional.empty();
        }

        // Get the snapshot from the URL using the permission of the current authenticated user.
        BucketAndStorageKeys bucketAndKeys = keys.get();
        try {
            ObjectsApi objectsApi = BIM360ApiFactory.getObjectsApi();

            // Get the signed S3 resource details for downloading
            ApiResponse<JsonApiSignedS3Resource> s3Response =
                    objectsApi.getSignedS3ResourceForDownload(bucketAndKeys.bucketKey(), bucketAndKeys.objectKey(),
                            autodeskServer.getAuthentication(), autodeskServer.getCredentials());

            if (s3Response.getData() == null) {
                log.error("Failed to get signed S3 resource for download");
                return Optional.empty();
            }
            // The same ObjectsApi instance that signed the request performs the download, and the
            // stream is closed once its bytes are read.
            try (InputStream inputStream = objectsApi.downloadFileFromS3(s3Response.getData().getUrl(),
                    autodeskServer.getAuthentication(), autodeskServer.getCredentials())) {
                return Optional.of(inputStream.readAllBytes());
            }
        } catch (Exception e) {
            log.error("Failed to get signed S3 resource for download", e);
        }

        return Optional.empty();
    }

    @Override
    public Optional<byte[]> getBitmap(String projectId, String topicId, String commentId, String bitmapId) {
        // Comment bitmaps have no Autodesk counterpart, so every request returns empty and logs
        // only at debug level.
        log.debug("Bitmaps are not supported");
        return Optional.empty();
    }

    @Override
    public BCFServer getServer() {
        return bcfServer;
    }

    @Override
    public FilterProcessor getFilterProcessor() {
        return filterProcessor;
    }

    @Override
    public String getAuthToken() {
        // Requests are authorized from autodeskServer on each call instead of from a BCF token, so
        // the token getter returns an empty string and the setter ignores its argument.
        return "";
    }

    @Override
    public void setAuthToken(String authToken) {
    }

    @Override
    public List<Topic> getTopics(String projectId, FilterProcessor filterProcessor) {
        ProjectSupport projectSupport = getProjectSupport(projectId);

        List<Pair> filters = ((FilterProcessorAutodesk) filterProcessor).generateFilterAsPairList(projectSupport, projectId);
        List<String> labelFilter = null;
        List<Pair> otherFilters = new ArrayList<>();

        for (Pair filter : filters) {
            if (filter.getName().equalsIgnoreCase("filter[customAttributes][" +  projectSupport.getIssueLabelId().orElse("") + "]")) {
                // The value is split on commas without trimming, so "a, b" yields "a" and " b". If
                // several pairs match, the last one wins.
                labelFilter = List.of(filter.getValue().split(","));
            } else {
                otherFilters.add(filter);
            }
        }

        // labelFilter stays null when no label filter was present; the mapper receives it
        // unchanged.
        if (AutodeskUtils.isBim360Project(projectId)) {
            // For BIM360 project
            return fetchBim360Topics(projectSupport, otherFilters, labelFilter);
        } else {
            // For ACC project
            return fetchAccTopics(projectId, otherFilters, labelFilter);
        }
    }

    @Override
    public List<Topic> getTopicsModifiedAfter(String projectId, FilterProcessor filterProcessor, Date date) {
        ProjectSupport projectSupport = getProjectSupport(projectId);

        List<Pair> filters = ((FilterProcessorAutodesk) filterProcessor).createFilterForAllIssuesModifiedAfterAsPairList(date);
        if (AutodeskUtils.isBim360Project(projectId)) {
            // For BIM360 project
            return fetchBim360Topics(projectSupport, filters, null);
        } else {
            // For ACC project
            return fetchAccTopics(projectId, filters, null);
        }
    }

    /**
     * Resolving the container id happens inside the try, so a failed resolution, like a failed
     * request, is logged and gives an empty list. This lets the sync of other projects continue.
     */
    private List<Topic> fetchBim360Topics(ProjectSupport projectSupport, List<Pair> filters, List<String> labelFilter) {
        try {
            String containerId = projectSupport.resolveContainerId();
            return toBcfTopics(BIM360ApiFactory.getIssuesApi()
                            .getBim360Issues(containerId, autodeskServer.getAuthentication(), autodeskServer.getCredentials(), filters),
                    projectSupport, labelFilter);
        } catch (Exception e) {
            // If one project fails to sync, return empty list and log the exception
            log.error("Failed to get BIM360 issues from hub {}", autodeskServer.getName(), e);
            return List.of();
        }
    }

    /**
     * ACC issues are addressed by the last segment of the project id instead of a container id;
     * errors are handled as in the BIM 360 variant.
     */
    private List<Topic> fetchAccTopics(String projectId, List<Pair> filters, List<String> labelFilter) {
        try {
            return toBcfTopics(BIM360ApiFactory.getIssuesApi()
                            .getAccIssues(AutodeskUtils.getLastSegment(projectId), autodeskServer.getAuthentication(), autodeskServer.getCredentials(), filters),
                    getProjectSupport(projectId), labelFilter);
        } catch (Exception e) {
            // If one project fails to sync, return empty list and log the exception
            log.error("Failed to get ACC issues from hub {}", autodeskServer.getName(), e);
            return List.of();
        }
    }

    /**
     * Deleted issues are dropped first. The mapper's result for each issue is then streamed, so an
     * issue the mapper rejects, for example one outside labelFilter, adds nothing to the list.
     */
    private static List<Topic> toBcfTopics(List<Issue> issues, ProjectSupport projectSupport, List<String> labelFilter) {
        return issues.stream()
                .filter(i -> !i.isDeleted())
                .flatMap(i -> AutodeskBcfMapper.toBcfTopicWithLabelsFilter(i, projectSupport, labelFilter).stream())
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Deleted comments are skipped, and every remaining comment is mapped with the same topicId so
     * it is tied to the issue it was fetched for.
     */
    private static List<com.renlerex.bcf.live.datamodel.data.Comment> toBcfComments(List<Comment> commentList, ProjectSupport projectSupport, String topicId) {
        return commentList.stream()
                .filter(c -> !c.isDeleted())
                .map(c -> AutodeskBcfMapper.toBcfComment(c, topicId, projectSupport))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    @Override
    public List<com.renlerex.bcf.live.datamodel.data.Comment> getComments(String projectId, String topicId) {
        if (AutodeskUtils.isBim360Project(projectId)) {
            return fetchBim360Comments(projectId, topicId);
        } else {
            return fetchAccComments(projectId, topicId);
        }
    }

    /**
     * Fetches the issue's comments by the last segment of the project id; any failure is logged
     * against the topic and gives an empty list.
     */
    private List<com.renlerex.bcf.live.datamodel.data.Comment> fetchAccComments(String projectId, String topicId) {
        try {
            IssuesApi issuesApi = BIM360ApiFactory.getIssuesApi();
            return toBcfComments(
                    issuesApi.getAccComments(AutodeskUtils.getLastSegment(projectId), topicId, autodeskServer.getAuthentication(), autodeskServer.getCredentials()),
                    getProjectSupport(projectId),
                    topicId);
        } catch (Exception e) {
            log.error("Failed to get comments from issue {}", topicId, e);
        }

        return List.of();
    }

    /**
     * Same as the ACC variant, but the comments are requested from the container id resolved by
     * ProjectSupport, inside the try so resolution errors are caught too.
     */
    private List<com.renlerex.bcf.live.datamodel.data.Comment> fetchBim360Comments(String projectId, String topicId) {
        try {
            IssuesApi issuesApi = BIM360ApiFactory.getIssuesApi();
            ProjectSupport projectSupport = getProjectSupport(projectId);
            String containerId = projectSupport.resolveContainerId();
            return toBcfComments(
                    issuesApi.getBim360Comments(containerId, topicId, autodeskServer.getAuthentication(), autodeskServer.getCredentials()),
                    projectSupport,
                    topicId);
        } catch (Exception e) {
            log.error("Failed to get comments from issue {}", topicId, e);
        }

        return List.of();
    }

    @Override
    public Optional<Topic> getTopic(String projectId, String topicId) {
        if (AutodeskUtils.isBim360Project(projectId)) {
            return getBim360Topic(projectId, topicId);
        } else {
            return getAccTopic(projectId, topicId);
        }
    }

    /**
     * Fetches a single ACC issue and maps it. A missing body or any exception gives an empty
     * result; exceptions are logged with the hub name.
     */
    public Optional<Topic> getAccTopic(String projectId, String topicId) {
        try {
            ProjectSupport projectSupport = getProjectSupport(projectId);
            ApiResponse<Issue> issue =
                    BIM360ApiFactory.getIssuesApi().getAccIssue(AutodeskUtils.getLastSegment(projectId), topicId, autodeskServer.getAuthentication(), autodeskServer.getCredentials());

            if (issue.getData() != null) {
                return AutodeskBcfMapper.toBcfTopic(issue.getData(), projectSupport);
            }
        } catch (Exception e) {
            log.error("Failed to get ACC issue {} from hub {}", topicId, autodeskServer.getName(), e);
        }

        return Optional.empty();
    }

    /**
     * Fetches a single BIM 360 issue through the container id. An issue without a subtype id is
     * logged and returned as empty before mapping, so such issues never come back from this
     * lookup.
     */
    public Optional<Topic> getBim360Topic(String projectId, String topicId) {
        try {
            ProjectSupport projectSupport = getProjectSupport(projectId);
            String containerId = projectSupport.resolveContainerId();
            ApiResponse<Issue> issue =
                    BIM360ApiFactory.getIssuesApi().getBim360Issue(containerId, topicId, autodeskServer.getAuthentication(), autodeskServer.getCredentials());

            if (issue.getData() == null) {
                return Optional.empty();
            }
            Issue data = issue.getData();
            if (data.getIssueSubtypeId() == null) {
                log.error("Issue subtype is null for issue ID: {} project ID: {} in getBim360Topic",  topicId, projectId);
                return Optional.empty();
            }
            return AutodeskBcfMapper.toBcfTopic(data, projectSupport);
        } catch (Exception e) {
            log.error("Failed to get BIM360 issue {} from hub {}", topicId, autodeskServer.getName(), e);
            return Optional.empty();
        }
    }

    @Override
    public Optional<Topic> postTopic(String projectId, Topic topic) {
        if (AutodeskUtils.isBim360Project(projectId)) {
            return postBim360Topic(projectId, topic);
        } else {
            return postAccTopic(projectId, topic);
        }
    }

    /**
     * Maps the topic to an IssuePost and creates the ACC issue, then maps the server's response
     * back to a topic. If the mapping yields nothing, nothing is sent and no sync exception is
     * set; if an exception occurs, it is stored on the topic so the sync layer can report it.
     */
    private Optional<Topic> postAccTopic(String projectId, Topic topic) {
        try {
            ProjectSupport projectSupport = getProjectSupport(projectId);

            // The mapper decides whether the topic can be expressed as an Autodesk issue; an empty
            // result stops the post quietly.
            Optional<IssuePost> request = AutodeskBcfMapper.toAccIssue(topic, projectSupport);

            if (request.isEmpty())
                return Optional.empty();

            Issue newIssue =
                    BIM360ApiFactory.getIssuesApi().postAccIssue(AutodeskUtils.getLastSegment(projectId), request.get(), autodeskServer.getAuthentication(),
                            autodeskServer.getCredentials()).getData();

            if (newIssue != null) {
                return AutodeskBcfMapper.toBcfTopic(newIssue, projectSupport);
            }
        } catch (Exception e) {
            // For storing exception if there is any problem while posting topic
            topic.setSyncException(e);
            log.error("Failed to post ACC issue {} to hub {}", topic, autodeskServer.getName(), e);
        }

        return Optional.empty();
    }

    /**
     * Uses the same toAccIssue request body as the ACC path but posts it to the BIM 360 container
     * id. Errors are stored on the topic in the same way.
     */
    private Optional<Topic> postBim360Topic(String projectId, Topic topic) {
        try {
            ProjectSupport projectSupport = getProjectSupport(projectId);
            String concatenatedProjectId = projectSupport.resolveContainerId();

            Optional<IssuePost> request = AutodeskBcfMapper.toAccIssue(topic, projectSupport);
            if (request.isEmpty())
                return Optional.empty();

            ApiResponse<Issue> newIssue =
                    BIM360ApiFactory.getIssuesApi().postBim360Issue(concatenatedProjectId, request.get(), autodeskServer.getAuthentication(), autodeskServer.getCredentials());

            if (newIssue.getData() != null) {
                return AutodeskBcfMapper.toBcfTopic(newIssue.getData(), projectSupport);
            }
        } catch (Exception e) {
            // For storing exception if there is any problem while posting topic
            topic.setSyncException(e);
            log.error("Failed to post BIM360 issue {} to hub {}", topic, autodeskServer.getName(), e);
        }

        return Optional.empty();
    }

    @Override
    public Optional<Topic> putTopic(String projectId, String revision, Topic topic) {
        if (AutodeskUtils.isBim360Project(projectId)) {
            return putBim360Topic(projectId, topic);
        } else {
            return putAccTopic(projectId, topic);
        }
    }

    /**
     * Updates an existing ACC issue identified by topic.getGuid(), so the topic's guid must be the
     * Autodesk issue id. The updated issue from the response is mapped back to a topic.
     */
    private Optional<Topic> putAccTopic(String projectId, Topic topic) {
        try {
            ProjectSupport projectSupport = getProjectSupport(projectId);
            Optional<IssuePost> request = AutodeskBcfMapper.toAccIssue(topic, projectSupport);

            if (request.isEmpty())
                return Optional.empty();

            ApiResponse<Issue> updatedIssue = BIM360ApiFactory.getIssuesApi().putAccIssue(AutodeskUtils.getLastSegment(projectId), topic.getGuid(), request.get(),
                    autodeskServer.getAuthentication(), autodeskServer.getCredentials());

            if (updatedIssue.getData() != null) {
                return AutodeskBcfMapper.toBcfTopic(updatedIssue.getData(), projectSupport);
            }
        } catch (Exception e) {
            // For storing exception if there is any problem while putting topic
            topic.setSyncException(e);
            log.error("Failed to put ACC issue {} to hub {}", topic, autodeskServer.getName(), e);
        }

        return Optional.empty();
    }

    private Optional<Topic> putBim360Topic(String projectId, Topic topic) {
        try {
            ProjectSupport projectSupport = getProjectSupport(projectId);
            String concatenatedProjectId = projectSupport.resolveContainerId();
            Optional<IssuePost> request = AutodeskBcfMapper.toAccIssue(topic, projectSupport);
            if (request.isEmpty()) {
                return Optional.empty();
            }

            ApiResponse<Issue> updatedIssue = BIM360ApiFactory.getIssuesApi()
                    .putBim360Issue(concatenatedProjectId, topic.getGuid(), request.orElse(null), autodeskServer.getAuthentication(), autodeskServer.getCredentials());

            if (updatedIssue.getData() != null) {
                return AutodeskBcfMapper.toBcfTopic(updatedIssue.getData(), projectSupport);
            }
        } catch (Exception e) {
            // For storing exception if there is any problem while putting topic
            topic.setSyncException(e);
            log.error("Failed to put BIM360 issue {} to hub {}", topic, autodeskServer.getName(), e);
        }

        return Optional.empty();
    }

    @Override
    public List<Viewpoint> getViewPoints(String projectId, String topicId) {
        if (AutodeskUtils.isBim360Project(projectId)) {
            return getBim360Viewpoints(projectId, topicId);
        } else {
            return getAccViewpoints(projectId, topicId);
        }
    }

    /**
     * Collects the ids of ACC relationship entities of type photo or documentlineage across all of
     * the issue's relationships. A null response gives an empty list.
     */
    private List<String> getRelationshipIds(String projectId, String topicId) {
        List<Relationship> relationships = BIM360ApiFactory.getRelationshipsApi().getIssueRelationships(AutodeskUtils.getLastSegment(projectId),
                topicId, autodeskServer.getAuthentication(), autodeskServer.getCredentials());

        if (relationships == null)
            return List.of();

        return relationships.stream()
                .flatMap(r -> r.getEntities().stream())
                .filter(re -> RELATIONSHIP_TYPE_PHOTO.equals(re.getType()) || RELATIONSHIP_TYPE_ITEM.equals(re.getType()))
                // Sort by the createdOn date of the relationship entities.
                .sorted((r1, r2) -> String.CASE_INSENSITIVE_ORDER.compare(r1.getCreatedOn(), r2.getCreatedOn()))
                .map(RelationshipEntity::getId)
                .toList();
    }

    /**
     * Builds the ACC viewpoint list: linked documents first, then one empty viewpoint for each
     * photo or item relationship. Each relationship viewpoint's index is the current list size, so
     * indices run on from the linked ones. Example: two linked documents followed by three
     * relationships give relationship indices 2, 3 and 4. An exception returns whatever had been
     * collected before it.
     */
    private List<Viewpoint> getAccViewpoints(String projectId, String topicId) {
        List<Viewpoint> viewpoints = new ArrayList<>();
        try {
            // Create a viewpoint with the linked documents
            ApiResponse<Issue> issue =
                    BIM360ApiFactory.getIssuesApi().getAccIssue(AutodeskUtils.getLastSegment(projectId), topicId, autodeskServer.getAuthentication(), autodeskServer.getCredentials());

            if (issue.getData() != null) {
                // Create a viewpoint for the linked documents
                addLinkedViewpoints(topicId, issue.getData(), viewpoints, false);
            }

            // Create an additional viewpoint for the relationships with photos and documents
            List<String> relationships = getRelationshipIds(projectId, topicId);
            for (String relationship : relationships) {
                Viewpoint viewpoint = AutodeskBcfMapper.createEmptyViewpoint(relationship, viewpoints.size());
                // Only relationship viewpoints are marked synced here; linked-document viewpoints
                // keep whatever status the mapper set.
                viewpoint.setSyncStatus(true);
                viewpoints.add(viewpoint);
            }
        } catch (Exception e) {
            log.error("Failed to get ACC photos for issue {}", topicId, e);
        }

        return viewpoints;
    }

    /**
     * Turns each linked document that the mapper accepts into a viewpoint and appends it to the
     * caller's list. With allowGuidGeneration, every viewpoint gets a fresh random guid. Otherwise
     * the guid and snapshot come from the issue's snapshotUrn, so every linked viewpoint of one
     * issue receives the same derived guid and its own download of the same snapshot. With no
     * snapshotUrn, the mapper's guid stays and no snapshot is attached.
     */
    private void addLinkedViewpoints(String topicId, Issue issue, List<Viewpoint> viewpoints, boolean allowGuidGeneration) {
        if (issue.getLinkedDocuments() != null) {
            for (Issue.LinkedDocument linkedDocument : issue.getLinkedDocuments()) {
                Optional<Viewpoint> viewpointOpt = AutodeskBcfMapper.mapToViewpoint(linkedDocument);

                if (viewpointOpt.isEmpty())
                    continue;

                Viewpoint viewpoint = viewpointOpt.get();

                viewpoints.add(viewpoint);

                // Generate a new unique guid for the viewpoint.
                if (allowGuidGeneration) {
                    // A random guid differs on every fetch, so the same linked document gets a new
                    // id each time the list is built.
                    viewpoint.setGuid(UUID.randomUUID().toString());
                } else {
                    // Use the file name of the snapshotUrn as the GUID.
                    final String snapshotUrn = issue.getSnapshotUrn();
                    if (snapshotUrn != null && !snapshotUrn.isEmpty()) {
                        String guid = BIM360ResourceUtils.getFileNameFromUrn(snapshotUrn);
                        try {
                            // The file name of the URN must parse as a UUID; round-tripping it
                            // through UUID produces the canonical lowercase form. A name that is
                            // not a UUID throws IllegalArgumentException and falls back to a
                            // random guid.
                            viewpoint.setGuid(UUID.fromString(guid).toString());
                        } catch (IllegalArgumentException e) {
                            log.error("No unique identifier found for the viewpoint of the issue: {}", topicId, e);
                            // Generate an unique identifier for viewpoint to be created in renlerex
                            viewpoint.setGuid(UUID.randomUUID().toString());
                        }
                        // Get the snapshot of the linked document from the path of snapshotUrn
                        fetchSnapshotBytes(snapshotUrn).ifPresent(
                                snapshotBytes -> viewpoint.setSnapshot(new Snapshot(Snapshot.SnapshotType.PNG, snapshotBytes)));
                    }
                }
            }
        }
    }

    /**
     * Fetches the snapshot for the linked document using snapshotUrn from the issue
     *
     * @param snapshotUrn snapshotUrn of the linked document
     * @return the raw bytes of the snapshot if successful; otherwise Optional.empty()
     */
    @SneakyThrows
    private Optional<byte[]> fetchSnapshotBytes(String snapshotUrn) {
        // Parses the bucket key and object key from the URN path, signs a download request and
        // reads the whole file. @SneakyThrows lets checked exceptions escape without being
        // declared, so callers must catch Exception.
        BucketAndStorageKeys bucketAndStorageKeys = BIM360ResourceUtils.getBucketKeyAndStorageIdfromPath(snapshotUrn);
        final String bucketKey = bucketAndStorageKeys.bucketKey();
        final String objectKey = bucketAndStorageKeys.objectKey();

        ApiResponse<JsonApiSignedS3Resource> s3ResourceResponse = BIM360ApiFactory.getObjectsApi()
                .getSignedS3ResourceForDownload(bucketKey, objectKey, autodeskServer.getAuthentication(), autodeskServer.getCredentials());

        // A missing signed resource is the only failure turned into an empty result here; the rest
        // propagate.
        if (s3ResourceResponse.getData() == null) {
            log.error("Failed to get signed S3 resource for downloading snapshot");
            return Optional.empty();
        }

        try (InputStream inputStream = BIM360ApiFactory.getObjectsApi().downloadFileFromS3(s3ResourceResponse.getData().getUrl(),
                autodeskServer.getAuthentication(), autodeskServer.getCredentials())) {
            // Get snapshot as byte array
            return Optional.of(inputStream.readAllBytes());
        }
    }

    /**
     * Builds the BIM 360 viewpoint list: linked documents with random guids, then attachments that
     * the mapper accepts, each indexed by the list size at the moment it is added. Every collected
     * viewpoint is then marked synced. An exception returns the viewpoints gathered so far,
     * without marking them.
     */
    private List<Viewpoint> getBim360Viewpoints(String projectId, String topicId) {
        List<Viewpoint> viewpoints = new ArrayList<>();
        try {
            ProjectSupport projectSupport = getProjectSupport(projectId);
            String concatenatedProjectId = projectSupport.resolveContainerId();

            // Create a viewpoint with linked documents
            ApiResponse<Issue> issueResponse =
                    BIM360ApiFactory.getIssuesApi().getBim360Issue(concatenatedProjectId, topicId, autodeskServer.getAuthentication(), autodeskServer.getCredentials());

            if (issueResponse.getData() != null) {
                // Create a viewpoint for the linked documents
                addLinkedViewpoints(topicId, issueResponse.getData(), viewpoints, true);
            }

            List<IssueAttachment> attachments = BIM360ApiFactory.getIssuesApi().getBim360Attachments(concatenatedProjectId, topicId, autodeskServer.getAuthentication(), autodeskServer.getCredentials());
            if (attachments != null) {
                // toBcfViewpointFromAttachment returns empty for attachments it does not support,
                // and these neither join the list nor use up an index.
                attachments.forEach(a -> AutodeskBcfMapper.toBcfViewpointFromAttachment(a, viewpoints.size(), projectSupport)
                        // Only add supported viewpoints
                        .ifPresent(viewpoints::add));
            }

            // All viewpoints are existing in the server
            viewpoints.forEach(v -> v.setSyncStatus(true));
        } catch (Exception e) {
            log.error("Failed to get BIM360 attachments for issue {}", topicId, e);
        }

        return viewpoints;
    }

    @Override
    public Optional<Viewpoint> getViewPoint(String projectId, String topicId, String viewpointId) {
        if (AutodeskUtils.isBim360Project(projectId)) {
            return findBim360Viewpoint(projectId, topicId, viewpointId);
        } else {
            return findAccViewpoint(projectId, topicId, viewpointId);
        }
    }

    /**
     * Looks for the id first among relationship ids, in the order getRelationshipIds gives, and
     * returns an empty viewpoint whose index counts relationships from 0. If no relationship
     * matches, it rebuilds the linked-document viewpoints with snapshotUrn-derived guids and
     * compares their guids. This second step downloads snapshots as a side effect.
     */
    private Optional<Viewpoint> findAccViewpoint(String projectId, String topicId, String viewpointId) {
        try {
            // Find the viewpoint by id from the relationships with photos
            int viewpointIndex = 0;
            for (String relationship : getRelationshipIds(projectId, topicId)) {
                if (Objects.equals(viewpointId, relationship))
                    return Optional.of(AutodeskBcfMapper.createEmptyViewpoint(relationship, viewpointIndex));
                viewpointIndex++;
            }

            // Find the viewpoint by id from the links
            ApiResponse<Issue> issueRes =
                    BIM360ApiFactory.getIssuesApi().getAccIssue(AutodeskUtils.getLastSegment(projectId), topicId, autodeskServer.getAuthentication(), autodeskServer.getCredentials());

            if (issueRes.getData() != null) {
                List<Viewpoint> links = new ArrayList<>();
                addLinkedViewpoints(topicId, issueRes.getData(), links, false);
                for (Viewpoint link : links) {
                    if (Objects.equals(viewpointId, link.getGuid()))
                        return Optional.of(link);
                }
            }
        } catch (Exception e) {
            log.error("Failed to get ACC photos for issue {}", topicId, e);
        }

        return Optional.empty();
    }

    /**
     * Searches only the issue's BIM 360 attachments. Excluded attachments are skipped before the
     * comparison and do not advance the index, so an attachment's index counts just the
     * non-excluded attachments before it. Linked-document viewpoints are not searched here.
     */
    private Optional<Viewpoint> findBim360Viewpoint(String projectId, String topicId, String viewpointId) {
        try {
            ProjectSupport projectSupport = getProjectSupport(projectId);
            String concatenatedProjectId = projectSupport.resolveContainerId();
            List<IssueAttachment> attachmentList =
                    BIM360ApiFactory.getIssuesApi().getBim360Attachments(concatenatedProjectId, topicId, autodeskServer.getAuthentication(), autodeskServer.getCredentials());

            if (attachmentList == null)
                return Optional.empty();

            int viewpointIndex = 0;
            for (IssueAttachment attachment : attachmentList) {
                if (AutodeskUtils.isExcludedAttachment(attachment))
                    continue;
                if (Objects.equals(viewpointId, attachment.getId())) {
                    return AutodeskBcfMapper.toBcfViewpointFromAttachment(attachment, viewpointIndex, projectSupport);
                }
                viewpointIndex++;
            }
        } catch (Exception e) {
            log.error("Failed to get BIM360 attachments for issue {}", topicId, e);
        }

        return Optional.empty();
    }

    @Override
    public Optional<Viewpoint> postViewpoint(String projectId, String topicId, Viewpoint viewpoint) {
        if (AutodeskUtils.isBim360Project(projectId)) {
            return postBim360Viewpoint(projectId, topicId, viewpoint);
        } else {
            return postAccViewpoint(projectId, topicId, viewpoint);
        }
    }

    /**
     * Uploads a snapshot to S3 storage using signed S3 resources.
     *
     * This method obtains a signed S3 resource for uploading snapshot to the specified bucket and object keys,
     * uploads the snapshot bytes using the signed URL, and then finalizes the upload.
     *
     * @param bucketAndStorageKeys a record containing the bucket and storage keys needed for the upload
     * @param snapshotBytes the raw bytes of the snapshot to be uploaded
     */
    private void uploadSnapshot(BucketAndStorageKeys bucketAndStorageKeys, byte[] snapshotBytes) {
        ObjectsApi objectsApi = BIM360ApiFactory.getObjectsApi();

        // Get the signed S3 resource details for upload
        ApiResponse<JsonApiSignedS3ResourceForUpload> uploadResourceResponse = BIM360ApiFactory.getObjectsApi()
                .getSignedS3ResourceForUpload(bucketAndStorageKeys.bucketKey(), bucketAndStorageKeys.objectKey(),
                        autodeskServer.getAuthentication(), autodeskServer.getCredentials());

        JsonApiSignedS3ResourceForUpload signedResource = uploadResourceResponse.getData();
        if (signedResource == null || signedResource.getUrls() == null || signedResource.getUrls().isEmpty()) {
            log.error("Failed to get signed S3 resource for upload");
            throw new IllegalStateException("Failed to get signed S3 resource for upload");
        }
        objectsApi.uploadObject(signedResource.getUrls().get(0), snapshotBytes);
        // Unlike the signing and download calls, completion is sent with credentials only, without
        // the authentication object.
        objectsApi.completeUpload(bucketAndStorageKeys.bucketKey(), bucketAndStorageKeys.objectKey(),
                new UploadKey().uploadKey(signedResource.getUploadKey()), autodeskServer.getCredentials());
    }

    /**
     * Queries the folder contents filtered by displayName and returns the first match. It returns
     * null when the response has no data or nothing matches; if several items share the name, only
     * the first is used.
     */
    private JsonApiResource findFolderItem(String snapshotName, String projectId, String folderId) {
        // applying filter for finding item by name
        List<Pair> queryParams = new ArrayList<>();
        queryParams.add(new Pair("displayName", snapshotName));
        JsonApiCollection apiResponse =
                BIM360ApiFactory.getFoldersApi().getFolderContents(AutodeskUtils.stripHubPrefix(projectId), folderId, queryParams, null, null, autodeskServer.getAuthentication(), autodeskServer.getCredentials()).getData();

        if (apiResponse == null)
            return null;

        List<JsonApiResource> data = apiResponse.getData();
        // Take the first item matching the displayName specified in queryParams
        return data.isEmpty() ? null : data.get(0);
    }

    /**
     * Stores an ACC viewpoint as a file in the project's issue files folder. The order is: create
     * storage in the folder, upload the bytes, create an item or add a version to an item of the
     * same name, link the item to the issue, and finally set the issue's snapshotUrn if it has
     * none. Each step needs an id from the one before. Missing snapshot bytes end the method
     * before any request.
     */
    private Optional<Viewpoint> postAccViewpoint(String projectId, String topicId, Viewpoint viewpoint) {
        Optional<Snapshot> snapshotOpt = viewpoint.getSnapshot();

        if (snapshotOpt.isEmpty() || snapshotOpt.get().getBytes() == null) {
            log.error("Snapshot is missing from the viewpoint {}", viewpoint.getGuid());
            return Optional.empty();
        }

        try {
            Snapshot newSnapshot = snapshotOpt.get();
            byte[] snapshotBytes = newSnapshot.getBytes();
            Snapshot.SnapshotType snapshotType = newSnapshot.getType();
            // Example: guid "abc" with PNG gives "snapshot.abc.png"; any other type gives a ".jpg"
            // name. Since the name depends only on the guid, posting the same viewpoint again
            // finds the existing item and adds a version.
            String snapshotName = snapshotFileName(viewpoint.getGuid(), snapshotType);

            ProjectSupport projectSupport = getProjectSupport(projectId);
            Optional<String> folderId = projectSupport.getIssueFilesFolderId();
            // The joined folder path serves only as context for the sync exception when the folder
            // is missing.
            String folderName = String.join("/", IssueFilesFolder.folderPath);

            if (folderId.isEmpty()) {
                // A missing folder is reported through a typed RenlerexIssuesFolderException on
                // the viewpoint, so the sync layer can tell which setup step failed.
                viewpoint.setSyncException(new RenlerexIssuesFolderException("Unable to get viewpoints folder for the project ", folderName, RenlerexIssuesFolderException.Type.MISSING_VIEWPOINT_FOLDER));
                return Optional.empty();
            }
            // Create Storage for the new object
            ApiResponse<StorageCreated> postStorageResponse = BIM360ApiFactory.getProjectsApi()
                    .postStorage(AutodeskUtils.stripHubPrefix(projectId), snapshotName, folderId.get(), autodeskServer.getAuthentication(), autodeskServer.getCredentials());

            if (postStorageResponse.getData() == null) {
                viewpoint.setSyncException(new RenlerexIssuesFolderException("Failed to create storage for ACC object ", snapshotName, RenlerexIssuesFolderException.Type.MISSING_STORAGE));
                log.error("Failed to create storage for ACC object {}", snapshotName);
                return Optional.empty();
            }
            // The storage id is used twice: its path gives the bucket and object keys for the
            // upload, and it becomes the issue's snapshotUrn below.
            String storageId =  postStorageResponse.getData().getData().getId();

            // Get the bucket and storage keys
            BucketAndStorageKeys bucketAndStorageKeys = BIM360ResourceUtils.getBucketKeyAndStorageIdfromPath(storageId);

            if (bucketAndStorageKeys == null) {
                log.error("Failed to get bucket and storage keys for ACC object {}", storageId);
                viewpoint.setSyncException(new RenlerexIssuesFolderException("Failed to get bucket and storage keys for ACC object ", storageId, RenlerexIssuesFolderException.Type.MISSING_BUCKET_AND_STORAGE_KEY));
                return Optional.empty();
            }
            // Upload snapshot to the generated Storage location
            uploadSnapshot(bucketAndStorageKeys, snapshotBytes);

            String itemId;

            // check if item exists in the Renlerex Issue Files folder
            JsonApiResource folderItem = findFolderItem(snapshotName, projectId, folderId.get());

            // No item of that name exists yet, so a new one is created that points at the uploaded
            // storage.
            if (folderItem == null) {
                // Creating a new item with ACC Storage object
                ApiResponse<ItemCreated> postItemResponse = BIM360ApiFactory.getItemsApi()
                        .postItem(AutodeskUtils.stripHubPrefix(projectId), BIM360ResourceUtils.createItemPayload(snapshotName, folderId.get(), storageId), null, autodeskServer.getCredentials());

                // When item creation fails, the method returns empty without setting a sync
                // exception on the viewpoint, unlike the storage failures above.
                if (postItemResponse.getData() == null || postItemResponse.getData().getData() == null) {
                    log.error("Failed to create item for ACC object {}", storageId);
                    return Optional.empty();
                }
                itemId = postItemResponse.getData().getData().getId();
            } else {
                // setting the item id as existing
                itemId = folderItem.getId();
                // create a new version for the existing item
                BIM360ApiFactory.getProjectsApi().postVersion(AutodeskUtils.stripHubPrefix(projectId), BIM360ResourceUtils.createVersionPayload(snapshotName, itemId, storageId), autodeskServer.getAuthentication(), autodeskServer.getCredentials());
            }

            // Create the relationship between the issue and the item
            BIM360ApiFactory.getRelationshipsApi()
                    .putRelationships(AutodeskUtils.getLastSegment(projectId), topicId, itemId, autodeskServer.getAuthentication(), autodeskServer.getCredentials());

            // snapshotUrn is used for thumbnail of the topic
            // sets the snapshotUrn using the putAccIssue if the current topic snapshot is not available
            if (hasAccSnapshot(projectId, topicId)) {
                return Optional.of(viewpoint);
            }
            // The update request carries only snapshotUrn, set to the storage id created above.
            IssuePost issueToPost = new IssuePost();
            issueToPost.setSnapshotUrn(storageId);

            ApiResponse<Issue> issueWithSnapshot = BIM360ApiFactory.getIssuesApi()
                    .putAccIssue(AutodeskUtils.getLastSegment(projectId), topicId, issueToPost, autodeskServer.getAuthentication(), autodeskServer.getCredentials());
            // A failed thumbnail update is only logged; the viewpoint counts as posted because the
            // file and relationship already exist.
            if (issueWithSnapshot.getData() == null) {
                // This is not a blocking error
                log.error("Can not assign viewpoint data to thumbnail");
            }
            return Optional.of(viewpoint);

        } catch (Exception e) {
            viewpoint.setSyncException(e);
            log.error("Failed to post ACC attachment for viewpoint {}", viewpoint.getGuid(), e);
        }

        return Optional.empty();
    }

    // Looks up if the current ACC issue includes a thumbnail snapshot
    private boolean hasAccSnapshot(String projectId, String topicId) {
        try {
            ApiResponse<Issue> existingIssue = BIM360ApiFactory.getIssuesApi().getAccIssue(AutodeskUtils.getLastSegment(projectId), topicId, autodeskServer.getAuthentication(), autodeskServer.getCredentials());
            return existingIssue.getData() != null && existingIssue.getData().getSnapshotUrn() != null && !existingIssue.getData().getSnapshotUrn().isEmpty();
        } catch (Exception e) {
            log.error("Failed to get ACC issue {}", topicId, e);
        }
        return false;
    }

    /**
     * Stores a BIM 360 viewpoint as an issue attachment. The attachment is created first to obtain
     * a storage URN, the bytes are uploaded to the keys parsed from that URN, and the server is
     * then told that the upload finished. Without a snapshot the method returns empty and sets no
     * sync exception.
     */
    private Optional<Viewpoint> postBim360Viewpoint(String projectId, String topicId, Viewpoint viewpoint) {
        Optional<Snapshot> snapshot = viewpoint.getSnapshot();

        if (snapshot.isEmpty()) {
            log.error("Snapshot is missing for BIM360 viewpoint {}", viewpoint.getGuid());
            return Optional.empty();
        }

        ProjectSupport projectSupport = getProjectSupport(projectId);
        try {
            Snapshot newSnapshot = snapshot.get();
            byte[] snapshotBytes = newSnapshot.getBytes();
            Snapshot.SnapshotType snapshotType = newSnapshot.getType();

            final String snapshotName = snapshotFileName(viewpoint.getGuid(), snapshotType);
            IssuesApi issuesApi = BIM360ApiFactory.getIssuesApi();

            // Create the attachment for the snapshot
            String containerId = projectSupport.resolveContainerId();
            ApiResponse<IssueAttachment> response =
                    issuesApi.postBim360Attachment(containerId, topicId, snapshotName, autodeskServer.getAuthentication(), autodeskServer.getCredentials());

            if (response.getData() == null) {
                log.error("Failed to create BIM360 attachment for viewpoint {}", viewpoint.getGuid());
                return Optional.empty();
            }

            IssueAttachment newAttachment = response.getData();
            // The issue id and attachment id returned by the server, not the caller's topicId,
            // identify the attachment in the completion call.
            String postedTopicId = newAttachment.getIssueId();
            String postedAttachmentId = newAttachment.getId();

            // Get the bucket and storage keys
            BucketAndStorageKeys bucketAndStorageKeys = BIM360ResourceUtils.getBucketKeyAndStorageIdfromPath(newAttachment.getUrn());

            if (bucketAndStorageKeys == null) {
                log.error("Failed to get bucket and storage keys for BIM360 attachment {}", postedAttachmentId);
                return Optional.empty();
            }

            // Upload snapshot to s3 storage
            uploadSnapshot(bucketAndStorageKeys, snapshotBytes);

            // Submit that the upload has been completed
            issuesApi.postBim360AttachmentUploaded(containerId, postedTopicId, postedAttachmentId, autodeskServer.getAuthentication(), autodeskServer.getCredentials());

            return Optional.of(viewpoint);
        } catch (Exception e) {
            viewpoint.setSyncException(e);
            log.error("Failed to post BIM360 attachment for viewpoint {}", viewpoint.getGuid(), e);
        }

        return Optional.empty();
    }

    /**
     * Both posting paths use this name, and its guid part is what findFolderItem matches when a
     * viewpoint is posted again.
     */
    private static String snapshotFileName(String guid, Snapshot.SnapshotType type) {
        return "snapshot." + guid + (type == Snapshot.SnapshotType.PNG ? ".png" : ".jpg");
    }

    @Override
    public List<Coloring> getComponentColoring(String projectId, String topicId, String viewpointId) {
        // No component coloring is available from Autodesk issues, so every viewpoint returns an
        // empty list.
        return List.of();
    }

    @Override
    public Optional<Visibility> getComponentVisibility(String projectId, String topicId, String viewpointId) {
        // Every viewpoint reports the same default visibility from AutodeskUtils, whatever its id.
        return Optional.of(AutodeskUtils.createDefaultVisibility());
    }

    @Override
    public List<Component> getComponentSelection(String projectId, String topicId, String viewpointId) {
        return List.of();
    }

    @Override
    public Optional<com.renlerex.bcf.live.datamodel.data.Comment> getComment(String projectId, String topicId, String commentId) {
        // Single comments are not looked up; comments are only read as a list through getComments.
        return Optional.empty();
    }

    @Override
    public Optional<com.renlerex.bcf.live.datamodel.data.Comment> postComment(String projectId, String topicId, com.renlerex.bcf.live.datamodel.data.Comment comment) {
        if (AutodeskUtils.isBim360Project(projectId)) {
            return postBim360Comment(projectId, topicId, comment.getComment());
        } else {
            return postAccComment(projectId, topicId, comment.getComment());
        }
    }

    private Optional<com.renlerex.bcf.live.datamodel.data.Comment> postAccComment(String projectId, String topicId, String comment) {
        try {
            final ProjectSupport projectSupport = getProjectSupport(projectId);
            ApiResponse<Comment> response =
                    BIM360ApiFactory.getIssuesApi().postAccComment(AutodeskUtils.getLastSegment(projectId), topicId, comment, autodeskServer.getAuthentication(), autodeskServer.getCredentials());
            // A response without a body counts as a failure, because the mapper needs the stored
            // text to build the BCF comment.
            if (response.getData() == null || response.getData().getBody() == null)
                return Optional.empty();
            return Optional.of(AutodeskBcfMapper.toBcfComment(response.getData(), topicId, projectSupport));
        } catch (Exception e) {
            log.error("Failed to post comment to ACC issue {}", topicId, e);
        }

        return Optional.empty();
    }

    private Optional<com.renlerex.bcf.live.datamodel.data.Comment> postBim360Comment(String projectId, String topicId, String comment) {
        // Declared outside the try so the error log can include the container id; it stays null if
        // resolving the container failed.
        String concatenatedProjectId = null;
        try {
            final ProjectSupport projectSupport = getProjectSupport(projectId);
            String id = projectSupport.resolveContainerId();
            concatenatedProjectId = id;
            ApiResponse<Comment> response =
                    BIM360ApiFactory.getIssuesApi().postBim360Comment(concatenatedProjectId, topicId, comment, autodeskServer.getAuthentication(), autodeskServer.getCredentials());

            if (response.getData() != null && response.getData().getBody() != null) {
                return Optional.of(AutodeskBcfMapper.toBcfComment(response.getData(), topicId, projectSupport));
            }
        } catch (Exception e) {
            log.error("Failed to post comment to BIM360 issue {} project {} container {}", topicId, projectId, concatenatedProjectId, e);
        }

        return Optional.empty();
    }

    @Override
    public Optional<com.renlerex.bcf.live.datamodel.data.Comment> putComment(String projectId, String topicId, com.renlerex.bcf.live.datamodel.data.Comment comment) {
        // Comment edits are not sent to Autodesk; the given comment is returned unchanged, as if
        // the update had succeeded.
        return Optional.of(comment);
    }

    @Override
    public List<DocumentReference> getDocumentReferences(String projectId, String topicId) {
        // Document references are not supported, so the list is always empty.
        return List.of();
    }

    @Override
    public Optional<DocumentReference> postDocumentReferences(String projectId, String topicId, DocumentReference documentReference) {
        // Posting document references is not supported and always returns empty.
        return Optional.empty();
    }

    @Override
    public Optional<DocumentReference> putDocumentReferences(String projectId, String topicId, DocumentReference documentReference) {
        // Updating document references is not supported and always returns empty.
        return Optional.empty();
    }

    @Override
    public List<File> getFiles(String projectId, String topicId) {
        // Topic files are not read from Autodesk, so the list is always empty.
        return List.of();
    }

    @Override
    public List<File> putFiles(String projectId, String topicId, File[] files) {
        // The given files are ignored, and no files are reported back.
        return List.of();
    }

    @Override
    public List<FileInformation> getFileInformation(String projectId) {
        // Project file information is not provided for Autodesk projects.
        return List.of();
    }
}
