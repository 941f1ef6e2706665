package com.renlerex.smp;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class containing parameters required by Register dialog
 */
@ExtensionInterface
public class RegisterDialogParameters
{
    private static final Logger logger = LoggerFactory.getLogger(RegisterDialogParameters.class);

    private final Optional<String> loginUiUrl;
    private final Optional<String> fallBackHtml;
    private final Optional<String> errorHtml;
    private final Optional<String> clientId;
    private final Optional<String> clientSecret;

    /**
     * Instantiates the RegisterDialogParameters without OAuth2.0 client credentials
     *
     * @param loginUIUrl url used for logging in and registering user card
     * @param fallBackHtml the fallback HTML resource
     * @param errorHtml the error HTML resource
     */
    public RegisterDialogParameters(String loginUIUrl, String fallBackHtml, String errorHtml)
    {
        // Client id and secret are left empty, so their getters return null and log an error.
        this(loginUIUrl, fallBackHtml, errorHtml, null, null);
    }

    /**
     * Instantiates the RegisterDialogParameters
     *
     * @param loginUIUrl    url used for logging in and registering user card
     * @param fallBackHtml the fallback HTML resource
     * @param errorHtml the error HTML resource
     * @param clientId The OAuth2.0 client id for the installable application
     * @param clientSecret The OAuth2.0 client secret for the installable application
     */
    public RegisterDialogParameters(String loginUIUrl, String fallBackHtml, String errorHtml, String clientId, String clientSecret)
    {
        // Null arguments become empty Optionals; the getters turn them back into null.
        this.loginUiUrl = Optional.ofNullable(loginUIUrl);
        this.fallBackHtml = Optional.ofNullable(fallBackHtml);
        this.errorHtml = Optional.ofNullable(errorHtml);
        this.clientId = Optional.ofNullable(clientId);
        this.clientSecret = Optional.ofNullable(clientSecret);
    }

    /**
     * Gets loginUiUrl
     * @return loginUiUrl endpoint if present
     */
    public String getLoginUiUrl()
    {
        // A missing value is logged at error level on every call and null is returned instead of
        // throwing, so callers must check for null.
        if (!loginUiUrl.isPresent())
        {
            logger.error("Log in Url cannot be retrieved");
            return null;
        }
        else
        {
            return loginUiUrl.get();
        }
    }
    /**
     * Gets fallBackHtml file name
     * @return fallBackHtml if present
     */
    public String getFallBackHtml()
    {
        if (!fallBackHtml.isPresent())
        {
            logger.error("FallBack Html resource cannot be retrieved");
            return null;
        }
        else
        {
            return fallBackHtml.get();
        }
    }
    /**
     * Gets errorHtml file name
     * @return errorHtml if present
     */
    public String getErrorHtml()
    {
        if (!errorHtml.isPresent())
        {
            logger.error("Error Html resource cannot be retrieved");
            return null;
        }
        else
        {
            return errorHtml.get();
        }
    }
    /**
     * Gets client id
     * @return the OAuth2.0 client id
     */
    public String getClientId()
    {
        // Always null with the three-argument constructor, and each call logs an error.
        if (!clientId.isPresent())
        {
            logger.error("OAuth2 client id cannot be retrieved");
            return null;
        }
        else
        {
            return clientId.get();
        }
    }

    /**
     * Gets client secret
     * @return the OAuth2.0 client secret
     */
    public String getClientSecret()
    {
        // Always null with the three-argument constructor, and each call logs an error.
        if (!clientSecret.isPresent())
        {
            logger.error("OAuth2 client secret cannot be retrieved");
            return null;
        }
        else
        {
            return clientSecret.get();
        }
    }
}
