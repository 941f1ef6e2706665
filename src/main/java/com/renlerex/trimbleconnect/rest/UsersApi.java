/*
 * Reads one user through GET /users/{userId} on the ApiClient and returns only the body of the
 * answer.
 */
package com.renlerex.trimbleconnect.rest;

import com.renlerex.trimbleconnect.ApiClient;
import com.renlerex.trimbleconnect.rest.model.UserDetailsResponse;

import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;

/**
 * The users of Trimble Connect; "me" is the signed-in user.
 */
public class UsersApi
{
    private final ApiClient apiClient;

    public UsersApi(ApiClient apiClient)
    {
        this.apiClient = apiClient;
    }

    public UserDetailsResponse getUserDetails(String userId)
    {
        // The id fills the {userId} path variable as given, and no query parameters are sent with
        // the request.
        return apiClient.invokeAPI("/users/{userId}", HttpMethod.GET, Map.of("userId", userId),
            ApiClient.queryParams(), null, new ParameterizedTypeReference<UserDetailsResponse>() {}).getBody();
    }
}
