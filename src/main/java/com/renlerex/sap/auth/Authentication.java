package com.renlerex.sap.auth;

import org.springframework.http.HttpHeaders;
import org.springframework.util.MultiValueMap;

/**
 * An interface representing an authentication method/credential.
 */
public interface Authentication
{

	/**
	 * Apply the authentication credential to the query parameters and header parameters.
	 *
	 * @param queryParams the query parameters to be used.
	 * @param headerParams the header parameters to be used.
	 */
	void applyToParams(final MultiValueMap<String, String> queryParams,
					   final HttpHeaders headerParams);
}
