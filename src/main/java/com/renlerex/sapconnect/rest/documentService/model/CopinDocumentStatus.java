/*
 * Only the raw "value" string is kept, filled by Jackson, with no getter.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The copin:documentStatus property.
 */
public class CopinDocumentStatus {
    @JsonProperty("value")
    private String value;
}
