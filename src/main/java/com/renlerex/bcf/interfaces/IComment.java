/*
 * Accessor contract for a comment record, marked IBCFXMLReportable: text, author, date, identifier
 * and topic identifier are @NotNull, while status fields, modification details, a viewpoint link
 * and a reply link are optional. IObjectFactory.createComment builds one from date, author and
 * text strings.
 */
package com.renlerex.bcf.interfaces;

import jakarta.validation.constraints.NotNull;

import java.util.Date;

public interface IComment extends IBCFXMLReportable {
    // ------------------------------------------ Getters and Setters -------------------------------------------------
    String getVerbalStatus();

    void setVerbalStatus(final String verbalStatus);

    String getStatus();

    void setStatus(final String status);

    @NotNull Date getDate();

    void setDate(@NotNull final Date date);

    @NotNull String getAuthor();

    void setAuthor(@NotNull final String author);

    @NotNull String getComment();

    void setComment(@NotNull final String comment);

    Date getModifiedDate();

    void setModifiedDate(final Date modifiedDate);

    String getModifiedAuthor();

    void setModifiedAuthor(final String modifiedAuthor);

    @NotNull String getGuid();

    void setGuid(@NotNull final String guid);

    String getViewpointId();

    void setViewpointId(final String viewpointId);

    @NotNull String getTopicId();

    /**
     * The parameter is named topicGuid but sets the value read back by getTopicId.
     */
    void setTopicId(@NotNull final String topicGuid);

    String getReplyToCommentGuid();

    void setReplyToCommentGuid(final String replyToCommentGuid);
}
