/*
 * Data holder for an OAuth token response from the SAP authorization server. Each field is bound
 * by @Key to its snake_case JSON name for the Google client's JSON handling. set is overridden
 * only so that it returns this subtype for chaining.
 */
package com.renlerex.saf.plugins.sapplugin;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;
import com.google.api.client.util.Preconditions;

/**
 * Token response of the SAP authorization server.
 */
public class SapTokenResponse extends GenericJson
{

    @Key("access_token")
    private String accessToken;

    @Key("token_type")
    private String tokenType;

    /**
     * Lifetime in seconds, null when absent; SapCredentials derives both the expiry time and the
     * refresh delay from it.
     */
    @Key("expires_in")
    private Integer expiresInSeconds;

    @Key("id_token")
    private String tokenId;

    @Key("refresh_token")
    private String refreshToken;

    @Key
    private String scope;

    public String getAccessToken()
    {
        return accessToken;
    }

    public SapTokenResponse setAccessToken(String accessToken)
    {
        // Rejects null with a NullPointerException, unlike the other setters.
        this.accessToken = Preconditions.checkNotNull(accessToken);
        return this;
    }

    public String getTokenType()
    {
        return tokenType;
    }

    public void setTokenType(String tokenType)
    {
        this.tokenType = tokenType;
    }

    public String getTokenId()
    {
        return tokenId;
    }

    public void setTokenId(String tokenId)
    {
        this.tokenId = tokenId;
    }

    public String getRefreshToken()
    {
        return refreshToken;
    }

    public SapTokenResponse setRefreshToken(String refreshToken)
    {
        this.refreshToken = refreshToken;
        return this;
    }

    public Integer getExpiresInSeconds()
    {
        return expiresInSeconds;
    }

    public SapTokenResponse setExpiresInSeconds(Integer expiresInSeconds)
    {
        this.expiresInSeconds = expiresInSeconds;
        return this;
    }

    public String getScope()
    {
        return scope;
    }

    public void setScope(String scope)
    {
        this.scope = scope;
    }

    @Override
    public SapTokenResponse set(String fieldName, Object value)
    {
        return (SapTokenResponse)super.set(fieldName, value);
    }
}
