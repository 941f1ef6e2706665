/*
 * Names a project by name and id, and carries the set of topic property types that topics in it
 * must fill in. Two projects are equal when name and id match, whatever their required types.
 */
package com.renlerex.bcf.live.datamodel.data;

import com.renlerex.bcf.live.ui.TopicPropertyType;

import java.util.Objects;
import java.util.Set;

public final class Project {
    private String name;
    private String projectId;
    /**
     * Starts as an empty immutable set, so a project with no required types demands only the title
     * that Topic always checks.
     */
    private Set<TopicPropertyType> requiredPropertyTypes = Set.of();


    public String getProjectId() {
        return projectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public Set<TopicPropertyType> getRequiredPropertyTypes() {
        return requiredPropertyTypes;
    }

    public void setRequiredPropertyTypes(Set<TopicPropertyType> requiredPropertyTypes) {
        this.requiredPropertyTypes = requiredPropertyTypes;
    }

    @Override
    public String toString() {
        // Returns the name alone, which is null until setName is called.
        return getName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        Project p = (Project) o;
        return Objects.equals(this.name, p.name)
                && Objects.equals(this.projectId, p.projectId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, projectId);
    }
}
