/*
 * Holds the connection settings for one external integration and fills them from JVM system
 * properties. createFromSystemProperties makes an instance and, for each Field, reads a property
 * whose key is the integration name (with runs of whitespace turned into a hyphen), a dot and the
 * field's key. It passes each value to setValue, which drops null or blank values and routes the
 * rest to the matching setter. setNonNullValues then lets one instance's set fields overwrite
 * another's, so settings can be layered. Setters return the instance so calls can be chained.
 */
package com.renlerex.os.data.integration;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;

/**
 * A value class for integration details.
 */
@ExtensionInterface
public final class IntegrationDetails {

  public static final String AUTODESK = "Autodesk";
  public static final String TRIMBLE_CONNECT = "TrimbleConnect";
  public static final String ONE_DRIVE = "OneDrive";
  public static final String SHARE_POINT = "SharePoint";
  public static final String CHECKPOINT_EU = "Checkpoint [EU]";
  public static final String CHECKPOINT_US = "Checkpoint [US]";

  /**
   * Immutable list of the six name constants above, in declaration order.
   */
  public static final List<String> INTEGRATION_NAMES = List.of(
      AUTODESK,
      TRIMBLE_CONNECT,
      ONE_DRIVE,
      SHARE_POINT,
      CHECKPOINT_EU,
      CHECKPOINT_US
  );

  /**
   * Each constant pairs a setting with the key suffix used in its system property name.
   */
  private enum Field {
    CLIENT_ID("client-id"),
    CLIENT_SECRET("client-secret"),
    BASE_URL("base-url"),
    TOKEN_URL("token-url"),
    AUTHORIZATION_URL("authorization-url"),
    REFRESH_TOKEN_URL("refresh-token-url"),
    TENANT_DOMAIN("tenant-domain"),
    SCOPES("scopes");

    private final String key;

    Field(String key) {
      this.key = key;
    }

    public String getKey() {
      return key;
    }
  }

  /**
   * Example: for "Checkpoint [EU]" and CLIENT_ID the property read is "Checkpoint-[EU].client-id";
   * properties that are not set leave their fields null, and a null name fails with
   * NullPointerException at replaceAll.
   */
  public static IntegrationDetails createFromSystemProperties(String integrationName) {
    IntegrationDetails details = new IntegrationDetails(integrationName);
    for (Field field : IntegrationDetails.Field.values()) {
      details.setValue(
          field,
          System.getProperty(integrationName.replaceAll("\\s+", "-") + "." + field.getKey())
      );
    }

    return details;
  }

  private final String name;
  private String clientId;
  private String clientSecret;
  private String baseUrl;
  private String tokenUrl;
  private String authorizationUrl;
  private String refreshTokenUrl;
  private String tenantDomain;
  private String scopes;

  public IntegrationDetails(String name) {
    this.name = name;
  }

  /**
   * Null and blank values return early, so this method can neither clear a field nor store
   * whitespace; each Field constant has its own case.
   */
  public void setValue(Field key, String value) {
    if (value == null || value.isBlank()) {
      return;
    }
    switch (key) {
      case CLIENT_ID -> setClientId(value);
      case CLIENT_SECRET -> setClientSecret(value);
      case BASE_URL -> setBaseUrl(value);
      case TOKEN_URL -> setTokenUrl(value);
      case AUTHORIZATION_URL -> setAuthorizationUrl(value);
      case REFRESH_TOKEN_URL -> setRefreshTokenUrl(value);
      case TENANT_DOMAIN -> setTenantDomain(value);
      case SCOPES -> setScopes(value);
      default -> {
        // Do nothing
      }
    }
  }

  /**
   * Copies only the fields that are non-null in other, so unset fields keep this instance's
   * values; blank strings are copied because only null is tested, and the name is never copied.
   */
  public void setNonNullValues(IntegrationDetails other) {
    if (other.getClientId() != null) {
      setClientId(other.getClientId());
    }
    if (other.getClientSecret() != null) {
      setClientSecret(other.getClientSecret());
    }
    if (other.getBaseUrl() != null) {
      setBaseUrl(other.getBaseUrl());
    }
    if (other.getTokenUrl() != null) {
      setTokenUrl(other.getTokenUrl());
    }
    if (other.getAuthorizationUrl() != null) {
      setAuthorizationUrl(other.getAuthorizationUrl());
    }
    if (other.getRefreshTokenUrl() != null) {
      setRefreshTokenUrl(other.getRefreshTokenUrl());
    }
    if (other.getTenantDomain() != null) {
      setTenantDomain(other.getTenantDomain());
    }
    if (other.getScopes() != null) {
      setScopes(other.getScopes());
    }
  }

  public String getName() {
    return name;
  }

  public String getClientId() {
    return clientId;
  }

  public IntegrationDetails setClientId(String clientId) {
    this.clientId = clientId;
    return this;
  }

  public String getClientSecret() {
    return clientSecret;
  }

  public IntegrationDetails setClientSecret(String clientSecret) {
    this.clientSecret = clientSecret;
    return this;
  }

  public String getBaseUrl() {
    return baseUrl;
  }

  public IntegrationDetails setBaseUrl(String baseUrl) {
    this.baseUrl = baseUrl;
    return this;
  }

  public String getTokenUrl() {
    return tokenUrl;
  }

  public IntegrationDetails setTokenUrl(String tokenUrl) {
    this.tokenUrl = tokenUrl;
    return this;
  }

  public String getAuthorizationUrl() {
    return authorizationUrl;
  }

  public IntegrationDetails setAuthorizationUrl(String authorizationUrl) {
    this.authorizationUrl = authorizationUrl;
    return this;
  }

  public String getRefreshTokenUrl() {
    return refreshTokenUrl;
  }

  public IntegrationDetails setRefreshTokenUrl(String refreshTokenUrl) {
    this.refreshTokenUrl = refreshTokenUrl;
    return this;
  }

  public String getTenantDomain() {
    return tenantDomain;
  }

  public IntegrationDetails setTenantDomain(String tenantDomain) {
    this.tenantDomain = tenantDomain;
    return this;
  }

  public String getScopes() {
    return scopes;
  }

  /**
   * Splits on commas without trimming, so "read, write" gives "read" and " write"; the returned
   * list is immutable and is empty when scopes is null.
   */
  public List<String> getScopesAsList() {
    if (scopes == null) {
      return List.of();
    }
    return List.of(scopes.split(","));
  }

  public IntegrationDetails setScopes(String scopes) {
    this.scopes = scopes;
    return this;
  }
}
