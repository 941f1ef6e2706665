/*
 * Identifies one model component by up to three strings, ifc_guid, originating_system and
 * authoring_tool_id, for JSON binding through Jackson.
 */
package com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Because of NON_NULL, a component with only ifcGuid set is written with that single key; this
 * class requires none of the three.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ifc_guid",
        "originating_system",
        "authoring_tool_id"
})
public class Component {

    @JsonProperty("ifc_guid")
    private String ifcGuid;
    @JsonProperty("originating_system")
    private String originatingSystem;
    // All three values are stored as given, with no check on their format or on which of them are
    // present.
    @JsonProperty("authoring_tool_id")
    private String authoringToolId;

    @JsonProperty("ifc_guid")
    public String getIfcGuid() {
        return ifcGuid;
    }

    @JsonProperty("ifc_guid")
    public void setIfcGuid(String ifcGuid) {
        this.ifcGuid = ifcGuid;
    }

    @JsonProperty("originating_system")
    public String getOriginatingSystem() {
        return originatingSystem;
    }

    @JsonProperty("originating_system")
    public void setOriginatingSystem(String originatingSystem) {
        this.originatingSystem = originatingSystem;
    }

    @JsonProperty("authoring_tool_id")
    public String getAuthoringToolId() {
        return authoringToolId;
    }

    @JsonProperty("authoring_tool_id")
    public void setAuthoringToolId(String authoringToolId) {
        this.authoringToolId = authoringToolId;
    }

}
