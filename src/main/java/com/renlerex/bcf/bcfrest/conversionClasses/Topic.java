/*
 * Holds a topic's fields together with its child viewpoints, comments, files and document
 * references, and converts to and from the API classes. The TopicGET constructor fills only the
 * topic's own fields, leaving the child lists empty until something such as
 * BCFRestServer.getDataForTopic sets them. getTopicPOST and getTopicPUT build request bodies from
 * the current field values, routing optional strings and lists through ConversionUtils helpers and
 * the due date through formatDate.
 */
package com.renlerex.bcf.bcfrest.conversionClasses;

import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Topic.BimSnippet;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Topic.TopicGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Topic.TopicPOST;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Topic.TopicPUT;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Client-side topic with its viewpoints, comments, files and document references, converted from a
 * TopicGET and into TopicPUT or TopicPOST objects.
 */
public class Topic {

    private String guid;

    private String topicType;

    private String topicStatus;

    /**
     * List fields start as empty lists, so a new Topic can be filled with add(); the setters
     * replace them with whatever is passed, null included.
     */
    private List<String> referenceLinks = new ArrayList<>();

    private String title;

    private String priority;

    private Integer index;

    private List<String> labels = new ArrayList<>();

    /**
     * The creation and modification fields are read in from TopicGET, but neither request body
     * sends them.
     */
    private Date creationDate;

    private String creationAuthor;

    private Date modifiedDate;

    private String modifiedAuthor;

    private String assignedTo;

    private String stage;

    private String description;

    private BimSnippet bimSnippet;

    private Date dueDate;

    /**
     * The TopicGET constructor does not touch this list. BCFRestServer.getDataForTopic replaces
     * it, and sendTopicData reads it to decide which viewpoints to create.
     */
    private List<Viewpoint> viewpoints = new ArrayList<>();

    private List<Comment> comments = new ArrayList<>();

    private List<File> files = new ArrayList<>();

    private List<DocumentReference> documentReferences = new ArrayList<>();

    public Topic() {
    }

    /**
     * A null topicGET throws NullPointerException at the first getter call.
     */
    public Topic(TopicGET topicGET) {
        setGuid(topicGET.getGuid());
        setTopicType(topicGET.getTopicType());
        setTopicStatus(topicGET.getTopicStatus());
        // Reference links and labels go through cleanStrings; the other strings are copied as
        // received.
        setReferenceLinks(ConversionUtils.cleanStrings(topicGET.getReferenceLinks()));
        setTitle(topicGET.getTitle());
        setPriority(topicGET.getPriority());
        setIndex(topicGET.getIndex());
        setLabels(ConversionUtils.cleanStrings(topicGET.getLabels()));
        // The creation date is parsed unconditionally, while the modified and due dates are
        // null-checked first and stay null when the server sent none.
        setCreationDate(ConversionUtils.parseDate(topicGET.getCreationDate()));
        setCreationAuthor(topicGET.getCreationAuthor());
        setModifiedDate(topicGET.getModifiedDate() == null ? null : ConversionUtils.parseDate(topicGET.getModifiedDate()));
        setModifiedAuthor(topicGET.getModifiedAuthor());
        setAssignedTo(topicGET.getAssignedTo());
        setStage(topicGET.getStage());
        setDescription(topicGET.getDescription());
        setBimSnippet(topicGET.getBimSnippet());
        setDueDate(topicGET.getDueDate() == null ? null : ConversionUtils.parseDate(topicGET.getDueDate()));
    }

