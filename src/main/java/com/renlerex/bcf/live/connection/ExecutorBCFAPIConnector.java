/*
 * Implements the loading of a topic's related data for BCF connectors whose subclasses provide the
 * individual get calls. Files, comments, document references and viewpoints are fetched
 * concurrently on one fixed pool of ten threads shared by every instance. Each result is written
 * back onto the given Topic through its setters. Each returned future completes once its data has
 * been assigned. Viewpoints get a further fan-out for snapshot, component visibility, selection,
 * coloring and bitmaps.
 */
package com.renlerex.bcf.live.connection;

import com.renlerex.bcf.live.datamodel.data.Bitmap;
import com.renlerex.bcf.live.datamodel.data.Components;
import com.renlerex.bcf.live.datamodel.data.Project;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datamodel.data.ViewSetupHints;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.datamodel.data.Visibility;

import java.lang.invoke.MethodHandles;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class that provides helper functions for accessing nested resources from an API endpoint.
 *
 */
public abstract class ExecutorBCFAPIConnector implements BCFAPIConnector {  // NOPMD
  private static final Logger log = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

  private static final Executor executor = Executors.newFixedThreadPool(10);

  @Override
  public CompletableFuture<Void> getDataForTopic(
      Project project,
      Topic topic
  ) {
    // This call fetches the viewpoint list synchronously on the calling thread, so it returns
    // before the other three fetches below are started.
    CompletableFuture<Void> viewpoints = getAndAssignViewpointsForTopic(project,
        topic);
    CompletableFuture<Void> files = getAndAssignFilesForTopic(project, topic);
    CompletableFuture<Void> comments = getAndAssignCommentsForTopic(project, topic);
    CompletableFuture<Void> docReferences = getAndAssignDocumentReferencesForTopic(project,
        topic);
    // The combined future completes exceptionally if any of the four parts fails, while the parts
    // that succeeded still assign their data.
    return CompletableFuture.allOf(viewpoints, files, comments, docReferences);
  }

  public CompletableFuture<Void> getAndAssignFilesForTopic(
      Project project,
      Topic topic
  ) {
    return CompletableFuture.supplyAsync(
        () -> getFiles(project.getProjectId(), topic.getGuid()), executor)
        .thenAcceptAsync(topic::setFiles, executor);
  }

  public CompletableFuture<Void> getAndAssignDocumentReferencesForTopic(
      Project project,
      Topic topic
  ) {
    return CompletableFuture.supplyAsync(
            () -> getDocumentReferences(project.getProjectId(), topic.getGuid()), executor)
        .thenAcceptAsync(topic::setDocumentReferences, executor);
  }

  public CompletableFuture<Void> getAndAssignCommentsForTopic(
      Project project,
      Topic topic
  ) {
    return CompletableFuture.supplyAsync(
            () -> getComments(project.getProjectId(), topic.getGuid()), executor)
        .thenAcceptAsync(topic::setComments, executor);
  }

