package com.renlerex.smp;

import com.renlerex.os.data.integration.LoginTokenResponse;

import javax.annotation.Nullable;

/**
 * Callback interface for token refreshing.
 */
@FunctionalInterface
public interface TokenRefreshCallback
{
    /**
     * Refreshes the provided refresh token, and gets a new access token.
     * Provides the tokens back to the caller.
     *
     * @param refreshToken the refresh token to be used to get a new access token
     *
     * @return full login token response.
     */
    @Nullable
    LoginTokenResponse refreshAccessToken(String refreshToken);
}
