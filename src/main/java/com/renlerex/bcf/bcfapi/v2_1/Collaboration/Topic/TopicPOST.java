/*
 * Holds the JSON body of a topic request and maps each snake_case key to a camelCase field through
 * Jackson annotations on both fields and accessors. Callers fill it through setters and let an
 * ObjectMapper serialize it, or Jackson fills it from JSON through the same setters. Null fields
 * are dropped from the output and keys are written in the declared order. The two list fields
 * start as empty mutable lists, so they are null only if a caller sets them so.
 */
package com.renlerex.bcf.bcfapi.v2_1.Collaboration.Topic;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Because of NON_NULL, an unset title or index is left out of the JSON entirely. Labels and
 * reference_links still appear as [] because an empty list is not null, so setting one of them to
 * null is the only way to omit it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "guid",
        "topic_type",
        "topic_status",
        "reference_links",
        "title",
        "priority",
        "index",
        "labels",
        "assigned_to",
        "stage",
        "description",
        "bim_snippet",
        "due_date"
})
public class TopicPOST {

    // guid is the only key here that TopicPUT lacks, and it is sent only when set.
    @JsonProperty("guid")
    private String guid;
    @JsonProperty("topic_type")
    private String topicType;
    @JsonProperty("topic_status")
    private String topicStatus;
    // Starts as an empty ArrayList, so the list from getReferenceLinks can be appended to right
    // after construction. A JSON body without this key leaves it empty rather than null.
    @JsonProperty("reference_links")
    private List<String> referenceLinks = new ArrayList<>();
    @JsonProperty("title")
    private String title;
    @JsonProperty("priority")
    private String priority;
    // A boxed Integer rather than int, so an unset index stays null and is omitted instead of
    // being written as 0.
    @JsonProperty("index")
    private Integer index;
    @JsonProperty("labels")
    private List<String> labels = new ArrayList<>();
    @JsonProperty("assigned_to")
    private String assignedTo;
    @JsonProperty("stage")
    private String stage;
    @JsonProperty("description")
    private String description;
    @JsonProperty("bim_snippet")
    private BimSnippet bimSnippet;
    // Kept as a raw String with no date parsing or format check, so whatever text is set is
    // written back verbatim.
    @JsonProperty("due_date")
    private String dueDate;

    @JsonProperty("guid")
    public String getGuid() {
        return guid;
    }

    @JsonProperty("guid")
    public void setGuid(String guid) {
        this.guid = guid;
    }

    @JsonProperty("topic_type")
    public String getTopicType() {
        return topicType;
    }

    @JsonProperty("topic_type")
    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    @JsonProperty("topic_status")
    public String getTopicStatus() {
        return topicStatus;
    }

    @JsonProperty("topic_status")
    public void setTopicStatus(String topicStatus) {
        this.topicStatus = topicStatus;
    }

    // Returns the stored list itself, not a copy, so adding to the result changes what is
    // serialized.
    @JsonProperty("reference_links")
    public List<String> getReferenceLinks() {
        return referenceLinks;
    }

    @JsonProperty("reference_links")
    public void setReferenceLinks(List<String> referenceLinks) {
        this.referenceLinks = referenceLinks;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("priority")
    public String getPriority() {
        return priority;
    }

    @JsonProperty("priority")
    public void setPriority(String priority) {
        this.priority = priority;
    }

    @JsonProperty("index")
    public Integer getIndex() {
        return index;
    }

    @JsonProperty("index")
    public void setIndex(Integer index) {
        this.index = index;
    }

    @JsonProperty("labels")
    public List<String> getLabels() {
        return labels;
    }

    @JsonProperty("labels")
    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    @JsonProperty("assigned_to")
    public String getAssignedTo() {
        return assignedTo;
    }

    @JsonProperty("assigned_to")
    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    @JsonProperty("stage")
    public String getStage() {
        return stage;
    }

    @JsonProperty("stage")
    public void setStage(String stage) {
        this.stage = stage;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("bim_snippet")
    public BimSnippet getBimSnippet() {
        return bimSnippet;
    }

    @JsonProperty("bim_snippet")
    public void setBimSnippet(BimSnippet bimSnippet) {
        this.bimSnippet = bimSnippet;
    }

    @JsonProperty("due_date")
    public String getDueDate() {
        return dueDate;
    }

    @JsonProperty("due_date")
    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

}
