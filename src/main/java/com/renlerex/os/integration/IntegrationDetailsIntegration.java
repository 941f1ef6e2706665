/*
 * Lists integration settings with one authenticated GET of integrations. The constructor builds a
 * private ApiClient for the environment's API address, with the shared user agent and a bearer
 * header, so each instance is bound to a single access token.
 */
package com.renlerex.os.integration;

import com.renlerex.os.ApiClient;
import com.renlerex.os.model.IntegrationDetails;
import com.renlerex.smp.BackendEnvironment;
import com.renlerex.util.integration.Headers;

import java.util.List;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;

/**
 * Lists the OAuth client settings of the third-party integrations of the signed-in user.
 */
final class IntegrationDetailsIntegration {

    private final ApiClient apiClient;

    IntegrationDetailsIntegration(String accessToken, BackendEnvironment environment) {
        apiClient = new ApiClient().setBasePath(EnvironmentConfig.getApiUrl(environment))
                                   .setUserAgent(Headers.getUserAgent())
                                   .addDefaultHeader("Authorization", "Bearer " + accessToken);
    }

    List<IntegrationDetails> getIntegrationDetails() {
        List<IntegrationDetails> details = apiClient.invokeAPI("integrations", HttpMethod.GET, null,
            new ParameterizedTypeReference<List<IntegrationDetails>>() { }).getBody();
        // A missing body yields an empty immutable list, so callers never receive null.
        return details != null ? details : List.of();
    }
}
