/*
 * Holds the ApiClient that bucket calls are to use. The no-argument constructor takes the default
 * client from Configuration, and setApiClient swaps it.
 */
package com.evrinex.client.api;

import com.evrinex.client.ApiClient;
import com.evrinex.client.Configuration;

/**
 * Holds the ApiClient for the bucket endpoints; objects in buckets are reached through ObjectsApi.
 */
public class BucketsApi {
    private ApiClient apiClient;

    public BucketsApi() {
        this(Configuration.getDefaultApiClient());
    }

    public BucketsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }
}
