/*
 * Keeps a token together with its absolute expiry, so callers can test freshness without knowing
 * when it was issued; neither value changes after construction.
 */
package com.evrinex.client.auth;

/**
 * An access token and the time, in epoch milliseconds, at which it expires.
 */
public class Credentials {
    private final String accessToken;
    private final long expiresAt;

    public Credentials(String accessToken, long expiresAt) {
        this.accessToken = accessToken;
        this.expiresAt = expiresAt;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    /**
     * Expired from the millisecond of expiresAt onward, so a token whose expiresAt equals the
     * current time already counts as expired.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
