/*
 * Builds v3_0 comment request bodies from the datamodel Comment and reads server comments back
 * into it. The POST body sends the Renlerex-side guid, while the Comment returned by toComment
 * takes the guid from the GET response. Dates travel as strings and are parsed and formatted
 * through ConversionUtils.
 */
package com.renlerex.bcf.live.versionmapping.v3_0;

import com.renlerex.bcf.live.datamodel.data.Comment;
import com.renlerex.bcf.live.datamodel.data.ConversionUtils;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Comment.CommentGET;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Comment.CommentPOST;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Comment.CommentPUT;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class CommentMapping
{
    private static final Logger logger = LoggerFactory.getLogger(CommentMapping.class);

    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private CommentMapping()
    {
    }

    /**
     * Only the text, the viewpoint link and the guid are set on the POST body. Author and dates
     * are not sent.
     */
    static CommentPOST toCommentPOST(Comment comment)
    {
        CommentPOST commentPOST = new CommentPOST();
        commentPOST.setComment(comment.getComment());
        commentPOST.setViewpointGuid(comment.getViewpointGuid());
        // On create, the Renlerex-side guid is sent as the comment guid. The PUT body carries no
        // guid, because the comment is addressed by the URI.
        commentPOST.setGuid(comment.getRenlerexGuid());
        return commentPOST;
    }

    static CommentPUT toCommentPUT(Comment comment)
    {
        CommentPUT commentPUT = new CommentPUT();
        commentPUT.setComment(comment.getComment());
        commentPUT.setViewpointGuid(comment.getViewpointGuid());
        return commentPUT;
    }

    static Comment toComment(CommentGET commentGET)
    {
        Comment comment = new Comment();
        comment.setGuid(commentGET.getGuid());
        comment.setDate(ConversionUtils.stringToDate(commentGET.getDate()));

        // A null creation date is replaced by the current time and a warning is logged, so every
        // converted comment carries a creation date.
        if (comment.getDate() == null)
        {
            comment.setDate(new Date());
            logger.warn("Null date value encountered from server. Using current date as default.");
        }

        comment.setAuthor(commentGET.getAuthor());
        comment.setComment(commentGET.getComment());
        comment.setTopicGuid(commentGET.getTopicGuid());
        comment.setViewpointGuid(commentGET.getViewpointGuid());
        // The modified date and modified author get no default and can stay null.
        comment.setModifiedDate(ConversionUtils.stringToDate(commentGET.getModifiedDate()));
        comment.setModifiedAuthor(commentGET.getModifiedAuthor());
        return comment;
    }
}
