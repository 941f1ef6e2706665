/*
 * Receives a token endpoint's JSON reply through Jackson, mapping its snake_case keys onto
 * camelCase fields. Unknown keys are ignored, so extra fields in a reply do not fail parsing.
 * Numbers and the flag are boxed, so keys missing from the reply stay null instead of becoming
 * zero or false.
 */
package com.renlerex.os.data.integration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

/**
 * Without this, any reply key that has no matching field would make deserialization throw.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginTokenResponse {

  @JsonProperty("access_token")
  private String accessToken;

  @JsonProperty("token_type")
  private String tokenType;

  /**
   * Boxed so an absent "expires_in" reads as null rather than zero.
   */
  @JsonProperty("expires_in")
  private Integer expiresInSeconds;

  @JsonProperty("id_token")
  private String idToken;

  @JsonProperty("refresh_token")
  private String refreshToken;

  @JsonProperty("scope")
  private String scope;

  @JsonProperty("remember")
  private Boolean remember;

  @JsonProperty("issued_at")
  private Integer issuedAt;

  @JsonProperty("refresh_token_expires_in")
  private Integer refreshTokenExpiresIn;

  public String getAccessToken() {
    return accessToken;
  }

  public LoginTokenResponse setAccessToken(String accessToken) {
    // Unlike the other setters, this one rejects null with a NullPointerException.
    this.accessToken = Preconditions.checkNotNull(accessToken);
    return this;
  }

  public String getTokenType() {
    return tokenType;
  }

  public void setTokenType(String tokenType) {
    this.tokenType = tokenType;
  }

  public String getIdToken() {
    return idToken;
  }

  public void setIdToken(String idToken) {
    this.idToken = idToken;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  /**
   * Setters that return this can be chained; the void ones cannot.
   */
  public LoginTokenResponse setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
    return this;
  }

  public Integer getExpiresInSeconds() {
    return expiresInSeconds;
  }

  public LoginTokenResponse setExpiresInSeconds(Integer expiresInSeconds) {
    this.expiresInSeconds = expiresInSeconds;
    return this;
  }

  public String getScope() {
    return scope;
  }

  public void setScope(String scope) {
    this.scope = scope;
  }

  public Boolean getRemember() {
    return remember;
  }

  public LoginTokenResponse setRemember(Boolean remember) {
    this.remember = remember;
    return this;
  }

  public Integer getIssuedAt() {
    return issuedAt;
  }

  public LoginTokenResponse setIssuedAt(Integer issuedAt) {
    this.issuedAt = issuedAt;
    return this;
  }

  public Integer getRefreshTokenExpiresIn() {
    return refreshTokenExpiresIn;
  }

  public LoginTokenResponse setRefreshTokenExpiresIn(Integer refreshTokenExpiresIn) {
    this.refreshTokenExpiresIn = refreshTokenExpiresIn;
    return this;
  }
}
