/*
 * Jackson fills the private field from the "value" text; the getter returns null when that key is
 * missing.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The cmis:contentStreamFileName property: the file name of a document.
 */
public class CmisContentStreamFileName {
    @JsonProperty("value")
    private String value;

    public String getValue() {
        return value;
    }
}
