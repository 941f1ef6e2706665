package com.renlerex.sapconnect.rest.projectService;

import com.renlerex.sap.rest.SapApiClient;
import com.renlerex.sapconnect.rest.projectService.model.CollectionOfAuthorizations;
import com.renlerex.sapconnect.rest.projectService.model.ServiceProjectServiceV1Authorizations;
import com.renlerex.sapconnect.rest.projectService.model.ServiceProjectServiceV1AuthorizationsCreate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Spring bean registered under its fully qualified class name, so it can coexist with same-named
 * API classes from other packages. Each operation comes in two forms: the short one returns only
 * the response body, and the WithHttpInfo one returns the full ResponseEntity with status and
 * headers.
 */
@Component("com.renlerex.sapconnect.rest.projectService.AuthorizationsApi")
public class AuthorizationsApi {
    private SapApiClient apiClient;

    /**
     * For use outside Spring. It builds its own SapApiClient instead of sharing the container's.
     */
    public AuthorizationsApi() {
        this(new SapApiClient());
    }

    /**
     * Constructor Spring uses to inject the shared SapApiClient.
     */
    @Autowired
    public AuthorizationsApi(SapApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public SapApiClient getApiClient() {
        return apiClient;
    }

    /**
     * Replaces the client for every later call made through this instance.
     */
    public void setApiClient(SapApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Add an authorization
     *
     * @param body Add an authorization request. (required)
     * @return ServiceProjectServiceV1Authorizations
     * @throws HttpClientErrorException if the required parameter is missing.
     */
    public ServiceProjectServiceV1Authorizations authorizationsPost(ServiceProjectServiceV1AuthorizationsCreate body) {
        // Status and headers are dropped here; call authorizationsPostWithHttpInfo when they
        // matter.
        ResponseEntity<ServiceProjectServiceV1Authorizations> resp = authorizationsPostWithHttpInfo(body);
        return resp.getBody();
    }

    /**
     * Add an authorization
     *
     * @param body Add an authorization request. (required)
     * @return ResponseEntity&lt;ServiceProjectServiceV1Authorizations&gt;
     * @throws HttpClientErrorException if the required parameter is missing.
     */
    public ResponseEntity<ServiceProjectServiceV1Authorizations> authorizationsPostWithHttpInfo(ServiceProjectServiceV1AuthorizationsCreate body) {
        // The model object is handed unchanged to invokeAPI as the request body.
        Object localVarPostBody = body;
        // verify the required parameter 'body' is set
        if (body == null) {
            // This check runs before the path is built. A null body therefore fails locally with a
            // 400-status HttpClientErrorException, and no request is sent.
            throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'body' when calling authorizationsPost");
        }
        
        // create path and map variables
        String localVarPath = "/Authorizations";
        
        // build path
        localVarPath = UriComponentsBuilder.fromPath(localVarPath).build().toUriString();
        
        MultiValueMap<String, String> localVarQueryParams = new LinkedMultiValueMap<String, String>();

        HttpHeaders localVarHeaderParams = new HttpHeaders();

        MultiValueMap<String, String> localVarFormParams = new LinkedMultiValueMap<String, String>();

        final String[] localVarAccepts = { 
            "application/json"
         };
        // The client derives the Accept header from these candidates, and JSON is the only one
        // offered.
        final List<MediaType> localVarHttpAccept = apiClient.selectHeaderAccept(localVarAccepts);
        final String[] localVarContentTypes = { 
            "application/json"
         };
        final MediaType localVarHttpContentType = apiClient.selectHeaderContentType(localVarContentTypes);

        // Names of the authentication schemes this operation declares; invokeAPI receives them
        // with the request.
        String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };

        // The anonymous subclass keeps the generic type at runtime, so the response can be read
        // into the model class.
        ParameterizedTypeReference<ServiceProjectServiceV1Authorizations> localVarReturnType = new ParameterizedTypeReference<ServiceProjectServiceV1Authorizations>() {};
        return apiClient.invokeAPI(localVarPath, HttpMethod.POST, localVarQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarHttpAccept, localVarHttpContentType, localVarAuthNames, localVarReturnType);
    }
    /**
     * Delete an authorization
     *
    * @param projectId projectId (required)
    * @param principalId principalId (required)
    * @param principalType principalType (required)
    * @param permission permission (required)
     * @throws HttpClientErrorException if a required parameter is missing.
     */
    public void authorizationsProjectIdprojectIdprincipalIdprincipalIdprincipalTypeprincipalTypepermissionpermissionDelete(UUID projectId, UUID principalId, String principalType, String permission) {
        // The ResponseEntity is discarded, so this form gives the caller no status back.
        authorizationsProjectIdprojectIdprincipalIdprincipalIdprincipalTypeprincipalTypepermissionpermissionDeleteWithHttpInfo(projectId, principalId, principalType, permission);
    }

    /**
     * Delete an authorization
     *
    * @param projectId projectId (required)
    * @param principalId principalId (required)
    * @param principalType principalType (required)
    * @param permission permission (required)
     * @return ResponseEntity&lt;Void&gt;
     * @throws HttpClientErrorException if a required parameter is missing.
     */
    public ResponseEntity<Void> authorizationsProjectIdprojectIdprincipalIdprincipalIdprincipalTypeprincipalTypepermissionpermissionDeleteWithHttpInfo(UUID projectId, UUID principalId, String principalType, String permission) {
        // DELETE carries no body. All four key parts are required, and each one is checked before
        // the path is built. A single null aborts with a local 400-status exception, and no
        // request is made.
        Object localVarPostBody = null;
        // verify the required parameter 'projectId' is set
        if (projectId == null) {
            throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'projectId' when calling authorizationsProjectIdprojectIdprincipalIdprincipalIdprincipalTypeprincipalTypepermissionpermissionDelete");
        }
        
        // verify the required parameter 'principalId' is set
        if (principalId == null) {
            throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'principalId' when calling authorizationsProjectIdprojectIdprincipalIdprincipalIdprincipalTypeprincipalTypepermissionpermissionDelete");
        }
        
        // verify the required parameter 'principalType' is set
        if (principalType == null) {
            throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'principalType' when calling authorizationsProjectIdprojectIdprincipalIdprincipalIdprincipalTypeprincipalTypepermissionpermissionDelete");
        }
        
        // verify the required parameter 'permission' is set
        if (permission == null) {
            throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'permission' when calling authorizationsProjectIdprojectIdprincipalIdprincipalIdprincipalTypeprincipalTypepermissionpermissionDelete");
        }
        
        // create path and map variables
        final Map<String, Object> uriVariables = new HashMap<String, Object>();
        // Map keys must match the placeholder names in the template below exactly. A placeholder
        // without a matching key makes buildAndExpand throw IllegalArgumentException.
        uriVariables.put("projectId", projectId);
        uriVariables.put("principalId", principalId);
        uriVariables.put("principalType", principalType);
        uriVariables.put("permission", permission);
        // Key-predicate path. The two UUIDs are inserted bare, while principalType and permission
        // sit inside single quotes and go out as quoted string literals. For example,
        // principalType "User" yields principalType='User' in the path.
        String localVarPath = "/Authorizations(projectId={projectId},principalId={principalId},principalType='{principalType}',permission='{permission}')";
        
        // build path
        localVarPath = UriComponentsBuilder.fromPath(localVarPath).buildAndExpand(uriVariables).toUriString();
        
        MultiValueMap<String, String> localVarQueryParams = new LinkedMultiValueMap<String, String>();

        HttpHeaders localVarHeaderParams = new HttpHeaders();

        MultiValueMap<String, String> localVarFormParams = new LinkedMultiValueMap<String, String>();

        final String[] localVarAccepts = { 
            "application/json"
         };
        final List<MediaType> localVarHttpAccept = apiClient.selectHeaderAccept(localVarAccepts);
        // No content-type candidates are offered, because the request has no body.
        final String[] localVarContentTypes = {
            
        };
        final MediaType localVarHttpContentType = apiClient.selectHeaderContentType(localVarContentTypes);

        String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };

        // Void: no response body is read into a model.
        ParameterizedTypeReference<Void> localVarReturnType = new ParameterizedTypeReference<Void>() {};
        return apiClient.invokeAPI(localVarPath, HttpMethod.DELETE, localVarQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarHttpAccept, localVarHttpContentType, localVarAuthNames, localVarReturnType);
    }
    /**
     * Get an authorization
     *
    * @param projectId projectId (required)
    * @param principalId principalId (required)
    * @param principalType principalType (required)
    * @param permission permission (required)
     * @return ServiceProjectServiceV1Authorizations
     * @throws HttpClientErrorException if a required parameter is missing.
     */
    public ServiceProjectServiceV1Authorizations authorizationsProjectIdprojectIdprincipalIdprincipalIdprincipalTypeprincipalTypepermissionpermissionGet(UUID projectId, UUID principalId, String principalType, String permission) {
        // Only the body is returned; status and headers are discarded.
        ResponseEntity<ServiceProjectServiceV1Authorizations> resp = authorizationsProjectIdprojectIdprincipalIdprincipalIdprincipalTypeprincipalTypepermissionpermissionGetWithHttpInfo(projectId, principalId, principalType, permission);
        return resp.getBody();
    }

