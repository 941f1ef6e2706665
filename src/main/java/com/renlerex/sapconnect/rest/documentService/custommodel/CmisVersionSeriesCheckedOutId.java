/*
 * Holds the property that CmisObjectProperties reads under "cmis:versionSeriesCheckedOutId", in
 * the same shape of seven strings as the version label. Jackson fills the fields by their
 * annotated keys, and the void setters are the only way to change them from code. equals and
 * hashCode cover all seven fields, so the enclosing properties object compares this value by
 * content.
 */
package com.renlerex.sapconnect.rest.documentService.custommodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class CmisVersionSeriesCheckedOutId {
    @JsonProperty("id")
    private String id;

    @JsonProperty("localName")
    private String localName;

    @JsonProperty("displayName")
    private String displayName;

    @JsonProperty("queryName")
    private String queryName;

    @JsonProperty("type")
    private String type;

    @JsonProperty("cardinality")
    private String cardinality;

    /**
     * Plain String with no parsing or format check, so empty, null or any other text is stored as
     * received.
     */
    @JsonProperty("value")
    private String value;

    public String getId() { return this.id; }

    public void setId(String newId) { this.id = newId; }

    public String getLocalName() { return this.localName; }

    public void setLocalName(String newLocalName) { this.localName = newLocalName; }

    public String getDisplayName() { return this.displayName; }

    public void setDisplayName(String newDisplayName) { this.displayName = newDisplayName; }

    public String getQueryName() { return this.queryName; }

    public void setQueryName(String newQueryName) { this.queryName = newQueryName; }

    public String getType() { return this.type; }

    public void setType(String newType) { this.type = newType; }

    public String getCardinality() { return this.cardinality; }

    public void setCardinality(String newCardinality) { this.cardinality = newCardinality; }

    public String getValue() { return this.value; }

    public void setValue(String newValue) { this.value = newValue; }

    @Override
    public boolean equals(Object o) {
        // Tests getClass rather than instanceof, so a subclass instance never equals this type.
        // Every field is compared through Objects.equals, where two nulls match.
        if (o == null || getClass() != o.getClass()) return false;
        CmisVersionSeriesCheckedOutId that = (CmisVersionSeriesCheckedOutId) o;
        return (
            Objects.equals(id, that.id) &&
            Objects.equals(localName, that.localName) &&
            Objects.equals(displayName, that.displayName) &&
            Objects.equals(queryName, that.queryName) &&
            Objects.equals(type, that.type) &&
            Objects.equals(cardinality, that.cardinality) &&
            Objects.equals(value, that.value)
        );
    }

    @Override
    public int hashCode() {
        // Multiplies by 31 before adding each next field's hash. With only cardinality set to "x"
        // (hash 120), the result is 120 after that step and 31*120+0 = 3720 after value; with
        // every field null it is 0.
        int result = Objects.hashCode(id);
        result = 31 * result + Objects.hashCode(localName);
        result = 31 * result + Objects.hashCode(displayName);
        result = 31 * result + Objects.hashCode(queryName);
        result = 31 * result + Objects.hashCode(type);
        result = 31 * result + Objects.hashCode(cardinality);
        result = 31 * result + Objects.hashCode(value);
        return result;
    }
}
