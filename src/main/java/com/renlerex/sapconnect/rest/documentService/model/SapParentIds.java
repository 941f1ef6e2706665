/*
 * "value" is a JSON array of ids; Jackson fills the list, which is null when the key is missing.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The sap:parentIds property: the ids of the parent folders.
 */
public class SapParentIds {
    @JsonProperty("value")
    private java.util.List<String> value;
}
