/*
 * Jackson stores the "value" text in the private field; no getter is defined.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The copin:discipline property.
 */
public class CopinDiscipline {
    @JsonProperty("value")
    private String value;
}
