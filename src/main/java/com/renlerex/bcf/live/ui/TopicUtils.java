/*
 * Keeps BCF topics in step across three places: the local topic objects, a BCF server reached
 * through BCFAPIConnector, and the SMC slides found by topic guid. Property changes are pushed
 * onto the matching slide. Import conflicts are settled through Swing dialogs. New and updated
 * topics are exported to the server, and the server's state (fields, comments, viewpoints with
 * their snapshots and components) is then pulled back into the local topic. The TopicProperties
 * enum drives both the comparison of two topics and the writing of each property onto a slide, so
 * diff and push always work over the same property list. Guid-to-slide links live in
 * TopicGuidToSlideCache, and exports and conflict resolution refresh the IssuesTable.
 */
package com.renlerex.bcf.live.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.TopicGuidToSlideCache;
import com.renlerex.bcf.live.connection.BCFAPIConnector;
import com.renlerex.bcf.live.connection.ConnectorHelper;
import com.renlerex.bcf.live.datamodel.data.Components;
import com.renlerex.bcf.live.datamodel.data.File;
import com.renlerex.bcf.live.datamodel.data.Project;
import com.renlerex.bcf.live.datamodel.data.Snapshot;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.datamodel.data.Visibility;
import com.renlerex.bcf.live.datamodel.mapper.FileInformationAndModelMapper;
import com.renlerex.bcf.live.datamodel.mapper.FileMapper;
import com.renlerex.bcf.live.datamodel.mapper.TopicMapper;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.internal.SMCInternal;
import com.renlerex.smc.api.internal.SlideEventType;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.visualization.Visualization;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.reflect.InvocationTargetException;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static helpers; the private constructor blocks instantiation.
 */
public final class TopicUtils {

  private TopicUtils() {
    // Not initialized
  }

  private static final Logger log = LoggerFactory.getLogger(TopicUtils.class);

  /**
   * If no slide is found for the topic's guid, nothing happens. Otherwise each listed property is
   * written onto the slide and one slideUpdated notification follows for the whole batch. The
   * external modified time is written after that notification, converted from Date through the
   * system default zone into an OffsetDateTime.
   */
  private static void pushPropertiesToSlide(Topic topic, List<TopicProperties> propertiesToSet) {
    // Use a specific event type only when exactly one property changed
    SlideEventType slideEventType = slideEventTypeFor(propertiesToSet);
    final Optional<Slide> opSlide = Utils.getRenlerexSlide(topic.getGuid());
    opSlide.ifPresent(slide -> {
      propertiesToSet.forEach(property -> property.setValue(topic, slide));
      SMCInternal.INSTANCE.slideUpdated(slide, slideEventType);
      if (topic.getModifiedDate() != null) {
        ZonedDateTime modifiedZonedDate = topic.getModifiedDate().toInstant().atZone(ZoneId.systemDefault());
        slide.setModifiedTimeInExternalSystem(OffsetDateTime.from(modifiedZonedDate));
      }
    });
  }

  /**
   * Examples: [Title] gives TITLE_CHANGED, [Description] gives DESCRIPTION_CHANGED, and [Title,
   * Description], [Status] or an empty list all give DATA_CHANGED.
   */
  private static SlideEventType slideEventTypeFor(List<TopicProperties> propertiesToSet) {
    if (propertiesToSet.size() == 1) {
      if (propertiesToSet.get(0) == TopicProperties.Title) {
        return SlideEventType.TITLE_CHANGED;
      } else if (propertiesToSet.get(0) == TopicProperties.Description) {
        return SlideEventType.DESCRIPTION_CHANGED;
      }
    }
    return SlideEventType.DATA_CHANGED;
  }

  /**
   * With no properties passed, a found slide still receives a DATA_CHANGED notification, because
   * the empty list falls through to the default type.
   */
  public static void forwardChangesToRenlerex(Topic topic, TopicProperties... propertiesToSet) {
    pushPropertiesToSlide(topic, Arrays.asList(propertiesToSet));
  }