    /**
     * Get an authorization
     *
    * @param projectId projectId (required)
    * @param principalId principalId (required)
    * @param principalType principalType (required)
    * @param permission permission (required)
     * @return ResponseEntity&lt;ServiceProjectServiceV1Authorizations&gt;
     * @throws HttpClientErrorException if a required parameter is missing.
     */
    public ResponseEntity<ServiceProjectServiceV1Authorizations> authorizationsProjectIdprojectIdprincipalIdprincipalIdprincipalTypeprincipalTypepermissionpermissionGetWithHttpInfo(UUID projectId, UUID principalId, String principalType, String permission) {
        // Same composite key and same up-front null checks as the delete call. Only the HTTP
        // method and the response type differ.
        Object localVarPostBody = null;
        // verify the required parameter 'projectId' is set
        if (projectId == null) {
            throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'projectId' when calling authorizationsProjectIdprojectIdprincipalIdprincipalIdprincipalTypeprincipalTypepermissionpermissionGet");
        }
        
        // verify the required parameter 'principalId' is set
        if (principalId == null) {
            throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'principalId' when calling authorizationsProjectIdprojectIdprincipalIdprincipalIdprincipalTypeprincipalTypepermissionpermissionGet");
        }
        
        // verify the required parameter 'principalType' is set
        if (principalType == null) {
            throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'principalType' when calling authorizationsProjectIdprojectIdprincipalIdprincipalIdprincipalTypeprincipalTypepermissionpermissionGet");
        }
        
        // verify the required parameter 'permission' is set
        if (permission == null) {
            throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'permission' when calling authorizationsProjectIdprojectIdprincipalIdprincipalIdprincipalTypeprincipalTypepermissionpermissionGet");
        }
        
        // create path and map variables
        final Map<String, Object> uriVariables = new HashMap<String, Object>();
        uriVariables.put("projectId", projectId);
        uriVariables.put("principalId", principalId);
        uriVariables.put("principalType", principalType);
        uriVariables.put("permission", permission);
        // Must stay identical to the delete template, since both address one authorization by the
        // same four key parts.
        String localVarPath = "/Authorizations(projectId={projectId},principalId={principalId},principalType='{principalType}',permission='{permission}')";
        
        // build path
        localVarPath = UriComponentsBuilder.fromPath(localVarPath).buildAndExpand(uriVariables).toUriString();
        
        MultiValueMap<String, String> localVarQueryParams = new LinkedMultiValueMap<String, String>();

        HttpHeaders localVarHeaderParams = new HttpHeaders();

        MultiValueMap<String, String> localVarFormParams = new LinkedMultiValueMap<String, String>();

        final String[] localVarAccepts = { 
            "application/json"
         };
        final List<MediaType> localVarHttpAccept = apiClient.selectHeaderAccept(localVarAccepts);
        final String[] localVarContentTypes = {
            
        };
        final MediaType localVarHttpContentType = apiClient.selectHeaderContentType(localVarContentTypes);

        String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };

