/*
 * Fetches the certificate with a GET of auth/certificate through this instance's own ApiClient.
 * The response entity is returned whole, so status and headers stay available to the caller.
 */
package com.renlerex.os.api;

import com.renlerex.os.ApiClient;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * Authentication endpoints of the backend API.
 */
public class AuthApi {

    /**
     * Built with the default constructor. The only way to set a base path or headers on it is
     * through getApiClient.
     */
    private final ApiClient apiClient = new ApiClient();

    public ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * The body is the Base64 of the X.509 certificate that signs license tokens.
     */
    public ResponseEntity<String> fetchCertificateWithHttpInfo() {
        return apiClient.invokeAPI("auth/certificate", HttpMethod.GET, null, String.class);
    }
}
