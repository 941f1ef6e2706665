package com.renlerex.sapconnect.rest.documentService;

import com.renlerex.sap.rest.SapApiClient;
import com.renlerex.sap.rest.SapFileSystemResource;
import com.renlerex.sapconnect.rest.documentService.custommodel.CmisObject;
import com.renlerex.sapconnect.rest.documentService.model.AuthorizationList;
import com.renlerex.sapconnect.rest.documentService.model.AuthorizationObjectExtended;
import com.renlerex.sapconnect.rest.documentService.model.DocumentList;
import com.renlerex.sapconnect.rest.documentService.model.DocumentObject;
import com.renlerex.sapconnect.rest.documentService.model.DocumentProperties;
import com.renlerex.sapconnect.rest.documentService.model.DocumentVersionList;
import com.renlerex.sapconnect.rest.documentService.model.InlineResponse2001;
import com.renlerex.sapconnect.rest.documentService.model.InlineResponse2002;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * The bean is named by its fully qualified class name so it cannot clash with another bean whose
 * simple class name is also DocumentsApi.
 */
@Component("com.renlerex.sapconnect.rest.documentService.DocumentsApi")
public class DocumentsApi {
  private SapApiClient apiClient;

  /**
   * This constructor is for use outside Spring; it builds its own SapApiClient.
   */
  public DocumentsApi() {
    this(new SapApiClient());
  }

  /**
   * Spring injects the SapApiClient through this constructor.
   */
  @Autowired
  public DocumentsApi(SapApiClient apiClient) {
    this.apiClient = apiClient;
  }

  public SapApiClient getApiClient() {
    return apiClient;
  }

  /**
   * The new client is used by every later call on this instance. That includes the stream
   * download, which reads the base path, the RestTemplate and the access token from it.
   */
  public void setApiClient(SapApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /**
   * Get a list of Authorizations
   * Get the list of principals that have a permission on a specific document 
   * @param projectId Id of a project (mandatory)
   * @param documentId Id of a document (mandatory)
   * @return AuthorizationList
   */
  public AuthorizationList projectProjectIdDocumentsDocumentIdAuthorizationsGet(String projectId, String documentId) {
    // Only the body is returned. Use the WithHttpInfo variant when status or headers are needed.
    return projectProjectIdDocumentsDocumentIdAuthorizationsGetWithHttpInfo(projectId, documentId).getBody();
  }

  public ResponseEntity<AuthorizationList> projectProjectIdDocumentsDocumentIdAuthorizationsGetWithHttpInfo(String projectId, String documentId) {
    Object requestBody = null;
    // verify the required parameter 'projectId' is set
    if (projectId == null) {
      // A missing argument is rejected locally, before any request is sent. It uses the same
      // exception type and 400 status that a server-side rejection would, so callers can handle
      // both cases alike.
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'projectId' when calling projectProjectIdDocumentsDocumentIdAuthorizationsGet");
    }
    
    // verify the required parameter 'documentId' is set
    if (documentId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'documentId' when calling projectProjectIdDocumentsDocumentIdAuthorizationsGet");
    }
    
    // create path and map variables
    final Map<String, Object> uriVariables = new HashMap<String, Object>();
    uriVariables.put("projectId", projectId);
    uriVariables.put("documentId", documentId);
    String path = UriComponentsBuilder.fromPath("/project/{projectId}/documents/{documentId}/authorizations")
        .buildAndExpand(uriVariables).toUriString();
    
    MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();

    final HttpHeaders headers = new HttpHeaders();
    final MultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();
    
    final String[] localVarAccepts = { 
      "application/json"
    };
    final List<MediaType> localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

    // No request body is sent, so no content types are offered.
    final MediaType localVarContentType = apiClient.selectHeaderContentType(new String[] {  });

    // Both scheme names are listed for every operation in this class; which one is applied is left
    // to the client.
    String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };

    // The empty braces create an anonymous subclass so the generic type argument survives erasure
    // and invokeAPI can deserialize the response into AuthorizationList.
    ParameterizedTypeReference<AuthorizationList> localVarReturnType = new ParameterizedTypeReference<AuthorizationList>() {};
    return apiClient.invokeAPI(path, HttpMethod.GET, queryParams, requestBody, headers, formParams, localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType);
    }

  /**
   * Add new principal into authorization list 
   * Add a principal and its permission to the authorization list of a document 
   * @param principalId Id of the principal to be given access (mandatory)
   * @param permission Level of access rights for the principal (mandatory)
   * @param principalType Type of the principal (mandatory)
   * @param projectId Id of a project (mandatory)
   * @param documentId Id of a document (mandatory)
   * @return AuthorizationObjectExtended
   */
  public AuthorizationObjectExtended projectProjectIdDocumentsDocumentIdAuthorizationsPost(String principalId, String permission, String principalType, String projectId, String documentId) {
    return projectProjectIdDocumentsDocumentIdAuthorizationsPostWithHttpInfo(principalId, permission, principalType, projectId, documentId).getBody();
  }

