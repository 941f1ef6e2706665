/*
 * Mirrors edits made to Renlerex slides onto the BCF topics listed in the issues table. Each
 * callback finds the topic paired with the changed slide through findTopicForSlide, which compares
 * the slide's unique id and then its external ids against topic GUIDs. It copies the change onto
 * that topic, marks the topic modified and refreshes the issue details view. Scalar fields go
 * through applySlideChangeWithFilter, which can drop values the project's extensions do not
 * define. Viewpoints and comments are matched by GUID first and by external ids second; when no
 * topic matches, added ones are only stored in BLCCache. Most callbacks flag the slide as locally
 * changed, and slideRemoved purges the slide's ids from both caches.
 */
package com.renlerex.bcf.live.datasync;

import com.renlerex.bcf.live.BLCCache;
import com.renlerex.bcf.live.TopicGuidToSlideCache;
import com.renlerex.bcf.live.datamodel.data.Extensions;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datamodel.mapper.CommentsMapper;
import com.renlerex.bcf.live.datamodel.mapper.ViewpointMapper;
import com.renlerex.bcf.live.settings.AutomaticSynchronization;
import com.renlerex.bcf.live.ui.IssuesTable;
import com.renlerex.bcf.live.ui.TopicUtils;
import com.renlerex.bcf.live.ui.Utils;
import com.renlerex.bcf.live.view.BCFLiveView;
import com.renlerex.bcf.live.view.LiveIssueDetailsView;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.communication.Comment;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.communication.Viewpoint;
import com.renlerex.smc.api.internal.SMCInternal;
import com.renlerex.smc.api.internal.listeners.SlideModifiedListener;
import com.renlerex.smc.api.model.Component;

import java.time.ZoneId;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.swing.SwingUtilities;

/**
 * A listener for the changes in Renlerex processed slides that will in turn update the information
 * using the BCFLive-Slide cache for tracking.
 */
public class SlideModificationListener implements SlideModifiedListener {

  @Override
  public void titleModified(List<Slide> slides) {
    // Title and description go through applySlideChange, so their values reach the topic without
    // being checked against the project extensions.
    applySlideChange(slides, Slide::getTitle, Topic::setTitle);
  }

  @Override
  public void descriptionModified(List<Slide> slides) {
    // An absent description is passed to the topic setter as null.
    applySlideChange(slides, slide -> slide.getDescription().orElse(null), Topic::setDescription);
  }

  @Override
  public void statusModified(List<Slide> slides) {
    // The slide status is kept only if the project's topic statuses contain it; otherwise the
    // topic status is set to null.
    applySlideChangeWithFilter(slides, Slide::getStatus, Topic::setTopicStatus,
        Extensions::getTopicStatus);
  }

  @Override
  public void typeModified(List<Slide> slides) {
    applySlideChangeWithFilter(slides, Slide::getType,
        Topic::setTopicType, Extensions::getTopicType);
  }

  @Override
  public void stageModified(List<Slide> slides) {
    applySlideChangeWithFilter(slides, slide -> slide.getStage().orElse(null),
        Topic::setStage, Extensions::getStage);
  }

  @Override
  public void priorityModified(List<Slide> slides) {
    applySlideChangeWithFilter(slides, slide -> slide.getPriority().orElse(null),
        Topic::setPriority, Extensions::getPriority);
  }

  @Override
  public void responsibilitiesModified(List<Slide> slides) {
    // Only the first responsibility in the collection's iteration order becomes the assignee, and
    // it is kept only if the project's users contain it; an empty collection yields null.
    applySlideChangeWithFilter(slides, slide -> {
          final Collection<String> responsibilities = slide.getResponsibilities();
          return !responsibilities.isEmpty() ? responsibilities.iterator().next() : null;
        },
        Topic::setAssignedTo, Extensions::getUsers);
  }

  @Override
  public void labelsModified(List<Slide> slides) {
    // The project's labels are wrapped in a single-element list; filterByProjectExtensions unwraps them.
    Function toTopicLabels = (Function<Extensions, Collection<?>>)
        extensions -> Collections.singletonList(extensions.getTopicLabel());
    // Copying the labels into a List makes the value a Collection, so each label is kept only if
    // the project defines it; e.g. slide labels [A, B, C] with project labels [A, C] give [A, C].
    applySlideChangeWithFilter(slides, slide -> List.copyOf(
        slide.getLabels()), Topic::setLabels, toTopicLabels);
  }

