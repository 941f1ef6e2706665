/*
 * Adds the refresh token that OAuth2ThreeLegged uses to renew expired credentials; it is null when
 * the token reply had none, and then no renewal is tried.
 */
package com.evrinex.client.auth;

/**
 * Credentials of a user sign-in, with the refresh token that renews them.
 */
public class ThreeLeggedCredentials extends Credentials {
    private final String refreshToken;

    public ThreeLeggedCredentials(String accessToken, long expiresAt, String refreshToken) {
        super(accessToken, expiresAt);
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
