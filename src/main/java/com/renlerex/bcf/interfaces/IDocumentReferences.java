/*
 * Accessor contract for a document reference held in a topic's list: referenced document string,
 * description, @NotNull identifier and an external flag.
 */
package com.renlerex.bcf.interfaces;

import jakarta.validation.constraints.NotNull;

public interface IDocumentReferences {
    // ------------------------------------------ Getters and Setters -------------------------------------------------
    String getReferencedDocument();

    void setReferencedDocument(final String referencedDocument);

    String getDescription();

    void setDescription(final String description);

    @NotNull String getGuid();

    void setGuid(@NotNull final String guid);

    boolean isExternal();

    void setExternal(final boolean external);
}
