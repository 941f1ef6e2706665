/*
 * A boxed Boolean filled by Jackson from "value"; it is null when absent, and no getter exists.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The cmis:isMajorVersion property.
 */
public class CmisIsMajorVersion {
    @JsonProperty("value")
    private Boolean value;
}
