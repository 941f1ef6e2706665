/*
 * Jackson-mapped project as read from the server: its id under project_id and its name, written in
 * that order with nulls omitted.
 */
package com.renlerex.bcf.bcfapi.v2_1.Project;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "project_id",
        "name"
})
public class ProjectGET {

    // Read from project_id in the JSON; the client Project class copies it across unchanged.
    @JsonProperty("project_id")
    private String projectId;
    @JsonProperty("name")
    private String name;

    @JsonProperty("project_id")
    public String getProjectId() {
        return projectId;
    }

    @JsonProperty("project_id")
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

}
