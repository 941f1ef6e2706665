/*
 * Maps the JSON object that describes a BCF project's extensions: the allowed values for topic
 * type, status, label, snippet type, priority, user id type and stage, plus the lists of project,
 * topic and comment actions. Jackson reads and writes it through the annotated accessors. Any JSON
 * key it does not know is kept in a side map and written back out with the rest, so a round trip
 * loses no fields. Equality and hashing cover all eleven fields, including that side map.
 */
package com.renlerex.bcf.bcfapi.v2_1.Project;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Action.CommentAction;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Action.ProjectAction;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Action.TopicAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Null fields are left out of the output. The lists start empty, so they are written as [] unless
 * a caller sets them to null, which drops the key entirely.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "topic_type",
        "topic_status",
        "topic_label",
        "snippet_type",
        "priority",
        "user_id_type",
        "stage",
        "project_actions",
        "topic_actions",
        "comment_actions"
})
public class ExtensionsGET {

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
    @JsonProperty("user_id_type")
    private List<String> userIdType = new ArrayList<>();
    @JsonProperty("stage")
    private List<String> stage = new ArrayList<>();
    @JsonProperty("project_actions")
    private List<ProjectAction> projectActions = new ArrayList<>();
    @JsonProperty("topic_actions")
    private List<TopicAction> topicActions = new ArrayList<>();
    @JsonProperty("comment_actions")
    private List<CommentAction> commentActions = new ArrayList<>();
    // Holds every JSON key not bound to a named property. Jackson skips this field itself and
    // reaches it only through the any-getter and any-setter below.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    // Returns the live list rather than a copy, so changes made through it alter this object and
    // its equals and hashCode results.
    @JsonProperty("topic_type")
    public List<String> getTopicType() {
        return topicType;
    }

    // Accepts null, which then removes topic_type from the serialized JSON because of NON_NULL.
    // The same holds for every setter in this class.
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

    @JsonProperty("user_id_type")
    public List<String> getUserIdType() {
        return userIdType;
    }

    @JsonProperty("user_id_type")
    public void setUserIdType(List<String> userIdType) {
        this.userIdType = userIdType;
    }

    @JsonProperty("stage")
    public List<String> getStage() {
        return stage;
    }

    @JsonProperty("stage")
    public void setStage(List<String> stage) {
        this.stage = stage;
    }

    @JsonProperty("project_actions")
    public List<ProjectAction> getProjectActions() {
        return projectActions;
    }

    @JsonProperty("project_actions")
    public void setProjectActions(List<ProjectAction> projectActions) {
        this.projectActions = projectActions;
    }

    @JsonProperty("topic_actions")
    public List<TopicAction> getTopicActions() {
        return topicActions;
    }

    @JsonProperty("topic_actions")
    public void setTopicActions(List<TopicAction> topicActions) {
        this.topicActions = topicActions;
    }

    @JsonProperty("comment_actions")
    public List<CommentAction> getCommentActions() {
        return commentActions;
    }

    @JsonProperty("comment_actions")
    public void setCommentActions(List<CommentAction> commentActions) {
        this.commentActions = commentActions;
    }

    // Jackson writes each entry of this map as a top-level key next to the named properties, not
    // as a nested object.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Called by Jackson once for each unknown key while reading. A repeated key overwrites the
    // earlier value because this is a plain map put.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Lists all eleven fields by their Java names, so the text shows camelCase names rather than
    // the JSON snake_case keys.
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("topicType", topicType)
                .append("topicStatus", topicStatus)
                .append("topicLabel", topicLabel)
                .append("snippetType", snippetType)
                .append("priority", priority)
                .append("userIdType", userIdType)
                .append("stage", stage)
                .append("projectActions", projectActions)
                .append("topicActions", topicActions)
                .append("commentActions", commentActions)
                .append("additionalProperties", additionalProperties)
                .toString();
    }

    // Uses the same eleven fields as equals, so objects that are equal also have equal hashes. The
    // order of the fields changes the hash value but not that rule.
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(topicStatus)
                .append(topicLabel)
                .append(stage)
                .append(commentActions)
                .append(userIdType)
                .append(topicActions)
                .append(snippetType)
                .append(additionalProperties)
                .append(priority)
                .append(topicType)
                .append(projectActions)
                .toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Uses instanceof, so a subclass instance can compare equal to this class when all the
        // fields match.
        if (!(other instanceof ExtensionsGET)) {
            return false;
        }
        // Cast to the destination type.
        ExtensionsGET rhs = ((ExtensionsGET) other);
        return new EqualsBuilder()
                .append(topicStatus, rhs.topicStatus)
                .append(topicLabel, rhs.topicLabel)
                .append(stage, rhs.stage)
                .append(commentActions, rhs.commentActions)
                .append(userIdType, rhs.userIdType)
                .append(topicActions, rhs.topicActions)
                .append(snippetType, rhs.snippetType)
                .append(additionalProperties, rhs.additionalProperties)
                .append(priority, rhs.priority)
                .append(topicType, rhs.topicType)
                .append(projectActions, rhs.projectActions)
                .isEquals();
    }

}
