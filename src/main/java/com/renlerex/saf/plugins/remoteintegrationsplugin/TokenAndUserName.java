/*
 * Immutable Token that holds a refresh token, its expiry time and the user name, all fixed by the
 * constructor.
 */
package com.renlerex.saf.plugins.remoteintegrationsplugin;

/**
 * The refresh token of an integration, when it expires (epoch milliseconds) and the name of the
 * user it belongs to.
 */
public class TokenAndUserName implements Token
{
    private final String refreshToken;
    private final long expiresAt;
    private final String userName;

    /**
     * Stores the values as given, with no check that expiresAt lies ahead or that the strings are
     * non-null.
     */
    public TokenAndUserName(String refreshToken, long expiresAt, String userName)
    {
        this.refreshToken = refreshToken;
        this.expiresAt = expiresAt;
        this.userName = userName;
    }

    public String getRefreshToken()
    {
        return refreshToken;
    }

    public long getExpiresAt()
    {
        return expiresAt;
    }

    public String getUserName()
    {
        return userName;
    }
}
