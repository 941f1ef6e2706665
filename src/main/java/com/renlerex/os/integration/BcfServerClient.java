/*
 * Lists the external servers with one authenticated GET of bcf-servers. The constructor builds a
 * private ApiClient for the environment's API address, with the shared user agent and a bearer
 * header. Each instance is therefore bound to a single access token, and a new one is needed after
 * the token changes.
 */
package com.renlerex.os.integration;

import com.renlerex.os.ApiClient;
import com.renlerex.os.model.ExternalServer;
import com.renlerex.smp.BackendEnvironment;
import com.renlerex.util.integration.Headers;

import java.util.List;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;

/**
 * Lists the external BCF servers available to the signed-in organization.
 */
final class BcfServerClient {

    private final ApiClient apiClient;

    BcfServerClient(String accessToken, BackendEnvironment environment) {
        apiClient = new ApiClient().setBasePath(EnvironmentConfig.getApiUrl(environment))
                                   .setUserAgent(Headers.getUserAgent())
                                   .addDefaultHeader("Authorization", "Bearer " + accessToken);
    }

    List<ExternalServer> getExternalServers() {
        List<ExternalServer> servers = apiClient.invokeAPI("bcf-servers", HttpMethod.GET, null,
            new ParameterizedTypeReference<List<ExternalServer>>() { }).getBody();
        // A missing body yields an empty immutable list, so callers never receive null.
        return servers != null ? servers : List.of();
    }
}
