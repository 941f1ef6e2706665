/*
 * Sends one multipart batch request by POST to the /$batch path through the shared SapApiClient
 * and hands back the response body as plain text. The caller supplies the whole batch payload as a
 * ready-made String. This class neither builds that payload nor parses the reply. batchPost calls
 * batchPostWithHttpInfo, which checks the body, sets up the path, headers and auth names, and
 * passes everything to invokeAPI.
 */
package com.renlerex.sapconnect.rest.projectService;

import com.renlerex.sap.rest.SapApiClient;

import java.util.List;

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
 * The fully qualified bean name lets Spring tell this bean apart from other beans whose simple
 * class name is the same.
 */
@Component("com.renlerex.sapconnect.rest.projectService.BatchRequestsApi")
public class BatchRequestsApi {
    private SapApiClient apiClient;

    /**
     * This constructor creates a private SapApiClient rather than using the one Spring manages, so
     * no settings from the container-managed client apply here.
     */
    public BatchRequestsApi() {
        this(new SapApiClient());
    }

    /**
     * Spring uses this constructor to inject the application's shared SapApiClient.
     */
    @Autowired
    public BatchRequestsApi(SapApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public SapApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(SapApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Sends a batch request
     *
    * @param body the batch request body (required)
     * @return String
     * @throws HttpClientErrorException if the required parameter is missing.
     */
    public String batchPost(String body) {
        // This returns only the body and drops the status and headers. Callers that need them
        // should use batchPostWithHttpInfo.
        ResponseEntity<String> resp = batchPostWithHttpInfo(body);
        return resp.getBody();
    }

    /**
     * Sends a batch request
     *
    * @param body the batch request body (required)
     * @return ResponseEntity&lt;String&gt;
     * @throws HttpClientErrorException if the required parameter is missing.
     */
    public ResponseEntity<String> batchPostWithHttpInfo(String body) {
        Object localVarPostBody = body;
        // verify the required parameter 'body' is set
        if (body == null) {
            // This is thrown locally before any HTTP call is made, so a null body never reaches
            // the server.
            throw new HttpClientErrorException(HttpStatus.BAD_REQUEST, "Missing the required parameter 'body' when calling batchPost");
        }
        
        // create path and map variables
        String localVarPath = "/$batch";
        
        // build path
        localVarPath = UriComponentsBuilder.fromPath(localVarPath).build().toUriString();
        
        MultiValueMap<String, String> localVarQueryParams = new LinkedMultiValueMap<String, String>();

        HttpHeaders localVarHeaderParams = new HttpHeaders();

        MultiValueMap<String, String> localVarFormParams = new LinkedMultiValueMap<String, String>();

        // Both multipart/mixed and JSON are offered as accepted response types. The response is
        // read as a String in either case.
        final String[] localVarAccepts = { 
            "multipart/mixed", "application/json"
         };
        final List<MediaType> localVarHttpAccept = apiClient.selectHeaderAccept(localVarAccepts);
        // The declared boundary is request-separator, so the caller's body must divide its parts
        // with that exact boundary text or the server cannot split them.
        final String[] localVarContentTypes = { 
            "multipart/mixed;boundary=request-separator"
         };
        final MediaType localVarHttpContentType = apiClient.selectHeaderContentType(localVarContentTypes);

        // These are the names of the authentication schemes. invokeAPI decides how to apply them
        // to the request.
        String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };

        ParameterizedTypeReference<String> localVarReturnType = new ParameterizedTypeReference<String>() {};
        // Query, header and form maps are passed in empty, so the request carries only the path,
        // the raw body and the negotiated content headers.
        return apiClient.invokeAPI(localVarPath, HttpMethod.POST, localVarQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarHttpAccept, localVarHttpContentType, localVarAuthNames, localVarReturnType);
    }
}
