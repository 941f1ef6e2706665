/*
 * Reads the latest version of a model and the download address of a version's file, each through a
 * single GET on the shared ApiClient. The Integer modelId and versionId are expanded into the path
 * as text, alongside the string projectId.
 */
package com.renlerex.checkpoint.rest;

import com.renlerex.checkpoint.ApiClient;
import com.renlerex.checkpoint.rest.model.ModelVersion;

import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.ResponseEntity;

/**
 * The versions of a model and the signed addresses their files are read from.
 */
public class VersionsApi
{
    private final ApiClient apiClient;

    public VersionsApi(ApiClient apiClient)
    {
        this.apiClient = apiClient;
    }

    public ModelVersion apiFilesV1ProjectsProjectIdModelsModelIdVersionsLatestGet(String projectId, Integer modelId)
    {
        return apiFilesV1ProjectsProjectIdModelsModelIdVersionsLatestGetWithHttpInfo(projectId, modelId).getBody();
    }

    public ResponseEntity<ModelVersion> apiFilesV1ProjectsProjectIdModelsModelIdVersionsLatestGetWithHttpInfo(
        String projectId, Integer modelId)
    {
        // Map.of throws NullPointerException for a null projectId or modelId, so both are required
        // before any request is made.
        return apiClient.invokeAPI("/api/files/v1/projects/{projectId}/models/{modelId}/versions/latest",
            Map.of("projectId", projectId, "modelId", modelId), new ParameterizedTypeReference<ModelVersion>() {});
    }

    /**
     * The signed address from which the file of a version is read, as a JSON string.
     */
    public ResponseEntity<String> apiFilesV1ProjectsProjectIdModelsModelIdVersionsVersionIdPreSignedDownloadUrlGetWithHttpInfo(
        String projectId, Integer modelId, Integer versionId)
    {
        // The body is requested as a String, so the address is returned as read from the response,
        // with no mapping into a model class. Map.of likewise rejects a null versionId.
        return apiClient.invokeAPI(
            "/api/files/v1/projects/{projectId}/models/{modelId}/versions/{versionId}/pre-signed-download-url",
            Map.of("projectId", projectId, "modelId", modelId, "versionId", versionId),
            new ParameterizedTypeReference<String>() {});
    }
}
