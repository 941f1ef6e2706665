/*
 * Asks GET /regions through the ApiClient for the list of regions; there are no path variables or
 * query parameters, and only the body is returned.
 */
package com.renlerex.trimbleconnect.rest;

import com.renlerex.trimbleconnect.ApiClient;
import com.renlerex.trimbleconnect.rest.model.GetAvailableRegionsResponse;

import java.util.List;
import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;

/**
 * The regions of Trimble Connect, each with the base address of its API.
 */
public class RegionsApi
{
    private final ApiClient apiClient;

    public RegionsApi(ApiClient apiClient)
    {
        this.apiClient = apiClient;
    }

    public List<GetAvailableRegionsResponse> getAvailableRegions()
    {
        // The answer is a JSON array, so the type reference names a List of
        // GetAvailableRegionsResponse.
        return apiClient.invokeAPI("/regions", HttpMethod.GET, Map.of(), ApiClient.queryParams(), null,
            new ParameterizedTypeReference<List<GetAvailableRegionsResponse>>() {}).getBody();
    }
}
