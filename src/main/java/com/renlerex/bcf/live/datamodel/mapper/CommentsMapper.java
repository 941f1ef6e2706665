/*
 * Builds BCF Comment objects from Renlerex comments in three ways: every comment of a sequence of
 * viewpoints, each linked to its viewpoint's unique id; the comments of a slide, with no viewpoint
 * link; or one comment with a viewpoint guid given by the caller. Every result copies the author
 * and the text, and uses the same id for both guid fields.
 */
package com.renlerex.bcf.live.datamodel.mapper;

import com.renlerex.bcf.live.datamodel.data.Comment;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.communication.Viewpoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds BCF comments from Renlerex comments. The Renlerex unique id is used as the BCF guid and is
 * also kept as the Renlerex guid.
 */
public final class CommentsMapper {

    private CommentsMapper() {
    }

    /**
     * Output order follows iteration: viewpoints in order, and within each viewpoint its comments
     * in order. An empty input gives an empty, mutable list.
     */
    public static List<Comment> fromSlideViewpoints(Iterable<Viewpoint> viewpoints) {
        List<Comment> comments = new ArrayList<>();
        for (Viewpoint viewpoint : viewpoints) {
            for (var renlerexComment : viewpoint.getComments()) {
                Comment bcfComment = new Comment();
                String uniqueId = renlerexComment.getUniqueId();
                bcfComment.setGuid(uniqueId);
                bcfComment.setRenlerexGuid(uniqueId);
                bcfComment.setAuthor(renlerexComment.getAuthor());
                bcfComment.setComment(renlerexComment.getText());
                bcfComment.setViewpointGuid(viewpoint.getUniqueId());
                comments.add(bcfComment);
            }
        }
        return comments;
    }

    /**
     * No viewpoint guid is set, so these comments are not tied to any viewpoint.
     */
    public static List<Comment> fromSlide(Slide slide) {
        var comments = new ArrayList<Comment>();
        slide.getComments().forEach(renlerexComment -> {
            Comment bcfComment = new Comment();
            String uniqueId = renlerexComment.getUniqueId();
            bcfComment.setGuid(uniqueId);
            bcfComment.setRenlerexGuid(uniqueId);
            bcfComment.setAuthor(renlerexComment.getAuthor());
            bcfComment.setComment(renlerexComment.getText());
            comments.add(bcfComment);
        });
        return comments;
    }

    /**
     * viewpointGuid is stored as given, with no check that the viewpoint exists or that it is
     * non-null.
     */
    public static Comment createComment(com.renlerex.smc.api.communication.Comment comment, String viewpointGuid) {
        Comment bcfComment = new Comment();
        String uniqueId = comment.getUniqueId();
        bcfComment.setGuid(uniqueId);
        bcfComment.setRenlerexGuid(uniqueId);
        bcfComment.setAuthor(comment.getAuthor());
        bcfComment.setComment(comment.getText());
        bcfComment.setViewpointGuid(viewpointGuid);
        return bcfComment;
    }
}
