/*
 * Reports an application start by POSTing the event to statistics/startup on the ApiClient given
 * to the constructor. The reply has no body, so only its status and headers matter.
 */
package com.renlerex.os.api;

import com.renlerex.os.ApiClient;
import com.renlerex.os.model.StartupEvent;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * Usage statistics of the desktop application.
 */
public class StatisticsApi {

    private final ApiClient apiClient;

    public StatisticsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ResponseEntity<Void> startupWithHttpInfo(StartupEvent event) {
        return apiClient.invokeAPI("statistics/startup", HttpMethod.POST, event, Void.class);
    }
}