  @Override
  public void dueDateModified(List<Slide> slides) {
    // A present due date becomes a Date at midnight of that day in the system default time zone;
    // an absent one yields null.
    applySlideChange(slides, slide ->
            slide.getDueDate().map(l -> Date.from(l.atStartOfDay(ZoneId.systemDefault()).toInstant()))
                .orElse(null),
        Topic::setDueDate);
  }

  @Override
  public void viewpointAdded(Slide slide, Viewpoint viewpoint) {
    // With a paired topic the viewpoint is converted, added and given the slide's current
    // components; without one it is only cached under its unique id. Either way the slide is
    // flagged as locally changed.
    findTopicForSlide(slide).ifPresentOrElse(topic -> {
      com.renlerex.bcf.live.datamodel.data.Viewpoint crossedViewpoint = addViewpointToTopic(topic,
          viewpoint);
      ViewpointMapper.setSelectedComponents(crossedViewpoint, Utils.getComponentsFromSlide(slide));
      markTopicModified(topic);
      showSelectedIssueDetails(IssuesTable.getInstance());
    }, () -> BLCCache.getInstance().put(viewpoint.getUniqueId(), viewpoint));
    slide.setHasLocalChanges(true);
  }

  /**
   * Converts the viewpoint with ViewpointMapper, appends it to the topic, lets any visualization
   * update the topic's files and caches the source viewpoint by unique id. Callers set the
   * components and mark the topic modified.
   */
  private com.renlerex.bcf.live.datamodel.data.Viewpoint addViewpointToTopic(Topic topic,
                                                                            Viewpoint viewpoint) {
    com.renlerex.bcf.live.datamodel.data.Viewpoint crossedViewpoint = ViewpointMapper.toBcf(
        viewpoint
    );
    topic.addViewPoint(crossedViewpoint);
    viewpoint.getVisualization()
        .ifPresent(visualization -> TopicUtils.updateFilesFromVisualization(topic, visualization));
    BLCCache.getInstance().put(viewpoint.getUniqueId(), viewpoint);
    return crossedViewpoint;
  }

  @Override
  public void viewpointRemoved(Slide slide, String guid) {
    // Only a topic viewpoint whose GUID equals the removed GUID is dropped, along with its cache
    // entry; when none matches, the topic is not marked modified and the details view is not
    // refreshed.
    findTopicForSlide(slide).ifPresent(topic -> topic.getViewpoints().stream()
        .filter(crossedViewpoint -> guid.equals(crossedViewpoint.getGuid()))
        .findAny().ifPresent(viewpoint -> {
          topic.removeViewpoint(viewpoint);
          BLCCache.getInstance().remove(guid);
          markTopicModified(topic);
          showSelectedIssueDetails(IssuesTable.getInstance());
        }));
    slide.setHasLocalChanges(true);
  }

  @Override
  public void viewpointUpdated(Slide slide, Viewpoint viewpoint) {
    findTopicForSlide(slide).ifPresent(topic -> {
      // A topic viewpoint whose GUID equals the slide viewpoint's unique id is replaced in place
      // by a fresh conversion.
      topic.getViewpoints().stream()
          .filter(crossedViewpoint -> viewpoint.getUniqueId().equals(crossedViewpoint.getGuid()))
          .findAny().ifPresentOrElse(crossedViewpoint -> {
            com.renlerex.bcf.live.datamodel.data.Viewpoint bcfViewpoint = ViewpointMapper
                .toBcf(viewpoint);
            topic.replaceViewpoint(crossedViewpoint, bcfViewpoint);
            ViewpointMapper.setSelectedComponents(bcfViewpoint, Utils.getComponentsFromSlide(slide));
          }, () -> {
            // The viewpoint was not found from issues with the GUID. Try
            // and find it with external identifiers.
            final Optional<com.renlerex.bcf.live.datamodel.data.Viewpoint> matchingViewpoint =
                findMatchingViewpoint(topic, viewpoint);
            // The search above finishes before this add, so only viewpoints that already existed
            // are candidates. The updated viewpoint is added as a new topic viewpoint instead of
            // replacing the match.
            final com.renlerex.bcf.live.datamodel.data.Viewpoint crossedViewpoint =
                addViewpointToTopic(topic, viewpoint);
            matchingViewpoint.ifPresent(removeCriterion -> {
              // The matched viewpoint's GUID is removed from the slide viewpoint's external ids,
              // and the project is flagged modified only when that removal reports a change.
              // UUID.fromString throws if the GUID is not UUID-formatted.
              if (viewpoint.removeExternalID(UUID.fromString(removeCriterion.getGuid()))) {
                SMCInternal.INSTANCE.setProjectModified();
              }
            });
            // Topic comments paired with this viewpoint's comments are pointed at the newly added
            // viewpoint.
            syncViewpointComments(viewpoint, topic, crossedViewpoint);
          });
      // Reached on both branches, so any viewpoint update on a paired topic marks it modified.
      markTopicModified(topic);
      showSelectedIssueDetails(IssuesTable.getInstance());
    });
    slide.setHasLocalChanges(true);
  }

