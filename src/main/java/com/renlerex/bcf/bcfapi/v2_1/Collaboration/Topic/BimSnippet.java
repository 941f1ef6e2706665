/*
 * Jackson data class for the BIM snippet nested in a topic: its type, the is_external flag, the
 * reference and its schema. Keys are written in that order, and null fields are omitted.
 */
package com.renlerex.bcf.bcfapi.v2_1.Collaboration.Topic;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "snippet_type",
        "is_external",
        "reference",
        "reference_schema"
})
public class BimSnippet {

    @JsonProperty("snippet_type")
    private String snippetType;
    // A Boolean wrapper, so an absent key stays null and is omitted instead of defaulting to
    // false.
    @JsonProperty("is_external")
    private Boolean isExternal;
    @JsonProperty("reference")
    private String reference;
    @JsonProperty("reference_schema")
    private String referenceSchema;

    @JsonProperty("snippet_type")
    public String getSnippetType() {
        return snippetType;
    }

    @JsonProperty("snippet_type")
    public void setSnippetType(String snippetType) {
        this.snippetType = snippetType;
    }

    // The explicit JsonProperty fixes the key as is_external, whatever name Jackson would derive
    // from the getIsExternal getter.
    @JsonProperty("is_external")
    public Boolean getIsExternal() {
        return isExternal;
    }

    @JsonProperty("is_external")
    public void setIsExternal(Boolean isExternal) {
        this.isExternal = isExternal;
    }

    @JsonProperty("reference")
    public String getReference() {
        return reference;
    }

    @JsonProperty("reference")
    public void setReference(String reference) {
        this.reference = reference;
    }

    @JsonProperty("reference_schema")
    public String getReferenceSchema() {
        return referenceSchema;
    }

    @JsonProperty("reference_schema")
    public void setReferenceSchema(String referenceSchema) {
        this.referenceSchema = referenceSchema;
    }

}
