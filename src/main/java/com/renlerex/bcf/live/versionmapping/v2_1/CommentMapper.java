/*
 * Builds request bodies from a domain Comment and maps server responses back. The POST and PUT
 * bodies carry the same three fields: text, viewpoint guid and reply-to guid. Guid, author and
 * dates are never sent. On the way back, date strings are parsed with ConversionUtils.
 */
package com.renlerex.bcf.live.versionmapping.v2_1;

import com.renlerex.bcf.live.datamodel.data.Comment;
import com.renlerex.bcf.live.datamodel.data.ConversionUtils;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Comment.CommentGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Comment.CommentPOST;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Comment.CommentPUT;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class CommentMapper
{
    private static final Logger logger = LoggerFactory.getLogger(CommentMapper.class);

    /**
     * The private constructor stops instantiation, because only the static methods are used.
     */
    private CommentMapper()
    {

    }

    static CommentPOST toCommentPost(Comment comment)
    {
        CommentPOST commentPOST = new CommentPOST();
        commentPOST.setComment(comment.getComment());
        commentPOST.setViewpointGuid(comment.getViewpointGuid());
        commentPOST.setReplyToCommentGuid(comment.getReplyToCommentGuid());
        return commentPOST;
    }

    static CommentPUT toCommentPut(Comment comment)
    {
        CommentPUT commentPUT = new CommentPUT();
        commentPUT.setComment(comment.getComment());
        commentPUT.setViewpointGuid(comment.getViewpointGuid());
        commentPUT.setReplyToCommentGuid(comment.getReplyToCommentGuid());
        return commentPUT;
    }

    static Comment toComment(CommentGET commentGET)
    {
        Comment comment = new Comment();
        comment.setGuid(commentGET.getGuid());
        comment.setDate(ConversionUtils.stringToDate(commentGET.getDate()));
        // The server may send no date; fall back to the current date.
        if (comment.getDate() == null) {
            comment.setDate(new Date());
            logger.warn("Null date value encountered from server. Using current date as default.");
        }
        comment.setAuthor(commentGET.getAuthor());
        comment.setComment(commentGET.getComment());
        comment.setTopicGuid(commentGET.getTopicGuid());
        comment.setViewpointGuid(commentGET.getViewpointGuid());
        comment.setReplyToCommentGuid(commentGET.getReplyToCommentGuid());
        // The modified date gets no fallback, so it stays null whenever stringToDate returns null.
        comment.setModifiedDate(ConversionUtils.stringToDate(commentGET.getModifiedDate()));
        comment.setModifiedAuthor(commentGET.getModifiedAuthor());
        return comment;
    }
}