  /**
   * If a viewpoint has got a new GUID but has some comments with external IDs that are already
   * paired with some comment in an issue we take care of updating the viewpoint of those comments
   * here.
   */
  private void syncViewpointComments(final Viewpoint viewpoint, final Topic topic,
                                     final com.renlerex.bcf.live.datamodel.data.Viewpoint crossedViewpoint) {
    // Each comment of the slide viewpoint that has a counterpart in the topic, by GUID or by
    // author and external id, gets the counterpart's viewpoint GUID set to the new viewpoint's
    // GUID; comments without a counterpart are skipped.
    viewpoint.getComments().forEach(comment -> {
      final var relatedTopicComment = findMatchingComment(topic, comment);
      relatedTopicComment.ifPresent(crossedComment -> crossedComment.setViewpointGuid(
          crossedViewpoint.getGuid()));
    });
  }

  @Override
  public void commentAdded(Slide slide, Viewpoint viewpoint, Comment comment) {
    findTopicForSlide(slide).ifPresentOrElse(topic -> {
      // The comment is linked to the topic viewpoint matched by GUID or external id; with no match
      // the viewpoint GUID is null.
      String viewpointGuid = findMatchingViewpoint(topic, viewpoint)
          .map(com.renlerex.bcf.live.datamodel.data.Viewpoint::getGuid).orElse(null);
      addCommentToTopic(topic, comment, viewpointGuid);
    }, () -> BLCCache.getInstance().put(comment.getUniqueId(), comment));
    slide.setHasLocalChanges(true);
  }

  /**
   * Shared by both commentAdded overloads: it maps and appends the comment, caches the source
   * comment under its unique id, then marks the topic modified and refreshes details.
   */
  private void addCommentToTopic(Topic topic, Comment comment, String viewpointGuid) {
    topic.addComment(CommentsMapper.createComment(comment, viewpointGuid));
    BLCCache.getInstance().put(comment.getUniqueId(), comment);
    markTopicModified(topic);
    showSelectedIssueDetails(IssuesTable.getInstance());
  }

  @Override
  public void commentAdded(Slide slide, Comment comment) {
    // Slide-level comments have no viewpoint, so a null viewpoint GUID is passed.
    findTopicForSlide(slide).ifPresentOrElse(topic -> addCommentToTopic(topic, comment, null),
        () -> BLCCache.getInstance().put(comment.getUniqueId(), comment));
    slide.setHasLocalChanges(true);
  }

  private Optional<com.renlerex.bcf.live.datamodel.data.Viewpoint> findMatchingViewpoint(
      Topic topic, Viewpoint viewpoint) {
    // A topic viewpoint matches when its GUID equals the slide viewpoint's unique id or the string
    // form of any of its external UUIDs; findAny returns one of possibly several matches.
    return topic.getViewpoints().stream()
        .filter(crossedViewpoint -> {
          if (viewpoint.getUniqueId().equals(crossedViewpoint.getGuid())) {
            return true;
          }
          return viewpoint.getExternalIds().stream()
              .anyMatch(uuid -> crossedViewpoint.getGuid().equals(uuid.toString()));
        })
        .findAny();
  }

  @Override
  public void commentModified(Slide slide, Viewpoint viewpoint, Comment comment) {
    // With no counterpart in the topic, the call falls back to commentAdded, which adds the
    // comment to the topic or only caches it when there is no topic.
    if (!updateExistingComment(slide, comment)) {
      commentAdded(slide, viewpoint, comment);
    }
    slide.setHasLocalChanges(true);
  }

  @Override
  public void commentModified(Slide slide, Comment comment) {
    if (!updateExistingComment(slide, comment)) {
      commentAdded(slide, comment);
    }
    slide.setHasLocalChanges(true);
  }

  private boolean updateExistingComment(Slide slide, Comment comment) {
    final Optional<Topic> topic = findTopicForSlide(slide);
    // The AtomicBoolean lets the lambda report a match, because a lambda cannot assign a local
    // variable. Only the comment text is copied onto the match.
    AtomicBoolean changed = new AtomicBoolean(false);
    topic.ifPresent(iss -> findMatchingComment(iss, comment).ifPresent(existingComment -> {
      existingComment.setComment(comment.getText());
      markTopicModified(iss);
      showSelectedIssueDetails(IssuesTable.getInstance());
      changed.set(true);
    }));
    return changed.get();
  }

