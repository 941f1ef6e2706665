/*
 * Wraps two GET calls of the document service. Each public method expands the ids into a path,
 * adds its query parameters and hands them to invoke. invoke adds the JSON Accept header and both
 * bearer schemes before calling invokeAPI on the shared client. That client must already hold the
 * service base path and token.
 */
package com.renlerex.sapconnect.rest.documentService;

import com.renlerex.sap.rest.SapApiClient;
import com.renlerex.sapconnect.rest.documentService.custommodel.CmisObjectList;
import com.renlerex.sapconnect.rest.documentService.model.FolderObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * The folders of a project in the document service: the root folder and the objects a folder holds.
 */
public class FoldersApi {
  private SapApiClient apiClient;

  public FoldersApi(SapApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /**
   * Get the root folder of a project
   * @param projectId Id of a project (mandatory)
   * @return FolderObject
   */
  public FolderObject projectProjectIdRootFolderDetailsGet(String projectId) {
    final Map<String, Object> uriVariables = new HashMap<String, Object>();
    uriVariables.put("projectId", projectId);
    // e.g. projectId "p1" gives "/project/p1/rootFolder", which is appended to the client's base
    // path.
    String path = UriComponentsBuilder.fromPath("/project/{projectId}/rootFolder")
        .buildAndExpand(uriVariables).toUriString();

    // Only the body is returned, so the status and headers are dropped; the body is null when the
    // answer has none.
    return invoke(path, new LinkedMultiValueMap<String, String>(), new ParameterizedTypeReference<FolderObject>() {})
        .getBody();
  }

  /**
   * Get the objects of a folder
   * @param projectId Id of a project (mandatory)
   * @param folderId Id of a folder (mandatory)
   * @param includeAllowableActions Whether the user's permissions on the objects are requested
   * @return the documents, folders and links of the folder
   */
  public ResponseEntity<CmisObjectList> projectProjectIdFoldersFolderIdGetObjectList(String projectId, String folderId,
      boolean includeAllowableActions) {
    final Map<String, Object> uriVariables = new HashMap<String, Object>();
    uriVariables.put("projectId", projectId);
    uriVariables.put("folderId", folderId);
    String path = UriComponentsBuilder.fromPath("/project/{projectId}/folders/{folderId}")
        .buildAndExpand(uriVariables).toUriString();

    MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "cmisselector", "children"));
    // e.g. folder "f1" with true gives
    // "/project/p1/folders/f1?cmisselector=children&includeAllowableActions=true"; the boolean
    // goes through String.valueOf.
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "includeAllowableActions", includeAllowableActions));

    // Unlike the root folder call, the whole ResponseEntity is returned here, so callers can read
    // the status.
    return invoke(path, queryParams, new ParameterizedTypeReference<CmisObjectList>() {});
  }

  private <T> ResponseEntity<T> invoke(String path, MultiValueMap<String, String> queryParams,
      ParameterizedTypeReference<T> returnType) {
    final List<MediaType> localVarAccept = apiClient.selectHeaderAccept(new String[] { "application/json" });
    // An empty list makes the client pick application/json as Content-Type, even though GET sends
    // no body.
    final MediaType localVarContentType = apiClient.selectHeaderContentType(new String[] {  });
    String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };
    // A null body with an empty form map sends the request without a body.
    return apiClient.invokeAPI(path, HttpMethod.GET, queryParams, null, new HttpHeaders(),
        new LinkedMultiValueMap<String, Object>(), localVarAccept, localVarContentType, localVarAuthNames, returnType);
  }
}
