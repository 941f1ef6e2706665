/*
 * Jackson data class for a comment as read from the collaboration API: its own guid, the text,
 * author and date, the topic it belongs to, a viewpoint guid, the guid of the comment it replies
 * to, and who last changed it and when. All values are kept as strings, dates and guids included,
 * so nothing is parsed or validated on read. Keys are written in the listed order, and null fields
 * are omitted, so a comment with no modification data writes no modified_date or modified_author
 * keys.
 */
package com.renlerex.bcf.bcfapi.v2_1.Collaboration.Comment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "guid",
        "date",
        "author",
        "comment",
        "topic_guid",
        "viewpoint_guid",
        "reply_to_comment_guid",
        "modified_date",
        "modified_author"
})
public class CommentGET {

    @JsonProperty("guid")
    private String guid;
    // Raw text as received; no date conversion is applied here, so the format is whatever the JSON
    // held.
    @JsonProperty("date")
    private String date;
    @JsonProperty("author")
    private String author;
    @JsonProperty("comment")
    private String comment;
    // Links the comment to its topic by guid only; no topic object is held.
    @JsonProperty("topic_guid")
    private String topicGuid;
    @JsonProperty("viewpoint_guid")
    private String viewpointGuid;
    // Left null if unset, and then omitted from the output.
    @JsonProperty("reply_to_comment_guid")
    private String replyToCommentGuid;
    // Plain text like date, with the same lack of parsing.
    @JsonProperty("modified_date")
    private String modifiedDate;
    @JsonProperty("modified_author")
    private String modifiedAuthor;

    @JsonProperty("guid")
    public String getGuid() {
        return guid;
    }

    @JsonProperty("guid")
    public void setGuid(String guid) {
        this.guid = guid;
    }

    @JsonProperty("date")
    public String getDate() {
        return date;
    }

    @JsonProperty("date")
    public void setDate(String date) {
        this.date = date;
    }

    @JsonProperty("author")
    public String getAuthor() {
        return author;
    }

    @JsonProperty("author")
    public void setAuthor(String author) {
        this.author = author;
    }

    @JsonProperty("comment")
    public String getComment() {
        return comment;
    }

    @JsonProperty("comment")
    public void setComment(String comment) {
        this.comment = comment;
    }

    @JsonProperty("topic_guid")
    public String getTopicGuid() {
        return topicGuid;
    }

    @JsonProperty("topic_guid")
    public void setTopicGuid(String topicGuid) {
        this.topicGuid = topicGuid;
    }

    @JsonProperty("viewpoint_guid")
    public String getViewpointGuid() {
        return viewpointGuid;
    }

    @JsonProperty("viewpoint_guid")
    public void setViewpointGuid(String viewpointGuid) {
        this.viewpointGuid = viewpointGuid;
    }

    @JsonProperty("reply_to_comment_guid")
    public String getReplyToCommentGuid() {
        return replyToCommentGuid;
    }

    @JsonProperty("reply_to_comment_guid")
    public void setReplyToCommentGuid(String replyToCommentGuid) {
        this.replyToCommentGuid = replyToCommentGuid;
    }

    @JsonProperty("modified_date")
    public String getModifiedDate() {
        return modifiedDate;
    }

    @JsonProperty("modified_date")
    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    @JsonProperty("modified_author")
    public String getModifiedAuthor() {
        return modifiedAuthor;
    }

    @JsonProperty("modified_author")
    public void setModifiedAuthor(String modifiedAuthor) {
        this.modifiedAuthor = modifiedAuthor;
    }

}