  private Optional<com.renlerex.bcf.live.datamodel.data.Comment> findMatchingComment(
      Topic iss, Comment comment) {
    // An exact match of the comment's unique id against topic comment GUIDs is tried first.
    final var directMatch =
        iss.getComments().stream().filter(crossedComment -> comment.getUniqueId()
                                                                   .equals(crossedComment.getGuid()))
           .findAny();
    if (directMatch.isPresent()) {
      return directMatch;
    }
    // The fallback needs the same author and the topic comment's GUID among the comment's external
    // ids; e.g. a topic comment with GUID g by author X matches a slide comment by X whose
    // external ids contain g. A topic comment GUID that is not a UUID makes UUID.fromString throw.
    return iss.getComments().stream().filter(
        crossedComment -> crossedComment.getAuthor().equals(comment.getAuthor())
                          && comment
                              .getExternalIds()
                              .contains(UUID.fromString(crossedComment.getGuid()))).findAny();
  }

  @Override
  public void commentRemoved(Slide slide, String commentGuid) {
    // Both overloads ignore the viewpoint and remove by comment GUID alone.
    removeCommentFromSlide(slide, commentGuid);
  }

  @Override
  public void commentRemoved(Slide slide, Viewpoint viewpoint, String commentGuid) {
    removeCommentFromSlide(slide, commentGuid);
  }

  private void removeCommentFromSlide(Slide slide, String commentGuid) {
    // The details view is refreshed even when no topic comment has the GUID, but the topic is
    // marked modified only when a comment was removed.
    findTopicForSlide(slide).ifPresent(topic -> {
      topic.getComments().stream().filter(comment -> commentGuid.equals(comment.getGuid()))
           .findAny().ifPresent(comment -> {
            topic.removeComment(comment);
            BLCCache.getInstance().remove(commentGuid);
            markTopicModified(topic);
          });
      showSelectedIssueDetails(IssuesTable.getInstance());
    });
    slide.setHasLocalChanges(true);
  }

  @Override
  public void componentsAdded(Slide slide, Collection<Component> components) {
    // The component arguments are not used; the slide's current components are applied instead.
    updateViewpointComponents(slide);
  }

  @Override
  public void componentsRemoved(Slide slide, Collection<Component> components) {
    updateViewpointComponents(slide);
  }

  @Override
  public void slideRemoved(Slide slide) {
    BLCCache cache = BLCCache.getInstance();
    // The slide is unpaired under its unique id and under each of its external ids.
    TopicGuidToSlideCache.CACHE.remove(slide.getUniqueId());
    for (UUID extId : slide.getExternalIds()) {
      TopicGuidToSlideCache.CACHE.remove(extId.toString());
    }
    // Each viewpoint, each viewpoint comment and each slide-level comment is evicted from BLCCache
    // under its unique id and under each of its external ids.
    List<Viewpoint> viewpoints = slide.getViewpoints();
    for (Viewpoint viewpoint : viewpoints) {
      cache.remove(viewpoint.getUniqueId());
      List<Comment> comments = viewpoint.getComments();
      for (Comment comment : comments) {
        cache.remove(comment.getUniqueId());
        for (UUID extId : comment.getExternalIds()) {
          cache.remove(extId.toString());
        }
      }
      for (UUID extId : viewpoint.getExternalIds()) {
        cache.remove(extId.toString());
      }
    }
    List<Comment> comments = slide.getComments();
    for (Comment comment : comments) {
      cache.remove(comment.getUniqueId());
      for (UUID extId : comment.getExternalIds()) {
        cache.remove(extId.toString());
      }
    }
    Utils.clearSlideIconCache(slide);
    // Repaints are queued on the Swing event thread. Unlike most callbacks, this one does not flag
    // the slide as locally changed.
    SwingUtilities.invokeLater(() -> {
      IssuesTable.getInstance().repaint();
      BCFLiveView.getInstance().getIssuesViewpointModePanel().repaint();
    });
  }

  private void updateViewpointComponents(Slide slide) {
    findTopicForSlide(slide).ifPresent(topic -> {
          // Despite the variable name, the filter keeps viewpoints whose isSynced is false. Only
          // those get the slide's components, and the topic is marked modified only when at least
          // one exists.
          final List<com.renlerex.bcf.live.datamodel.data.Viewpoint> synchronizedViewpoints =
              topic.getViewpoints()
                   .stream()
                   .filter(viewpoint -> !viewpoint.isSynced())
                   .collect(Collectors.toList());
          if (!synchronizedViewpoints.isEmpty()) {
            ViewpointMapper.setComponentsToViewpoints(synchronizedViewpoints, slide);
            markTopicModified(topic);
            showSelectedIssueDetails(IssuesTable.getInstance());
          }
        }
    );
  }

