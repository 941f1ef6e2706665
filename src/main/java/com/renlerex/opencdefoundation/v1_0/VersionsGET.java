/*
 * Deserializes the versions response into a list of Version objects, skipping unknown fields;
 * getVersions returns null when the field is absent.
 */
package com.renlerex.opencdefoundation.v1_0;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The answer of the OpenCDE foundation versions endpoint: the versions of every API the server
 * offers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionsGET {

    @JsonProperty("versions")
    private List<Version> versions;

    public List<Version> getVersions() {
        return versions;
    }
}
