/*
 * Jackson fills the private field from the "value" text; no getter is defined.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The sap:linkId property of a link.
 */
public class SapLinkId {
    @JsonProperty("value")
    private String value;
}
