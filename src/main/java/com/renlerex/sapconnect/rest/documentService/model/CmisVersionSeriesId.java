/*
 * Jackson fills the private field from "value", and the getter returns it unchanged; null when the
 * key is missing.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The cmis:versionSeriesId property: the id shared by all versions of a document.
 */
public class CmisVersionSeriesId {
    @JsonProperty("value")
    private String value;

    public String getValue() {
        return value;
    }
}
