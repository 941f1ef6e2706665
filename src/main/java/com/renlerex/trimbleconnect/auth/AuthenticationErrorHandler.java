package com.renlerex.trimbleconnect.auth;

/**
 * Called by the ApiClient when the service refuses the access token; the request is sent once more
 * when this renews it.
 */
public interface AuthenticationErrorHandler
{
    /**
     * @return true when the access token was renewed
     */
    boolean refreshAccessToken();
}
