/*
 * Jackson fills the private field from "value"; no getter is defined, so the text stays inside the
 * object.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The cmis:contentStreamMimeType property: the media type of a document.
 */
public class CmisContentStreamMimeType {
    @JsonProperty("value")
    private String value;
}