  /**
   * Finds out which property values are different between the provided topics
   */
  public static List<TopicProperties> diff(Topic local, Topic remote) {
    // Each property is compared with Objects.equals on its getter values, so two nulls count as
    // equal. The result keeps enum declaration order: if only the title and the labels differ, it
    // is [Title, Labels].
    return Arrays.stream(TopicProperties.values())
        .filter(property -> !property.equals(local, remote))
        .collect(Collectors.toList());
  }

  /**
   * A null on either side skips all three steps. If both topics are non-null and equal, a slide
   * that exists still gets a DATA_CHANGED notification, since the diff is empty.
   */
  public static void forwardChangesToRenlerex(Topic oldTopic, Topic newTopic) {
    if (newTopic == null || oldTopic == null) {
      return;
    }

    // 1) forward topic changes to SMC
    pushPropertiesToSlide(newTopic, diff(oldTopic, newTopic));

    // 2) forward viewpoint changes to SMC
    ViewpointUtils.forwardChangesToRenlerex(oldTopic, newTopic);

    // 3) forward comment changes to SMC
    CommentUtils.forwardChangesToRenlerex(oldTopic, newTopic);
  }

  /**
   * Resolve import conflicted changes on topic level for provided topics and push the changes to SMC.
   */
  public static synchronized void resolveConflictAndForwardChangesToRenlerex(BCFAPIConnector connector,
      Project project, Collection<String> conflictedTopicGuidsSet,
      Collection<Topic> projectTopics) {
    // An empty guid collection returns before any server call or dialog.
    if (conflictedTopicGuidsSet.isEmpty()) {
      return;
    }

    // Keys are the topics fetched from the server and values are their local counterparts. Guids
    // the server did not return, and local topics not ready to export, are missing from the map,
    // so an empty map ends the process here.
    final Map<Topic, Topic> localImportTopic = getRemoteTopicToLocalTopicMapping(connector,
        project, conflictedTopicGuidsSet, projectTopics);
    if (localImportTopic.isEmpty()) {
      return;
    }

    // The singleton table is the parent for both dialogs and the place where resolved rows are
    // refreshed.
    final IssuesTable issueTable = IssuesTable.getInstance();
    try {
      // Show a dialog requesting extensions conversion confirmation when needed
      ExtensionsConversionDialog extensionsDialog = new ExtensionsConversionDialog(
          SwingUtilities.getWindowAncestor(issueTable), project, List.copyOf(localImportTopic.values()),
          true);
      // One conversion dialog covers every local topic in the batch. Any button other than OK
      // returns before a single entry is processed, so no topic flags change.
      if (extensionsDialog.isConversionNeeded()) {
        extensionsDialog.setLocationRelativeTo(issueTable);
        // invokeAndWait blocks this thread until the modal dialog closes. Called from the event
        // dispatch thread, invokeAndWait throws an Error.
        SwingUtilities.invokeAndWait(() -> extensionsDialog.setVisible(true));
        if (extensionsDialog.getPressedButton() != AbstractOKCancelDialog.Buttons.OK_BUTTON) {
          return; // Disable conflict resolving other than OK
        }
      }
      for (Map.Entry<Topic, Topic> entry : localImportTopic.entrySet()) {
        Topic importedTopic = entry.getKey();
        Topic localTopic = entry.getValue();
        // Only topics whose local sync status is false go through the conflict dialog. Topics
        // already synced skip straight to taking over the server id and flags below.
        if (!localTopic.getSyncStatus()) {
          boolean isViewsOnly = true;
          ConflictResolveDialog conflictResolveDialog = new ConflictResolveDialog(
              SwingUtilities.getWindowAncestor(issueTable), localTopic, importedTopic, isViewsOnly);
          // Cancelling ends the whole loop. Topics handled in earlier iterations keep the flags
          // already set for them, and later topics stay untouched.
          if (confirmConflictResolution(issueTable, conflictResolveDialog)) {
            return;
          }

          // If some local topic changes were preserved the local topic should be exported to server.
          if (conflictResolveDialog.wasAnyLocalFieldChosen()) {
            // If any field kept its local value, the local topic is pushed to the server, and the
            // server's state is then applied back onto it by exportTopicUpdates.
            exportTopicUpdates(connector, issueTable, project, localTopic);
          }

          // Take the imported topic field values into the local topic.
          if (!conflictResolveDialog.wasAnyLocalFieldChosen()) {
            // With every field taken from the import, the imported values overwrite the local ones
            // and the table row is refreshed. This branch and the export branch exclude each
            // other.
            copyValues(importedTopic, localTopic);
            issueTable.addOrUpdateIssues(List.of(localTopic), true, true, true);
          }
        }
        // These assignments run after any export, so they replace the sync, ready and conflict
        // flags that exportTopicUpdates may have set.
        localTopic.setServerAssignedId(importedTopic.getServerAssignedId());
        localTopic.setSyncStatus(true);
        localTopic.setReadyToExport(true);
        localTopic.setConflicted(false);
      }
      // The repaint is queued on the event dispatch thread rather than run on the calling thread.
      SwingUtilities.invokeLater(issueTable::repaint);
    } catch (InterruptedException | InvocationTargetException e) {
      // An interruption, or an exception thrown inside a dialog, stops the loop. Topics resolved
      // before it keep their new state.
      log.warn("An error happened in conflict resolution process for conflicted topics: {}",
          conflictedTopicGuidsSet, e);
    }
  }