  private Optional<Topic> findTopicForSlide(Slide slide) {
    // The GUID map is rebuilt from all issues on every call, and Collectors.toMap throws
    // IllegalStateException if two issues share a GUID.
    final Map<String, Topic> topics = IssuesTable.getInstance()
                                                 .getAllIssues()
                                                 .stream()
                                                 .collect(Collectors.toMap(Topic::getGuid,
                                                     Function.identity()));
    final Topic directResult = topics.get(slide.getUniqueId());
    if (directResult != null) {
      return Optional.of(directResult);
    }
    // Without a direct hit, any external id whose string form matches a topic GUID selects that
    // topic.
    return slide.getExternalIds().stream().map(uuid -> topics.get(uuid.toString())).filter(Objects::nonNull).findAny();
  }

  private <T> void applySlideChange(Collection<Slide> slides,
                                    Function<Slide, T> slideGetter,
                                    BiConsumer<Topic, T> topicSetter) {
    // Passing null for the extensions function makes filterByProjectExtensions return each value
    // unchanged.
    applySlideChangeWithFilter(slides, slideGetter, topicSetter, null);
  }

  private <T> void applySlideChangeWithFilter(Collection<Slide> slides,
                                              Function<Slide, T> slideGetter,
                                              BiConsumer<Topic, T> topicSetter,
                                              Function<Extensions, Collection<T>> toProjectExtensionLabel) {
    // The first pass updates paired topics; the second flags every slide and clears its icon
    // cache, including slides with no topic.
    AtomicBoolean changesMade = new AtomicBoolean(false);
    for (Slide slide : slides) {
      findTopicForSlide(slide).ifPresent(topic -> {
        final T slideVal = slideGetter.apply(slide);
        topicSetter.accept(topic, filterByProjectExtensions(slideVal, toProjectExtensionLabel));
        changesMade.set(true);
        markTopicModified(topic);
      });
    }
    for (Slide slide : slides) {
      slide.setHasLocalChanges(true);
      Utils.clearSlideIconCache(slide);
    }
    // The repaint and the details refresh happen only when at least one slide had a topic.
    if (changesMade.get()) {
      final IssuesTable issuesTable = IssuesTable.getInstance();
      SwingUtilities.invokeLater(issuesTable::repaint);
      showSelectedIssueDetails(issuesTable);
    }
  }

  @Nullable
  private <T> T filterByProjectExtensions(T slideVal,
                                          Function<Extensions, Collection<T>> toProjectExtensionLabel) {
    // A null mapper or a null value skips filtering, so a null value passes through as null.
    if (null != toProjectExtensionLabel && null != slideVal) {
      final ProjectExtensions projectExtensions = ProjectExtensions.getInstance();
      Collection<T> projectExtensionLabel =
          toProjectExtensionLabel.apply(projectExtensions.getExtensions());
      if (slideVal instanceof Collection) {
        // A single-element collection whose element is itself a collection is unwrapped; this is
        // how labelsModified supplies the project labels.
        if (projectExtensionLabel.size() == 1 &&
            projectExtensionLabel.iterator().next() instanceof Collection) {
          projectExtensionLabel = (Collection<T>) projectExtensionLabel.iterator().next();
        }
        return (T) ((Collection<T>) slideVal).stream()
                                             .filter(projectExtensionLabel::contains)
                                             .collect(Collectors.toList());
      } else {
        // A scalar is kept only if the project collection contains it, otherwise null; e.g. a
        // status missing from the project statuses clears the topic field.
        return projectExtensionLabel.contains(slideVal) ? slideVal : null;
      }
    }
    return slideVal;
  }

  private void markTopicModified(Topic intf) {
    // A modified topic is flagged unsynced and gets the current time as its modified date.
    intf.setSyncStatus(false);
    AutomaticSynchronization autoSyncSettings =
        SMC.getSettings().getSetting(AutomaticSynchronization.class);
    // Export readiness needs automatic synchronization switched on and Topic.isValid passing;
    // otherwise it is set to false.
    intf.setReadyToExport(autoSyncSettings.getValue() && Topic.isValid(intf));
    intf.setModifiedDateByRenlerex(new Date());
  }

  private void showSelectedIssueDetails(IssuesTable issuesTable) {
    // Refreshes the details view with the issues currently selected in the table, which need not
    // include the edited topic.
    LiveIssueDetailsView.getInstance().showIssues(issuesTable.getSelectedIssues(), true, false);
  }
}
