/*
 * Boxed, so the flag stays null when the JSON has no "value" key.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The cmis:isLatestVersion property.
 */
public class CmisIsLatestVersion {
    @JsonProperty("value")
    private Boolean value;
}
