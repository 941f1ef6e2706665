/*
 * Read-only OAuth client settings of one integration, filled from JSON through the field
 * annotations. Every field stays null when its key is missing, and there are no setters, so the
 * values come from deserialization.
 */
package com.renlerex.os.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The OAuth client settings of a third-party integration, as the backend lists them.
 */
public class IntegrationDetails {
	@JsonProperty("name")
	private String name = null;

	@JsonProperty("client_id")
	private String clientId = null;

	@JsonProperty("client_secret")
	private String clientSecret = null;

	@JsonProperty("base_path")
	private String basePath = null;

	@JsonProperty("token_url")
	private String tokenUrl = null;

	@JsonProperty("authorization_url")
	private String authorizationUrl = null;

	/**
	 * The token, authorization and refresh-token URLs are kept apart, so a refresh can go to a
	 * different endpoint than the first token request.
	 */
	@JsonProperty("refresh_token_url")
	private String refreshTokenUrl = null;

	@JsonProperty("tenant_domain")
	private String tenantDomain = null;

	public String getName() {
		return name;
	}

	public String getClientId() {
		return clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public String getBasePath() {
		return basePath;
	}

	public String getTokenUrl() {
		return tokenUrl;
	}

	public String getAuthorizationUrl() {
		return authorizationUrl;
	}

	public String getRefreshTokenUrl() {
		return refreshTokenUrl;
	}

	public String getTenantDomain() {
		return tenantDomain;
	}
}
