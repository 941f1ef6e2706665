/*
 * Maps one entry of the versions list from JSON into private fields, reading four snake_case
 * fields and ignoring any others; only the version id and the API base URL have getters.
 */
package com.renlerex.opencdefoundation.v1_0;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One API version that a server offers, as the OpenCDE foundation versions endpoint lists it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Version {

    @JsonProperty("api_id")
    private String apiId;
    @JsonProperty("version_id")
    private String versionId;
    @JsonProperty("detailed_version_url")
    private String detailedVersionUrl;
    @JsonProperty("api_base_url")
    private String apiBaseUrl;

    public String getVersionId() {
        return versionId;
    }

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }
}
