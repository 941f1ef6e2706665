/*
 * A boxed Boolean, so a missing or null "value" leaves it null rather than false.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The cmis:isLatestMajorVersion property.
 */
public class CmisIsLatestMajorVersion {
    @JsonProperty("value")
    private Boolean value;
}
