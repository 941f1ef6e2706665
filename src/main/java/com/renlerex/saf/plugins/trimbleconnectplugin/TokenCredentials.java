/*
 * Source of access and refresh tokens that can renew the access token.
 */
package com.renlerex.saf.plugins.trimbleconnectplugin;

public interface TokenCredentials
{
    String getRefreshToken();

    String getAccessToken();

    boolean refreshAccessToken(String aRefreshToken);
}
