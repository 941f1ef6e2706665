/*
 * Converts comments between the library's IComment objects and the REST Comment class. Outgoing
 * comments copy each field, and the guid also fills the smc guid. Incoming comments need a guid,
 * author, text and topic guid. The factory creates them from their guid, topic guid and viewpoint
 * guid, and the remaining fields are then copied over.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.rest.mapping;

import com.renlerex.bcf.bcfrest.conversionClasses.Comment;
import com.renlerex.bcf.interfaces.IComment;
import com.renlerex.bcf.interfaces.IObjectFactory;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommentMapper
{
    private static final Logger logger = LoggerFactory.getLogger(CommentMapper.class);
    final IObjectFactory objectFactory;

    public CommentMapper(IObjectFactory bcfObjectFactory)
    {
        this.objectFactory = bcfObjectFactory;
    }

    /**
     * Expects a non-null comment. The same guid fills both the guid and the smc guid of the
     * result, and the topic and viewpoint ids go into the fields named as guids.
     */
    public Comment iCommentToComment(IComment comment)
    {
        Comment resultComment = new Comment();
        String guid = comment.getGuid();
        resultComment.setGuid(guid);
        resultComment.setSmcGuid(guid);
        resultComment.setDate(comment.getDate());
        resultComment.setAuthor(comment.getAuthor());
        resultComment.setComment(comment.getComment());
        resultComment.setTopicGuid(comment.getTopicId());
        resultComment.setViewpointGuid(comment.getViewpointId());
        resultComment.setReplyToCommentGuid(comment.getReplyToCommentGuid());
        resultComment.setModifiedDate(comment.getModifiedDate());
        resultComment.setModifiedAuthor(comment.getModifiedAuthor());
        return resultComment;
    }

    /**
     * The viewpoint guid, the dates, the modified author and the reply guid may be null. A missing
     * guid, author, text or topic guid logs an error and yields an empty Optional, and no object
     * is created in that case.
     */
    public Optional<IComment> commentToIComment(Comment comment)
    {
        IComment result = null;
        if ((comment.getGuid() != null) && (comment.getAuthor() != null) && (comment.getComment() != null)
            && (comment.getTopicGuid() != null)) {
            // Guid, topic guid and viewpoint guid are passed to the factory and then set again by
            // the setters below.
            result =
                objectFactory.createComment(comment.getGuid(), comment.getTopicGuid(), comment.getViewpointGuid());
            result.setAuthor(comment.getAuthor());
            result.setComment(comment.getComment());
            result.setDate(comment.getDate());
            result.setGuid(comment.getGuid());
            result.setModifiedAuthor(comment.getModifiedAuthor());
            result.setModifiedDate(comment.getModifiedDate());
            result.setTopicId(comment.getTopicGuid());
            result.setViewpointId(comment.getViewpointGuid());
            result.setReplyToCommentGuid(comment.getReplyToCommentGuid());
        } else {
            logger.error("Couldn't create the comment. Guid, Author, comment or topic id is null");
        }
        return Optional.ofNullable(result);
    }
}
