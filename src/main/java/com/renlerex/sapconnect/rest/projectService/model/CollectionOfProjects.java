/*
 * Maps the project list that ProjectsApi.projectsGet returns. Jackson fills the value list and
 * each Project through the annotated private fields, which have getters but no setters.
 */
package com.renlerex.sapconnect.rest.projectService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The projects the user may see, as the OData service lists them under "value".
 */
public class CollectionOfProjects {
    @JsonProperty("value")
    private List<Project> value;

    /**
     * Null when the response has no value member.
     */
    public List<Project> getValue() {
        return value;
    }

    /**
     * One project: its numeric id and its name.
     */
    public static class Project {
        @JsonProperty("id")
        private Long id;

        @JsonProperty("name")
        private String name;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
