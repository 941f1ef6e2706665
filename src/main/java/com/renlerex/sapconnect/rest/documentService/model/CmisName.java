/*
 * A single-string wrapper that Jackson fills from the "value" key of the property object; null if
 * that key is missing.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The cmis:name property: the name of a document or folder.
 */
public class CmisName {
    @JsonProperty("value")
    private String value;

    public String getValue() {
        return value;
    }
}
