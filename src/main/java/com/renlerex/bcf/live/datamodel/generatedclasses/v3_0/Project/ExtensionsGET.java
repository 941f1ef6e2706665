/*
 * Holds seven lists of strings for Jackson, one for each key from topic_type to stage, written in
 * the listed order. Each list keeps its strings as received; nothing checks for duplicates, blanks
 * or order.
 */
package com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Project;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "topic_type",
        "topic_status",
        "topic_label",
        "snippet_type",
        "priority",
        "users",
        "stage"
})
public class ExtensionsGET {

    // Every list starts empty rather than null, so a key missing on input leaves an empty list and
    // callers can iterate without null checks; on output an untouched list is written as [], and
    // only a list set to null is left out.
    @JsonProperty("topic_type")
    private List<String> topicType = new ArrayList<>();
    @JsonProperty("topic_status")
    private List<String> topicStatus = new ArrayList<>();
    @JsonProperty("topic_label")
    private List<String> topicLabel = new ArrayList<>();
    @JsonProperty("snippet_type")
    private List<String> snippetType = new ArrayList<>();
    @JsonProperty("priority")
    private List<String> priority = new ArrayList<>();
    @JsonProperty("users")
    private List<String> users = new ArrayList<>();
    @JsonProperty("stage")
    private List<String> stage = new ArrayList<>();

    // The getters hand out the stored list itself, so edits made through a getter change this
    // object.
    @JsonProperty("topic_type")
    public List<String> getTopicType() {
        return topicType;
    }

    // The setters keep the passed list without copying; passing null replaces the empty default
    // and makes the matching getter return null.
    @JsonProperty("topic_type")
    public void setTopicType(List<String> topicType) {
        this.topicType = topicType;
    }

    @JsonProperty("topic_status")
    public List<String> getTopicStatus() {
        return topicStatus;
    }

    @JsonProperty("topic_status")
    public void setTopicStatus(List<String> topicStatus) {
        this.topicStatus = topicStatus;
    }

    @JsonProperty("topic_label")
    public List<String> getTopicLabel() {
        return topicLabel;
    }

    @JsonProperty("topic_label")
    public void setTopicLabel(List<String> topicLabel) {
        this.topicLabel = topicLabel;
    }

    @JsonProperty("snippet_type")
    public List<String> getSnippetType() {
        return snippetType;
    }

    @JsonProperty("snippet_type")
    public void setSnippetType(List<String> snippetType) {
        this.snippetType = snippetType;
    }

    @JsonProperty("priority")
    public List<String> getPriority() {
        return priority;
    }

    @JsonProperty("priority")
    public void setPriority(List<String> priority) {
        this.priority = priority;
    }

    @JsonProperty("users")
    public List<String> getUsers() {
        return users;
    }

    @JsonProperty("users")
    public void setUsers(List<String> users) {
        this.users = users;
    }

    @JsonProperty("stage")
    public List<String> getStage() {
        return stage;
    }

    @JsonProperty("stage")
    public void setStage(List<String> stage) {
        this.stage = stage;
    }

}
