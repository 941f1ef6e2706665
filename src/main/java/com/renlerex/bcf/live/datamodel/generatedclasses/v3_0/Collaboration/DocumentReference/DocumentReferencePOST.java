/*
 * Jackson bean for the JSON body of a document reference, holding four strings under the
 * snake_case keys "guid", "document_guid", "url" and "description". Each key is named on the field
 * and on both of its accessors, so a rename has to change all three.
 */
package com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.DocumentReference;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL leaves out any field still null when writing, and the property order fixes the key
 * order. If only guid "d1" and documentGuid "doc1" are set, the output is
 * {"guid":"d1","document_guid":"doc1"}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "guid",
        "document_guid",
        "url",
        "description"
})
public class DocumentReferencePOST {

    @JsonProperty("guid")
    private String guid;
    @JsonProperty("document_guid")
    private String documentGuid;
    @JsonProperty("url")
    private String url;
    @JsonProperty("description")
    private String description;

    @JsonProperty("guid")
    public String getGuid() {
        return guid;
    }

    @JsonProperty("guid")
    public void setGuid(String guid) {
        this.guid = guid;
    }

    @JsonProperty("document_guid")
    public String getDocumentGuid() {
        return documentGuid;
    }

    @JsonProperty("document_guid")
    public void setDocumentGuid(String documentGuid) {
        this.documentGuid = documentGuid;
    }

    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

}
