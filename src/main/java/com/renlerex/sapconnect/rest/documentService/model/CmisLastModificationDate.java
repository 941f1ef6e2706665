/*
 * Kept as the text received, so callers must parse it into a number themselves; it is null when
 * the key is absent.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The cmis:lastModificationDate property: the time of the last change in epoch milliseconds.
 */
public class CmisLastModificationDate {
    @JsonProperty("value")
    private String value;

    public String getValue() {
        return value;
    }
}
