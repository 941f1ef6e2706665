/*
 * Jackson data class sending one related topic guid under related_topic_guid, the same shape as
 * RelatedTopicGET. With a null guid the body is written as {}, because NON_NULL omits the key.
 */
package com.renlerex.bcf.bcfapi.v2_1.Collaboration.RelatedTopic;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "related_topic_guid"
})
public class RelatedTopicPUT {

    @JsonProperty("related_topic_guid")
    private String relatedTopicGuid;

    @JsonProperty("related_topic_guid")
    public String getRelatedTopicGuid() {
        return relatedTopicGuid;
    }

    @JsonProperty("related_topic_guid")
    public void setRelatedTopicGuid(String relatedTopicGuid) {
        this.relatedTopicGuid = relatedTopicGuid;
    }

}
