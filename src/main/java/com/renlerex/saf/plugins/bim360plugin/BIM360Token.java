/*
 * Groups a refresh token with its expiry time and its user's name into one immutable value. The
 * constructor sets all three fields once and nothing changes them afterwards.
 */
package com.renlerex.saf.plugins.bim360plugin;

/**
 * The refresh token that BIM360TokenStore keeps between sessions, when it expires (epoch
 * milliseconds) and the name of its user.
 */
public class BIM360Token
{
    private final String refreshToken;
    private final long expiresAt;
    private final String userName;

    public BIM360Token(String refreshToken, long expiresAt, String userName)
    {
        this.refreshToken = refreshToken;
        this.expiresAt = expiresAt;
        this.userName = userName;
    }
}
