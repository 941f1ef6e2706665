/*
 * Fetches the client configuration with a GET of configuration on the ApiClient passed to the
 * constructor, so it uses the base path and headers the caller set.
 */
package com.renlerex.os.api;

import com.renlerex.os.ApiClient;
import com.renlerex.os.model.ConfigurationResponse;

import org.springframework.http.HttpMethod;

/**
 * Client configuration of the signed-in user.
 */
public class ConfigurationApi {

    private final ApiClient apiClient;

    public ConfigurationApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ConfigurationResponse clientConfiguration() {
        // Only the body is returned; status and headers are dropped, and the result is null when
        // the response has no body.
        return apiClient.invokeAPI("configuration", HttpMethod.GET, null, ConfigurationResponse.class).getBody();
    }
}