        ParameterizedTypeReference<ServiceProjectServiceV1Authorizations> localVarReturnType = new ParameterizedTypeReference<ServiceProjectServiceV1Authorizations>() {};
        return apiClient.invokeAPI(localVarPath, HttpMethod.GET, localVarQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarHttpAccept, localVarHttpContentType, localVarAuthNames, localVarReturnType);
    }
    /**
     * Get the authorizations of the project
     *
    * @param id projects id (required)
    * @param filter Optional filter of result set
     * @return CollectionOfAuthorizations
     * @throws HttpClientErrorException if the required parameter is missing.
     */
    public CollectionOfAuthorizations projectsIdToAuthorizationsGet(UUID id, String filter) {
        // Only the body is returned; status and headers are dropped.
        ResponseEntity<CollectionOfAuthorizations> resp = projectsIdToAuthorizationsGetWithHttpInfo(id, filter);
        return resp.getBody();
    }

    /**
     * Get the authorizations of the project
     *
    * @param id projects id (required)
    * @param filter Optional filter of result set
     * @return ResponseEntity&lt;CollectionOfAuthorizations&gt;
     * @throws HttpClientErrorException if the required parameter is missing.
     */
    public ResponseEntity<CollectionOfAuthorizations> projectsIdToAuthorizationsGetWithHttpInfo(UUID id, String filter) {
        // Only id is required. filter is never checked and may be null.
        Object localVarPostBody = null;
        // verify the required parameter 'id' is set
        if (id == null) {
            throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'id' when calling projectsIdToAuthorizationsGet");
        }
        
        // create path and map variables
        final Map<String, Object> uriVariables = new HashMap<String, Object>();
        uriVariables.put("id", id);
        // The id UUID is inserted bare between the parentheses, giving
        // /Projects(<id>)/toAuthorizations.
        String localVarPath = "/Projects({id})/toAuthorizations";
        
        // build path
        localVarPath = UriComponentsBuilder.fromPath(localVarPath).buildAndExpand(uriVariables).toUriString();
        
        MultiValueMap<String, String> localVarQueryParams = new LinkedMultiValueMap<>();

        HttpHeaders localVarHeaderParams = new HttpHeaders();

        MultiValueMap<String, String> localVarFormParams = new LinkedMultiValueMap<String, String>();

        // The filter text goes out under the query name $filter and is passed through as given,
        // with no validation here.
        localVarQueryParams.putAll(apiClient.parameterToMultiValueMap(null, "$filter", filter));

        final String[] localVarAccepts = { 
            "application/json"
         };
        final List<MediaType> localVarHttpAccept = apiClient.selectHeaderAccept(localVarAccepts);
        final String[] localVarContentTypes = {
            
        };
        final MediaType localVarHttpContentType = apiClient.selectHeaderContentType(localVarContentTypes);

        String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };

        ParameterizedTypeReference<CollectionOfAuthorizations> localVarReturnType = new ParameterizedTypeReference<CollectionOfAuthorizations>() {};
        return apiClient.invokeAPI(localVarPath, HttpMethod.GET, localVarQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarHttpAccept, localVarHttpContentType, localVarAuthNames, localVarReturnType);
    }
}
