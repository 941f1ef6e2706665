/*
 * Runs the OAuth2 authorization-code grant for a desktop client on top of the Google OAuth
 * client's installed-app helper. authorize first looks up a credential stored under the given user
 * key and keeps it if it is still valid or can be refreshed. Otherwise it opens the authorization
 * URL, waits for the browser to send the code to a local callback server, swaps the code for
 * tokens and stores them under the same key. The wait shows a Cancel dialog and is bounded by a
 * timeout. The local receiver is stopped when authorize ends, whatever the outcome.
 */
package com.renlerex.bcf.bcfrest;

import com.google.api.client.auth.oauth2.AuthorizationCodeFlow;
import com.google.api.client.auth.oauth2.AuthorizationCodeRequestUrl;
import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.StoredCredential;
import com.google.api.client.auth.oauth2.TokenRequest;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.client.extensions.java6.auth.oauth2.AuthorizationCodeInstalledApp;
import com.google.api.client.extensions.java6.auth.oauth2.VerificationCodeReceiver;
import com.google.api.client.extensions.jetty.auth.oauth2.LocalServerReceiver;
import com.google.api.client.http.BasicAuthentication;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.store.DataStore;
import com.renlerex.bcf.bcfrest.utils.SupplierCancellableByDialog;

import java.io.IOException;
import java.net.URI;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BCFAPIAuthorizationApp extends AuthorizationCodeInstalledApp {

    /**
     * The bundle and the message strings below are loaded when the class is first used. A missing
     * bundle or key fails at that point.
     */
    private static final java.util.ResourceBundle messages = ResourceBundle.getBundle(
            "com.renlerex.bcf.bcfrest.BCFAPIAuthorizationApp", Locale.getDefault());

    private static final Logger logger = LoggerFactory.getLogger(BCFAPIAuthorizationApp.class);

    private static final String cancelMessage = messages.getString("CancelAuthentication.Dialog.Message.FirstLine")
            + "\n" + messages.getString("CancelAuthentication.Dialog.Message.SecondLine");
    private static final String cancelTitle = messages.getString("CancelAuthentication.Dialog.Title");

    private final String redirectUri;
    private final int authorizationTimeout;

    /**
     * A single store factory shared by every instance and flow, so credentials from different
     * servers sit side by side and are told apart only by their user keys.
     */
    private final static BCFTokenDataStoreFactory dataStoreFactory = createBcfTokenDataStoreFactory();


    BCFAPIAuthorizationApp(final AuthorizationCodeFlow flow,
                           final VerificationCodeReceiver receiver,
                           final String redirectUri,
                           final int authorizationTimeout) {
        super(flow, receiver);
        this.redirectUri = redirectUri;
        this.authorizationTimeout = authorizationTimeout;
    }

    Credential loadCredential(String userId) throws IOException {
        return getFlow().loadCredential(userId);
    }

    /**
     * A null expiry, or fewer than 900 seconds left, leads to a refresh attempt. If the refresh
     * returns false, the IllegalStateException thrown below makes authorize fall back to a new
     * login.
     */
    Credential validateOrRefresh(Credential credential) throws IOException {
        // Tokens still valid for at least 15 minutes are kept; otherwise a refresh is attempted.
        if ((credential.getExpiresInSeconds() != null && credential.getExpiresInSeconds() >= 15 * 60) ||
                credential.refreshToken()) {
            return credential;
        }
        throw new IllegalStateException("An error occurred during refreshing of credentials.");
    }

    /**
     * Turns cancellation, timeout and any other failure, including an IOException from the
     * receiver, into an IOException. authorize in turn wraps that in an IllegalStateException.
     */
    String waitForCode(final int millis) throws IOException {
        final VerificationCodeReceiver receiver = getReceiver();

        try {
            JDialog dialog = new JOptionPane(
                    cancelMessage,
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.DEFAULT_OPTION,
                    null,
                    new String[] { "Cancel" })
                    .createDialog(null, cancelTitle);

            // The receiver's blocking waitForCode runs as the supplier, and the dialog's Cancel
            // button gives the user a way to abort it.
            SupplierCancellableByDialog<String, IOException> cancellable = new SupplierCancellableByDialog<>(receiver::waitForCode, dialog);

            // getOrElseThrow unwraps the outcome, so an exception raised while receiving the code
            // surfaces here.
            return cancellable.get(millis, TimeUnit.MILLISECONDS).getOrElseThrow();
        }
        catch (CancellationException exception) {
            logger.info("User cancelled while waiting for authentication from browser.");
            throw new IOException(exception);
        }
        catch (TimeoutException exception) {
            logger.info("Timeout waiting for authentication from browser");
            throw new IOException(exception);
        }
        catch (Exception exception) {
            throw new IOException(exception);
        }
    }

    /**
     * The redirect URI must be the local receiver's address so the browser sends the code back to
     * this process. The same URI is sent again in exchangeCode.
     */
    String requestAuthorizationCode() throws IOException {
        AuthorizationCodeRequestUrl authorizationCodeUrl = getFlow()
                .newAuthorizationUrl()
                .setRedirectUri(redirectUri);

        // The installed-app base class handles the URL here, typically by opening it in the system
        // browser.
        onAuthorization(authorizationCodeUrl);

        return waitForCode(authorizationTimeout);
    }

    /**
     * Posts the code to the token endpoint, where the flow's Basic client authentication sends the
     * client id and secret. A rejected code raises TokenResponseException.
     */
    Credential exchangeCode(final String authorizationCode, final String userId) throws IOException {
        AuthorizationCodeFlow flow = getFlow();
        TokenRequest tokenRequest = flow
                .newTokenRequest(authorizationCode)
                .setRedirectUri(redirectUri);

        TokenResponse response = tokenRequest.execute();

        // Stored under userId, so a later loadCredential with the same key finds it.
        return flow.createAndStoreCredential(response, userId);
    }

    Credential requestNewCredential(final String userId) throws IOException {
        final String authorizationCode = requestAuthorizationCode();
        return exchangeCode(authorizationCode, userId);
    }

    final DataStore<StoredCredential> getCredentialDataStore() {
        return getFlow().getCredentialDataStore();
    }

    /**
     * Returns null if the factory constructor throws, after logging the error.
     */
    public static BCFTokenDataStoreFactory createBcfTokenDataStoreFactory() {
        BCFTokenDataStoreFactory dataStoreFactory = null;
        try {
            dataStoreFactory = new BCFTokenDataStoreFactory();
        }
        catch (IOException e) {
            logger.error("Creating BCFTokenDataStoreFactory failed: {}", e);
        }
        return dataStoreFactory;
    }

    /**
     * @return a valid Credential
     * @throws IllegalStateException if reading the credential or storing it fails
     */
    public Credential authorize(String userId) throws IOException {
        try {
            // Looks the key up in the shared data store. Null means no credential has been stored
            // under that key yet.
            Credential credential = loadCredential(userId);
            if (credential != null) {
                try {
                    return validateOrRefresh(credential);
                }
                catch (TokenResponseException t) {
                    // A 400 or 401 means the stored refresh token was rejected, so it falls
                    // through to a fresh login. Any other status is rethrown and wrapped in
                    // IllegalStateException below.
                    switch (t.getStatusCode()) {
                        case (400):
                        case (401):
                            // Request a new credential below
                            break;
                        default:
                            throw t;
                    }
                }
                catch (IllegalStateException e) {
                    // Raised by validateOrRefresh when the refresh returns false. This also falls
                    // through to a new login.
                    logger.warn("An error occurred when refreshing the access token. " +
                            "Trying to request new access token...", e);
                }
            }
            return requestNewCredential(userId);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            // Runs on success and on failure alike, releasing the callback port taken when the
            // redirect URI was read in build.
            stopReceiver();
        }
    }

    private void stopReceiver() throws IOException {
        getReceiver().stop();
    }


    public static class Builder {

        public static Builder newInstance() {
            return new Builder();
        }

        static AuthorizationCodeFlow createFlow(final URI authorizationServerUrl,
                                                final URI tokenServerUrl,
                                                final OAuth2ClientCredentials clientCredentials) throws IOException {
            String clientId = clientCredentials.clientId;
            // The access token is sent as a Bearer Authorization header. The client authenticates
            // to the token server with HTTP Basic, and new credentials go to the shared data
            // store.
            return new AuthorizationCodeFlow.Builder(
                    BearerToken.authorizationHeaderAccessMethod(),
                    new NetHttpTransport(),
                    new JacksonFactory(),
                    new GenericUrl(tokenServerUrl),
                    new BasicAuthentication(clientId, clientCredentials.clientSecret),
                    clientId,
                    authorizationServerUrl.toString())
                    .setScopes(clientCredentials.scopes)
                    .setDataStoreFactory(dataStoreFactory)
                    .build();
        }

        /**
         * Listens on localhost at the fixed port 10445, so only one login can wait at a time, and
         * the OAuth server must accept this address as a redirect URI.
         */
        static LocalServerReceiver createReceiver() {
            return new LocalServerReceiver.Builder()
                    .setHost("localhost")
                    .setPort(10445)
                    .build();
        }

        public static BCFAPIAuthorizationApp build(final URI authorizationServerUrl,
                                                   final URI tokenServerUrl,
                                                   final OAuth2ClientCredentials clientCredentials,
                                                   final int authorizationTimeout) throws IOException {
            VerificationCodeReceiver receiver = createReceiver();
            // Reading the redirect URI from LocalServerReceiver also starts its callback server.
            // That is why authorize stops the receiver in its finally block.
            String redirectUrl = receiver.getRedirectUri();
            AuthorizationCodeFlow flow = createFlow(authorizationServerUrl, tokenServerUrl, clientCredentials);
            return new BCFAPIAuthorizationApp(flow, receiver, redirectUrl, authorizationTimeout);
        }
    }

}
