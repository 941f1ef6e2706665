/*
 * Binds a JSON object with the string keys "version_id" and "detailed_version" through Jackson. On
 * read, any other key is passed to the any-setter and kept in additionalProperties; on write, the
 * any-getter puts those keys back at top level, so unknown fields survive a round trip. Because of
 * NON_NULL, a null field is left out of the output, and the two named keys are written in the
 * declared order. equals, hashCode and toString all use both named fields plus the map of extra
 * properties.
 */
package com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Public;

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
        "version_id",
        "detailed_version"
})
public class Version {

    @JsonProperty("version_id")
    private String versionId;
    @JsonProperty("detailed_version")
    private String detailedVersion;
    // Excluded as a normal property; its entries are flattened into the enclosing JSON object by
    // the any-getter instead.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("version_id")
    public String getVersionId() {
        return versionId;
    }

    @JsonProperty("version_id")
    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    @JsonProperty("detailed_version")
    public String getDetailedVersion() {
        return detailedVersion;
    }

    @JsonProperty("detailed_version")
    public void setDetailedVersion(String detailedVersion) {
        this.detailedVersion = detailedVersion;
    }

    // Returns the live map rather than a copy, so changes made by callers show up in
    // serialization, equals and hashCode.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated key replaces the earlier value, as HashMap.put does.
        this.additionalProperties.put(name, value);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("versionId", versionId).append("detailedVersion", detailedVersion).append("additionalProperties", additionalProperties).toString();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(detailedVersion).append(versionId).append(additionalProperties).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof Version) == false) {
            return false;
        }
        Version rhs = ((Version) other);
        // Null fields count as equal to null; the instanceof check also accepts subclass
        // instances.
        return new EqualsBuilder().append(detailedVersion, rhs.detailedVersion).append(versionId, rhs.versionId).append(additionalProperties, rhs.additionalProperties).isEquals();
    }

}
