/*
 * Holds a project id and name, filled by hand after the no-argument constructor or copied from a
 * ProjectGET.
 */
package com.renlerex.bcf.bcfrest.conversionClasses;

import com.renlerex.bcf.bcfapi.v2_1.Project.ProjectGET;

/**
 * Client-side project, converted from a ProjectGET.
 */
public class Project {

    private String projectId;

    private String name;

    public Project() {
    }

    /**
     * Copies both fields unchanged; a null projectGET throws NullPointerException.
     */
    public Project(ProjectGET projectGET) {
        setProjectId(projectGET.getProjectId());
        setName(projectGET.getName());
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
