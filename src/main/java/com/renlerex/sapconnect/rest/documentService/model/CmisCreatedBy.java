/*
 * Jackson writes the "value" text into the private field; no getter is defined.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The cmis:createdBy property.
 */
public class CmisCreatedBy {
    @JsonProperty("value")
    private String value;
}
