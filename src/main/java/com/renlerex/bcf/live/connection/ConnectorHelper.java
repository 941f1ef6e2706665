package com.renlerex.bcf.live.connection;

import com.renlerex.bcf.live.BLCCache;
import com.renlerex.bcf.live.datamodel.data.Comment;
import com.renlerex.bcf.live.datamodel.data.DocumentReference;
import com.renlerex.bcf.live.datamodel.data.File;
import com.renlerex.bcf.live.datamodel.data.Project;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.datasync.FilterProcessor;
import com.renlerex.smc.api.internal.SMCInternal;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bcf Connector helper class that implements high level functionality for Bcf connector.
 */
public final class ConnectorHelper {
  /**
   * Shared by all file, viewpoint and document reference uploads, so at most ten of those tasks
   * from this class run at once.
   */
  private static final Executor executor = Executors.newFixedThreadPool(10);
  private static final Logger log = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

  private ConnectorHelper() {
  }

  /**
   * Copies the source topic's children onto the server copy, uploads them and returns that copy.
   * Files go first, then viewpoints and document references run in parallel. Comments go last
   * because publishing a viewpoint can rewrite the viewpoint GUIDs that comments point to. Blocks
   * until everything is done.
   */
  @SuppressFBWarnings(
      value = "CFS_CONFUSING_FUNCTION_SEMANTICS",
      justification = "Not confusing anymore as proper javadoc is available")
  private static Topic syncTopic(
      final BCFAPIConnector connector,
      final Project project,
      final Topic sourceTopic,
      final Topic postedTopic
  ) {
    // The uploads read these lists from the server copy. Each sync later replaces its list with
    // what the server returned.
    postedTopic.setFiles(sourceTopic.getFiles());
    postedTopic.setViewpoints(sourceTopic.getViewpoints());
    postedTopic.setDocumentReferences(sourceTopic.getDocumentReferences());

    final ExecutorService syncExecutor = Executors.newSingleThreadExecutor();
    try {
      // Sync files first:
      syncFiles(connector, project, postedTopic)
          // followed by other syncs in parallel:
          .thenRunAsync(() ->
              CompletableFuture.allOf(
                  syncViewpoints(connector, project, postedTopic, sourceTopic),
                  syncDocumentReferences(connector, project, postedTopic)
              // And join before returning, as this is a synchronous API.
              ).join(),
              syncExecutor
          ).join();
    } finally {
      syncExecutor.shutdown();
    }
    // and comments depend on viewpoints.
    syncComments(connector, project, postedTopic, sourceTopic);

    return postedTopic;
  }

  private static void syncComments(
      BCFAPIConnector connector,
      Project project,
      Topic postedTopic,
      Topic sourceTopic
  ) {
    // Autodesk servers match comments by GUID or date against one fresh listing. Other servers use
    // one GET per comment.
    if (connector.getVersion() == BCFAPIVersion.Autodesk) {
      syncCommentsAutodesk(connector, project, postedTopic, sourceTopic);
    } else {
      mergeComments(connector, project, postedTopic, sourceTopic);
    }
  }

  /**
   * Comments are synced one at a time in source order. A comment whose post or put returns empty
   * is left out of the posted topic's list.
   */
  private static void mergeComments(BCFAPIConnector connector, Project project, Topic postedTopic, Topic sourceTopic) {
    List<Comment> mergedComments = sourceTopic.getComments().stream()
        .map(comment -> syncComment(connector, project, postedTopic, sourceTopic, comment))
        .toList().stream()
        .filter(Optional::isPresent)
        .map(Optional::get)
        .collect(Collectors.toList());

    postedTopic.setComments(mergedComments);
  }

