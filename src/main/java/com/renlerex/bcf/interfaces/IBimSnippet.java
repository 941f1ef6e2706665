package com.renlerex.bcf.interfaces;

import jakarta.validation.constraints.NotNull;

/**
 * A reference or a link to an external snippet that may be stored on the BCF file.
 */
public interface IBimSnippet {
    // ------------------------------------------ Getters and Setters -------------------------------------------------

    /**
     * Interface to retrieve the Reference for the BimSnippet.
     * @return Reference string.
     */
    @NotNull String getReference();
    /**
     * Interface to set the Reference for the BimSnippet.
     * @param reference Reference to be set.
     */
    void setReference(@NotNull String reference);

    /**
     * Interface to retrieve the ReferenceSchema for the BimSnippet.
     *
     * @return Reference schema.
     */
    String getReferenceSchema();

    /**
     * Interface to set the reference schema for the BimSnippet.
     *
     * @param referenceSchema Reference schema to be set.
     */
    void setReferenceSchema(String referenceSchema);


    /**
     * Interface to retrieve the SnippetType for the BimSnippet.
     * @return SnippetType string.
     */
    @NotNull String getSnippetType();
    /**
     * Interface to set the SnippetType for the BimSnippet.
     * @param snippetType Snippet type to be set.
     */
    void setSnippetType(@NotNull String snippetType);

    /**
     * Interface to retrieve the External status for the BimSnippet.
     * @return isExternal boolean.
     */
    boolean isExternal();
    /**
     * Interface to set the External status for the BimSnippet.
     * @param isExternal External status to be set.
     */
    void setIsExternal(boolean isExternal);
}