  /**
   * A true result means abort. The dialog is shown only when it has conflicting components; with
   * an empty conflict map, resolution goes ahead without asking the user.
   */
  private static boolean confirmConflictResolution(IssuesTable issueTable,
                                                   ConflictResolveDialog conflictResolveDialog)
      throws InterruptedException, InvocationTargetException {
    if (!conflictResolveDialog.getConflictComponentAndSolvedValueMap().isEmpty()) {
      conflictResolveDialog.setLocationRelativeTo(issueTable);
      SwingUtilities.invokeAndWait(() -> conflictResolveDialog.setVisible(true));
      if (conflictResolveDialog.getPressedButton() != AbstractOKCancelDialog.Buttons.OK_BUTTON) {
        return true; // Disable conflict resolving other than OK
      }
    }
    return false;
  }

  /**
   * Retrieve imported topics with their local counterparts but in a mapped fashion
   * between Topics and their Imported counter part.
   */
  public static Map<Topic, Topic> getRemoteTopicToLocalTopicMapping(BCFAPIConnector connector,
      Project project, Collection<String> topics, Collection<Topic> topicList) {
    Map<Topic, Topic> importTopicLocalMapping = new HashMap<>();
    // There are four outcomes per guid. A local match that is ready to export is fetched and
    // paired. A local match that is not ready is skipped without a log entry. A guid with no local
    // match but with a slide gets a local topic built from that slide and the server copy.
    // Anything else is only logged.
    for (String topicUuid : topics) {
      final Optional<Topic> matchingTopicWitohtCredentials = findWithGuid(topicList, topicUuid);
      // The slide lookup runs even when a local topic matches; its result is used only in the
      // no-match branch.
      final Optional<Slide> renlerexSlide = Utils.getRenlerexSlide(topicUuid);
      if (matchingTopicWitohtCredentials.isPresent()) {
        Topic localTopic = matchingTopicWitohtCredentials.get();
        if (localTopic.isReadyToExport()) {
          // A server fetch that returns nothing leaves this guid out of the map without logging.
          fetchTopicWithData(connector, project, topicUuid).ifPresent(importedTopic -> {
            importTopicLocalMapping.put(importedTopic, localTopic);
          });
        }
      } else if (renlerexSlide.isPresent()) {
        fetchTopicWithData(connector, project, topicUuid).ifPresent(importedTopic -> {
          Topic localTopic = TopicMapper.toTopicWithServerIds(connector, project, renlerexSlide.get(),
              importedTopic);
          importTopicLocalMapping.put(importedTopic, localTopic);
        });
      } else {
        log.error("Conflicted topic, but no local match found for topic with id: {}", topicUuid);
      }
    }
    return importTopicLocalMapping;
  }

