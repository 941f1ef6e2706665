/*
 * Jackson data class for the body that creates a comment: a guid, the comment text, a viewpoint
 * guid and a reply-to guid. Unlike CommentGET it has no author, date or topic fields. Null fields
 * are left out of the JSON, so only the values the caller set are sent.
 */
package com.renlerex.bcf.bcfapi.v2_1.Collaboration.Comment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "guid",
        "comment",
        "viewpoint_guid",
        "reply_to_comment_guid"
})
public class CommentPOST {

    // May be left null; the guid key is then omitted from the body entirely.
    @JsonProperty("guid")
    private String guid;
    @JsonProperty("comment")
    private String comment;
    @JsonProperty("viewpoint_guid")
    private String viewpointGuid;
    @JsonProperty("reply_to_comment_guid")
    private String replyToCommentGuid;

    @JsonProperty("guid")
    public String getGuid() {
        return guid;
    }

    @JsonProperty("guid")
    public void setGuid(String guid) {
        this.guid = guid;
    }

    @JsonProperty("comment")
    public String getComment() {
        return comment;
    }

    @JsonProperty("comment")
    public void setComment(String comment) {
        this.comment = comment;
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

}
