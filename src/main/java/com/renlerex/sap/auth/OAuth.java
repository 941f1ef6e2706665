package com.renlerex.sap.auth;

import org.springframework.http.HttpHeaders;
import org.springframework.util.MultiValueMap;

/**
 * An OAuth 2.0 authentication method.
 */
public class OAuth implements Authentication
{

	private String accessToken;

	/**
	 * Gets the access token.
	 *
	 * @return the access token
	 */
	public String getAccessToken()
	{
		return accessToken;
	}

	/**
	 * Sets the access token.
	 *
	 * @param accessToken the access token
	 */
	public void setAccessToken(final String accessToken)
	{
		this.accessToken = accessToken;
	}

	/**
	 * Apply the authentication credential to the query parameters and header parameters.
	 *
	 * @param queryParams  The query parameters to be used.
	 * @param headerParams The header parameters to be used.
	 */
	@Override
	public void applyToParams(final MultiValueMap<String, String> queryParams,
							  final HttpHeaders headerParams)
	{
		// With no token nothing is added and the request goes out unauthenticated. queryParams is
		// never touched.
		if (accessToken != null)
		{
			// add appends a value, so applying this twice to the same headers gives two
			// Authorization values.
			headerParams.add("Authorization", "Bearer " + accessToken);
		}
	}
}
