/*
 * Jackson maps the property's "value" key onto the private field, which the getter returns; null
 * when absent.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The cmis:objectId property: the id of a document or folder.
 */
public class CmisObjectId {
    @JsonProperty("value")
    private String value;

    public String getValue() {
        return value;
    }
}
