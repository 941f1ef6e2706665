/*
 * Holds one content stream length property of a CMIS object, read from or written to JSON, with
 * Jackson binding each private field to the key named in its @JsonProperty annotation. Fields can
 * be filled by chained calls that return this, or by plain setters; both kinds write the same
 * fields. No equals or hashCode is defined here, so two instances compare equal only when they are
 * the same object.
 */
package com.renlerex.sapconnect.rest.documentService.custommodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CmisContentStreamLength {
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
     * Boxed Long rather than long, so it stays null when the JSON omits the key or carries null;
     * callers that unbox it must check for null first.
     */
    @JsonProperty("value")
    private Long value;

    /**
     * Returns this so several fields can be set in one chained expression, such as new
     * CmisContentStreamLength().id(a).value(b). The void setters below write the same fields, so
     * whichever call runs last wins.
     */
    public CmisContentStreamLength id(String id) {
        this.id = id;
        return this;
    }

    public CmisContentStreamLength localName(String localName) {
        this.localName = localName;
        return this;
    }

    public CmisContentStreamLength displayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public CmisContentStreamLength queryName(String queryName) {
        this.queryName = queryName;
        return this;
    }

    public CmisContentStreamLength type(String type) {
        this.type = type;
        return this;
    }

    public CmisContentStreamLength cardinality(String cardinality) {
        this.cardinality = cardinality;
        return this;
    }

    public CmisContentStreamLength value(Long value) {
        this.value = value;
        return this;
    }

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

    public Long getValue() { return this.value; }

    public void setValue(Long newValue) { this.value = newValue; }
}