    /**
     * Unlike the PUT body, this one includes guid, so the topic's current guid, possibly null,
     * goes out with the creation request.
     */
    public TopicPOST getTopicPOST() {
        TopicPOST topicPOST = new TopicPOST();
        topicPOST.setGuid(getGuid());
        // Optional strings pass through nullIfBlank and the two lists through nullIfEmpty; title
        // and index are copied as they are.
        topicPOST.setTopicType(ConversionUtils.nullIfBlank(getTopicType()));
        topicPOST.setTopicStatus(ConversionUtils.nullIfBlank(getTopicStatus()));
        topicPOST.setReferenceLinks(ConversionUtils.nullIfEmpty(getReferenceLinks()));
        topicPOST.setTitle(getTitle());
        topicPOST.setPriority(ConversionUtils.nullIfBlank(getPriority()));
        topicPOST.setIndex(getIndex());
        topicPOST.setLabels(ConversionUtils.nullIfEmpty(getLabels()));
        topicPOST.setAssignedTo(ConversionUtils.nullIfBlank(getAssignedTo()));
        topicPOST.setStage(ConversionUtils.nullIfBlank(getStage()));
        topicPOST.setDescription(ConversionUtils.nullIfBlank(getDescription()));
        // The same BimSnippet reference is passed to the body's setter.
        topicPOST.setBimSnippet(getBimSnippet());
        // formatDate receives dueDate as it is, null included.
        topicPOST.setDueDate(ConversionUtils.formatDate(getDueDate()));
        return topicPOST;
    }

    /**
     * No guid is set, because BCFRestServer.putTopic puts the topic id in the URI instead.
     * Otherwise the fields and their handling match getTopicPOST.
     */
    public TopicPUT getTopicPUT() {
        TopicPUT topicPUT = new TopicPUT();
        topicPUT.setTopicType(ConversionUtils.nullIfBlank(getTopicType()));
        topicPUT.setTopicStatus(ConversionUtils.nullIfBlank(getTopicStatus()));
        topicPUT.setReferenceLinks(ConversionUtils.nullIfEmpty(getReferenceLinks()));
        topicPUT.setTitle(getTitle());
        topicPUT.setPriority(ConversionUtils.nullIfBlank(getPriority()));
        topicPUT.setIndex(getIndex());
        topicPUT.setLabels(ConversionUtils.nullIfEmpty(getLabels()));
        topicPUT.setAssignedTo(ConversionUtils.nullIfBlank(getAssignedTo()));
        topicPUT.setStage(ConversionUtils.nullIfBlank(getStage()));
        topicPUT.setDescription(ConversionUtils.nullIfBlank(getDescription()));
        topicPUT.setBimSnippet(getBimSnippet());
        topicPUT.setDueDate(ConversionUtils.formatDate(getDueDate()));
        return topicPUT;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getTopicStatus() {
        return topicStatus;
    }

    public void setTopicStatus(String topicStatus) {
        this.topicStatus = topicStatus;
    }

    public List<String> getReferenceLinks() {
        return referenceLinks;
    }

    public void setReferenceLinks(List<String> referenceLinks) {
        this.referenceLinks = referenceLinks;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getCreationAuthor() {
        return creationAuthor;
    }

    public void setCreationAuthor(String creationAuthor) {
        this.creationAuthor = creationAuthor;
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

    public String getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BimSnippet getBimSnippet() {
        return bimSnippet;
    }

    public void setBimSnippet(BimSnippet bimSnippet) {
        this.bimSnippet = bimSnippet;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public List<Viewpoint> getViewpoints() {
        return viewpoints;
    }

    /**
     * Replaces the list reference; BCFRestServer.getDataForTopic relies on this to install the
     * freshly read viewpoints.
     */
    public void setViewpoints(List<Viewpoint> viewpoints) {
        this.viewpoints = viewpoints;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public List<File> getFiles() {
        return files;
    }

    /**
     * BCFRestServer.sendTopicData calls this on the server topic with the result of putFiles,
     * replacing the whole list.
     */
    public void setFiles(List<File> files) {
        this.files = files;
    }

    /**
     * Read by sendTopicData, which puts or posts each entry depending on whether its guid is
     * already on the server.
     */
    public List<DocumentReference> getDocumentReferences() {
        return documentReferences;
    }

    public void setDocumentReferences(List<DocumentReference> documentReferences) {
        this.documentReferences = documentReferences;
    }
}
