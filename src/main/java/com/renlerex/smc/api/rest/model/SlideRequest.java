/*
 * Request bean for a new slide, read only through its getters: with no setters, every value comes
 * from the JSON body, and a key the body leaves out keeps its field null.
 */
package com.renlerex.smc.api.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A slide to add to a presentation. Jackson fills the fields from the request body; the due date
 * is an ISO date (2024-05-31) and the modification time an ISO offset date-time.
 */
public class SlideRequest {

    @JsonProperty
    private String presentationId;

    @JsonProperty
    private String title;

    /**
     * Type, status, stage and priority are free strings; no enum limits them here.
     */
    @JsonProperty
    private String type;

    @JsonProperty
    private String status;

    @JsonProperty
    private String stage;

    @JsonProperty
    private String priority;

    @JsonProperty
    private String description;

    /**
     * Both times stay plain strings, so Jackson accepts any text and no date parsing happens in
     * this class.
     */
    @JsonProperty
    private String duedate;

    @JsonProperty
    private String modifiedTimeInExternalSystem;

    /**
     * Missing lists stay null, not empty, so callers must test for both before iterating.
     */
    @JsonProperty
    private List<String> responsibilities;

    @JsonProperty
    private List<String> labels;

    /**
     * IFC GUIDs of the components of the slide.
     */
    @JsonProperty
    private List<String> components;

    public String getPresentationId() {
        return presentationId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getStage() {
        return stage;
    }

    public String getPriority() {
        return priority;
    }

    public String getDescription() {
        return description;
    }

    public String getDuedate() {
        return duedate;
    }

    public String getModifiedTimeInExternalSystem() {
        return modifiedTimeInExternalSystem;
    }

    public List<String> getResponsibilities() {
        return responsibilities;
    }

    public List<String> getLabels() {
        return labels;
    }

    public List<String> getComponents() {
        return components;
    }
}
