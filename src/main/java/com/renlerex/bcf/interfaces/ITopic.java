/*
 * Accessor contract for a topic, marked IBCFXMLReportable, which comments and viewpoints refer to
 * by identifier. Title, creation date, creation author and identifier are @NotNull; the rest is
 * optional, including lists of reference links, labels, document references, header files and
 * related topics. finalizeData is the only member that is not a getter or setter.
 */
package com.renlerex.bcf.interfaces;

import jakarta.validation.constraints.NotNull;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

public interface ITopic extends IBCFXMLReportable {
    // ------------------------------------------ Getters and Setters -------------------------------------------------
    List<String> getReferenceLink();

    void setReferenceLink(final List<String> referenceLink);

    @NotNull String getTitle();

    void setTitle(@NotNull final String title);

    String getPriority();

    void setPriority(final String priority);

    /**
     * A BigInteger index, whereas IViewPoint uses Integer for its index.
     */
    BigInteger getIndex();

    void setIndex(final BigInteger index);


    List<String> getLabels();

    void setLabels(final List<String> labels);

    /**
     * A java.util.Date, as are the modified and due dates below.
     */
    @NotNull Date getCreationDate();

    void setCreationDate(@NotNull final Date creationDate);

    @NotNull String getCreationAuthor();

    void setCreationAuthor(@NotNull final String creationAuthor);


    Date getModifiedDate();

    void setModifiedDate(final Date modifiedDate);

    String getModifiedAuthor();

    void setModifiedAuthor(final String modifiedAuthor);

    String getAssignedTo();

    void setAssignedTo(final String assignedTo);

    String getDescription();

    void setDescription(final String description);

    /**
     * One optional snippet per topic, not a list.
     */
    IBimSnippet getBimSnippet();

    void setBimSnippet(final IBimSnippet bimSnippet);

    List<IDocumentReferences> getDocumentReferences();

    void setDocumentReferences(final List<IDocumentReferences> documentReferences);

    @NotNull String getGuid();

    void setGuid(@NotNull final String guid);

    String getTopicType();

    void setTopicType(final String topicType);

    String getTopicStatus();

    void setTopicStatus(final String topicStatus);

    /**
     * The header is a list of IFile entries, not a single file.
     */
    List<IFile> getHeader();

    void setHeader(final List<IFile> header);

    List<IRelatedTopic> getRelatedTopics();

    void setRelatedTopics(final List<IRelatedTopic> relatedTopics);

    Date getDueDate();

    void setDueDate(final Date dueDate);

    String getStage();

    void setStage(final String stage);

    void finalizeData();
}