  /**
   * Unlike mergeComments, a failed post or put keeps the source comment in the result, so the list
   * keeps every comment.
   */
  private static void syncCommentsAutodesk(BCFAPIConnector connector, Project project, Topic postedTopic, Topic sourceTopic) {
    List<Comment> serverComments = connector.getComments(project.getProjectId(), postedTopic.getGuid());
    // Two server comments with the same GUID, or with the same date in the map below, make toMap
    // throw IllegalStateException.
    Map<String, Comment> serverCommentsByGUID = serverComments.stream()
        .collect(Collectors.toMap(Comment::getGuid, Function.identity()));
    Map<Date, Comment> serverCommentsByDate = serverComments.stream()
        .collect(Collectors.toMap(Comment::getDate, Function.identity()));
    List<Comment> syncedComments = new ArrayList<>();

    for (Comment comment : sourceTopic.getComments()) {
      Comment candidate = serverCommentsByGUID.get(comment.getGuid());
      // This path never renames a local GUID after posting. A comment posted earlier may therefore
      // be found only by its date.
      if (candidate == null) {
        // No match by GUID; fall back to matching by date.
        candidate = serverCommentsByDate.get((comment.getDate()));
      }
      if (candidate != null) {
        // Only changed comment text triggers a put; differences in other fields do not.
        if (!Objects.equals(candidate.getComment(), comment.getComment())) {    // NOPMD
          // The value is changed; update
          connector.putComment(project.getProjectId(), postedTopic.getGuid(), comment)
            .ifPresentOrElse(syncedComments::add, () -> {
              log.error("Unable to update comment {} of topic {} successfully.",
                  comment.getGuid(),
                  postedTopic.getGuid());
              syncedComments.add(comment);
          });
        } else {
          syncedComments.add(comment);
        }
      } else {
        connector.postComment(project.getProjectId(), postedTopic.getGuid(), comment)
          .ifPresentOrElse(syncedComments::add, () -> {
            log.error("Unable to publish comment {} of topic {} successfully.",
                comment.getGuid(),
                postedTopic.getGuid());
            syncedComments.add(comment);
          });
      }
    }
    postedTopic.setComments(syncedComments);
  }

  private static Optional<Comment> syncComment(
      final BCFAPIConnector connector,
      final Project project,
      final Topic postedTopic,
      final Topic sourceTopic,
      final Comment comment
  ) {
    // A GET decides between POST and PUT. Only after a POST are the local GUIDs replaced by the
    // one the server returned.
    final String topicGuid = postedTopic.getGuid();
    final String projectId = project.getProjectId();
    Optional<Comment> syncedComment;

    if (connector.getComment(projectId, topicGuid, comment.getGuid()).isEmpty()) {
      // comment is missing, i.e. this is the first time to POST.
      // Create a POSTed copy and add its ID to BLC
      syncedComment = connector.postComment(projectId, topicGuid, comment);
      linkCommentExternalId(sourceTopic, comment, syncedComment);
    } else {
      syncedComment = connector.putComment(projectId, topicGuid, comment);
    }

    return syncedComment;
  }

  // Exports GUID to BLC, and replaces comment GUIDs with BCF GUID.
  private static void linkCommentExternalId(Topic sourceTopic, Comment comment, Optional<Comment> syncedComment) {
    // A failed post leaves the cache and the local GUIDs untouched.
    if (syncedComment.isEmpty()) {
      return;
    }

    Comment postedComment = syncedComment.get();
    final String oldCommentId = comment.getGuid();
    final String newCommentId = postedComment.getGuid();

    // The cache entry is re-keyed under the server GUID and gains it as an external ID.
    // UUID.fromString throws if that GUID is not in UUID form.
    BLCCache cache = BLCCache.getInstance();
    Object element = cache.get(oldCommentId);
    if (element instanceof com.renlerex.smc.api.communication.Comment smcComment) {
      smcComment.addExternalID(UUID.fromString(newCommentId));
      cache.replace(oldCommentId, newCommentId, smcComment);
    } else {
      log.debug("No Comment found with GUID: {}", oldCommentId);
    }

    // Rename the comments of the source topic:
    sourceTopic.getComments().stream()
      .filter(c -> oldCommentId.equals(c.getGuid()))
      .forEach(c -> c.setGuid(newCommentId));
  }