  private static Optional<Topic> fetchTopicWithData(BCFAPIConnector connector, Project project,
                                                    String topicUuid) {
    // Blocks until every data-loading task for the fetched topic has finished. join rethrows a
    // task failure as a CompletionException, which this method does not catch.
    final Optional<Topic> importedTopic = connector.getTopic(project.getProjectId(), topicUuid);
    importedTopic.ifPresent(topic -> {
      List<CompletableFuture<Void>> tasks = ConnectorHelper.getDataForTopics(connector, project, List.of(topic));
      CompletableFuture.allOf(tasks.toArray(new CompletableFuture[0])).join();
    });
    return importedTopic;
  }

  public static Optional<Topic> findWithGuid(Collection<Topic> topics, String topicGuid) {
    // findAny gives no ordering guarantee, so if the collection holds duplicate guids, any one of
    // them may be returned.
    return topics.stream()
        .filter(topic -> topic.getGuid().equals(topicGuid))
        .findAny();
  }

  public static void exportTopicUpdates(BCFAPIConnector connector, AbstractIssuesTable issuesTable,
                                        Project project, Topic topic) {
    // Topics with changes that are not ready are refused before any server call.
    if (!Topic.canBeSynced(topic)) {
      log.warn("Local topic {} had some non-ready changes done during sync.", topic.getTitle());
      return;
    }

    Topic remoteTopic = connector.getTopic(project.getProjectId(), topic.getGuid()).orElse(null);
    // The flag passed is true only when a server copy exists and no TopicProperties value differs
    // from it. For example, if only the description differs, it is false; if the topic is not on
    // the server, it is also false.
    Optional<Topic> pushedTopic = ConnectorHelper.putTopic(connector, project, topic, remoteTopic != null && diff(topic, remoteTopic).isEmpty(), remoteTopic);

    if (pushedTopic.isPresent()) {
      String newGuid = pushedTopic.get().getGuid();
      String projectUuid = project.getProjectId();
      // The topic is re-read under the guid the server reports, so that the local modified date
      // matches the server's.
      final Optional<Topic> optionalNewTopic = connector.getTopic(project.getProjectId(), newGuid);
      optionalNewTopic.ifPresent(newRemoteTopic -> {
        topic.setModifiedDate(newRemoteTopic.getModifiedDate());
      });
      // Sync status is recomputed before the early return below, so it is updated even when the
      // re-read finds nothing.
      updateSyncStatus(topic);

      if (optionalNewTopic.isEmpty()) {
        return;
      }
      // Replaces the local fields, comments and server viewpoints with the server's. Viewpoints
      // not yet synced are kept, at the end of the list.
      applyServerTopicState(connector, topic, newGuid, projectUuid, optionalNewTopic.get());
      issuesTable.addOrUpdateIssues(List.of(topic), true, true, false);
      // The slide is found by the topic's guid after the server state has been applied, then
      // marked as having no local changes.
      Optional<Slide> renlerexSlide = Utils.getRenlerexSlide(topic.getGuid());
      if (renlerexSlide.isPresent()) {
        Slide slide = renlerexSlide.get();
        slide.setHasLocalChanges(false);
        if (topic.getModifiedDate() != null) {
          ZonedDateTime modifiedZonedDate = topic.getModifiedDate().toInstant().atZone(ZoneId.systemDefault());
          slide.setModifiedTimeInExternalSystem(OffsetDateTime.from(modifiedZonedDate));
        }
      }
    } else {
      log.warn("Local topic {} could not be pushed to server successfully.", topic.getTitle());
    }
  }

