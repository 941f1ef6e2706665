package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.BLCCache;
import com.renlerex.bcf.live.datamodel.data.Comment;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.smc.api.communication.Viewpoint;
import com.renlerex.smc.api.internal.SMCInternal;
import com.renlerex.smc.api.internal.SlideEventType;
import com.renlerex.util.string.StringUtils;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Stateless helpers that compare the comment lists of two versions of a topic and apply the
 * differences to the matching SMC slide.
 */
public final class CommentUtils
{
    private CommentUtils()
    {
        // Prevent instantiation
    }

    public static enum CommentStatus
    {
        NEW,
        MODIFIED,
        REMOVED,
    }

    /**
     * Immutable record of one comment change; the comment must be non-null, because its GUID is
     * read once here and kept as the comment ID.
     */
    public static class CommentDiff
    {
        private final CommentStatus status;
        private final Comment       comment;
        private final String        commentId;

        public CommentDiff(CommentStatus aStatus, Comment aComment)
        {
            status = aStatus;
            comment = aComment;
            commentId = aComment.getGuid();
        }

        public CommentStatus getStatus()
        {
            return status;
        }

        public Comment getComment()
        {
            return comment;
        }

        public String getCommentId()
        {
            return commentId;
        }
    }

    /**
     * Returns the differences between the comments of two topics.
     * 
     * @param oldComments
     *            topic holding the old set of comments
     * @param newComments
     *            topic holding the new set of comments
     * 
     * @return a list of {@link CommentDiff} objects
     */
    public static List<CommentDiff> diff(Topic oldComments, Topic newComments)
    {
        // The list holds all removals first, then additions, then modifications, and
        // forwardDiffsToSlide applies them in that order. Each category is computed independently
        // of the others.
        List<CommentDiff> diff = new ArrayList<>();

        getRemovedComments(oldComments, newComments)
            .forEach(c -> diff.add(new CommentDiff(CommentStatus.REMOVED, c)));
        getNewComments(oldComments, newComments)
            .forEach(c -> diff.add(new CommentDiff(CommentStatus.NEW, c)));
        // Comments with the same GUID are compared by content, too
        getUpdatedComments(oldComments, newComments)
            .forEach(c -> diff.add(new CommentDiff(CommentStatus.MODIFIED, c)));

        return diff;
    }

    /**
     * Checks if a comment can be found in the new set of comments at all.
     * 
     * <p>
     * A comment is removed, if no comment of the new set matches it. If SMC knows the comment, a
     * new comment matches when its GUID is the SMC comment's unique ID or one of its external IDs;
     * otherwise the GUIDs have to be equal.
     * 
     * @param oldComments
     *            topic holding the old set of comments
     * @param newComments
     *            topic holding the new set of comments
     * 
     * @return a list of comments that have been removed
     */
    public static List<Comment> getRemovedComments(Topic oldComments, Topic newComments)
    {
        List<Comment> removedCommentList = new ArrayList<>();
        // Every old comment is compared with every new one, so the cost grows with the product of
        // both list sizes.
        for (Comment comment : oldComments.getComments())
        {
            boolean found = false;
            // Whether SMC knows the comment decides the matching rule: SMC IDs when known, plain
            // GUID equality otherwise.
            Optional<com.renlerex.smc.api.communication.Comment> RenlerexComment =
                Utils.getRenlerexComment(comment.getGuid());
            if (RenlerexComment.isPresent())
            {
                for (Comment comment2 : newComments.getComments())
                {
                    // The external-ID test runs only when the unique ID differs, and
                    // UUID.fromString throws IllegalArgumentException if the new comment's GUID is
                    // not in UUID form.
                    if (RenlerexComment.get().getUniqueId().equals(comment2.getGuid())
                        || RenlerexComment.get()
                            .getExternalIds()
                            .contains(UUID.fromString(comment2.getGuid())))
                    {
                        found = true;
                        break;
                    }
                }
            }
            else
            {
                for (Comment comment2 : newComments.getComments())
                {
                    if (comment2.getGuid().equals(comment.getGuid()))
                    {
                        found = true;
                        break;
                    }
                }
            }
            if (!found)
            {
                removedCommentList.add(comment);
            }
        }
        return removedCommentList;
    }

