/*
 * Wraps the folder endpoints over the ApiClient, which performs each request and maps the JSON
 * answer onto the type named by the ParameterizedTypeReference.
 */
package com.renlerex.trimbleconnect.rest;

import com.renlerex.trimbleconnect.ApiClient;
import com.renlerex.trimbleconnect.rest.model.FolderDetailsResponse;
import com.renlerex.trimbleconnect.rest.model.ListItemsinaFolderResponse;

import java.util.List;
import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;

/**
 * The folders of a project and the files and folders they hold.
 */
public class FoldersApi
{
    private final ApiClient apiClient;

    public FoldersApi(ApiClient apiClient)
    {
        this.apiClient = apiClient;
    }

    /**
     * Lists what a folder holds; the answer is a JSON array, hence the List type reference, and no
     * query parameters are sent.
     */
    public List<ListItemsinaFolderResponse> listItemsinaFolder(String folderId)
    {
        return apiClient.invokeAPI("/folders/{folderId}/items", HttpMethod.GET, Map.of("folderId", folderId),
            ApiClient.queryParams(), null, new ParameterizedTypeReference<List<ListItemsinaFolderResponse>>() {})
            .getBody();
    }

    /**
     * The folder with its path from the project root; a version id selects an earlier version.
     */
    public ResponseEntity<FolderDetailsResponse> getFolderDetailsWithHttpInfo(String folderId, String versionId,
        String projectId, String tagIds)
    {
        // Built afresh on each call, so parameters never carry over between requests.
        MultiValueMap<String, String> queryParams = ApiClient.queryParams();
        ApiClient.addQueryParam(queryParams, "versionId", versionId);
        ApiClient.addQueryParam(queryParams, "projectId", projectId);
        ApiClient.addQueryParam(queryParams, "tagIds", tagIds);
        // Gives the ResponseEntity rather than the body, so status and headers stay visible; only
        // folderId fills the path, and the other three go as query parameters.
        return apiClient.invokeAPI("/folders/{folderId}", HttpMethod.GET, Map.of("folderId", folderId), queryParams,
            null, new ParameterizedTypeReference<FolderDetailsResponse>() {});
    }
}