  private static CompletableFuture<Void> syncDocumentReferences(
      final BCFAPIConnector connector,
      final Project project,
      final Topic postedTopic
  ) {
    // One task per document reference runs on the shared executor.
    List<CompletableFuture<Optional<DocumentReference>>> futureCalls =
        postedTopic.getDocumentReferences().stream()
          .map(ref -> CompletableFuture.supplyAsync(
                () -> syncDocumentReference(connector, project, postedTopic.getGuid(), ref),
                executor
          ))
          .collect(Collectors.toList());

    // When all tasks are done, the list is replaced by the present results only, so references
    // whose upload returned empty are dropped. If any task throws, the returned future fails and
    // the list is not replaced.
    return CompletableFuture.allOf(futureCalls.toArray(new CompletableFuture[0]))
      .thenRunAsync(
        () -> postedTopic.setDocumentReferences(
          collectPresent(futureCalls)
        ),
        executor
      );
  }

  private static CompletableFuture<Void> syncViewpoints(
      BCFAPIConnector connector,
      Project project,
      Topic postedTopic,
      Topic sourceTopic
  ) {
    // One task per viewpoint runs on the shared executor, so the external-ID linking below can run
    // for several viewpoints at once.
    List<CompletableFuture<Optional<Viewpoint>>> futureCalls = postedTopic.getViewpoints().stream()
        .map(viewpoint -> CompletableFuture.<Optional<Viewpoint>>supplyAsync(
            () -> syncViewpoint(connector, project, postedTopic, viewpoint, sourceTopic), executor)
        ).toList();

    // When all tasks are done, only viewpoints with a present result stay on the posted topic. If
    // any task throws, the list is not replaced.
    return CompletableFuture.allOf(futureCalls.toArray(new CompletableFuture[0]))
        .thenRunAsync(() -> postedTopic.setViewpoints(
                futureCalls.stream()
                    .map(CompletableFuture::join)
                    .filter(Optional::isPresent)
                    .map(Optional::get)
                    .collect(Collectors.toList())),
            executor);
  }

  private static Optional<Viewpoint> syncViewpoint(
      final BCFAPIConnector connector,
      final Project project,
      final Topic postedTopic,
      final Viewpoint viewpoint,
      final Topic sourceTopic
  ) {
    final String projectId = project.getProjectId();
    final String topicGuid = postedTopic.getGuid();
    final String viewpointGuid = viewpoint.getGuid();
    Optional<Viewpoint> syncedViewpoint;

    // First check if already exists.
    viewpoint.clearSyncException();
    syncedViewpoint = connector.getViewPoint(projectId, topicGuid, viewpointGuid);
    // A viewpoint that already exists on the server is not uploaded again. The server copy is
    // returned and the source is marked in sync.
    if (syncedViewpoint.isEmpty()) { // If view point does not exist, then create a new copy
      try {
        syncedViewpoint = connector.postViewpoint(projectId, topicGuid, viewpoint);
        syncedViewpoint.ifPresent(postedVP -> {
          // Publish external ID
          postedVP.setSyncStatus(true);
          linkViewpointExternalId(postedTopic, viewpoint, sourceTopic, postedVP);

          // Also set the original viewpoint in sync
          viewpoint.setSyncStatus(true);
        });
      } catch (Exception e) {
        viewpoint.setSyncException(e);
        log.error("Unable to publish viewpoint {} of topic {} successfully.", viewpointGuid, topicGuid);
      }
    } else {
      viewpoint.setSyncStatus(true);
    }
    return syncedViewpoint;
  }

