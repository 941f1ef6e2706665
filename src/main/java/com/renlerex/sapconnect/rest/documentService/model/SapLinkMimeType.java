/*
 * Holds the raw "value" string set by Jackson; the class defines no getter.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The sap:linkMimeType property of a link.
 */
public class SapLinkMimeType {
    @JsonProperty("value")
    private String value;
}
