/*
 * Converts slides into BCF topics, then swaps the topic's local identifiers for those the server
 * already uses. fromSlide builds a topic whose GUIDs equal the slide, viewpoint and comment unique
 * ids. toTopicWithServerIds then matches each slide item against server items through the item's
 * external ids and replaces those GUIDs. Matching compares BCF GUIDs with slide unique ids, so it
 * must run before a GUID is replaced, and each lookup queries the connector for the topic's
 * current server list.
 */
package com.renlerex.bcf.live.datamodel.mapper;

import com.renlerex.bcf.live.connection.BCFAPIConnector;
import com.renlerex.bcf.live.datamodel.data.Comment;
import com.renlerex.bcf.live.datamodel.data.Project;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.ui.TopicUtils;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.communication.Viewpoint;

import java.lang.invoke.MethodHandles;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for converting {@link Slide}s and {@link Topic}s.
 */
public final class TopicMapper {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private TopicMapper() {
        //Not supposed to be initiated.
    }

    /**
     * Converts single {@link Slide} to {@link Topic}.
     *
     * @param slide Renlerex slide to convert
     *
     * @return The converted Topic object or null if the slide is null
     */
    @Nullable
    public static Topic fromSlide(Slide slide) {
        Topic topic = null;
        if (slide != null) {
            topic = new Topic();
            // The flag is set for every converted slide, whether or not a server copy exists.
            topic.setCreatedInRenlerexNotSynced(true);
            String slideUniqueId = slide.getUniqueId();
            // GUID and Renlerex GUID both start as the slide's unique id; toTopicWithServerIds may
            // later replace only the GUID.
            topic.setGuid(slideUniqueId);
            topic.setRenlerexGuid(slideUniqueId);
            topic.setTitle(slide.getTitle());
            topic.setDescription(slide.getDescription().orElse(null));
            topic.setTopicStatus(slide.getStatus());
            topic.setTopicType(slide.getType());
            topic.setStage(slide.getStage().orElse(null));
            topic.setPriority(slide.getPriority().orElse(null));
            // A due date becomes midnight at the start of that day in the system time zone.
            topic.setDueDate(slide.getDueDate()
                    .map(date -> Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant()))
                    .orElse(null));
            Collection<String> responsibilities = slide.getResponsibilities();
            // Only the first responsibility is kept; with several, which one comes first depends
            // on the collection's iteration order.
            topic.setAssignedTo(responsibilities.isEmpty() ? null : responsibilities.stream().findFirst().get());
            //Labels of the topic
            Set<String> labels = slide.getLabels();
            // A null or empty label set gives an empty list rather than null.
            topic.setLabels(labels == null || labels.isEmpty() ? new ArrayList<>() : new ArrayList<>(labels));

            //Viewpoints of the topic
            List<Viewpoint> viewpoints = slide.getViewpoints();
            List<com.renlerex.bcf.live.datamodel.data.Viewpoint> bcfViewpoints = ViewpointMapper.toBcfViewpoints(viewpoints);
            topic.setViewpoints(bcfViewpoints);
            // Files referenced by each viewpoint's visualization are added to the topic;
            // viewpoints without a visualization are skipped.
            updateFilesFromViewpoints(topic, viewpoints);

            //Comments of the topic, which are also forked to the viewpoints
            List<Comment> slideViewpointComments = CommentsMapper.fromSlideViewpoints(viewpoints);
            List<Comment> slideComments = CommentsMapper.fromSlide(slide);

            // Viewpoint comments come first, followed by the slide's own comments.
            topic.setComments(Stream.concat(slideViewpointComments.stream(), slideComments.stream())
                    .collect(Collectors.toList()));

            String topicGuid = topic.getGuid();
            // Every comment gets the topic GUID, which at this point is still the slide's unique
            // id.
            topic.getComments()
                    .forEach(comment -> comment.setTopicGuid(topicGuid));

            // Runs after toBcfViewpoints has set each viewpoint's components, because the slide's
            // components are intersected with or written into them.
            ViewpointMapper.setComponentsToViewpoints(bcfViewpoints, slide);
        }
        return topic;
    }

    /**
     * Updates files to topic based on files referred from the viewpoints.
     *
     * @param topic Topic to update
     * @param viewpoints Viewpoints to refer
     */
    private static void updateFilesFromViewpoints(Topic topic, Collection<Viewpoint> viewpoints) {
        viewpoints.stream()
            .filter(viewpoint -> viewpoint.getVisualization().isPresent())
            .forEach(viewpoint -> TopicUtils.updateFilesFromVisualization(topic, viewpoint.getVisualization().get()));
    }

    /**
     * Creates topic with server's guids.
     *
     * @param connector BCFAPIConnector to communicate to the server.
     * @param project Project in process
     * @param slide Slide to convert
     * @param topic {@link Topic} containing the server guid
     * @return new topic object, or null if parsing topic fails.
     */
    @Nullable
    public static Topic toTopicWithServerIds(BCFAPIConnector connector, Project project, Slide slide, Topic topic) {
        Topic newTopic = fromSlide(slide);
        if (newTopic == null) {
            return null;
        }
        // The server topic GUID is adopted only when the slide lists it among its external ids;
        // otherwise the topic keeps the slide's unique id. A GUID not in UUID form makes
        // UUID.fromString throw IllegalArgumentException.
        if (slide.getExternalIds().contains(UUID.fromString(topic.getGuid()))) {
            newTopic.setGuid(topic.getGuid());
            for (Comment comment : newTopic.getComments()) {
                // Comments still pointing at the slide's unique id are moved to the server topic
                // GUID.
                if (comment.getTopicGuid().equals(slide.getUniqueId())) {
                    comment.setTopicGuid(topic.getGuid());
                }
            }
            List<com.renlerex.smc.api.communication.Comment> slideComments = slide.getComments();
            for (com.renlerex.smc.api.communication.Comment slideComment : slideComments) {
                // Each slide comment triggers a server query; on a match, the local comment whose
                // GUID equals the slide comment's unique id takes the server comment's GUID.
                findServerComment(connector, project, slideComment, topic)
                        .ifPresent(serverComment -> newTopic.getComments().forEach(newComment -> {
                            if (slideComment.getUniqueId().equals(newComment.getGuid())) {
                                newComment.setGuid(serverComment.getGuid());
                            }
                        }));
            }
        }
        // Viewpoints are synced even when the topic GUID was not adopted; their lookups still use
        // the given topic's GUID.
        syncViewpoints(connector, project, slide, topic, newTopic);
        return newTopic;
    }

    private static void syncViewpoints(BCFAPIConnector connector, Project project, Slide slide, Topic topic, Topic newTopic) {
        for (Viewpoint slideViewpoint : slide.getViewpoints()) {
            findServerViewpoint(connector, project, slideViewpoint, topic)
                    .ifPresent(serverViewpoint -> newTopic.getViewpoints().forEach(
                            bcfViewpoint -> {
                                // Matching relies on the BCF viewpoint GUID still equalling the
                                // slide viewpoint's unique id, as set by ViewpointMapper.toBcf.
                                // The GUID is replaced right after, so the comment sync below
                                // links comments to the server viewpoint GUID.
                                if (slideViewpoint.getUniqueId().equals(bcfViewpoint.getGuid())) {
                                    bcfViewpoint.setGuid(serverViewpoint.getGuid());
                                    syncViewpointComments(connector, project, topic, newTopic, slideViewpoint, bcfViewpoint);
                                }
                            }));
        }
    }

    private static void syncViewpointComments(BCFAPIConnector connector, Project project, Topic topic, Topic newTopic, Viewpoint slideViewpoint, com.renlerex.bcf.live.datamodel.data.Viewpoint bcfViewpoint) {
        for (com.renlerex.smc.api.communication.Comment slideComment : slideViewpoint.getComments()) {
            newTopic.getComments().forEach(bcfComment -> {
                // The viewpoint link is set before the comment GUID is replaced, because this
                // match needs the comment GUID to still equal the slide comment's unique id.
                if (slideComment.getUniqueId().equals(bcfComment.getGuid())) {
                    bcfComment.setViewpointGuid(bcfViewpoint.getGuid());
                }
            });
            findServerComment(connector, project, slideComment, topic)
                    .ifPresent(serverComment -> newTopic.getComments().forEach(bcfComment -> {
                                if (slideComment.getUniqueId().equals(bcfComment.getGuid())) {
                                    bcfComment.setGuid(serverComment.getGuid());
                                }
                            }));
        }
    }

    static Optional<com.renlerex.bcf.live.datamodel.data.Viewpoint> findServerViewpoint(BCFAPIConnector client, Project project,
                                                                                       com.renlerex.smc.api.communication.Viewpoint slideViewpoint, Topic topic) {
        // Returns the first server viewpoint whose GUID, parsed as a UUID, is among the slide
        // viewpoint's external ids. GUIDs that do not parse are logged and skipped, and no match
        // gives an empty Optional.
        for (com.renlerex.bcf.live.datamodel.data.Viewpoint serverViewpoint : client.getViewPoints(project.getProjectId(), topic.getGuid())) {
            UUID id = null;
            try {
                id = UUID.fromString(serverViewpoint.getGuid());
            } catch (IllegalArgumentException e) {
                logger.warn("Error parsing UUID {} topic {}", serverViewpoint.getGuid(), topic.getTitle());
                continue;
            }
            if (slideViewpoint.getExternalIds().contains(id)) {
                return Optional.of(serverViewpoint);
            }
        }
        return Optional.empty();
    }

    private static Optional<Comment> findServerComment(BCFAPIConnector client, Project project,
                                                       com.renlerex.smc.api.communication.Comment slideComment,
                                                       Topic topic) {
        // Same search as findServerViewpoint, but over the topic's server comments, returning the
        // first whose GUID is among the slide comment's external ids.
        for (Comment serverComment : client.getComments(project.getProjectId(), topic.getGuid())) {
            if (slideComment.getExternalIds().contains(UUID.fromString(serverComment.getGuid()))) {
                return Optional.of(serverComment);
            }
        }
        return Optional.empty();
    }
}
