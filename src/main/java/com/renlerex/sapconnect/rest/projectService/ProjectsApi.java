/*
 * Builds the GET request for the project list and sends it through the shared SapApiClient,
 * returning the decoded CollectionOfProjects. projectsGet turns each argument into its OData
 * system query option, asks the client to choose the Accept and Content-Type headers, and hands
 * everything to invokeAPI along with the two auth scheme names.
 */
package com.renlerex.sapconnect.rest.projectService;

import com.renlerex.sap.rest.SapApiClient;
import com.renlerex.sapconnect.rest.projectService.model.CollectionOfProjects;

import java.util.List;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The projects of the project service (OData); every query option is left out when null.
 */
public class ProjectsApi {
  /**
   * Set once at construction and used by every request; the class keeps no other state.
   */
  private SapApiClient apiClient;

  public ProjectsApi(SapApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /**
   * Get the projects the user may see
   * @param top Show only the first n items
   * @param skip Skip the first n items
   * @param filter Filter items by property values
   * @param count Include the count of items
   * @param orderby Order items by property values
   * @param select Select the properties to be returned
   * @return CollectionOfProjects
   */
  public CollectionOfProjects projectsGet(Integer top, Integer skip, String filter, Boolean count, List<String> orderby,
      List<String> select) {
    // LinkedMultiValueMap iterates in insertion order, so the options come out as $top, $skip,
    // $filter, $count, $orderby, $select; putAll adds nothing for a key whose map is empty.
    MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "$top", top));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "$skip", skip));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "$filter", filter));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "$count", count));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "$orderby", orderby));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "$select", select));

    final List<MediaType> localVarAccept = apiClient.selectHeaderAccept(new String[] { "application/json" });
    // The content-type list is empty because the GET carries no body; null is passed as the body
    // below.
    final MediaType localVarContentType = apiClient.selectHeaderContentType(new String[] {  });
    String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };
    // getBody() yields the decoded collection, or null when the response has no body.
    return apiClient.invokeAPI("/Projects", HttpMethod.GET, queryParams, null, new HttpHeaders(),
        new LinkedMultiValueMap<String, Object>(), localVarAccept, localVarContentType, localVarAuthNames,
        new ParameterizedTypeReference<CollectionOfProjects>() {}).getBody();
  }
}
