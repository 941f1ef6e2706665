/*
 * Mutable holder for one comment: its guid, text, author and date, the topic and viewpoint it
 * belongs to, the comment it replies to, last-modification author and date, an editable flag and a
 * renlerexGuid. The default constructor leaves every field null except editable, and the copy
 * constructor duplicates a comment field by field.
 */
package com.renlerex.bcf.live.datamodel.data;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Comment {

    private static final Logger log = LoggerFactory.getLogger(Comment.class);

    private String guid;
    private Date date;
    private String author;
    private String comment;
    private String topicGuid;
    private String viewpointGuid;
    private String replyToCommentGuid;
    private Date modifiedDate;
    private String modifiedAuthor;
    /**
     * New comments start editable; the copy constructor carries the source's flag over, so a
     * non-editable comment stays non-editable when copied.
     */
    private boolean editable = true;
    private String renlerexGuid;

    public Comment() {
        super();
    }

    /**
     * Copies every field except renlerexGuid, which stays null in the copy. Date instances are
     * shared, not cloned, so changing one through the original also changes the copy.
     */
    public Comment(Comment other) {
        super();
        // Assigns the field directly; setGuid would have the same effect, since it only stores the
        // value.
        this.guid = other.getGuid();
        this.setDate(other.getDate());
        this.setAuthor(other.getAuthor());
        this.setComment(other.getComment());
        this.setTopicGuid(other.getTopicGuid());
        this.setViewpointGuid(other.getViewpointGuid());
        this.setReplyToCommentGuid(other.getReplyToCommentGuid());
        this.setModifiedDate(other.getModifiedDate());
        this.setModifiedAuthor(other.getModifiedAuthor());
        this.setEditable(other.isEditable());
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

    /**
     * Returns the stored Date instance itself, so a caller that mutates it changes this comment
     * and any copy sharing it.
     */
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

    /**
     * Null until set; like date, the instance is shared with copies rather than duplicated.
     */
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

    public String getRenlerexGuid() {
        return renlerexGuid;
    }

    public void setRenlerexGuid(String renlerexGuid) {
        this.renlerexGuid = renlerexGuid;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
