/*
 * Runs the OAuth2 authorization-code flow for a desktop client and reuses a stored credential when
 * it can. Builder.build creates the local receiver and starts it at once, because its redirect URI
 * must be known before the flow and app are made. authorize loads the credential stored for the
 * user and refreshes it if it expires within 15 minutes. If none is stored, or a refresh fails
 * with 400, 401 or a false result, it passes the authorization URL to onAuthorization, waits under
 * a cancel dialog for the code, then exchanges the code for tokens and stores them. The state
 * value is static, so within one JVM the receiver's expected state always matches the one sent in
 * the URL.
 */
package com.renlerex.smc.foundationapi;

import com.google.api.client.auth.oauth2.AuthorizationCodeFlow;
import com.google.api.client.auth.oauth2.AuthorizationCodeRequestUrl;
import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.TokenRequest;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.client.extensions.java6.auth.oauth2.AuthorizationCodeInstalledApp;
import com.google.api.client.extensions.java6.auth.oauth2.VerificationCodeReceiver;
import com.google.api.client.http.BasicAuthentication;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.renlerex.smc.foundationapi.utils.SupplierCancellableByDialog;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.net.URI;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.Nullable;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts an authorization session and returns the credentials after authorizing.
 * <p>
 * This class can be used to authenticate under both Authorization Code flow and the PKCE-extended
 * Authorization Code flow. See {@link Builder#newAuthorizationFlow} and
 * {@link Builder#newPkceAuthorizationFlow}.
 * <p>
 * See {@link AuthorizationCodeFlow} for
 * more information on that flow.
 */
class BCFAPIAuthorizationApp extends AuthorizationCodeInstalledApp
{
    /**
     * The cancel dialog's texts come from the bundle named after this class, in the default
     * locale. These lookups run in static initializers, so a missing key fails class
     * initialization.
     */
    private static final ResourceBundle messages = ResourceBundle.getBundle(BCFAPIAuthorizationApp.class.getName(),
                                                                            Locale.getDefault());
    private static final Logger LOG = LoggerFactory.getLogger(BCFAPIAuthorizationApp.class);

    private static final String cancelDialogMessage =
            messages.getString("CancelAuthentication.Dialog.Message.FirstLine") + "\n" +
            messages.getString("CancelAuthentication.Dialog.Message.SecondLine");

    private static final String cancelDialogTitle = messages.getString("CancelAuthentication.Dialog.Title");

    /**
     * Created once when the class loads and shared by every flow the Builder makes; it is null if
     * creation failed, because createDataStoreFactory returns null then.
     */
    private static final BCFTokenDataStoreFactory dataStoreFactory = createDataStoreFactory();

    private final String redirectUri;

    /**
     * Maximum time, in milliseconds, that waitForAuthorizationCode waits for the browser.
     */
    private final int timeoutMillis;

    /**
     * When true, the authorization URL asks for consent again by adding prompt=consent.
     */
    private final boolean promptForConsent;

    // Random state parameter sent with the authorization request and checked on the callback
    private static final String state = UUID.randomUUID().toString();

    /**
     * @param redirectUri Redirect URI
     * @param timeoutMillis Time-out in milliseconds waiting for authorization code
     */
    BCFAPIAuthorizationApp(AuthorizationCodeFlow flow,
                           VerificationCodeReceiver receiver,
                           String redirectUri,
                           int timeoutMillis,
                           boolean promptForConsent)
    {
        super(flow, receiver);
        this.redirectUri = redirectUri;
        this.timeoutMillis = timeoutMillis;
        this.promptForConsent = promptForConsent;
    }

    /**
     * Returns null when the flow's data store holds nothing for this user.
     */
    @Nullable
    Credential loadStoredCredential(final String userId) throws IOException
    {
        return getFlow().loadCredential(userId);
    }

    /**
     * Refreshes when the expiry is unknown or less than 900 seconds away: 600 triggers a refresh,
     * while 3600 returns the credential as is. A refresh that returns false becomes an
     * IllegalStateException, which authorize takes as a cue to authorize anew; a
     * TokenResponseException from the token endpoint propagates to the caller.
     */
    static Credential refreshCredentialIfExpiring(final Credential credential) throws IOException
    {
        Long expiresInSeconds = credential.getExpiresInSeconds();
        // If the token is expiring soon or has expired, refresh it.
        if (expiresInSeconds == null || expiresInSeconds < 15 * 60) {
            LOG.debug("Refreshing credential");
            boolean refreshed = credential.refreshToken();
            if (!refreshed) {
                String msg = "An error occurred during refreshing of credentials. Expiry " + expiresInSeconds;
                throw new IllegalStateException(msg);
            }
        }

        return credential;
    }

    /**
     * The parameter shadows the field of the same name; startAuthorizationFlow passes the field.
     */
    String waitForAuthorizationCode(int timeoutMillis) throws IOException
    {
        VerificationCodeReceiver receiver = getReceiver();
        JOptionPane optionPane = new JOptionPane(cancelDialogMessage,
                                                 JOptionPane.PLAIN_MESSAGE,
                                                 JOptionPane.DEFAULT_OPTION,
                                                 null,
                                                 new String[]{"Cancel"});
        // The dialog's only option is Cancel. It is handed to the supplier together with
        // receiver::waitForCode.
        JDialog dialog = optionPane.createDialog(null, cancelDialogTitle);

        SupplierCancellableByDialog<String, IOException> supplier = new SupplierCancellableByDialog<>(receiver::waitForCode, dialog);

        // Cancellation, timeout and any other failure all reach the caller as IOException; the
        // first two are also logged at info level.
        try {
            return supplier.get(timeoutMillis, TimeUnit.MILLISECONDS).getOrElseThrow();
        } catch (CancellationException e) {
            LOG.info("User cancelled while waiting for authentication from browser.");
            throw new IOException(e);
        } catch (TimeoutException e) {
            LOG.info("Timeout waiting for authentication from browser");
            throw new IOException(e);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    String startAuthorizationFlow() throws IOException
    {
        // The request URL carries the redirect URI the receiver listens on and the static state
        // the receiver will check.
        AuthorizationCodeRequestUrl url = getFlow().newAuthorizationUrl()
                .setRedirectUri(redirectUri)
                .setState(state);

        if (promptForConsent) {
            url.set("prompt", "consent");
        }

        // The inherited onAuthorization hands the URL to the browser; the code arrives later
        // through the receiver.
        onAuthorization(url);

        return waitForAuthorizationCode(timeoutMillis);
    }

    Credential createCredentialFromCode(String code, String userId) throws IOException
    {
        AuthorizationCodeFlow flow = getFlow();
        // The token request repeats the redirect URI used in the authorization request, as OAuth2
        // requires when one was sent. Scopes are set to null, so none are sent with the exchange.
        TokenResponse response = ((TokenRequest) flow.newTokenRequest(code)
                .setRedirectUri(redirectUri)
                .setScopes(null))
                .execute();
        // Storing under userId lets the next authorize call for the same user find this credential
        // through loadStoredCredential.
        return flow.createAndStoreCredential(response, userId);
    }

    Credential authorizeNewCredential(String userId) throws IOException
    {
        String code = startAuthorizationFlow();
        return createCredentialFromCode(code, userId);
    }

    /** Creates the dataStoreFactory for token storing and producing by application.
     */
    public static BCFTokenDataStoreFactory createDataStoreFactory()
    {
        BCFTokenDataStoreFactory dataStoreFactory = null;
        // An IOException is logged and null is returned, so class initialization does not fail
        // here.
        try {
            dataStoreFactory = new BCFTokenDataStoreFactory();
        } catch (IOException e) {
            LOG.error("Creating BCFTokenDataStoreFactory failed:", e);
        }

        return dataStoreFactory;
    }

    /**
     * @param userId User ID
     */
    @SuppressFBWarnings("AFBR_ABNORMAL_FINALLY_BLOCK_RETURN")
    public Credential authorize(String userId) throws IOException
    {
        try {
            // The stored credential is tried first; any path that does not return from it falls
            // through to a full browser authorization.
            Credential credential = loadStoredCredential(userId);
            if (credential != null) {
                try {
                    return refreshCredentialIfExpiring(credential);
                } catch (TokenResponseException e) {
                    final int statusCode = e.getStatusCode();
                    // Statuses 400 and 401 from the token endpoint fall through to a new
                    // authorization. Other statuses propagate, and the finally block still stops
                    // the receiver.
                    if (statusCode != 400 && statusCode != 401) {
                        throw e;
                    }
                    // the stored refresh token may be invalid
                } catch (IllegalStateException e) {
                    LOG.warn("An error occurred when refreshing the access token. Trying to request new access token...", e);
                }
            }
            return authorizeNewCredential(userId);
        } finally {
            // Runs on every exit, so the local server is shut down after success, failure or
            // cancellation alike.
            stopReceiver();
        }
    }

    private void stopReceiver() throws IOException
    {
        getReceiver().stop();
    }

    /** Builder. */
    public static class Builder
    {
        /**
         * Plain flow: the client id and secret go to the token endpoint as HTTP Basic credentials,
         * and access tokens are sent in Bearer authorization headers.
         */
        static AuthorizationCodeFlow newAuthorizationFlow(URI authorizationUri,
                                                          URI tokenUri,
                                                          ClientCredentials credentials) throws IOException
        {
            return new AuthorizationCodeFlow.Builder(
                    BearerToken.authorizationHeaderAccessMethod(),
                    new NetHttpTransport(),
                    new GsonFactory(),
                    new GenericUrl(tokenUri),
                    new BasicAuthentication(credentials.clientId, credentials.clientSecret),
                    credentials.clientId,
                    authorizationUri.toString()).setScopes(credentials.scopes)
                    .setDataStoreFactory(dataStoreFactory)
                    .build();
        }

        /**
         * PKCE flow: the client id and secret travel as request parameters instead of a Basic
         * header, and enablePKCE adds a code verifier and challenge to the exchange.
         */
        static AuthorizationCodeFlow newPkceAuthorizationFlow(URI authorizationUri,
                                                              URI tokenUri,
                                                              ClientCredentials credentials) throws IOException
        {
            return new AuthorizationCodeFlow.Builder(BearerToken.authorizationHeaderAccessMethod(),
                                                     new NetHttpTransport(),
                                                     new GsonFactory(),
                                                     new GenericUrl(tokenUri),
                                                     new ClientParametersAuthentication(credentials.clientId,
                                                                                        credentials.clientSecret),
                                                     credentials.clientId,
                                                     authorizationUri.toString()).setScopes(credentials.scopes)
                    .enablePKCE()
                    .setDataStoreFactory(dataStoreFactory)
                    .build();
        }

        static VerificationCodeReceiver createLocalReceiver()
        {
            return new AuthenticationLocalServerReceiver.Builder()
                    .setHost("localhost")
                    .setPort(10445)
                    .setState(state)
                    .build();
        }

        /**
         * Same as the six-argument build with promptForConsent set to false.
         */
        public static BCFAPIAuthorizationApp build(final URI authorizationUri,
                                                   final URI tokenUri,
                                                   final ClientCredentials credentials,
                                                   final int timeoutMillis,
                                                   final boolean usePkce) throws IOException
        {
            return build(authorizationUri, tokenUri, credentials, timeoutMillis, usePkce, false);
        }

        public static BCFAPIAuthorizationApp build(final URI authorizationUri,
                                                   final URI tokenUri,
                                                   final ClientCredentials credentials,
                                                   final int timeoutMillis,
                                                   final boolean usePkce,
                                                   final boolean promptForConsent) throws IOException
        {
            // getRedirectUri starts the embedded server here, so the receiver is already listening
            // when build returns.
            final VerificationCodeReceiver receiver = createLocalReceiver();
            final String redirectUri = receiver.getRedirectUri();

            final AuthorizationCodeFlow flow;

            if (usePkce) {
                flow = newPkceAuthorizationFlow(authorizationUri, tokenUri, credentials);
            } else {
                flow = newAuthorizationFlow(authorizationUri, tokenUri, credentials);
            }

            return new BCFAPIAuthorizationApp(flow, receiver, redirectUri, timeoutMillis, promptForConsent);
        }
    }
}
