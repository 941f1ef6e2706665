/*
 * Jackson fills the private field from "value"; the class has no getter.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The copin:projectId property.
 */
public class CopinProjectId {
    @JsonProperty("value")
    private String value;
}
