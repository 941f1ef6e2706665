/*
 * Supplies Microsoft Graph requests with OAuth access tokens that come from an MSAL public client
 * whose token cache is stored in a per-integration file and, on macOS, in a keychain entry.
 * getAuthorizationTokenAsync reads from tokenSupplier, which first tries a silent path (the cached
 * MSAL account on Windows, the keychain entry elsewhere) and falls back to clearing the cache and
 * running the browser authorization-code flow. Every acquisition through MSAL schedules a refresh
 * on a shared Timer, and the refresh task writes each new token back into tokenSupplier.
 * loadTokenFromCache lets callers restore a session from disk, and setAuthLatch must be called
 * before an interactive flow starts for its latch to be used.
 */
package com.renlerex.saf.plugins.msgraphplugin;

import com.microsoft.aad.msal4j.AuthorizationCodeParameters;
import com.microsoft.aad.msal4j.IAccount;
import com.microsoft.aad.msal4j.IAuthenticationResult;
import com.microsoft.aad.msal4j.PublicClientApplication;
import com.microsoft.aad.msal4j.SilentParameters;
import com.microsoft.aad.msal4jextensions.PersistenceSettings;
import com.microsoft.aad.msal4jextensions.PersistenceTokenCacheAccessAspect;
import com.microsoft.aad.msal4jextensions.persistence.mac.KeyChainAccessor;
import com.microsoft.graph.authentication.BaseAuthenticationProvider;
import com.renlerex.os.data.integration.IntegrationDetails;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.smp.Licensing;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.msgraphplugin.controller.MSGraphController;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import jakarta.validation.constraints.NotNull;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class MSGraphTokenProvider extends BaseAuthenticationProvider {

    private static final Logger log = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * One timer thread runs every refresh task, and each successful task schedules the next one on
     * this same timer.
     */
    private final Timer refreshTimer = new Timer();
    /**
     * Holds the current access token; the refresh task and loadTokenFromCache overwrite it through
     * setValue, and isTokenPresent reports on it.
     */
    private final Lazy<String, RuntimeException> tokenSupplier;
    /**
     * The MSAL persistence layer and the keychain accessor both key on this file, and
     * clearTokenCache deletes it.
     */
    private final File cacheFile;
    private final String keychainService;
    private final MSGraphIntegrationType integrationType;
    private final IntegrationDetails integrationDetails;
    private final Set<String> scopes;
    private final String authorizationUrl;
    private final URI redirectUri;
    private final int port;
    private final MSGraphController controller;

    /**
     * Not final because initPublicClient replaces it, which the non-Windows fallback does after
     * clearing the cache.
     */
    private PublicClientApplication clientApplication;

    /**
     * When null, acquireTokenInteractively passes a latch with count zero instead.
     */
    private CountDownLatch authLatch;

    void setAuthLatch(CountDownLatch authLatch) {
        this.authLatch = authLatch;
    }

    /**
     * Resolves to <licensing parent folder>/integrations/<display name>; if the folder cannot be
     * created, the error is only logged and the path is still returned.
     */
    private static File cacheFileFor(MSGraphIntegrationType integrationType) {
        Path cacheFolder = Paths.get(Licensing.getLicensingParentFolder().getAbsolutePath(), "integrations");
        try {
            Files.createDirectories(cacheFolder);
        } catch (IOException e) {
            log.error("Unable to create directory {}", cacheFolder);
        }
        return Paths.get(cacheFolder.toString(), integrationType.getDisplayName()).toFile();
    }

    @SuppressFBWarnings("MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR")
    MSGraphTokenProvider(MSGraphIntegrationType integrationType,
                         IntegrationDetails integrationDetails,
                         MSGraphController controller) {
        MSGraphConstants msGraphConstants = MSGraphConstants.getConstants(integrationType);
        this.controller = controller;
        keychainService = "Renlerex." + integrationType.name();
        this.integrationType = integrationType;
        cacheFile = cacheFileFor(integrationType);
        this.integrationDetails = integrationDetails;
        // Must come after cacheFile, integrationDetails and keychainService are assigned, because
        // createPublicClient reads all three.
        initPublicClient();
        this.scopes = msGraphConstants.getScopes();
        this.authorizationUrl = msGraphConstants.getAuthorizationUrl();
        this.redirectUri = msGraphConstants.getRedirectUri();
        this.port = msGraphConstants.getPort();

        if (Utils.isWindows) {
            // Windows path: silent acquisition for the first cached account; the fallback chained
            // through ifFailTry wipes the cache and asks the user in the browser.
            tokenSupplier = Lazy.of(() -> acquireAccessToken(findAccount()))
                    .ifFailTry(() -> {
                        clearTokenCache();
                        return acquireTokenInteractively();
                    });
        } else {
            tokenSupplier =
                    Lazy.of(() -> {
                                // Other platforms read the token from the keychain entry named
                                // after the cache file path, the service and the session user.
                                KeyChainAccessor kca = new KeyChainAccessor(cacheFile.getPath(), keychainService,
                                        Session.getUserName());
                                // The stored bytes are decoded as UTF-8 and used directly as the
                                // token, without going through MSAL or scheduling a refresh.
                                return new String(kca.read(), StandardCharsets.UTF_8);
                            })
                            .ifFailTry(() -> {
                                clearTokenCache();
                                // The client is rebuilt after the cache is wiped so that the
                                // interactive flow starts from a fresh client.
                                initPublicClient();
                                return acquireTokenInteractively();
                            });
        }
    }

    @Override
    @NotNull
    public CompletableFuture<String> getAuthorizationTokenAsync(@NotNull URL url) {
        // URLs the base provider does not accept complete immediately with a null token.
        if (shouldAuthenticateRequestWithUrl(url)) {
            // Runs on the common fork-join pool; the first call may hold that thread for up to
            // five minutes while the browser flow waits.
            return CompletableFuture.supplyAsync(tokenSupplier::get);
        } else {
            return CompletableFuture.completedFuture(null);
        }
    }

    private IAccount findAccount() {
        // join blocks until MSAL has listed the cached accounts; when there are none the result is
        // null.
        return (clientApplication.getAccounts().join()).stream().findFirst().orElse(null);
    }

    public void clearTokenCache() {
        // The keychain entry is deleted only on macOS and only while the cache file still exists,
        // so it is removed before the file.
        if (Utils.isMac && cacheFile.exists()) {
            try {
                // delete keychain entry (password)
                KeyChainAccessor kca = new KeyChainAccessor(cacheFile.getPath(), keychainService,
                        Session.getUserName());
                kca.delete();
            } catch (Exception e) {
                log.warn("Error while deleting token from Mac key chain: {}", keychainService);
            }
        }
        try {
            // Both deletions log failures instead of throwing, so callers always get through a
            // cache clear.
            Files.deleteIfExists(cacheFile.toPath());
        } catch (IOException e) {
            log.warn("Error while deleting token cache file for: {}", integrationType.getDisplayName());
        }
    }

    /**
     * Schedules a refresh from the result's expiry before returning the token.
     */
    private String acquireAccessToken(IAccount account) throws MalformedURLException {
        IAuthenticationResult authenticationResult = acquireTokenSilently(account);
        scheduleTokenRefresh(authenticationResult.expiresOnDate());
        return authenticationResult.accessToken();
    }

    private IAuthenticationResult acquireTokenSilently(IAccount account) throws MalformedURLException {
        SilentParameters silentParameters = SilentParameters
                .builder(scopes, account)
                .build();
        // join rethrows MSAL failures unchecked, wrapped in CompletionException.
        return clientApplication.acquireTokenSilently(silentParameters).join();
    }

    private String acquireTokenInteractively() {
        String authorizationCode;
        try {
            AuthorizationCodeReceiver authorizationCodeReceiver =
                    new AuthorizationCodeReceiver(authorizationUrl, port, "/");
            // Blocks for up to five minutes waiting for the code that the receiver collects on the
            // configured port.
            authorizationCode = authorizationCodeReceiver.awaitAuthorizationCode(5, TimeUnit.MINUTES,
                    authLatch != null ? authLatch : new CountDownLatch(0),
                    controller);
        } catch (IOException e) {
            throw new RuntimeException("Could not get authorization from " + integrationType.getDisplayName()
                    + " user through browser", e);
        }

        // With no code, null is returned and no refresh is scheduled.
        if (authorizationCode == null) {
            return null;
        }

        IAuthenticationResult authenticationResult =
                clientApplication.acquireToken(AuthorizationCodeParameters.builder(authorizationCode, redirectUri)
                        .scopes(scopes)
                        .build()).join();
        scheduleTokenRefresh(authenticationResult.expiresOnDate());
        return authenticationResult.accessToken();
    }

    private synchronized void initPublicClient() {
        this.clientApplication = createPublicClient(integrationDetails.getClientId(), cacheFile);
    }

    @SuppressFBWarnings("REC_CATCH_EXCEPTION")
    private synchronized PublicClientApplication createPublicClient(String clientId, File cacheFile) {
        try {
            return PublicClientApplication.builder(clientId)
                    .setTokenCacheAccessAspect(new PersistenceTokenCacheAccessAspect(
                            PersistenceSettings.builder(cacheFile.getName(), cacheFile.getParentFile().toPath())
                                    .setMacKeychain(keychainService, Session.getUserName())
                                    .build()))
                    .build();
        } catch (Exception e) {
            log.error("Failed to initialize MS Graph public client: {}", integrationType, e);
            // The fallback client has no persistent cache, so its tokens are kept only in memory.
            return PublicClientApplication.builder(clientId).build();
        }
    }

    /**
     * Refresh fires 180 s before expiry. For example, a token valid for 3600 s is refreshed after
     * 3420 s (3,420,000 ms). With under 180 s left, nothing is scheduled. Each refresh schedules
     * the next one, and a failed refresh is tried again every minute until one succeeds.
     */
    private void scheduleTokenRefresh(Date expiration) {
        long nowInSeconds = new Date().toInstant().getEpochSecond();
        long expirationInSeconds = expiration.toInstant().getEpochSecond();

        long paddingInSeconds = 180;
        // Example: a token expiring 3600 s from now gives 3600 − 180 = 3420 s, so the first run
        // comes after 3,420,000 ms.
        long timeUntilExpiration = expirationInSeconds - nowInSeconds;
        if (timeUntilExpiration < paddingInSeconds) {
            log.debug("Token expires in less than 3 minutes, not refreshing token for: {}", integrationType);
            return;
        }

        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    IAuthenticationResult result = acquireTokenSilently(findAccount());
                    tokenSupplier.setValue(result.accessToken());
                    // Stops this task's one-minute repeats before the recursive call adds a new
                    // task for the new expiry.
                    cancel();
                    scheduleTokenRefresh(result.expiresOnDate());
                } catch (Exception ex) {
                    log.debug("Failed to refresh access token for: {}", integrationType, ex);
                }
            }
        }, (timeUntilExpiration - paddingInSeconds) * 1000, 60_000);
    }

    public boolean loadTokenFromCache() {
        // Without the cache file, or with no account inside it, there is nothing to restore and
        // MSAL is not asked for a token.
        if (!cacheFile.exists()) {
            return false;
        }

        IAccount account = findAccount();
        if (account == null) {
            return false;
        }

        try {
            // Also schedules a refresh, even when the returned token then turns out to be blank.
            String token = acquireAccessToken(account);
            if (!token.isBlank()) {
                tokenSupplier.setValue(token);
                return true;
            } else {
                return false;
            }
        } catch (MalformedURLException | IllegalArgumentException e) {
            log.debug("Failed to retrive access token from cache file for: {}", integrationType, e);
            return false;
        }
    }

    public boolean isTokenPresent() {
        return tokenSupplier.isValuePresent();
    }

}
