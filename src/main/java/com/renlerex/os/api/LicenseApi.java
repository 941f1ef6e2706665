/*
 * Checks a seat out and back in with two POSTs on this instance's own default-built ApiClient.
 * Checkout sends the request and returns the body text, while checkin sends the given string as
 * the body and returns the bodiless response.
 */
package com.renlerex.os.api;

import com.renlerex.os.ApiClient;
import com.renlerex.os.model.LicenseRequest;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * Check-out and check-in of license seats.
 */
public class LicenseApi {

    private final ApiClient apiClient = new ApiClient();

    public ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * @return the signed license token of the checked-out seat
     */
    public String checkout(LicenseRequest licenseRequest) {
        // Null when the response carries no body.
        return apiClient.invokeAPI("license/checkout", HttpMethod.POST, licenseRequest, String.class).getBody();
    }

    /**
     * @param jws the id of the checked-out license
     */
    public ResponseEntity<Void> checkinWithHttpInfo(String jws) {
        return apiClient.invokeAPI("license/checkin", HttpMethod.POST, jws, Void.class);
    }
}
