package com.renlerex.smp;

import com.renlerex.os.data.integration.LoginTokenResponse;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Holds the login details of the integration provided username and password
 */
@ExtensionInterface
public class IntegrationLoginDetails
{
    /**
     * The user name.
     */
    private String username;

    /**
     * The password.
     */
    private String password;

    /**
     * Id Token.
     */
    private String idToken;

    /**
     * Access token.
     */
    private String accessToken;

    /**
     * Refresh token.
     */
    private String refreshToken;

    /**
     * Refresh token expiration time.
     */
    private int refreshTokenExpiresIn;

    /**
     * Online status.
     */
    private java.lang.Boolean online = true;

    /**
     * Licensing password.
     */
    private String licensingPassword;

    private LoginTokenResponse loginTokenResponse;

    private String selectedOrganizationId;
    
    /**
     * A display String for the organization name.
     */
    private String selectedOrganizationName;

    /**
     * Creates an instance.
     *
     * @param username the username.
     * @param password the password.
     */
    public IntegrationLoginDetails(String username, String password)
    {
        // Only username and password are set. The other fields stay null or 0, and online stays
        // true.
        this.username = username;
        this.password = password;
    }

    public IntegrationLoginDetails(LoginTokenResponse loginTokenResponse)
    {
        // The response must not be null. Each token is copied out, and the whole response is kept
        // as well.
        this.setAccessToken(loginTokenResponse.getAccessToken());
        this.setRefreshToken(loginTokenResponse.getRefreshToken());
        Integer refreshTokenExpiresIn = loginTokenResponse.getRefreshTokenExpiresIn();
        // Unboxing a null Integer would throw, so a missing expiry becomes 0.
        this.setRefreshTokenExpiresIn(refreshTokenExpiresIn != null ? refreshTokenExpiresIn : 0);
        this.setIdToken(loginTokenResponse.getIdToken());
        this.setLoginTokenResponse(loginTokenResponse);
    }

    /**
     * @param accessToken the access token the sign-in page handed back
     */
    public IntegrationLoginDetails(String accessToken)
    {
        this.accessToken = accessToken;
    }

    /**
     * All strings start null, refreshTokenExpiresIn 0 and online true.
     */
    public IntegrationLoginDetails()
    {

    }

    public IntegrationLoginDetails(boolean online)
    {
        // This constructor exists only to build offline details. online already defaults to true,
        // so passing true throws RuntimeException.
        if (online == true) {
            throw new RuntimeException("Only false should be passed to this constructor");
        }
        this.online = online;
    }

    /**
     * Returns the user name.
     *
     * @return the user name.
     */
    public String getUsername()
    {
        // Trimmed on every read while the stored value stays untrimmed, e.g. " user1 " is returned
        // as "user1". A null username stays null.
        return username != null ? username.trim() : null;
    }

    /**
     * Sets the user name.
     *
     * @param username the user name.
     */
    public void setUsername(String username)
    {
        this.username = username;
    }

    /**
     * Returns the password.
     *
     * @return the password.
     */
    public String getPassword()
    {
        return password;
    }

    public java.lang.Boolean getOnline()
    {
        // Defaults to true, but setOnline accepts null, so unboxing this value can throw.
        return online;
    }

    public void setOnline(java.lang.Boolean online)
    {
        this.online = online;
    }

    public String getLicensingPassword() {
        return licensingPassword;
    }

    public void setLicensingPassword(String licensingPassword)
    {
        this.licensingPassword = licensingPassword;
    }

    /**
     * Gets the access token
     * @return the access token
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Sets the access token
     * @param accessToken the access token
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Gets refresh token
     *
     * @return the refresh token
     */
    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Sets Refresh Token
     *
     * @param refreshToken the refresh token
     */
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Gets refresh token expiration time in seconds
     * @return the refresh token expiration time
     */
    public int getRefreshTokenExpiresIn() {
        // 0 when built from a response that lacked the expiry.
        return refreshTokenExpiresIn;
    }

    /**
     * Gets an ID token.
     *
     * @return the ID token
     */
    public String getIdToken()
    {
        return idToken;
    }

    /**
     * Sets an ID token.
     *
     * @param idToken the idToken
     */
    public void setIdToken(String idToken)
    {
        this.idToken = idToken;
    }

    /**
     * Sets the refresh token expiration time
     * @param refreshTokenExpiresIn expiration time of refresh token in seconds
     */
    public void setRefreshTokenExpiresIn(int refreshTokenExpiresIn) {
        this.refreshTokenExpiresIn = refreshTokenExpiresIn;
    }

    /**
     * Gets full login token response
     * @return full login token response
     */
    public LoginTokenResponse getLoginTokenResponse() {
        return loginTokenResponse;
    }

    /**
     * Sets full login token response
     * @param loginTokenResponse full login token response
     */
    public void setLoginTokenResponse(LoginTokenResponse loginTokenResponse) {
        this.loginTokenResponse = loginTokenResponse;
    }

    public String getSelectedOrganizationId()
    {
        return selectedOrganizationId;
    }

    public void setSelectedOrganizationId(String selectedOrganizationId)
    {
        this.selectedOrganizationId = selectedOrganizationId;
    }

    public String getSelectedOrganizationName()
    {
        return selectedOrganizationName;
    }

    public void setSelectedOrganizationName(String selectedOrganizationName)
    {
        this.selectedOrganizationName = selectedOrganizationName;
    }
}
