/*
 * Sends the requests of the generated API classes. Callers set the base path and access token
 * once. Each API method then picks its headers through the select methods, builds its query
 * parameters and calls invokeAPI, which adds authentication, builds the URL and uses one shared
 * RestTemplate. setBasePath must be called first, because fromHttpUrl rejects the empty default.
 */
package com.renlerex.sap.rest;

import com.renlerex.sap.auth.Authentication;
import com.renlerex.sap.auth.OAuth;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Sends the requests of the SAP service API classes to the base path of one service. Both security
 * schemes the APIs name, "JWT" and "Oauth2", carry the same bearer access token.
 */
public class SapApiClient
{
	private final RestTemplate restTemplate = new RestTemplate();
	private final OAuth oauth = new OAuth();
	/**
	 * Both names share one OAuth object, so a single setAccessToken serves either; unknown names
	 * get null and are skipped.
	 */
	private final Map<String, Authentication> authentications = Map.of("JWT", oauth, "Oauth2", oauth);
	private String basePath = "";

	public RestTemplate getRestTemplate()
	{
		return restTemplate;
	}

	public String getBasePath()
	{
		return basePath;
	}

	/**
	 * The address of one service, such as the base URL of the configuration followed by
	 * "DocumentService/v1/"; a trailing slash is dropped.
	 */
	public SapApiClient setBasePath(String basePath)
	{
		// Only one trailing slash is removed: "DocumentService/v1/" becomes "DocumentService/v1",
		// so a path starting with "/" joins with a single slash; a null argument throws
		// NullPointerException.
		this.basePath = basePath.endsWith("/") ? basePath.substring(0, basePath.length() - 1) : basePath;
		return this;
	}

	public String getAccessToken()
	{
		return oauth.getAccessToken();
	}

	public void setAccessToken(String accessToken)
	{
		oauth.setAccessToken(accessToken);
	}

	/**
	 * One query parameter; none for a null value, one value per element for a collection.
	 */
	public MultiValueMap<String, String> parameterToMultiValueMap(String collectionFormat, String name, Object value)
	{
		MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
		if (value instanceof Collection<?> values)
		{
			// Each element becomes its own value under the same name, e.g. a select list of "name"
			// and "id" gives $select twice; a null element becomes the text "null".
			values.forEach(v -> params.add(name, String.valueOf(v)));
		}
		else if (value != null)
		{
			params.add(name, String.valueOf(value));
		}
		return params;
	}

	/**
	 * The JSON types among the accepted ones, or all of them when none is JSON; null for none.
	 */
	public List<MediaType> selectHeaderAccept(String[] accepts)
	{
		if (accepts.length == 0)
		{
			return null;
		}
		// e.g. {"text/plain", "application/hal+json"} keeps only application/hal+json; a null
		// result makes invokeAPI leave Accept unset.
		List<MediaType> mediaTypes = MediaType.parseMediaTypes(String.join(",", accepts));
		List<MediaType> json = mediaTypes.stream().filter(SapApiClient::isJsonMime).toList();
		return json.isEmpty() ? mediaTypes : json;
	}

	/**
	 * The first JSON type, or else the first type; application/json for none.
	 */
	public MediaType selectHeaderContentType(String[] contentTypes)
	{
		if (contentTypes.length == 0)
		{
			return MediaType.APPLICATION_JSON;
		}
		for (String contentType : contentTypes)
		{
			// Entries are parsed in order, so a malformed entry before the first JSON type throws
			// before that type is reached.
			MediaType mediaType = MediaType.parseMediaType(contentType);
			if (isJsonMime(mediaType))
			{
				return mediaType;
			}
		}
		return MediaType.parseMediaType(contentTypes[0]);
	}

	private static boolean isJsonMime(MediaType mediaType)
	{
		return mediaType.getSubtype().equals("json") || mediaType.getSubtype().endsWith("+json");
	}

	/**
	 * Sends one request to basePath + path; form parameters are sent when there is no body.
	 *
	 * @throws org.springframework.web.client.RestClientException when the request fails or the
	 *             service answers an error
	 */
	public <T> ResponseEntity<T> invokeAPI(String path, HttpMethod method, MultiValueMap<String, String> queryParams,
		Object body, HttpHeaders headerParams, MultiValueMap<String, ?> formParams, List<MediaType> accept,
		MediaType contentType, String[] authNames, ParameterizedTypeReference<T> returnType)
	{
		for (String authName : authNames)
		{
			Authentication authentication = authentications.get(authName);
			// An existing Authorization header is left alone, so if the first scheme sets one, the
			// second is skipped.
			if (authentication != null && !headerParams.containsKey(HttpHeaders.AUTHORIZATION))
			{
				authentication.applyToParams(queryParams, headerParams);
			}
		}
		// The query parameters, including any the authentication added, are appended to basePath +
		// path.
		String url = UriComponentsBuilder.fromHttpUrl(basePath + path).queryParams(queryParams).build().toUriString();
		if (accept != null)
		{
			headerParams.setAccept(accept);
		}
		headerParams.setContentType(contentType);
		// A non-null body always wins; without one, form parameters are sent only when there are
		// some, and otherwise the request has no body.
		Object requestBody = body != null || formParams.isEmpty() ? body : formParams;
		return restTemplate.exchange(url, method, new HttpEntity<>(requestBody, headerParams), returnType);
	}
}
