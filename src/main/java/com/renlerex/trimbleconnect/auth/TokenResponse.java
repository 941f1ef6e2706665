/*
 * Carries the JSON answer of the token endpoint, which Jackson fills by the snake_case names in
 * the annotations; any other field of the answer is skipped rather than failing the parse.
 */
package com.renlerex.trimbleconnect.auth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the token endpoint; expiresIn is the validity of the access token in seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenResponse
{
    @JsonProperty("access_token")
    private String accessToken;

    @JsonProperty("refresh_token")
    private String refreshToken;

    @JsonProperty("expires_in")
    private Long expiresIn;

    public String getAccessToken()
    {
        return accessToken;
    }

    public String getRefreshToken()
    {
        return refreshToken;
    }

    public Long getExpiresIn()
    {
        return expiresIn;
    }
}