  /**
   * Returns the guid from the POST. It is empty when the topic is refused by the sync check or the
   * post fails.
   */
  public static Optional<String> exportNewTopic(BCFAPIConnector connector, Project project, Topic topic) {
    if (!Topic.canBeSynced(topic)) {
      log.warn("Local topic {} had some non-ready changes done during sync.", topic.getTitle());
      return Optional.empty();
    }

    Optional<String> guid = ConnectorHelper.postTopic(connector, project, topic);

    if (guid.isPresent()) {
      String newGuid = guid.get();
      String projectUuid = project.getProjectId();
      final Optional<Topic> optionalNewTopic = connector.getTopic(projectUuid, newGuid);
      if (optionalNewTopic.isPresent()) {
        Topic remoteTopic = optionalNewTopic.get();
        topic.setModifiedDate(remoteTopic.getModifiedDate());
        // The server's guid can differ from the local one, so the topic takes the server's guid
        // and id and the cache is rekeyed to match.
        String oldGuid = topic.getGuid();
        String newServerGuid = remoteTopic.getGuid();
        topic.setGuid(newServerGuid);
        topic.setServerAssignedId(remoteTopic.getServerAssignedId());
        // The slide is looked up under the old guid before that guid's cache entry is removed.
        Optional<Slide> renlerexSlide = Utils.getRenlerexSlide(oldGuid);
        TopicGuidToSlideCache.CACHE.remove(oldGuid);
        if (renlerexSlide.isPresent()) {
          Slide slide = renlerexSlide.get();
          // UUID.fromString throws IllegalArgumentException if the server guid is not in UUID
          // form.
          slide.addExternalID(UUID.fromString(newServerGuid));
          TopicGuidToSlideCache.CACHE.put(newServerGuid, slide);
          slide.setHasLocalChanges(false);
          if (topic.getModifiedDate() != null) {
            ZonedDateTime modifiedZonedDate = topic.getModifiedDate().toInstant().atZone(ZoneId.systemDefault());
            slide.setModifiedTimeInExternalSystem(OffsetDateTime.from(modifiedZonedDate));
          }
        } else {
          // With no slide, any cache entry under the new guid is dropped so that it cannot point
          // at a different slide.
          TopicGuidToSlideCache.CACHE.remove(newServerGuid);
        }
        applyServerTopicState(connector, topic, newGuid, projectUuid, remoteTopic);
      }
      // This runs whether or not the re-read succeeded; in both cases the viewpoints and the sync
      // exception decide the flags.
      updateSyncStatus(topic);
    } else {
      log.warn("Local topic {} could not be pushed to server successfully.", topic.getTitle());
    }

    return guid;
  }

  // Update topic sync status according to its viewpoints and sync exceptions
  private static void updateSyncStatus(Topic topic) {
    // The topic counts as synced only when every viewpoint is synced and its sync exception is
    // empty.
    boolean syncStatus = isViewpointsSynced(topic) && topic.getSyncException().isEmpty();
    topic.setSyncStatus(syncStatus);
    // The export-failure flag is always the opposite of the sync status.
    topic.setIsExportFailure(!syncStatus);

    // Set special topic flags to always false when the topic is synced with server
    if (syncStatus) {
      topic.setCreatedInRenlerexNotSynced(false);
      topic.setConflicted(false);
    }

    // Set ready to export to false when there is an export failure
    if (!syncStatus) {
      // On failure, the Renlerex modified date is stamped with the current time and the topic is
      // withheld from further export until it becomes ready again.
      topic.setModifiedDateByRenlerex(new Date());
      topic.setReadyToExport(false);
    }
  }

  /**
   * Copy values from src to dest Topic objects.
   *
   * @param src source Topic object
   * @param dest destination Topic object
   */
  @SuppressFBWarnings(value = "CE_CLASS_ENVY", justification = "This is a helper class for that specific class.")
  public static void copyValues(final Topic src, final Topic dest) {
    // Copies sixteen fields. The guid, server id, comments, viewpoints, files and sync flags are
    // left as they are on dest.
    dest.setTopicType(src.getTopicType());
    dest.setTopicStatus(src.getTopicStatus());
    dest.setReferenceLinks(src.getReferenceLinks());
    dest.setTitle(src.getTitle());
    dest.setPriority(src.getPriority());
    dest.setIndex(src.getIndex());
    dest.setCreationDate(src.getCreationDate());
    dest.setCreationAuthor(src.getCreationAuthor());
    dest.setModifiedDate(src.getModifiedDate());
    dest.setModifiedAuthor(src.getModifiedAuthor());
    dest.setAssignedTo(src.getAssignedTo());
    dest.setStage(src.getStage());
    dest.setDescription(src.getDescription());
    dest.setBimSnippet(src.getBimSnippet());
    dest.setLabels(src.getLabels());
    dest.setDueDate(src.getDueDate());
  }

