/*
 * Holds the connection settings of one remote endpoint (service, authorization, token and refresh
 * URLs plus client id and secret), mapped to JSON by Jackson through the @JsonProperty names. A
 * static field keeps one current configuration for the whole process. readJson parses a plain JSON
 * file directly, whereas SapConfigurationStorage reads and writes encrypted files.
 */
package com.renlerex.sap.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.file.Files;
import java.util.Objects;

import lombok.SneakyThrows;

public class SapConfiguration
{

	/**
	 * Static, so there is one value per class loader; it stays null until setCurrentConfiguration
	 * runs.
	 */
	private static SapConfiguration currentConfiguration;

	/**
	 * Each annotated name is the JSON key Jackson reads and writes, so renaming the field keeps
	 * the key, but changing the annotation stops existing files from filling this field.
	 */
	@JsonProperty("name")
	private String name;

	@JsonProperty("baseUrl")
	private String baseUrl;

	@JsonProperty("authorizationUrl")
	private String authorizationUrl;

	@JsonProperty("tokenUrl")
	private String tokenUrl;

	@JsonProperty("refreshTokenUrl")
	private String refreshTokenUrl;

	@JsonProperty("clientId")
	private String clientId;

	@JsonProperty("clientSecret")
	private String clientSecret;

	public static SapConfiguration getCurrentConfiguration()
	{
		return currentConfiguration;
	}

	public static void setCurrentConfiguration(SapConfiguration currentConfiguration)
	{
		SapConfiguration.currentConfiguration = currentConfiguration;
	}

	@SneakyThrows
	public static SapConfiguration readJson(File json)
	{
		return new ObjectMapper().readValue(Files.readAllBytes(json.toPath()), SapConfiguration.class);
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getBaseUrl()
	{
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl)
	{
		this.baseUrl = baseUrl;
	}

	public String getAuthorizationUrl()
	{
		return authorizationUrl;
	}

	public void setAuthorizationUrl(String authorizationUrl)
	{
		this.authorizationUrl = authorizationUrl;
	}

	public String getTokenUrl()
	{
		return tokenUrl;
	}

	public void setTokenUrl(String tokenUrl)
	{
		this.tokenUrl = tokenUrl;
	}

	public String getRefreshTokenUrl()
	{
		return refreshTokenUrl;
	}

	public void setRefreshTokenUrl(String refreshTokenUrl)
	{
		this.refreshTokenUrl = refreshTokenUrl;
	}

	public String getClientId()
	{
		return clientId;
	}

	public void setClientId(String clientId)
	{
		this.clientId = clientId;
	}

	public String getClientSecret()
	{
		return clientSecret;
	}

	public void setClientSecret(String clientSecret)
	{
		this.clientSecret = clientSecret;
	}

	/**
	 * Compares all seven fields with the null-safe Objects.equals; because of the getClass check,
	 * an instance of a subclass never equals a plain instance.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		SapConfiguration that = (SapConfiguration) o;
		return Objects.equals(name, that.name)
				&& Objects.equals(baseUrl, that.baseUrl)
				&& Objects.equals(authorizationUrl, that.authorizationUrl)
				&& Objects.equals(tokenUrl, that.tokenUrl)
				&& Objects.equals(refreshTokenUrl, that.refreshTokenUrl)
				&& Objects.equals(clientId, that.clientId)
				&& Objects.equals(clientSecret, that.clientSecret);
	}

	/**
	 * Uses the same seven fields as equals, so equal configurations hash alike; for example, when
	 * every field is null, each step yields 31 * 0 + 0 and the result is 0.
	 */
	@Override
	public int hashCode()
	{
		int result = Objects.hashCode(baseUrl);
		result = 31 * result + Objects.hashCode(name);
		result = 31 * result + Objects.hashCode(authorizationUrl);
		result = 31 * result + Objects.hashCode(tokenUrl);
		result = 31 * result + Objects.hashCode(refreshTokenUrl);
		result = 31 * result + Objects.hashCode(clientId);
		result = 31 * result + Objects.hashCode(clientSecret);
		return result;
	}
}
