/*
 * Maps the "value" text onto ValueEnum. @JsonValue makes Jackson write each constant as its CMIS
 * string and, with default settings, match incoming text against those same strings. So
 * "cmis:folder" reads as CMIS_FOLDER, and any other text fails.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The cmis:objectTypeId property: whether an object is a document, a folder or a link.
 */
public class CmisObjectTypeId {
    public enum ValueEnum {
        CMIS_DOCUMENT("cmis:document"),
        CMIS_FOLDER("cmis:folder"),
        SAP_LINK("sap:link");

        private final String value;

        ValueEnum(String value) {
            this.value = value;
        }

        @JsonValue
        public String getValue() {
            return value;
        }
    }

    @JsonProperty("value")
    private ValueEnum value;

    public ValueEnum getValue() {
        return value;
    }
}