  private static void applyServerTopicState(BCFAPIConnector connector, Topic targetTopic,
                                            String topicGuid, String projectGuid,
                                            Topic remoteTopic) {
    // Copying the fields first means the topic carries the server's modified date and other values
    // before its comments and viewpoints are replaced.
    copyValues(remoteTopic, targetTopic);

    // Get Comments from Remote and insert them into targetTopic.
    targetTopic.setComments(connector.getComments(projectGuid, topicGuid));

    // Get viewpoints for the topic.
    List<Viewpoint> remoteViewPoints = connector.getViewPoints(projectGuid, topicGuid);
    // Remote viewpoints are marked synced so that isViewpointsSynced counts them and so the filter
    // below does not keep them as local ones.
    remoteViewPoints.forEach(viewpoint -> viewpoint.setSyncStatus(true));
    remoteViewPoints.forEach(viewpoint -> {
      // Each viewpoint costs four server calls: snapshot, coloring, selection and visibility. A
      // missing snapshot or visibility leaves that part unset.
      Components viewPointComponent = new Components();
      // Fetch snapshot, component coloring, component selection and component visibility data
      final Optional<byte[]> remoteSnapshot = connector.getSnapshot(projectGuid, topicGuid, viewpoint.getGuid());
      if (remoteSnapshot.isPresent()) {
        // The snapshot bytes are always stored as PNG.
        Snapshot snapshot = new Snapshot(Snapshot.SnapshotType.PNG, remoteSnapshot.get());
        viewpoint.setSnapshot(snapshot);
      }
      viewPointComponent.setColoring(connector.getComponentColoring(projectGuid, topicGuid, viewpoint.getGuid()));
      viewPointComponent.setSelection(connector.getComponentSelection(projectGuid, topicGuid, viewpoint.getGuid()));
      final Optional<Visibility> remoteVisibility = connector.getComponentVisibility(projectGuid, topicGuid, viewpoint.getGuid());
      if (remoteVisibility.isPresent()) {
        viewPointComponent.setVisibility(remoteVisibility.get());
      }
      viewpoint.setComponents(viewPointComponent);
    });

    //Save the viewpoints not yet synced with the server as currLocalViewPoints, keeping their order.
    List<Viewpoint> currLocalViewPoints = targetTopic.getViewpoints().stream()
        .filter(vp -> !vp.isSynced()).collect(Collectors.toList());

    //Push viewpoints pulled from server.
    targetTopic.setViewpoints(remoteViewPoints);

    //Push currLocalViewPoints to last of pulled remote viewpoints in the same order which they exist locally.
    currLocalViewPoints.forEach(targetTopic::addViewPoint);
  }

  /**
   * Returns true if every viewpoints is synced, otherwise false.
   */
  public static boolean isViewpointsSynced(Topic topic) {
    // A topic with no viewpoints counts as synced.
    List<Viewpoint> viewpoints = topic.getViewpoints();
    return viewpoints.isEmpty() || viewpoints.stream().allMatch(Viewpoint::isSynced);
  }

  public static void updateFilesFromVisualization(Topic topic, Visualization visualization) {
    // Uses a fresh FileMapper from FileMapper.create().
    updateFilesFromVisualization(topic, visualization, FileMapper.create());
  }

  /**
   * Adds to the files of the provided topic the models of the provided visualization that are not yet among them
   */
  @VisibleForTesting
  public static void updateFilesFromVisualization(Topic topic, Visualization visualization,
      FileMapper fileMapper) {
    // The new list is built apart from the topic's own list and attached to the topic only through
    // setFiles.
    List<File> updatedFiles = new ArrayList<>(topic.getFiles());
    Collection<Model> unmappedModels = findUnmappedModels(visualization, updatedFiles);

    // Only the models not yet mapped are converted and appended, so calling this twice with the
    // same visualization adds nothing the second time.
    updatedFiles.addAll(fileMapper.toBcf(unmappedModels));

    topic.setFiles(updatedFiles);
  }

