/*
 * Binds a JSON object with the string keys "id" and "name" through Jackson. Unknown keys are
 * collected into additionalProperties on read and written back as top-level keys, so they survive
 * a round trip. Because of NON_NULL, a null id or name is left out of the output, and the fields
 * are written in id, name order. equals, hashCode and toString cover both fields and the extra
 * map.
 */
package com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.User;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

@SuppressWarnings("all")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "name"
})
public class UserGET {

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    // Excluded as a regular property; the any-getter and any-setter below move its entries in and
    // out of the top-level JSON keys.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map rather than a copy.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // The parameter name here is the JSON key and shadows the field, so the name field is left
        // unchanged; a repeated key replaces its earlier value.
        this.additionalProperties.put(name, value);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("id", id).append("name", name).append("additionalProperties", additionalProperties).toString();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(name).append(id).append(additionalProperties).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof UserGET) == false) {
            return false;
        }
        UserGET rhs = ((UserGET) other);
        // Both fields must match, with null equal to null, and the extra maps must hold equal
        // entries.
        return new EqualsBuilder().append(name, rhs.name).append(id, rhs.id).append(additionalProperties, rhs.additionalProperties).isEquals();
    }

}