  private static void linkViewpointExternalId(
      final Topic postedTopicCopy,
      final Viewpoint viewpoint,
      final Topic sourceTopic,
      final Viewpoint postedVP
  ) {
    final String oldVPId = viewpoint.getGuid();
    final String newVPId = postedVP.getGuid();
    BLCCache cache = BLCCache.getInstance();
    Object element = cache.get(oldVPId);
    // The cache entry is re-keyed under the server GUID, and the project is marked modified so
    // that the new external ID counts as a change.
    if (element instanceof com.renlerex.smc.api.communication.Viewpoint smcVP) {
      smcVP.addExternalID(UUID.fromString(newVPId));
      cache.replace(oldVPId, newVPId, smcVP);
      SMCInternal.INSTANCE.setProjectModified();
    } else {
      log.warn("No Viewpoint found with GUID: {}", oldVPId);
    }

    // Re-point comments that reference the old viewpoint GUID to the new one
    sourceTopic.getComments().stream()
      .filter(c -> oldVPId.equals(c.getViewpointGuid()))
      .forEach(c -> c.setViewpointGuid(newVPId));
    postedTopicCopy.getComments().stream()
      .filter(c -> c.getViewpointGuid() != null && c.getViewpointGuid().equals(oldVPId))
      .forEach(c -> c.setViewpointGuid(newVPId));
    // The source viewpoint now carries the server GUID, so a later sync finds it with getViewPoint
    // instead of posting it again.
    viewpoint.setGuid(postedVP.getGuid());
  }

  /**
   * For a list of futures of optionals, return a list of all the present values.
   *
   * <p>This call will block and wait for all the futures to complete.</p>
   *
   * @param futures List of futures of optionals.
   * @param <T>     Type of entry in the optional.
   * @return List of all present values.
   */
  private static <T> List<T> collectPresent(
      final Collection<CompletableFuture<Optional<T>>> futures
  ) {
    // Blocks until every future completes. join throws CompletionException if any of them failed.
    return futures.stream()
      .map(CompletableFuture::join)
      .filter(Optional::isPresent)
      .map(Optional::get)
      .collect(Collectors.toList());
  }

  /**
   * Put files into a BCF server and assign the returned files to the topic.
   *
   * @param connector The connector to use.
   * @param project   The project to post the files to.
   * @param topic     The topic to post the files of.
   */
  private static CompletableFuture<Void> syncFiles(
      final BCFAPIConnector connector,
      final Project project,
      final Topic topic
  ) {
    // The whole file set goes in one put, and whatever the server returns becomes the topic's
    // files.
    final List<File> files = topic.getFiles();
    return CompletableFuture.supplyAsync(
          () -> connector.putFiles(
            project.getProjectId(),
            topic.getGuid(),
            files.toArray(new File[0])
          ),
          executor
    ).thenAcceptAsync(topic::setFiles, executor);
  }

  /**
   * Puts a document reference to a remote server, possibly updating existing document references
   * into it.
   *
   * <p>If a document reference with the same GUID already exists on the server, it is put;
   * otherwise it is posted.</p>
   *
   * @param connector           connector.
   * @param project             project instance.
   * @param postedTopicGuid     Topic guid.
   * @param postedDocumentRef   document reference.
   * @return the posted/put {@link DocumentReference}
   */
  private static Optional<DocumentReference> syncDocumentReference(
      final BCFAPIConnector connector,
      final Project project,
      final String postedTopicGuid,
      final DocumentReference postedDocumentRef
  ) {
    final String projectId = project.getProjectId();
    // Each reference causes one full listing GET. A GUID match leads to a put; otherwise the
    // reference is posted.
    if (connector.getDocumentReferences(projectId, postedTopicGuid)
        .stream()
        .noneMatch(documentReferenceH -> documentReferenceH.getGuid().equals(postedDocumentRef.getGuid()))) {
      return connector.postDocumentReferences(projectId, postedTopicGuid, postedDocumentRef);
    } else {
      return connector.putDocumentReferences(projectId, postedTopicGuid, postedDocumentRef);
    }
  }