  private static Collection<Model> findUnmappedModels(Visualization visualization, List<File> files) {
    // Filter out models that were already added to the topic
    Set<UUID> mappedModelUUIDs = new HashSet<>();
    Set<String> mappedModelReferences = new HashSet<>();

    // A model counts as already present if either its UUID or its file reference matches an
    // existing file. Null UUIDs and null references are never recorded, so a model without a
    // reference is matched by UUID alone.
    files.forEach(file -> {
      UUID modelUUID = file.getModelUUID();
      if (modelUUID != null) {
        mappedModelUUIDs.add(modelUUID);
      }
      String reference = file.getReference();
      if (reference != null) {
        mappedModelReferences.add(reference);
      }
    });

    return Utils.getModels(visualization).stream()
        .filter(model -> !mappedModelUUIDs.contains(model.getUUID())
            && !mappedModelReferences.contains(FileInformationAndModelMapper.getFileReference(model).orElse(null)))
        .collect(Collectors.toList());
  }

  /**
   * Each constant pairs a getter, used by equals for diffing, with a writer that puts the value
   * onto a slide. A new constant joins both diff and push automatically, but not copyValues.
   */
  public enum TopicProperties {
    Title(Topic::getTitle) {
      @Override
      public void setValue(Topic topic, Slide slide) {
        slide.setTitle(topic.getTitle());
      }
    },
    Description(Topic::getDescription) {
      @Override
      public void setValue(Topic topic, Slide slide) {
        slide.setDescription(topic.getDescription());
      }
    },
    Status(Topic::getTopicStatus) {
      @Override
      public void setValue(Topic topic, Slide slide) {
        slide.setStatus(topic.getTopicStatus());
      }
    },
    Type(Topic::getTopicType) {
      @Override
      public void setValue(Topic topic, Slide slide) {
        slide.setType(topic.getTopicType());
      }
    },
    Stage(Topic::getStage) {
      @Override
      public void setValue(Topic topic, Slide slide) {
        slide.setStage(topic.getStage());
      }
    },
    Priority(Topic::getPriority) {
      @Override
      public void setValue(Topic topic, Slide slide) {
        slide.setPriority(topic.getPriority());
      }
    },
    DueDate(Topic::getDueDate) {
      @Override
      public void setValue(Topic topic, Slide slide) {
        Date dueDate = topic.getDueDate();
        // A null due date clears the slide's date. Otherwise the date is reduced to its calendar
        // day in the system default zone.
        slide.setDueDate(dueDate == null ? null : dueDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
      }
    },
    AssignedTo(Topic::getAssignedTo) {
      @Override
      public void setValue(Topic topic, Slide slide) {
        String assignedTo = topic.getAssignedTo();
        // The single assignee becomes a one-element list, and a null assignee becomes an empty
        // list.
        slide.setResponsibilities(assignedTo == null ? Collections.emptyList() : List.of(assignedTo));
      }
    },
    Labels(Topic::getLabels) {
      @Override
      public void setValue(Topic topic, Slide slide) {
        // Set.copyOf drops duplicate labels and throws NullPointerException on a null list or a
        // null element.
        slide.setLabels(Set.copyOf(topic.getLabels()));
      }
    };

    private final Function<Topic, ?> topicGetter;

    TopicProperties(Function<Topic, ?> topicGetter) {
      this.topicGetter = topicGetter;
    }

    /**
     * This overload compares one property of two topics; it does not override Object.equals.
     */
    public boolean equals(Topic topic1, Topic topic2) {
      return Objects.equals(topicGetter.apply(topic1), topicGetter.apply(topic2));
    }

    /**
     * Each constant writes its own property from the topic onto the slide.
     */
    public abstract void setValue(Topic topic, Slide slide);
  }
}
