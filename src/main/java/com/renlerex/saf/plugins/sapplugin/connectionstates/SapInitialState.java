/*
 * Startup state. Restoring tries to rebuild credentials from a saved refresh token. Success moves
 * to SapConnectedState and unblocks interaction for the saved user name; otherwise the state
 * becomes SapDisconnectedState.
 */
package com.renlerex.saf.plugins.sapplugin.connectionstates;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.saf.plugins.remoteintegrationsplugin.TokenAndUserName;
import com.renlerex.saf.plugins.sapplugin.SapCredentials;
import com.renlerex.saf.plugins.sapplugin.SapPlugin;
import com.renlerex.saf.plugins.sapplugin.controller.SapController;

import java.util.Optional;
import java.util.function.Consumer;

public class SapInitialState extends SapConnectionState {
    public SapInitialState(Consumer<SapConnectionState> stateConsumer, SapPlugin plugin) {
        super(stateConsumer, plugin);
    }

    @Override
    public void restoreConnectionState() {
        Optional<SapCredentials> credentialsOptional = loadSavedCredentials();
        // Also kept on this instance, so handleCloseApplication on this state still sees whatever
        // was restored.
        this.credentials = credentialsOptional.orElse(null);
        if (credentials != null) {
            stateConsumer.accept(new SapConnectedState(stateConsumer, plugin, credentials));
            plugin.unblockUserInteraction(credentials.userName());
        } else {
            stateConsumer.accept(new SapDisconnectedState(stateConsumer, plugin));
        }
    }

    @VisibleForTesting
    static Optional<SapCredentials> loadSavedCredentials() {
        if (!SapController.getInstance().loadConfiguration()) {
            return Optional.empty();
        }
        Optional<TokenAndUserName> refreshTokenOptional = tokenStore.loadToken(TokenAndUserName.class);
        if (refreshTokenOptional.isEmpty()) {
            return Optional.empty();
        }

        TokenAndUserName refreshToken = refreshTokenOptional.get();
        SapCredentials sapCredentials = new SapCredentials(callbackUrl);
        if (sapCredentials.refreshAccessToken(refreshToken.getRefreshToken())) {
            sapCredentials.setUserName(refreshToken.getUserName());
            return Optional.of(sapCredentials);
        }
        return Optional.empty();
    }
}
