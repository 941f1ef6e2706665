/*
 * Authentication error handler that renews the access token from the stored refresh token and then
 * pushes the new token into the API client.
 */
package com.renlerex.saf.plugins.trimbleconnectplugin;

import com.renlerex.trimbleconnect.ApiClient;
import com.renlerex.trimbleconnect.auth.AuthenticationErrorHandler;

public class TrimbleTokenRefreshHandler implements AuthenticationErrorHandler
{

  private final TokenCredentials credentials;
  private final ApiClient apiClient;

  public TrimbleTokenRefreshHandler(final TokenCredentials credentials, final ApiClient apiClient)
  {
    this.credentials = credentials;
    this.apiClient = apiClient;
  }

  /**
   * Because the method is synchronized, concurrent failures on this handler refresh one at a time.
   * It returns false when there are no credentials or the refresh token is null or blank, and the
   * client keeps its old token when the refresh fails.
   */
  @Override
  public synchronized boolean refreshAccessToken()
  {
    if (credentials == null) {
      return false;
    }

    String refreshToken = credentials.getRefreshToken();
    if (refreshToken != null && !refreshToken.isBlank()) {
      final boolean refreshed = credentials.refreshAccessToken(refreshToken);
      if (refreshed) {
        apiClient.setAccessToken(credentials.getAccessToken());
      }
      return refreshed;
    }

    return false;
  }
}