  /**
   * Retrieves all viewpoint related data for a topic asynchronously and updates the topic object.
   *
   * @param project Project where the topic is located.
   * @param topic   Topic to retrieve data for.
   * @return Future completing when the viewpoint-related data has been assigned to the topic.
   */
  public CompletableFuture<Void> getAndAssignViewpointsForTopic(
      final Project project,
      final Topic topic
  ) {
    final String projectId = project.getProjectId();
    final String guid = topic.getGuid();

    // With a missing project ID or topic GUID, nothing is requested and the topic's viewpoints are
    // left unchanged.
    if (projectId == null || guid == null || guid.isEmpty()) {
      log.warn(
          "Project ID or Topic GUID is null or empty. Cannot retrieve viewpoints. "
              + "projectId: {}, topicGuid: {}", projectId, guid
      );
      return CompletableFuture.completedFuture(null);
    }

    // Blocking request; the returned list is later assigned to the topic as the same instance,
    // with its elements filled in place.
    final List<Viewpoint> viewpoints = getViewPoints(projectId, guid);
    // Viewpoints that are null or have no GUID are skipped here, yet they remain in the list
    // passed to setViewpoints at the end, without any nested data loaded.
    return CompletableFuture.allOf(
        viewpoints.stream()
            .filter(viewpoint -> viewpoint != null && viewpoint.getGuid() != null && !viewpoint.getGuid().isEmpty())
            .map(viewpoint -> {
              final String viewpointGuid = viewpoint.getGuid();
              // The snapshot is only fetched when the viewpoint already carries a snapshot object;
              // its bytes are written into that object, and an absent server response leaves it
              // unchanged.
              CompletableFuture<Void> snapshot =
                  viewpoint.getSnapshot().map(s ->
                      CompletableFuture.runAsync(
                          () ->
                              getSnapshot(projectId, guid, viewpointGuid).ifPresent(s::setBytes),
                          executor
                      )).orElseGet(() -> CompletableFuture.completedFuture(null));
              // A fresh Components instance is filled by the three futures below, each setting a
              // different part.
              Components components = new Components();
              // When the server returns no visibility, a default with defaultVisibility false and
              // empty view setup hints is used instead.
              CompletableFuture<Void> visibility = CompletableFuture
                  .supplyAsync(
                      () -> getComponentVisibility(projectId, guid, viewpointGuid)
                          .orElseGet(ExecutorBCFAPIConnector::createDefaultVisibility),
                      executor)
                  .thenAcceptAsync(components::setVisibility, executor);
              CompletableFuture<Void> selection = CompletableFuture.supplyAsync(
                      () -> getComponentSelection(projectId, guid, viewpointGuid), executor)
                  .thenAcceptAsync(components::setSelection, executor);
              CompletableFuture<Void> coloring = CompletableFuture
                  .supplyAsync(() -> getComponentColoring(projectId, guid, viewpointGuid), executor)
                  .thenAcceptAsync(components::setColoring, executor);

              // The components are attached to the viewpoint only after visibility, selection and
              // coloring have all been set.
              CompletableFuture<Void> componentsF =
                  CompletableFuture
                      .allOf(
                          visibility,
                          selection,
                          coloring)
                      .thenRunAsync(
                          () -> viewpoint.setComponents(components), executor);
              CompletableFuture<Void> bitmaps;
              List<Bitmap> bitmapList = viewpoint.getBitmaps();
              // A null bitmap list is treated like an empty one and completes immediately.
              if (bitmapList != null) {
                // Each bitmap is fetched separately and its bytes Base64 encoded before
                // assignment; for example bytes 0x01 0x02 0x03 become "AQID". An absent response
                // passes an empty Optional to setBitmapData.
                bitmaps = CompletableFuture.allOf(bitmapList.stream()
                    .map(bitmap ->
                        CompletableFuture.supplyAsync(
                            () ->
                                getBitmap(
                                    projectId, guid, viewpointGuid, bitmap.getGuid())
                                    .map(bytes ->
                                        Base64.
                                            getEncoder()
                                            .encodeToString(bytes)),
                            executor)
                            .thenAcceptAsync(bitmap::setBitmapData, executor)
                    ).toList()
                    .toArray(new CompletableFuture[bitmapList.size()])
                );
              } else {
                bitmaps = CompletableFuture.completedFuture(null);
              }
              // A viewpoint's future completes only when its snapshot, components and bitmaps are
              // all done.
              return CompletableFuture.allOf(snapshot, componentsF, bitmaps)
                  .thenApplyAsync(ignored -> viewpoint, executor);
            }).toList().toArray(new CompletableFuture[0])
    ).thenRunAsync(() -> topic.setViewpoints(viewpoints), executor);
  }

  /**
   * Builds the fallback used when a viewpoint has no visibility on the server.
   */
  private static Visibility createDefaultVisibility() {
    final Visibility visibility = new Visibility();
    visibility.setDefaultVisibility(false);
    visibility.setViewSetupHints(new ViewSetupHints());
    return visibility;
  }
}
