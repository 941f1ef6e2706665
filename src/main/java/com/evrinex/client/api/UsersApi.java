/*
 * Fetches the profile of the user behind the supplied credentials with a GET on the fixed
 * /userprofile/v1/users/@me path, through an ApiClient that can be replaced after construction.
 * getMe sends no body, query, header or form values, lets the client choose Accept and
 * Content-Type, and returns the full ApiResponse with its data decoded as User.
 */
package com.evrinex.client.api;

import com.evrinex.client.ApiClient;
import com.evrinex.client.ApiResponse;
import com.evrinex.client.Configuration;
import com.evrinex.client.Pair;
import com.evrinex.client.auth.Authentication;
import com.evrinex.client.auth.Credentials;
import com.evrinex.client.model.User;

import jakarta.ws.rs.core.GenericType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsersApi {

    /**
     * Client used by getMe; the no-argument constructor takes the default from Configuration.
     */
    private ApiClient apiClient;

    public UsersApi() {
        this(Configuration.getDefaultApiClient());
    }

    public UsersApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * No argument reaches the path or query, so which user is returned depends only on the
     * authentication and credentials passed to invokeAPI.
     */
    public ApiResponse<User> getMe(Authentication authentication, Credentials credentials) {
        Object localVarPostBody = null;
        // create path and map variables
        String localVarPath = "/userprofile/v1/users/@me"
                .replaceAll("\\{" + "format" + "\\}", "json");

        // query params
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        final String[] localVarAccepts = {
                "application/vnd.api+json",
                "application/json"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

        final String[] localVarContentTypes = {
                "application/vnd.api+json"
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);

        // The anonymous subclass keeps the User type at runtime so invokeAPI can decode the body
        // into it.
        GenericType<User> localVarReturnType = new GenericType<User>() {};

        return apiClient.invokeAPI(authentication, credentials, localVarPath, "GET", localVarQueryParams, localVarPostBody, localVarHeaderParams,
                localVarFormParams, localVarAccept, localVarContentType, localVarReturnType);

    }
}
