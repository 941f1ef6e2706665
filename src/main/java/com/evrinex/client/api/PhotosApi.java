/*
 * Fetches one photo of a project through the held ApiClient, asks the service to include the
 * signed URLs, and decodes the answer as a Photo.
 */
package com.evrinex.client.api;

import com.evrinex.client.ApiClient;
import com.evrinex.client.ApiResponse;
import com.evrinex.client.Configuration;
import com.evrinex.client.Pair;
import com.evrinex.client.auth.Authentication;
import com.evrinex.client.auth.Credentials;
import com.evrinex.client.model.Photo;

import jakarta.ws.rs.core.GenericType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Wraps the photo endpoint of the construction service; every request goes through the held
 * ApiClient.
 */
public class PhotosApi {
    private ApiClient apiClient;

    public PhotosApi() {
        this(Configuration.getDefaultApiClient());
    }

    public PhotosApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Returns one photo of a project with its signed file and thumbnail URLs.
     */
    public ApiResponse<Photo> getAccPhoto(String projectId, String photoId, Authentication authentication,
            Credentials credentials) {
        // The placeholders here are named projectId and photoId, in camel case, and must match the
        // strings that are replaced.
        String localVarPath = "/construction/photos/v1/projects/{projectId}/photos/{photoId}"
                .replaceAll("\\{" + "projectId" + "\\}", apiClient.escapeString(projectId))
                .replaceAll("\\{" + "photoId" + "\\}", apiClient.escapeString(photoId));

        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        // Sent on every call; the method has no parameter to leave it out.
        localVarQueryParams.add(new Pair("include", "signedUrls"));

        // Only plain application/json is offered here, unlike the JSON:API type of the data
        // endpoints. The content type is not sent, since this GET has no body.
        final String localVarAccept = apiClient.selectHeaderAccept(new String[] { "application/json" });
        final String localVarContentType = apiClient.selectHeaderContentType(new String[] { "application/json" });

        return apiClient.invokeAPI(authentication, credentials, localVarPath, "GET", localVarQueryParams, null,
                new HashMap<String, String>(), new HashMap<String, Object>(), localVarAccept, localVarContentType,
                new GenericType<Photo>() {});
    }
}
