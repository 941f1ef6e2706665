/*
 * Lists the models of one project through the shared ApiClient. The plain method returns only the
 * body, and the WithHttpInfo variant returns the whole response with status and headers.
 */
package com.renlerex.checkpoint.rest;

import com.renlerex.checkpoint.ApiClient;
import com.renlerex.checkpoint.rest.model.ModelsResponse;

import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.ResponseEntity;

/**
 * The models of a project.
 */
public class ModelsApi
{
    private final ApiClient apiClient;

    public ModelsApi(ApiClient apiClient)
    {
        this.apiClient = apiClient;
    }

    public ModelsResponse apiFilesV1ProjectsProjectIdModelsGet(String projectId)
    {
        return apiFilesV1ProjectsProjectIdModelsGetWithHttpInfo(projectId).getBody();
    }

    public ResponseEntity<ModelsResponse> apiFilesV1ProjectsProjectIdModelsGetWithHttpInfo(String projectId)
    {
        // projectId fills the {projectId} segment. Map.of throws NullPointerException for a null
        // id before any request is sent.
        return apiClient.invokeAPI("/api/files/v1/projects/{projectId}/models", Map.of("projectId", projectId),
            new ParameterizedTypeReference<ModelsResponse>() {});
    }
}
