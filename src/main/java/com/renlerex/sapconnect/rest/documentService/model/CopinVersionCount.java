/*
 * A boxed Integer, so a missing "value" leaves null instead of zero.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The copin:versionCount property.
 */
public class CopinVersionCount {
    @JsonProperty("value")
    private Integer value;
}
