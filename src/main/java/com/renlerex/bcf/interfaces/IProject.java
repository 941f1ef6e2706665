/*
 * Accessor pairs for a project with an optional name and a @NotNull identifier; IObjectFactory can
 * create one empty or from both values.
 */
package com.renlerex.bcf.interfaces;

import jakarta.validation.constraints.NotNull;

public interface IProject {
    // ------------------------------------------ Getters and Setters -------------------------------------------------
    String getProjectName();

    void setProjectName(final String projectName);

    @NotNull String getProjectId();

    void setProjectId(@NotNull final String projectId);
}
