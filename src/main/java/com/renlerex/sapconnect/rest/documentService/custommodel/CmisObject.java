/*
 * Jackson fills the private field from the "properties" key; if that key is missing, the getter
 * returns null.
 */
package com.renlerex.sapconnect.rest.documentService.custommodel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A CMIS object, a document, folder or link, with its properties.
 */
public class CmisObject {
    @JsonProperty("properties")
    private CmisObjectProperties properties;

    public CmisObjectProperties getProperties() {
        return properties;
    }
}
