package com.evrinex.client.auth;

/**
 * A way of signing in that hands the ApiClient the credentials to send with a request.
 */
public interface Authentication {

    /**
     * Returns the credentials to send: the given ones, or newer ones where they were refreshed.
     */
    Credentials getValidCredentials(Credentials credentials);
}