    /**
     * Checks if a comment can be found in the old set of comments at all.
     * 
     * <p>
     * A comment is considered new, if no comment of the old set matches it. If SMC knows the
     * comment, an old comment matches when its GUID is the SMC comment's unique ID, or when the SMC
     * comment's external IDs contain the comment's GUID; otherwise the GUIDs have to be equal.
     * 
     * @param oldComments
     *            topic holding the old set of comments
     * @param newComments
     *            topic holding the new set of comments
     * 
     * @return a list of comments that have been added
     */
    public static List<Comment> getNewComments(Topic oldComments, Topic newComments)
    {
        List<Comment> newCommentList = new ArrayList<>();
        for (Comment comment : newComments.getComments())
        {
            boolean found = false;
            Optional<com.renlerex.smc.api.communication.Comment> RenlerexComment =
                Utils.getRenlerexComment(comment.getGuid());
            if (RenlerexComment.isPresent())
            {
                for (Comment comment2 : oldComments.getComments())
                {
                    // The external-ID test uses this comment's own GUID, not comment2's. When it
                    // holds, the first old comment already counts as a match. With no old
                    // comments, nothing matches and the comment is new.
                    if (RenlerexComment.get().getUniqueId().equals(comment2.getGuid())
                        || RenlerexComment.get()
                            .getExternalIds()
                            .contains(UUID.fromString(comment.getGuid())))
                    {
                        found = true;
                        break;
                    }
                }
            }
            else
            {
                for (Comment comment2 : oldComments.getComments())
                {
                    if (comment.getGuid().equals(comment2.getGuid()))
                    {
                        found = true;
                        break;
                    }
                }
            }
            if (!found)
            {
                newCommentList.add(comment);
            }
        }
        return newCommentList;
    }

    /**
     * Checks whether a comment has been updated.
     * 
     * <p>
     * A comment is considered updated, if the content of the comment does not match with the
     * content of the old comment, or it is authored by a different person.
     * 
     * @param oldComments
     *            topic holding the old set of comments
     * @param newComments
     *            topic holding the new set of comments
     * 
     * @return a list of comments that have been changed
     */
    public static List<Comment> getUpdatedComments(Topic oldComments, Topic newComments)
    {
        // Only exact GUID equality pairs comments here; SMC unique and external IDs play no part.
        // Text and author are compared after trimming, so whitespace-only edits are not reported.
        return newComments.getComments()
            .stream()
            .filter(comment -> {
                return oldComments.getComments()
                    .stream()
                    .anyMatch(c -> {
                        return comment.getGuid().equals(c.getGuid())
                            && (!StringUtils.equalsWithTrim(comment.getComment(), c.getComment())
                                || !StringUtils.equalsWithTrim(
                                    comment.getAuthor(),
                                    c.getAuthor()));
                    });
            })
            .collect(Collectors.toList());
    }

