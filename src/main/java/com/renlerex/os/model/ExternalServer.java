/*
 * Holds one external server as read from JSON: name, address, OAuth client id and secret,
 * requested scopes and offered flavors, each mapped from a snake_case key by its field annotation.
 */
package com.renlerex.os.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * An external BCF or document server with the OAuth client used to reach it.
 */
public class ExternalServer {
	@JsonProperty("name")
	private String name = null;

	@JsonProperty("url")
	private String url = null;

	@JsonProperty("client_id")
	private String clientId = null;

	@JsonProperty("client_secret")
	private String clientSecret = null;

	@JsonProperty("scopes")
	private List<String> scopes = null;

	/**
	 * Each flavor pairs a service name with a version; the list stays null when the key is absent.
	 */
	@JsonProperty("flavors")
	private List<ExternalServerFlavors> flavors = null;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getClientId() {
		return clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public List<String> getScopes() {
		return scopes;
	}

	public List<ExternalServerFlavors> getFlavors() {
		return flavors;
	}
}