  public ResponseEntity<AuthorizationObjectExtended> projectProjectIdDocumentsDocumentIdAuthorizationsPostWithHttpInfo(String principalId, String permission, String principalType, String projectId, String documentId) {
    Object requestBody = null;
    // verify the required parameter 'principalId' is set
    if (principalId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'principalId' when calling projectProjectIdDocumentsDocumentIdAuthorizationsPost");
    }
    
    // verify the required parameter 'permission' is set
    if (permission == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'permission' when calling projectProjectIdDocumentsDocumentIdAuthorizationsPost");
    }
    
    // verify the required parameter 'principalType' is set
    if (principalType == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'principalType' when calling projectProjectIdDocumentsDocumentIdAuthorizationsPost");
    }
    
    // verify the required parameter 'projectId' is set
    if (projectId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'projectId' when calling projectProjectIdDocumentsDocumentIdAuthorizationsPost");
    }
    
    // verify the required parameter 'documentId' is set
    if (documentId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'documentId' when calling projectProjectIdDocumentsDocumentIdAuthorizationsPost");
    }
    
    // create path and map variables
    final Map<String, Object> uriVariables = new HashMap<String, Object>();
    uriVariables.put("projectId", projectId);
    uriVariables.put("documentId", documentId);
    String path = UriComponentsBuilder.fromPath("/project/{projectId}/documents/{documentId}/authorizations")
        .buildAndExpand(uriVariables).toUriString();
    
    MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();

    final HttpHeaders headers = new HttpHeaders();
    final MultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();
    
    // The checks above make all three conditions true here, so principalId, permission and
    // principalType are always sent as form parts.
    if (principalId != null)
      formParams.add("principalId", principalId);

    if (permission != null)
      formParams.add("permission", permission);

    if (principalType != null)
      formParams.add("principalType", principalType);

    final String[] localVarAccepts = { 
      "application/json"
    };
    final List<MediaType> localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

    // multipart/form-data is chosen because the values travel in formParams; requestBody stays
    // null.
    final MediaType localVarContentType = apiClient.selectHeaderContentType(new String[] { "multipart/form-data" });

    String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };

