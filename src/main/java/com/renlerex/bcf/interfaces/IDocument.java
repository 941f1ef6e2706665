/*
 * Accessor pairs for a document entry with a @NotNull identifier and an optional filename.
 */
package com.renlerex.bcf.interfaces;

import jakarta.validation.constraints.NotNull;

public interface IDocument {
    // ------------------------------------------ Getters and Setters -------------------------------------------------
    @NotNull String getGuid();

    void setGuid(@NotNull final String guid);

    String getFilename();

    void setFilename(final String filename);
}
