/*
 * Starting connection state that tries to resume an earlier session from the token store. A stored
 * refresh token is exchanged for a new access token. On success the plugin moves to ConnectedState
 * and is unblocked for the stored user name; otherwise it moves to DisconnectedState.
 */
package com.renlerex.saf.plugins.trimbleconnectplugin.connectionstates;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.saf.plugins.remoteintegrationsplugin.TokenAndUserName;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectCredentials;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectPlugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Optional;
import java.util.function.Consumer;

public class InitialState extends TrimbleConnectionState
{
  public InitialState(Consumer<TrimbleConnectionState> stateConsumer, TrimbleConnectPlugin plugin)
  {
    super(stateConsumer, plugin);
  }

  @Override
  public void restoreConnectionState()
  {

    credentials = loadStoredCredentials().orElse(null);

    if (credentials != null) {
      stateConsumer.accept(new ConnectedState(stateConsumer, plugin, credentials));
      plugin.unblockUserInteraction(credentials.userName());
    } else {
      stateConsumer.accept(new DisconnectedState(stateConsumer, plugin));
    }
  }

  @VisibleForTesting
  static Optional<TrimbleConnectCredentials> loadStoredCredentials()
  {
    // tokenStore and redirectUri are static, since this static method reads them.
    Optional<TokenAndUserName> opt = tokenStore.loadToken(TokenAndUserName.class);

    if (opt.isEmpty()) {
      return Optional.empty();
    }

    TokenAndUserName storedToken = opt.get();
    TrimbleConnectCredentials loadedCredentials = new TrimbleConnectCredentials(redirectUri);

    // Only the refresh token from the stored entry is used. If the refresh fails, the result is
    // empty and the user has to log in again.
    if (loadedCredentials.refreshAccessToken(storedToken.getRefreshToken())) {
      // The user name is copied from the stored entry only after the refresh has succeeded.
      loadedCredentials.setUserName(storedToken.getUserName());
      return Optional.of(loadedCredentials);
    }

    return Optional.empty();
  }

  @VisibleForTesting
  @SuppressFBWarnings("EI_EXPOSE_REP2")
  public void restoreConnectionStateTest(TrimbleConnectCredentials trimbleConnectCredentials)
  {
    // Same branching as restoreConnectionState, but with the given credentials, so neither the
    // store nor the network is touched.
    credentials = trimbleConnectCredentials;
    if (credentials != null) {
      stateConsumer.accept(new ConnectedState(stateConsumer, plugin, credentials));
      plugin.unblockUserInteraction(credentials.userName());
    } else {
      stateConsumer.accept(new DisconnectedState(stateConsumer, plugin));
    }
  }
}
