/*
 * Binds a JSON object whose "versions" array Jackson reads into a list of Version objects; any
 * other top-level key goes into additionalProperties and is written back out at top level. The
 * list starts empty, so input with no "versions" key gives an empty list rather than null.
 * setVersions can still store null, and NON_NULL then leaves the key out of the output. Equality
 * and hashing compare the list, element by element through Version.equals, together with the extra
 * map.
 */
package com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Public;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

@SuppressWarnings("all")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "versions"
})
public class VersionsGET {

    // Initialised so that getVersions returns an empty list, not null, when the source JSON has no
    // "versions" key.
    @JsonProperty("versions")
    private List<Version> versions = new ArrayList<>();
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("versions")
    public List<Version> getVersions() {
        return versions;
    }

    @JsonProperty("versions")
    public void setVersions(List<Version> versions) {
        // Stores the caller's list reference itself, so later changes to that list are seen here.
        this.versions = versions;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map; edits by callers change what is serialized and compared.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("versions", versions).append("additionalProperties", additionalProperties).toString();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(versions).append(additionalProperties).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof VersionsGET) == false) {
            return false;
        }
        VersionsGET rhs = ((VersionsGET) other);
        // List equality depends on order, so the same versions in a different order are not equal.
        return new EqualsBuilder().append(versions, rhs.versions).append(additionalProperties, rhs.additionalProperties).isEquals();
    }

}
