/*
 * Jackson fills it from "value" as a plain string; it is null when the property carries no value.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The cmis:lastModifiedBy property: the project membership id of the last modifier.
 */
public class CmisLastModifiedBy {
    @JsonProperty("value")
    private String value;

    public String getValue() {
        return value;
    }
}
