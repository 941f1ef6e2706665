/*
 * Holds two lists, topic actions and topic status strings, which Jackson binds under the
 * topic_actions and topic_status keys in that order.
 */
package com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Topic;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Action.TopicAction;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "topic_actions",
        "topic_status"
})
public class Authorization {

    // Both lists start empty rather than null, so a fresh object serializes as two empty arrays
    // despite NON_NULL; the setters store the given list reference as is, and passing null removes
    // that key from the output.
    @JsonProperty("topic_actions")
    private List<TopicAction> topicActions = new ArrayList<>();
    @JsonProperty("topic_status")
    private List<String> topicStatus = new ArrayList<>();

    @JsonProperty("topic_actions")
    public List<TopicAction> getTopicActions() {
        return topicActions;
    }

    @JsonProperty("topic_actions")
    public void setTopicActions(List<TopicAction> topicActions) {
        this.topicActions = topicActions;
    }

    @JsonProperty("topic_status")
    public List<String> getTopicStatus() {
        return topicStatus;
    }

    @JsonProperty("topic_status")
    public void setTopicStatus(List<String> topicStatus) {
        this.topicStatus = topicStatus;
    }

}