    /**
     * Injects comment changes of a given topic to its corresponding slide residing inside SMC.
     * 
     * @param topic
     *            holding the corresponding slide
     * @param diffs
     *            containing the changes to be forwarded
     */
    private static void forwardDiffsToSlide(Topic topic, List<CommentDiff> diffs)
    {
        // Without an SMC slide for the topic GUID, the diffs are dropped and nothing is cached.
        Utils.getRenlerexSlide(topic.getGuid()).ifPresent(slide -> {
            // Tracks whether any change reached SMC, so the slide update event fires at most once
            // per call and never for a no-op.
            boolean modified = false;
            for (CommentDiff diff : diffs)
            {
                // A null viewpoint GUID means the comment belongs to the slide itself; otherwise
                // it belongs to that viewpoint.
                String viewpointId = diff.getComment().getViewpointGuid();
                switch (diff.getStatus())
                {
                    case MODIFIED:
                        // Only the text and the author are copied. The creation date and the
                        // viewpoint stay as they are, and comments unknown to SMC are skipped.
                        Optional<com.renlerex.smc.api.communication.Comment> RenlerexComment =
                            Utils.getRenlerexComment(diff.getComment().getGuid());
                        if (RenlerexComment.isPresent())
                        {
                            com.renlerex.smc.api.communication.Comment comment = RenlerexComment.get();
                            comment.setText(diff.getComment().getComment());
                            comment.setAuthor(diff.getComment().getAuthor());

                            modified = true;
                        }
                        break;
                    case NEW:
                        // The SMC comment reuses the BCF comment GUID as its ID, so this GUID must
                        // be in UUID form.
                        com.renlerex.smc.api.communication.Comment comment =
                            com.renlerex.smc.api.communication.Comment.create(
                                UUID.fromString(diff.getCommentId()));
                        comment.setText(diff.getComment().getComment());
                        comment.setAuthor(diff.getComment().getAuthor());
                        if (diff.getComment().getDate() != null)
                        {
                            // The instant is shifted into the JVM's default zone and the offset is
                            // dropped, so the stored local time depends on the machine running
                            // this code.
                            comment.setCreationDate(
                                diff.getComment()
                                    .getDate()
                                    .toInstant()
                                    .atZone(ZoneId.systemDefault())
                                    .toLocalDateTime());
                        }
                        if (viewpointId == null)
                        {
                            slide.addComment(comment);
                            modified = true;
                        }
                        else
                        {
                            // If the viewpoint cannot be found, the comment is not attached to
                            // anything, but it is still cached below.
                            Optional<Viewpoint> RenlerexViewpoint =
                                Utils.getRenlerexViewpoint(viewpointId);
                            if (RenlerexViewpoint.isPresent())
                            {
                                RenlerexViewpoint.get().addComment(comment);
                                modified = true;
                            }
                        }

                        // Also put it into the cache
                        BLCCache.getInstance().put(diff.getCommentId(), comment);
                        break;
                    case REMOVED:
                        // The comment is searched by the diff's commentId
                        RenlerexComment =
                            Utils.getRenlerexComment(diff.getCommentId());
                        // When the direct lookup succeeds, the cache entry is removed even if the
                        // viewpoint itself was not found.
                        if (RenlerexComment.isPresent())
                        {
                            if (viewpointId == null)
                            {
                                slide.removeComment(RenlerexComment.get());
                                modified = true;
                            }
                            else
                            {
                                Optional<Viewpoint> RenlerexViewpoint =
                                    Utils.getRenlerexViewpoint(viewpointId);
                                if (RenlerexViewpoint.isPresent())
                                {
                                    RenlerexViewpoint.get().removeComment(RenlerexComment.get());
                                    modified = true;
                                }
                            }
                    
                            // Also remove from cache
                            BLCCache.getInstance().remove(diff.getCommentId());
                        } else {
                            // Not found directly, so the comments of all viewpoints are checked
                            for (Viewpoint viewpoint : slide.getViewpoints()) {
                                // The fallback scans only viewpoint comments, not those attached
                                // to the slide, and removes every match found across all
                                // viewpoints.
                                for (com.renlerex.smc.api.communication.Comment comn : viewpoint.getComments()) {
                                    if (comn.getUniqueId().equals(diff.getCommentId())) {
                                        viewpoint.removeComment(comn);
                                        modified = true;
                                    }
                                }
                            }
                        }                        
                        break;
                }
            }
            if (modified)
            {
                SMCInternal.INSTANCE.slideUpdated(slide, SlideEventType.DATA_CHANGED);
            }
        });
    }

    /**
     * Injects the given changes in the comments of the topic to the corresponding slide of SMC.
     * 
     * @param newTopic new topic
     * @param diffs differences to be applied to the topic's slide
     */
    public static void forwardChangesToRenlerex(Topic newTopic, CommentDiff... diffs)
    {
        // A null topic is rejected before any SMC lookup, and the given diffs are applied in the
        // order they are passed.
        Objects.requireNonNull(newTopic);
        forwardDiffsToSlide(newTopic, Arrays.asList(diffs));
    }

    /**
     * Injects the comment changes between the two topics to the slide of SMC that corresponds to
     * the new topic.
     * 
     * @param oldTopic old topic
     * @param newTopic new topic
     */
    public static void forwardChangesToRenlerex(Topic oldTopic, Topic newTopic)
    {
        Objects.requireNonNull(oldTopic);
        Objects.requireNonNull(newTopic);
        // The diff goes from the old topic to the new one and is applied to the slide found by the
        // new topic's GUID.
        forwardDiffsToSlide(newTopic, diff(oldTopic, newTopic));
    }
}
