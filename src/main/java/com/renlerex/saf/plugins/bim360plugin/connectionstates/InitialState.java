package com.renlerex.saf.plugins.bim360plugin.connectionstates;

import com.evrinex.client.auth.OAuth2ThreeLegged;
import com.evrinex.client.auth.ThreeLeggedCredentials;
import com.google.common.annotations.VisibleForTesting;
import com.renlerex.os.data.integration.IntegrationDetails;
import com.renlerex.sae.util.DateUtils;
import com.renlerex.saf.plugins.bim360plugin.BIM360Credentials;
import com.renlerex.saf.plugins.bim360plugin.BIM360Plugin;
import com.renlerex.saf.plugins.remoteintegrationsplugin.IntegrationDetailsStore;
import com.renlerex.saf.plugins.remoteintegrationsplugin.TokenAndUserName;

import java.lang.invoke.MethodHandles;
import java.util.Optional;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Integration plugin state representing the initial start state. In this state, either a saved token is sought and
 * connection established using it, or otherwise we proceed to disconnection state.
 */
public class InitialState extends BIM360ConnectionState {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    public InitialState(final Consumer<BIM360ConnectionState> stateSetter, final BIM360Plugin bim360plugin) {
        super(stateSetter, bim360plugin);
    }

    /**
     * Tries to restore the connection state if there is a saved access token for a valid user. If the token fails to
     * refresh, it is removed, and the method transitions the plugin to the disconnected state. If no valid tokens are
     * found, the method transitions the plugin to the disconnected state.
     */
    @Override
    public void restoreConnectionState() {
        // The field is set before branching, so the connected state and the user name below both
        // use the same credentials. An empty result leaves the field null.
        bim360Credentials = shouldDeleteSavedToken().orElse(null);

        if (bim360Credentials != null) {
            // The connected state is installed before interaction is unblocked and the user link
            // is shown. restoreConnectionStateTest keeps the same order.
            stateSetter.accept(new ConnectedState(stateSetter, bim360, bim360Credentials));
            bim360.unblockUserInteraction(bim360Credentials.userName());
        } else {
            stateSetter.accept(new DisconnectedState(stateSetter, bim360));
        }
    }

    /**
     * Determines whether saved tokens should be deleted. If the saved token cannot be refreshed, it is deleted.
     *
     * @return an Optional containing the BIM360Credentials if the token can be refreshed, or an empty Optional
     *         otherwise.
     */
    @VisibleForTesting
    static Optional<BIM360Credentials> shouldDeleteSavedToken() {
        // Without a saved token there is nothing to restore or delete, and the store is left
        // untouched.
        final Optional<TokenAndUserName> optionalToken = TOKEN_STORE.loadToken(TokenAndUserName.class);
        if (optionalToken.isEmpty()) {
            return Optional.empty();
        }

        final TokenAndUserName token = optionalToken.get();
        final OAuth2ThreeLegged auth;

        // If the "Autodesk" integration details can't be read or the OAuth client can't be built,
        // this returns empty without deleting the saved token. The token stays stored for the next
        // start.
        try {
            final IntegrationDetails integrationDetails = IntegrationDetailsStore.getIntegrationDetails("Autodesk");
            auth = new OAuth2ThreeLegged(integrationDetails.getClientId(), integrationDetails.getClientSecret(), null,
                                         integrationDetails.getScopesAsList(), Boolean.TRUE);
        } catch (Exception e) {
            logger.error("Failed to create OAuth2ThreeLegged", e);
            return Optional.empty();
        }

        ThreeLeggedCredentials threeLeggedCredentials = null;
        // A refresh is attempted only while the saved expiry still lies after the current UTC
        // time. An already expired token is never refreshed and falls through to deletion.
        final long currentDate = DateUtils.convertDateToUTCDate(System.currentTimeMillis());

        if (token.getExpiresAt() > currentDate) {
            threeLeggedCredentials = auth.refreshAccessToken(token.getRefreshToken());
        }

        // A null result deletes the saved token. That happens when the refresh was skipped or when
        // refreshAccessToken returned null, so a failing token is not tried again.
        if (threeLeggedCredentials != null) {
            // The credentials wrap the same OAuth client that performed the refresh, paired with
            // the saved user name.
            final BIM360Credentials credentials = new BIM360Credentials(auth, token.getUserName());
            return Optional.of(credentials);
        } else {
            TOKEN_STORE.deleteSavedToken();
            return Optional.empty();
        }
    }

    /**
     * Sets the given credentials and restores the connection state with them. Intended for tests only.
     */
    @VisibleForTesting
    public void restoreConnectionStateTest(final BIM360Credentials credential) {
        // Skips loading and refreshing entirely. A null argument leads to the disconnected state.
        bim360Credentials = credential;

        if (bim360Credentials != null) {
            stateSetter.accept(new ConnectedState(stateSetter, bim360, bim360Credentials));
            bim360.unblockUserInteraction(bim360Credentials.userName());
        } else {
            stateSetter.accept(new DisconnectedState(stateSetter, bim360));
        }
    }
}
