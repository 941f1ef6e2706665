/*
 * Jackson data class for the JSON that describes how to authenticate: OAuth2 endpoint URLs,
 * whether HTTP basic is supported and which OAuth2 flows are offered. Each field is bound to its
 * snake_case key on the field and on its getter and setter. Keys are written in the listed order,
 * and null values are left out of the output.
 */
package com.renlerex.bcf.bcfapi.v2_1.Authentication;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "oauth2_auth_url",
        "oauth2_token_url",
        "oauth2_dynamic_client_reg_url",
        "http_basic_supported",
        "supported_oauth2_flows"
})
public class AuthGET {

    @JsonProperty("oauth2_auth_url")
    private String oauth2AuthUrl;
    @JsonProperty("oauth2_token_url")
    private String oauth2TokenUrl;
    @JsonProperty("oauth2_dynamic_client_reg_url")
    private String oauth2DynamicClientRegUrl;
    // A Boolean wrapper, so an absent key stays null and is omitted on output instead of being
    // written as false.
    @JsonProperty("http_basic_supported")
    private Boolean httpBasicSupported;
    // Starts as an empty list, so an object never given flows writes "supported_oauth2_flows": [],
    // because NON_NULL does not drop empty lists. Passing null to the setter removes the key
    // instead.
    @JsonProperty("supported_oauth2_flows")
    private List<String> supportedOauth2Flows = new ArrayList<>();

    @JsonProperty("oauth2_auth_url")
    public String getOauth2AuthUrl() {
        return oauth2AuthUrl;
    }

    @JsonProperty("oauth2_auth_url")
    public void setOauth2AuthUrl(String oauth2AuthUrl) {
        this.oauth2AuthUrl = oauth2AuthUrl;
    }

    @JsonProperty("oauth2_token_url")
    public String getOauth2TokenUrl() {
        return oauth2TokenUrl;
    }

    @JsonProperty("oauth2_token_url")
    public void setOauth2TokenUrl(String oauth2TokenUrl) {
        this.oauth2TokenUrl = oauth2TokenUrl;
    }

    @JsonProperty("oauth2_dynamic_client_reg_url")
    public String getOauth2DynamicClientRegUrl() {
        return oauth2DynamicClientRegUrl;
    }

    @JsonProperty("oauth2_dynamic_client_reg_url")
    public void setOauth2DynamicClientRegUrl(String oauth2DynamicClientRegUrl) {
        this.oauth2DynamicClientRegUrl = oauth2DynamicClientRegUrl;
    }

    @JsonProperty("http_basic_supported")
    public Boolean getHttpBasicSupported() {
        return httpBasicSupported;
    }

    @JsonProperty("http_basic_supported")
    public void setHttpBasicSupported(Boolean httpBasicSupported) {
        this.httpBasicSupported = httpBasicSupported;
    }

    @JsonProperty("supported_oauth2_flows")
    public List<String> getSupportedOauth2Flows() {
        return supportedOauth2Flows;
    }

    @JsonProperty("supported_oauth2_flows")
    public void setSupportedOauth2Flows(List<String> supportedOauth2Flows) {
        // The given list is stored as is, without a copy, so later changes to it show through the
        // getter and in the output.
        this.supportedOauth2Flows = supportedOauth2Flows;
    }

}
