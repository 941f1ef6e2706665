/*
 * Uploads desktop usage metrics with a POST to telemetry/desktop on this instance's own
 * default-built ApiClient, which callers reach through getApiClient. The reply carries no body.
 */
package com.renlerex.os.api;

import com.renlerex.os.ApiClient;
import com.renlerex.os.model.DesktopUsageMetrics;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * Upload of desktop usage metrics.
 */
public class TelemetryApi {

    private final ApiClient apiClient = new ApiClient();

    public ApiClient getApiClient() {
        return apiClient;
    }

    public ResponseEntity<Void> storeDesktopUsageMetricsWithHttpInfo(DesktopUsageMetrics metrics) {
        return apiClient.invokeAPI("telemetry/desktop", HttpMethod.POST, metrics, Void.class);
    }
}
