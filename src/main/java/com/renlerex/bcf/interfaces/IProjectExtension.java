/*
 * Links a @NotNull IProject to a @NotNull extension schema string;
 * IObjectFactory.createProjectExtension builds it from both.
 */
package com.renlerex.bcf.interfaces;

import jakarta.validation.constraints.NotNull;

public interface IProjectExtension {
    // ------------------------------------------ Getters and Setters -------------------------------------------------
    @NotNull IProject getProject();

    void setProject(@NotNull final IProject project);

    @NotNull String getExtensionSchema();

    void setExtensionSchema(@NotNull final String extensionSchema);
}
