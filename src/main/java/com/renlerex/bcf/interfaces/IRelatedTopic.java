/*
 * Holds the single @NotNull identifier of a related topic; ITopic keeps a list of these.
 */
package com.renlerex.bcf.interfaces;

import jakarta.validation.constraints.NotNull;

public interface IRelatedTopic {
    // ------------------------------------------ Getters and Setters -------------------------------------------------
    @NotNull String getGuid();

    void setGuid(@NotNull final String guid);
}
