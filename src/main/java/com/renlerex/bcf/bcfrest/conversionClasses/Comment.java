/*
 * Holds one BCF comment in a plain form and converts between it and the API's wire classes. The
 * CommentGET constructor copies a server reply in and parses its date strings. getCommentPUT and
 * getCommentPOST build outgoing bodies from the current fields. Each outgoing body is built once
 * on first request and then cached, so fields should be set before those getters are first called.
 */
package com.renlerex.bcf.bcfrest.conversionClasses;

import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Comment.CommentGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Comment.CommentPOST;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Comment.CommentPUT;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Comment {

    private static final Logger logger = LoggerFactory.getLogger(Comment.class);

    /**
     * Field of Comment GUID
     */
    private String guid;

    /**
     * Field of Date
     */
    private Date date;

    /**
     * Field of Author
     */
    private String author;

    /**
     * Field of the comment contents
     */
    private String comment;

    /**
     * Field of Topic GUID
     */
    private String topicGuid;

    /**
     * Optional Field of the Viewpoint GUID reference
     */
    private String viewpointGuid;

    /**
     * Optional Field of Previous Comment GUID reference
     */
    private String replyToCommentGuid;

    /**
     * Optional Field of Last Modification Date
     */
    private Date modifiedDate;

    /**
     * Optional Field of Last Modification Author
     */
    private String modifiedAuthor;

    /**
     * Not filled by the GET constructor and not copied into the PUT or POST bodies; it changes
     * only through its setter.
     */
    private String smcGuid;

    /**
     * Cached PUT body; null until getCommentPUT first runs, and never reset by any setter.
     */
    private CommentPUT commentPut;

    private CommentPOST commentPost;

    public Comment() {
    }

    public Comment(CommentGET commentGET) {

        guid = commentGET.getGuid();

        // parseDate returns null, after logging a warning, when the string is null or matches none
        // of its formats, which the next check catches.
        setDate(ConversionUtils.parseDate(commentGET.getDate()));

        // The creation date is never left null: a missing or unparseable server value is replaced
        // by the local time of conversion.
        if (getDate() == null) {
            setDate(new Date());
            logger.warn("Null date value encountered from server. Using current date as default.");
        }

        setAuthor(commentGET.getAuthor());
        setComment(commentGET.getComment());
        setTopicGuid(commentGET.getTopicGuid());
        setViewpointGuid(commentGET.getViewpointGuid());
        setReplyToCommentGuid(commentGET.getReplyToCommentGuid());
        // Unlike the creation date, a missing or unparseable modification date stays null;
        // parseDate still logs a warning for it, including when the server sent none.
        setModifiedDate(ConversionUtils.parseDate(commentGET.getModifiedDate()));
        setModifiedAuthor(commentGET.getModifiedAuthor());
    }

    // Comment GUID, date and author are omitted
    public CommentPUT getCommentPUT() {
        // Built on first call only; a later setComment, for example, leaves the cached body with
        // the old text.
        if (commentPut == null) {
            populateCommentPUT();
        }
        return commentPut;
    }

    private void populateCommentPUT() {
        commentPut = new CommentPUT();
        // Topic GUID and the modification fields are not sent either; the server gets only the
        // text plus the viewpoint and reply-to references.
        commentPut.setComment(getComment());
        commentPut.setViewpointGuid(getViewpointGuid());
        commentPut.setReplyToCommentGuid(getReplyToCommentGuid());
    }

    // Comment GUID, date and author are omitted
    public CommentPOST getCommentPOST() {
        if (commentPost == null) {
            populateCommentPOST();
        }
        return commentPost;
    }

    private void populateCommentPOST() {
        // Fills exactly the same three fields as the PUT body, but into a separate cached object.
        commentPost = new CommentPOST();
        commentPost.setComment(getComment());
        commentPost.setViewpointGuid(getViewpointGuid());
        commentPost.setReplyToCommentGuid(getReplyToCommentGuid());
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }

    public String getViewpointGuid() {
        return viewpointGuid;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTopicGuid() {
        return topicGuid;
    }

    public void setTopicGuid(String topicGuid) {
        this.topicGuid = topicGuid;
    }

    public void setViewpointGuid(String viewpointGuid) {
        this.viewpointGuid = viewpointGuid;
    }

    public String getReplyToCommentGuid() {
        return replyToCommentGuid;
    }

    public void setReplyToCommentGuid(String replyToCommentGuid) {
        this.replyToCommentGuid = replyToCommentGuid;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getModifiedAuthor() {
        return modifiedAuthor;
    }

    public void setModifiedAuthor(String modifiedAuthor) {
        this.modifiedAuthor = modifiedAuthor;
    }

    public String getSmcGuid() {
        return smcGuid;
    }

    public void setSmcGuid(String smcGuid) {
        this.smcGuid = smcGuid;
    }
}