  /**
   * Gets all topics of a project from a {@link BCFAPIConnector}.
   *
   * @param connector       connector
   * @param project         project instance.
   * @param filter          filter for the topics.
   * @return list of found topics
   */
  public static List<Topic> getTopics(
      final BCFAPIConnector connector,
      final Project project,
      final FilterProcessor filter
  ) {
    return connector.getTopics(project.getProjectId(), filter);
  }

  /**
   * Get all topics modified after the given date.
   *
   * @param project       project instance.
   * @param connector     connector.
   * @param modifiedAfter minimum modification date.
   * @return all topics.
   */
  public static List<Topic> getTopicsModifiedAfter(
      final BCFAPIConnector connector,
      final Project project,
      final FilterProcessor filter,
      final Date modifiedAfter
  ) {
    return connector.getTopicsModifiedAfter(project.getProjectId(), filter, modifiedAfter);
  }

  /**
   * Gets a topic from the API based on GUID.
   *
   * @param connector From which connector to get the topic.
   * @param project Project to retrieve the topic from.
   * @param topicGuid ID of the topic to fetch.
   * @return Topic if found.
   */
  public static Optional<Topic> getTopic(
      final BCFAPIConnector connector,
      final Project project,
      final String topicGuid
  ) {
    return connector.getTopic(project.getProjectId(), topicGuid);
  }

  /**
   * Retrieves all data for the topics asynchronously and updates the topic objects.
   *
   * @param connector Used connector.
   * @param project   Project where the topics are located.
   * @param topics    Topics to retrieve data for.
   * @return Futures completing when the data of each topic has been assigned.
   */
  public static List<CompletableFuture<Void>> getDataForTopics(
      final BCFAPIConnector connector,
      final Project project,
      final Collection<Topic> topics
  ) {
    // Each topic's fetch starts at once. The futures are returned without waiting for them.
    return topics.stream()
        .map(topic -> connector.getDataForTopic(project, topic))
        .collect(Collectors.toList());
  }

  /**
   * Posts a topic to a remote server, returning the guid of the newly added.
   *
   * @param connector           connector.
   * @param project             project instance.
   * @param postedTopic         topic.
   * @return the GUID of the posted topic
   */
  public static Optional<String> postTopic(
      final BCFAPIConnector connector,
      final Project project,
      final Topic postedTopic
  ) {
    Optional<Topic> serverTopic;

    // Cleared so that an error from an earlier export does not remain on this attempt.
    postedTopic.clearSyncException();
    serverTopic = connector.postTopic(project.getProjectId(), postedTopic);
    if (serverTopic.isPresent()) {
      // Sync with the server response.
      syncTopic(connector, project, postedTopic, serverTopic.get());
      return Optional.of(serverTopic.get().getGuid());
    } else {
      // Topic creation request was rejected.
      postedTopic.setIsExportFailure(true);
      log.error("Unable to post topic {} successfully.", postedTopic);
      return Optional.empty();
    }
  }

  /**
   * Puts a topic to a remote server, updating the existing version of it.
   *
   * @param connector           connector.
   * @param project             project instance.
   * @param postedTopic         topic.
   * @return the posted {@link Topic}
   */
  public static Optional<Topic> putTopic(
      final BCFAPIConnector connector,
      final Project project,
      final Topic postedTopic,
      final boolean ignoreChanges,
      final Topic syncedTopic
  ) {
    Optional<Topic> serverTopic;

    postedTopic.clearSyncException();

    // put() is skipped if changes are ignored
    serverTopic = Optional.ofNullable(syncedTopic);
    if (!ignoreChanges) {
      serverTopic = connector.putTopic(project.getProjectId(), postedTopic.getGuid(), postedTopic);
      if (serverTopic.isEmpty()) {
        // Unable to put, log and exclude.
        postedTopic.setIsExportFailure(true);
        log.error("Unable to put topic {} successfully.", postedTopic);
      }
    }

    // Sync the resulting topic with the source topic.
    return serverTopic.map(t -> syncTopic(connector, project, postedTopic, t));
  }
}
