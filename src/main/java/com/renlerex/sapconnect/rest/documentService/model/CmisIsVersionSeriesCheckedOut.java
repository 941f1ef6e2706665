/*
 * Unlike the other CMIS flags, the value is a primitive boolean, so a missing "value" reads as
 * false, meaning not checked out.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The cmis:isVersionSeriesCheckedOut property: whether a working copy of the document is checked out.
 */
public class CmisIsVersionSeriesCheckedOut {
    @JsonProperty("value")
    private boolean value;

    public boolean isValue() {
        return value;
    }
}