    ParameterizedTypeReference<AuthorizationObjectExtended> localVarReturnType = new ParameterizedTypeReference<AuthorizationObjectExtended>() {};
    return apiClient.invokeAPI(path, HttpMethod.POST, queryParams, requestBody, headers, formParams, localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType);
    }

  /**
   * Removes a principal from authorization list 
   * Remove a principal's permission from the document's authorization list 
   * @param projectId Id of a project (mandatory)
   * @param documentId Id of a document (mandatory)
   * @param targetPrincipalId Id of the principal to remove from the authorization list (mandatory)
   */
  public void projectProjectIdDocumentsDocumentIdAuthorizationsPrincipalIdDelete(String projectId, String documentId, String targetPrincipalId) {
    // The response entity is dropped, so the caller sees neither status nor headers. The
    // WithHttpInfo variant returns both.
    projectProjectIdDocumentsDocumentIdAuthorizationsPrincipalIdDeleteWithHttpInfo(projectId, documentId, targetPrincipalId);
  }

  public ResponseEntity<Void> projectProjectIdDocumentsDocumentIdAuthorizationsPrincipalIdDeleteWithHttpInfo(String projectId, String documentId, String targetPrincipalId) {
    Object requestBody = null;
    // verify the required parameter 'projectId' is set
    if (projectId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'projectId' when calling projectProjectIdDocumentsDocumentIdAuthorizationsPrincipalIdDelete");
    }
    
    // verify the required parameter 'documentId' is set
    if (documentId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'documentId' when calling projectProjectIdDocumentsDocumentIdAuthorizationsPrincipalIdDelete");
    }
    
    // verify the required parameter 'principalId' is set
    if (targetPrincipalId == null) {
      // The message uses 'principalId' after the URL placeholder, even though the argument is
      // called targetPrincipalId.
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'principalId' when calling projectProjectIdDocumentsDocumentIdAuthorizationsPrincipalIdDelete");
    }
    
    // create path and map variables
    final Map<String, Object> uriVariables = new HashMap<String, Object>();
    uriVariables.put("projectId", projectId);
    uriVariables.put("documentId", documentId);
    // This map key must match the {principalId} placeholder in the template, not the Java
    // parameter name targetPrincipalId.
    uriVariables.put("principalId", targetPrincipalId);
    String path = UriComponentsBuilder.fromPath("/project/{projectId}/documents/{documentId}/authorizations/{principalId}")
        .buildAndExpand(uriVariables).toUriString();
    
    MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();

    final HttpHeaders headers = new HttpHeaders();
    final MultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();
    
    final String[] localVarAccepts = { 
      "application/json"
    };
    final List<MediaType> localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

    final MediaType localVarContentType = apiClient.selectHeaderContentType(new String[] {  });

    String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };

    // With Void as the return type, any response body is not deserialized; only status and headers
    // come back.
    ParameterizedTypeReference<Void> localVarReturnType = new ParameterizedTypeReference<Void>() {};
    return apiClient.invokeAPI(path, HttpMethod.DELETE, queryParams, requestBody, headers, formParams, localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType);
    }

  /**
   * Delete a document
   * Deletes a specific document 
   * @param projectId Id of a project (mandatory)
   * @param documentId Id of a document (mandatory)
   */
  public void projectProjectIdDocumentsDocumentIdDelete(String projectId, String documentId) {
    // As with principal removal, the response entity is dropped here.
    projectProjectIdDocumentsDocumentIdDeleteWithHttpInfo(projectId, documentId);
  }

  public ResponseEntity<Void> projectProjectIdDocumentsDocumentIdDeleteWithHttpInfo(String projectId, String documentId) {
    Object requestBody = null;
    // verify the required parameter 'projectId' is set
    if (projectId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'projectId' when calling projectProjectIdDocumentsDocumentIdDelete");
    }
    
    // verify the required parameter 'documentId' is set
    if (documentId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'documentId' when calling projectProjectIdDocumentsDocumentIdDelete");
    }
    
    // create path and map variables
    final Map<String, Object> uriVariables = new HashMap<String, Object>();
    uriVariables.put("projectId", projectId);
    uriVariables.put("documentId", documentId);
    String path = UriComponentsBuilder.fromPath("/project/{projectId}/documents/{documentId}")
        .buildAndExpand(uriVariables).toUriString();
    
    MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();

    final HttpHeaders headers = new HttpHeaders();
    final MultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();
    
    final String[] localVarAccepts = { 
      "application/json"
    };
    final List<MediaType> localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

    final MediaType localVarContentType = apiClient.selectHeaderContentType(new String[] {  });

    String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };

    ParameterizedTypeReference<Void> localVarReturnType = new ParameterizedTypeReference<Void>() {};
    return apiClient.invokeAPI(path, HttpMethod.DELETE, queryParams, requestBody, headers, formParams, localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType);
    }

  /**
   * Get document or its properties
   * Get a document's properties, optionally with its content information 
   * @param projectId Id of a project (mandatory)
   * @param documentId Id of a document (mandatory)
   * @param cmisSelector Selects which parts of the document are returned
   * @param includeAllowableActions Whether the user's permissions on the document are returned
   * @return InlineResponse2001
   */
  public InlineResponse2001 projectProjectIdDocumentsDocumentIdGet(String projectId, String documentId, String cmisSelector, Boolean includeAllowableActions) {
    return projectProjectIdDocumentsDocumentIdGetWithHttpInfo(projectId, documentId, cmisSelector, includeAllowableActions).getBody();
  }

  public ResponseEntity<InlineResponse2001> projectProjectIdDocumentsDocumentIdGetWithHttpInfo(String projectId, String documentId, String cmisSelector, Boolean includeAllowableActions) {
    Object requestBody = null;
    // verify the required parameter 'projectId' is set
    if (projectId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'projectId' when calling projectProjectIdDocumentsDocumentIdGet");
    }
    
    // verify the required parameter 'documentId' is set
    if (documentId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'documentId' when calling projectProjectIdDocumentsDocumentIdGet");
    }
    
    // create path and map variables
    final Map<String, Object> uriVariables = new HashMap<String, Object>();
    uriVariables.put("projectId", projectId);
    uriVariables.put("documentId", documentId);
    String path = UriComponentsBuilder.fromPath("/project/{projectId}/documents/{documentId}")
        .buildAndExpand(uriVariables).toUriString();
    
    MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();

    final HttpHeaders headers = new HttpHeaders();
    final MultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();
    
    // The query key is the lowercase "cmisselector" even though the argument is named
    // cmisSelector. Both values on these two lines are optional and are not checked for null.
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "cmisselector", cmisSelector));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "includeAllowableActions", includeAllowableActions));
    
    final String[] localVarAccepts = { 
      "application/json"
    };
    final List<MediaType> localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

    final MediaType localVarContentType = apiClient.selectHeaderContentType(new String[] {  });

    String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };

    ParameterizedTypeReference<InlineResponse2001> localVarReturnType = new ParameterizedTypeReference<InlineResponse2001>() {};
    return apiClient.invokeAPI(path, HttpMethod.GET, queryParams, requestBody, headers, formParams, localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType);
    }

  /**
   * Get document file content as InputStream
   * Retrieves the file content of a document as InputStream
   * @param projectId Id of a project (mandatory)
   * @param documentId Id of a document (mandatory)
   * @param includeAllowableActions Whether the user's permissions on the document are requested
   * @return InputStream (file content stream)
   */
  public InputStream projectProjectIdDocumentsDocumentIdGetInputStream(String projectId, String documentId, Boolean includeAllowableActions) {
    Object requestBody = null;
    // verify the required parameter 'projectId' is set
    if (projectId == null) {
      // The missing-argument messages name projectProjectIdDocumentsDocumentIdGet, not this
      // method, so they read the same as those from the JSON variant.
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'projectId' when calling projectProjectIdDocumentsDocumentIdGet");
    }
    
    // verify the required parameter 'documentId' is set
    if (documentId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'documentId' when calling projectProjectIdDocumentsDocumentIdGet");
    }
    
    // create path and map variables
    final Map<String, Object> uriVariables = new HashMap<String, Object>();
    uriVariables.put("projectId", projectId);
    uriVariables.put("documentId", documentId);
    
    MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();

    final HttpHeaders headers = new HttpHeaders();
    final MultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();
    
    // Construct the full URL with the query parameters for the GET request
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "cmisselector", "content"));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "includeAllowableActions", includeAllowableActions));
    
    // invokeAPI is not used here, so the base path is joined to the path in this method.
    // fromHttpUrl needs the base path to be an absolute http or https URL and throws
    // IllegalArgumentException otherwise.
    UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(apiClient.getBasePath())
      .path("/project/{projectId}/documents/{documentId}");
      // The query parameters must be attached before buildAndExpand, which then fills {projectId}
      // and {documentId} from uriVariables. For example, projectId "p1", documentId "d7" and
      // includeAllowableActions true give
      // /project/p1/documents/d7?cmisselector=content&includeAllowableActions=true after the base
      // path.
      builder.queryParams(queryParams);
    String url = builder.buildAndExpand(uriVariables).toUriString();
    
    final String[] localVarAccepts = { 
      "application/octet-stream"
    };
    // This request asks for application/octet-stream rather than JSON, because the body is raw
    // file content.
    final List<MediaType> localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

    final MediaType localVarContentType = apiClient.selectHeaderContentType(new String[] {  });

    String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };

    // This download calls the RestTemplate directly instead of going through invokeAPI. That lets
    // the raw response body come back as a stream instead of being mapped to a model type. Because
    // of this, the URL, the headers and the status check are all built by hand in this method.
    return apiClient.getRestTemplate().execute(url, HttpMethod.GET,
        (ClientHttpRequest request) -> {
          final HttpHeaders httpHeaders = request.getHeaders();
          // Only a bearer token is set on this request, and it is read from the client each time
          // the request is built. That means the token current at that moment is the one sent.
          httpHeaders.setBearerAuth(apiClient.getAccessToken());
          httpHeaders.setAccept(localVarAccept);
          httpHeaders.setContentType(localVarContentType);
        },
        (ClientHttpResponse response) -> {
          // Only status 200 counts as success. Any other status that reaches this extractor,
          // including another 2xx such as 204, is raised as HttpClientErrorException carrying that
          // status.
          if (response.getStatusCode() == HttpStatus.OK) {
            // RestTemplate closes the response once this returns, so the content is read here.
            return new ByteArrayInputStream(response.getBody().readAllBytes());
          } else {
            throw new HttpClientErrorException(response.getStatusCode(), "Failed to download document content: " + response.getStatusCode());
          }
        });
    }

  /**
   * Move document to target location
   * Moves document to a target parent folder 
   * @param targetParentFolderId Target parent folder Id to be set as new location for document (mandatory)
   * @param projectId Id of a project (mandatory)
   * @param documentId Id of a document (mandatory)
   * @return DocumentObject
   */
  public DocumentObject projectProjectIdDocumentsDocumentIdMovePatch(String targetParentFolderId, String projectId, String documentId) {
    return projectProjectIdDocumentsDocumentIdMovePatchWithHttpInfo(targetParentFolderId, projectId, documentId).getBody();
  }

  public ResponseEntity<DocumentObject> projectProjectIdDocumentsDocumentIdMovePatchWithHttpInfo(String targetParentFolderId, String projectId, String documentId) {
    Object requestBody = null;
    // verify the required parameter 'targetParentFolderId' is set
    if (targetParentFolderId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'targetParentFolderId' when calling projectProjectIdDocumentsDocumentIdMovePatch");
    }
    
    // verify the required parameter 'projectId' is set
    if (projectId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'projectId' when calling projectProjectIdDocumentsDocumentIdMovePatch");
    }
    
    // verify the required parameter 'documentId' is set
    if (documentId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'documentId' when calling projectProjectIdDocumentsDocumentIdMovePatch");
    }
    
    // create path and map variables
    final Map<String, Object> uriVariables = new HashMap<String, Object>();
    uriVariables.put("projectId", projectId);
    uriVariables.put("documentId", documentId);
    // A move is a PATCH on the /move sub-path, with the destination sent as a form field. For
    // example, /project/p1/documents/d7/move with targetParentFolderId=f2.
    String path = UriComponentsBuilder.fromPath("/project/{projectId}/documents/{documentId}/move")
        .buildAndExpand(uriVariables).toUriString();
    
    MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();

    final HttpHeaders headers = new HttpHeaders();
    final MultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();
    
    if (targetParentFolderId != null)
      formParams.add("targetParentFolderId", targetParentFolderId);

    final String[] localVarAccepts = { 
      "application/json"
    };
    final List<MediaType> localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

    final MediaType localVarContentType = apiClient.selectHeaderContentType(new String[] { "multipart/form-data" });

    String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };

    ParameterizedTypeReference<DocumentObject> localVarReturnType = new ParameterizedTypeReference<DocumentObject>() {};
    return apiClient.invokeAPI(path, HttpMethod.PATCH, queryParams, requestBody, headers, formParams, localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType);
    }

  /**
   * Update document&#39;s properties
   * Update the properties of a document 
   * @param lod Target level of development (lod) value to be set for updated document (mandatory)
   * @param discipline Target discipline value to be set for updated document (mandatory)
   * @param documentStatus Document status (mandatory)
   * @param description New description for updating document (mandatory)
   * @param projectId Id of a project (mandatory)
   * @param documentId Id of a document (mandatory)
   * @return DocumentProperties
   */
  public DocumentProperties projectProjectIdDocumentsDocumentIdPatch(String lod, String discipline, String documentStatus, String description, String projectId, String documentId) {
    return projectProjectIdDocumentsDocumentIdPatchWithHttpInfo(lod, discipline, documentStatus, description, projectId, documentId).getBody();
  }

  public ResponseEntity<DocumentProperties> projectProjectIdDocumentsDocumentIdPatchWithHttpInfo(String lod, String discipline, String documentStatus, String description, String projectId, String documentId) {
    // All four property values are required. This call therefore always sends lod, discipline,
    // documentStatus and description together, and none of them can be left out of an update.
    Object requestBody = null;
    // verify the required parameter 'lod' is set
    if (lod == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'lod' when calling projectProjectIdDocumentsDocumentIdPatch");
    }
    
    // verify the required parameter 'discipline' is set
    if (discipline == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'discipline' when calling projectProjectIdDocumentsDocumentIdPatch");
    }
    
    // verify the required parameter 'documentStatus' is set
    if (documentStatus == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'documentStatus' when calling projectProjectIdDocumentsDocumentIdPatch");
    }
    
    // verify the required parameter 'description' is set
    if (description == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'description' when calling projectProjectIdDocumentsDocumentIdPatch");
    }
    
    // verify the required parameter 'projectId' is set
    if (projectId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'projectId' when calling projectProjectIdDocumentsDocumentIdPatch");
    }
    
    // verify the required parameter 'documentId' is set
    if (documentId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'documentId' when calling projectProjectIdDocumentsDocumentIdPatch");
    }
    
    // create path and map variables
    final Map<String, Object> uriVariables = new HashMap<String, Object>();
    uriVariables.put("projectId", projectId);
    uriVariables.put("documentId", documentId);
    String path = UriComponentsBuilder.fromPath("/project/{projectId}/documents/{documentId}")
        .buildAndExpand(uriVariables).toUriString();
    
    MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();

    final HttpHeaders headers = new HttpHeaders();
    final MultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();
    
    // Given the checks above, each of these four fields is always added.
    if (lod != null)
      formParams.add("lod", lod);

    if (discipline != null)
      formParams.add("discipline", discipline);

    if (documentStatus != null)
      formParams.add("documentStatus", documentStatus);

    if (description != null)
      formParams.add("description", description);

    final String[] localVarAccepts = { 
      "application/json"
    };
    final List<MediaType> localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

    final MediaType localVarContentType = apiClient.selectHeaderContentType(new String[] { "multipart/form-data" });

    String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };

    ParameterizedTypeReference<DocumentProperties> localVarReturnType = new ParameterizedTypeReference<DocumentProperties>() {};
    return apiClient.invokeAPI(path, HttpMethod.PATCH, queryParams, requestBody, headers, formParams, localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType);
    }

  /**
   * Get version history list
   * Get revision history of a document 
   * @param projectId Id of a project (mandatory)
   * @param documentId Id of a document (mandatory)
   * @return DocumentVersionList
   */
  public DocumentVersionList projectProjectIdDocumentsDocumentIdVersionsGet(String projectId, String documentId) {
    // The revision history comes from a separate /versions sub-path of the document.
    return projectProjectIdDocumentsDocumentIdVersionsGetWithHttpInfo(projectId, documentId).getBody();
  }

  public ResponseEntity<DocumentVersionList> projectProjectIdDocumentsDocumentIdVersionsGetWithHttpInfo(String projectId, String documentId) {
    Object requestBody = null;
    // verify the required parameter 'projectId' is set
    if (projectId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'projectId' when calling projectProjectIdDocumentsDocumentIdVersionsGet");
    }
    
    // verify the required parameter 'documentId' is set
    if (documentId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'documentId' when calling projectProjectIdDocumentsDocumentIdVersionsGet");
    }
    
    // create path and map variables
    final Map<String, Object> uriVariables = new HashMap<String, Object>();
    uriVariables.put("projectId", projectId);
    uriVariables.put("documentId", documentId);
    String path = UriComponentsBuilder.fromPath("/project/{projectId}/documents/{documentId}/versions")
        .buildAndExpand(uriVariables).toUriString();
    
    MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();

    final HttpHeaders headers = new HttpHeaders();
    final MultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();
    
    final String[] localVarAccepts = { 
      "application/json"
    };
    final List<MediaType> localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

    final MediaType localVarContentType = apiClient.selectHeaderContentType(new String[] {  });

    String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };

    ParameterizedTypeReference<DocumentVersionList> localVarReturnType = new ParameterizedTypeReference<DocumentVersionList>() {};
    return apiClient.invokeAPI(path, HttpMethod.GET, queryParams, requestBody, headers, formParams, localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType);
    }

  /**
   * Get list of documents
   * Get list of documents of a specific project, optionally filtered by versionSeriesId 
   * @param projectId Id of a project (mandatory)
   * @param versionSeriesId Version series Id of a document
   * @return DocumentList
   */
  public DocumentList projectProjectIdDocumentsGet(String projectId, String versionSeriesId) {
    // Passing null for versionSeriesId asks for the project's documents without that filter.
    return projectProjectIdDocumentsGetWithHttpInfo(projectId, versionSeriesId).getBody();
  }

  public ResponseEntity<DocumentList> projectProjectIdDocumentsGetWithHttpInfo(String projectId, String versionSeriesId) {
    Object requestBody = null;
    // verify the required parameter 'projectId' is set
    if (projectId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'projectId' when calling projectProjectIdDocumentsGet");
    }
    
    // create path and map variables
    final Map<String, Object> uriVariables = new HashMap<String, Object>();
    uriVariables.put("projectId", projectId);
    String path = UriComponentsBuilder.fromPath("/project/{projectId}/documents")
        .buildAndExpand(uriVariables).toUriString();
    
    MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();

    final HttpHeaders headers = new HttpHeaders();
    final MultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();
    
    // The query key carries the CMIS prefix, as in ?cmis:versionSeriesId=v1. versionSeriesId is
    // optional and is not checked for null.
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "cmis:versionSeriesId", versionSeriesId));
    
    final String[] localVarAccepts = { 
      "application/json"
    };
    final List<MediaType> localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

    final MediaType localVarContentType = apiClient.selectHeaderContentType(new String[] {  });

    String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };

    ParameterizedTypeReference<DocumentList> localVarReturnType = new ParameterizedTypeReference<DocumentList>() {};
    return apiClient.invokeAPI(path, HttpMethod.GET, queryParams, requestBody, headers, formParams, localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType);
    }

  /**
   * Create a new document
   * Create a new document within a project with set properties 
   * @param parentFolderId Parent folder Id to be set as folder for this document (mandatory)
   * @param documentName Name to be set for this document (mandatory)
   * @param description Description to be set for this document
   * @param lod Level of development (lod) value to be set for this document
   * @param discipline Discipline value to be set for this document
   * @param file The document's file to be uploaded (mandatory)
   * @param projectId Id of a project (mandatory)
   * @return CmisObject
   */
  public CmisObject projectProjectIdDocumentsPost(String parentFolderId, String documentName, String description, String lod, String discipline, File file, String projectId) {
    return projectProjectIdDocumentsPostWithHttpInfo(parentFolderId, documentName, description, lod, discipline, file, projectId).getBody();
  }

  public ResponseEntity<CmisObject> projectProjectIdDocumentsPostWithHttpInfo(String parentFolderId, String documentName, String description, String lod, String discipline, File file, String projectId) {
    Object requestBody = null;
    // verify the required parameter 'parentFolderId' is set
    if (parentFolderId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'parentFolderId' when calling projectProjectIdDocumentsPost");
    }
    
    // verify the required parameter 'documentName' is set
    if (documentName == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'documentName' when calling projectProjectIdDocumentsPost");
    }
    
    // verify the required parameter 'file' is set
    if (file == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'file' when calling projectProjectIdDocumentsPost");
    }
    
    // verify the required parameter 'projectId' is set
    if (projectId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'projectId' when calling projectProjectIdDocumentsPost");
    }
    
    // create path and map variables
    final Map<String, Object> uriVariables = new HashMap<String, Object>();
    uriVariables.put("projectId", projectId);
    String path = UriComponentsBuilder.fromPath("/project/{projectId}/documents")
        .buildAndExpand(uriVariables).toUriString();
    
    MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();

    final HttpHeaders headers = new HttpHeaders();
    final MultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();
    
    // The required fields are added without a null test because they were checked above. The
    // optional ones below are added only when non-null, so an absent value is left out of the form
    // rather than sent empty.
    formParams.add("parentFolderId", parentFolderId);
    formParams.add("documentName", documentName);
    // The file part is built with documentName as its name. The chunk upload instead uses a plain
    // FileSystemResource, whose filename is the local file's own name.
    formParams.add("file", new SapFileSystemResource(file, documentName));

    if (description != null)
      formParams.add("description", description);

    if (lod != null)
      formParams.add("lod", lod);

    if (discipline != null)
      formParams.add("discipline", discipline);

    final String[] localVarAccepts = { 
      "application/json"
    };
    final List<MediaType> localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

    final MediaType localVarContentType = apiClient.selectHeaderContentType(new String[] { "multipart/form-data" });

    String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };

    ParameterizedTypeReference<CmisObject> localVarReturnType = new ParameterizedTypeReference<CmisObject>() {};
    return apiClient.invokeAPI(path, HttpMethod.POST, queryParams, requestBody, headers, formParams, localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType);
    }

  /**
   * Create new pwc
   * Create a new pwc (private working copy) of a document 
   * @param documentId Id of the document the pwc is created for (mandatory)
   * @param projectId Id of a project (mandatory)
   * @return CmisObject
   */
  public CmisObject projectProjectIdPwcPost(String documentId, String projectId) {
    return projectProjectIdPwcPostWithHttpInfo(documentId, projectId).getBody();
  }

  /**
   * documentId is validated first here because it is the first argument. The path, however, still
   * carries only projectId.
   */
  public ResponseEntity<CmisObject> projectProjectIdPwcPostWithHttpInfo(String documentId, String projectId) {
    Object requestBody = null;
    // verify the required parameter 'documentId' is set
    if (documentId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'documentId' when calling projectProjectIdPwcPost");
    }
    
    // verify the required parameter 'projectId' is set
    if (projectId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'projectId' when calling projectProjectIdPwcPost");
    }
    
    // create path and map variables
    final Map<String, Object> uriVariables = new HashMap<String, Object>();
    uriVariables.put("projectId", projectId);
    // Only the project id goes into the path. The document is identified by the documentId form
    // field added below, for example POST /project/p1/pwc with documentId=d7.
    String path = UriComponentsBuilder.fromPath("/project/{projectId}/pwc")
        .buildAndExpand(uriVariables).toUriString();
    
    MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();

    final HttpHeaders headers = new HttpHeaders();
    final MultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();
    
    if (documentId != null)
      formParams.add("documentId", documentId);

    final String[] localVarAccepts = { 
      "application/json"
    };
    final List<MediaType> localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

    final MediaType localVarContentType = apiClient.selectHeaderContentType(new String[] { "multipart/form-data" });

    String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };

    ParameterizedTypeReference<CmisObject> localVarReturnType = new ParameterizedTypeReference<CmisObject>() {};
    return apiClient.invokeAPI(path, HttpMethod.POST, queryParams, requestBody, headers, formParams, localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType);
    }

  /**
   * Delete pwc
   * Delete a pwc 
   * @param projectId Id of a project (mandatory)
   * @param pwcId PWC object Id (mandatory)
   * @return InlineResponse2002
   */
  public InlineResponse2002 projectProjectIdPwcPwcIdDelete(String projectId, String pwcId) {
    // Unlike document deletion, deleting a pwc returns a body, typed InlineResponse2002.
    return projectProjectIdPwcPwcIdDeleteWithHttpInfo(projectId, pwcId).getBody();
  }

  public ResponseEntity<InlineResponse2002> projectProjectIdPwcPwcIdDeleteWithHttpInfo(String projectId, String pwcId) {
    Object requestBody = null;
    // verify the required parameter 'projectId' is set
    if (projectId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'projectId' when calling projectProjectIdPwcPwcIdDelete");
    }
    
    // verify the required parameter 'pwcId' is set
    if (pwcId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'pwcId' when calling projectProjectIdPwcPwcIdDelete");
    }
    
    // create path and map variables
    final Map<String, Object> uriVariables = new HashMap<String, Object>();
    uriVariables.put("projectId", projectId);
    uriVariables.put("pwcId", pwcId);
    String path = UriComponentsBuilder.fromPath("/project/{projectId}/pwc/{pwcId}")
        .buildAndExpand(uriVariables).toUriString();
    
    MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();

    final HttpHeaders headers = new HttpHeaders();
    final MultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();
    
    final String[] localVarAccepts = { 
      "application/json"
    };
    final List<MediaType> localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

    final MediaType localVarContentType = apiClient.selectHeaderContentType(new String[] {  });

    String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };

    ParameterizedTypeReference<InlineResponse2002> localVarReturnType = new ParameterizedTypeReference<InlineResponse2002>() {};
    return apiClient.invokeAPI(path, HttpMethod.DELETE, queryParams, requestBody, headers, formParams, localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType);
    }

  /**
   * Update pwc chunked file content
   * Upload a chunk of file content to a pwc 
   * @param isLastChunk True if the uploaded file is the last chunk, false otherwise (mandatory)
   * @param file The chunk to be uploaded (mandatory)
   * @param projectId Id of a project (mandatory)
   * @param pwcId PWC object Id (mandatory)
   * @return CmisObject
   */
  public CmisObject projectProjectIdPwcPwcIdFileContentPatch(String isLastChunk, File file, String projectId, String pwcId) {
    return projectProjectIdPwcPwcIdFileContentPatchWithHttpInfo(isLastChunk, file, projectId, pwcId).getBody();
  }

  /**
   * Each call uploads one chunk, and the server is told which chunk is the final one through
   * isLastChunk.
   */
  public ResponseEntity<CmisObject> projectProjectIdPwcPwcIdFileContentPatchWithHttpInfo(String isLastChunk, File file, String projectId, String pwcId) {
    Object requestBody = null;
    // verify the required parameter 'isLastChunk' is set
    if (isLastChunk == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'isLastChunk' when calling projectProjectIdPwcPwcIdFileContentPatch");
    }
    
    // verify the required parameter 'file' is set
    if (file == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'file' when calling projectProjectIdPwcPwcIdFileContentPatch");
    }
    
    // verify the required parameter 'projectId' is set
    if (projectId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'projectId' when calling projectProjectIdPwcPwcIdFileContentPatch");
    }
    
    // verify the required parameter 'pwcId' is set
    if (pwcId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'pwcId' when calling projectProjectIdPwcPwcIdFileContentPatch");
    }
    
    // create path and map variables
    final Map<String, Object> uriVariables = new HashMap<String, Object>();
    uriVariables.put("projectId", projectId);
    uriVariables.put("pwcId", pwcId);
    String path = UriComponentsBuilder.fromPath("/project/{projectId}/pwc/{pwcId}/fileContent")
        .buildAndExpand(uriVariables).toUriString();
    
    MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();

    final HttpHeaders headers = new HttpHeaders();
    final MultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();
    
    // isLastChunk is a String and is sent exactly as given, for example "true" or "false". It is
    // not parsed or checked beyond the null test above.
    if (isLastChunk != null)
      formParams.add("isLastChunk", isLastChunk);

    if (file != null) {
        // A plain FileSystemResource reports the local file's name as the part's filename. The
        // other uploads in this class pass an explicit name through SapFileSystemResource instead.
        formParams.add("file", new FileSystemResource(file));
    }
    final String[] localVarAccepts = { 
      "application/json"
    };
    final List<MediaType> localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

    final MediaType localVarContentType = apiClient.selectHeaderContentType(new String[] { "multipart/form-data" });

    String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };

    ParameterizedTypeReference<CmisObject> localVarReturnType = new ParameterizedTypeReference<CmisObject>() {};
    return apiClient.invokeAPI(path, HttpMethod.PATCH, queryParams, requestBody, headers, formParams, localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType);
    }

  /**
   * Update pwc with new file
   * Upload a new file to a pwc 
   * @param lod Level of development value for the updated document
   * @param discipline Discipline value for the updated document
   * @param file File to be uploaded to the pwc
   * @param fileName Name of the file to be uploaded
   * @param projectId Id of a project (mandatory)
   * @param pwcId PWC object Id (mandatory)
   * @return CmisObject
   */
  public CmisObject projectProjectIdPwcPwcIdPut(String lod, String discipline, File file, String fileName, String projectId, String pwcId) {
    return projectProjectIdPwcPwcIdPutWithHttpInfo(lod, discipline, file, fileName, projectId, pwcId).getBody();
  }

  public ResponseEntity<CmisObject> projectProjectIdPwcPwcIdPutWithHttpInfo(String lod, String discipline, File file, String fileName, String projectId, String pwcId) {
    // Only projectId and pwcId are required here. lod, discipline and file are each left out of
    // the form when null, so a call with all three null sends a multipart request with no parts.
    Object requestBody = null;
    // verify the required parameter 'projectId' is set
    if (projectId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'projectId' when calling projectProjectIdPwcPwcIdPut");
    }
    
    // verify the required parameter 'pwcId' is set
    if (pwcId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'pwcId' when calling projectProjectIdPwcPwcIdPut");
    }
    
    // create path and map variables
    final Map<String, Object> uriVariables = new HashMap<String, Object>();
    uriVariables.put("projectId", projectId);
    uriVariables.put("pwcId", pwcId);
    String path = UriComponentsBuilder.fromPath("/project/{projectId}/pwc/{pwcId}")
        .buildAndExpand(uriVariables).toUriString();
    
    MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();

    final HttpHeaders headers = new HttpHeaders();
    final MultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();
    
    if (lod != null)
      formParams.add("lod", lod);

    if (discipline != null)
      formParams.add("discipline", discipline);

    if (file != null) {
        // fileName is not checked. It is passed to SapFileSystemResource as given, even when null,
        // and it is ignored entirely when file is null.
        formParams.add("file", new SapFileSystemResource(file, fileName));
    }
    final String[] localVarAccepts = { 
      "application/json"
    };
    final List<MediaType> localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

    final MediaType localVarContentType = apiClient.selectHeaderContentType(new String[] { "multipart/form-data" });

    String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };

    ParameterizedTypeReference<CmisObject> localVarReturnType = new ParameterizedTypeReference<CmisObject>() {};
    return apiClient.invokeAPI(path, HttpMethod.PUT, queryParams, requestBody, headers, formParams, localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType);
    }
}
