/*
 * Turns file calls into requests of the ApiClient. Each method builds its own query map, fills
 * path variables from a Map, and asks invokeAPI for an answer typed by a
 * ParameterizedTypeReference. An upload takes two calls in order: first
 * initiateFilePackageUploadWithHttpInfo, and later getFileUploadDetails with the id of that
 * upload.
 */
package com.renlerex.trimbleconnect.rest;

import com.renlerex.trimbleconnect.ApiClient;
import com.renlerex.trimbleconnect.rest.model.FileDownloadUrl;
import com.renlerex.trimbleconnect.rest.model.FileUploadDetailsResponse;
import com.renlerex.trimbleconnect.rest.model.FileUploadDto;

import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;

/**
 * Downloads and uploads of files. An upload is initiated for a parent folder, its bytes are put to
 * the URLs of the answer, and the upload details then name the new file and version.
 */
public class FilesApi
{
    /**
     * The only state, and it performs every HTTP exchange, so this class holds nothing between
     * calls.
     */
    private final ApiClient apiClient;

    public FilesApi(ApiClient apiClient)
    {
        this.apiClient = apiClient;
    }

    /**
     * A signed URL from which a file version is read; without a version id the latest one.
     */
    public FileDownloadUrl downloadURL(String fileId, String versionId, String format, String projectId)
    {
        // A new map on each call, so the parameters of one request never carry over into the next.
        MultiValueMap<String, String> queryParams = ApiClient.queryParams();
        ApiClient.addQueryParam(queryParams, "versionId", versionId);
        ApiClient.addQueryParam(queryParams, "format", format);
        ApiClient.addQueryParam(queryParams, "projectId", projectId);
        // The {fileId} in the path is replaced from the map; getBody drops status and headers, so
        // only the URL object is returned.
        return apiClient.invokeAPI("/files/fs/{fileId}/downloadurl", HttpMethod.GET, Map.of("fileId", fileId),
            queryParams, null, new ParameterizedTypeReference<FileDownloadUrl>() {}).getBody();
    }

    /**
     * Starts an upload of the named file into a parent; the service answers 202 with the upload
     * URLs. A file id makes the upload a new version of that file.
     */
    public ResponseEntity<FileUploadDetailsResponse> initiateFilePackageUploadWithHttpInfo(FileUploadDto body,
        String parentId, String parentType, String fileId, String multipart, Integer parts, String format,
        String pathTemplate)
    {
        MultiValueMap<String, String> queryParams = ApiClient.queryParams();
        ApiClient.addQueryParam(queryParams, "parentId", parentId);
        ApiClient.addQueryParam(queryParams, "parentType", parentType);
        ApiClient.addQueryParam(queryParams, "fileId", fileId);
        ApiClient.addQueryParam(queryParams, "multipart", multipart);
        ApiClient.addQueryParam(queryParams, "parts", parts);
        ApiClient.addQueryParam(queryParams, "format", format);
        ApiClient.addQueryParam(queryParams, "pathTemplate", pathTemplate);
        // Returns the whole ResponseEntity instead of its body so that a caller can see the 202
        // status; Map.of() because this path has no variables.
        return apiClient.invokeAPI("/files/fs/upload", HttpMethod.POST, Map.of(), queryParams, body,
            new ParameterizedTypeReference<FileUploadDetailsResponse>() {});
    }

    /**
     * The state of an upload; with wait set, the service answers once the upload is done.
     */
    public FileUploadDetailsResponse getFileUploadDetails(String uploadId, Boolean wait)
    {
        MultiValueMap<String, String> queryParams = ApiClient.queryParams();
        ApiClient.addQueryParam(queryParams, "uploadId", uploadId);
        ApiClient.addQueryParam(queryParams, "wait", wait);
        // The same path as the initiation, told apart by GET, which reads an existing upload
        // instead of starting one.
        return apiClient.invokeAPI("/files/fs/upload", HttpMethod.GET, Map.of(), queryParams, null,
            new ParameterizedTypeReference<FileUploadDetailsResponse>() {}).getBody();
    }
}
