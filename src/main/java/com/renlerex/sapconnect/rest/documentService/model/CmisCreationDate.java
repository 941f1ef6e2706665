/*
 * The date is kept as the raw JSON text, with no getter and no parsing.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The cmis:creationDate property.
 */
public class CmisCreationDate {
    @JsonProperty("value")
    private String value;
}
