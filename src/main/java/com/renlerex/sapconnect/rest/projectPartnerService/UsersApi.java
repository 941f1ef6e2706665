/*
 * Lists project partner users with one GET on "/Users". usersGet turns each non-null option into a
 * "$"-prefixed query parameter, asks for JSON with both bearer schemes and returns only the
 * decoded body. The shared client must already hold the base path and token.
 */
package com.renlerex.sapconnect.rest.projectPartnerService;

import com.renlerex.sap.rest.SapApiClient;
import com.renlerex.sapconnect.rest.projectPartnerService.model.UserList;

import java.util.List;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The users of the project partners (OData v2); every query option is left out when null.
 */
public class UsersApi {
  private SapApiClient apiClient;

  public UsersApi(SapApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /**
   * Get the users of the project partners
   * @param top Show only the first n items
   * @param skip Skip the first n items
   * @param filter Filter items by property values
   * @param inlinecount Include the count of items
   * @param orderby Order items by property values
   * @param select Select the properties to be returned
   * @param expand Expand related entities
   * @return UserList
   */
  public UserList usersGet(Integer top, Integer skip, String filter, String inlinecount, List<String> orderby,
      List<String> select, List<String> expand) {
    MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();
    // Options are added in this fixed order and every name is distinct, so putAll never replaces
    // one; e.g. top 10 and skip 20 with the rest null give "/Users?$top=10&$skip=20".
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "$top", top));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "$skip", skip));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "$filter", filter));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "$inlinecount", inlinecount));
    // List options add one parameter per element, e.g. orderby ["name", "id"] sends $orderby twice
    // rather than one comma-separated value.
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "$orderby", orderby));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "$select", select));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "$expand", expand));

    final List<MediaType> localVarAccept = apiClient.selectHeaderAccept(new String[] { "application/json" });
    final MediaType localVarContentType = apiClient.selectHeaderContentType(new String[] {  });
    String[] localVarAuthNames = new String[] { "JWT", "Oauth2" };
    // The body is null when the service answers without content; error statuses come back as
    // exceptions from invokeAPI.
    return apiClient.invokeAPI("/Users", HttpMethod.GET, queryParams, null, new HttpHeaders(),
        new LinkedMultiValueMap<String, Object>(), localVarAccept, localVarContentType, localVarAuthNames,
        new ParameterizedTypeReference<UserList>() {}).getBody();
  }
}
