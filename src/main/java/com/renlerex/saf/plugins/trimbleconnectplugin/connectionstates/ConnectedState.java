/*
 * Connection state for a logged-in session that decides how a disconnect request proceeds.
 * Disconnection is immediate unless the open project is modified and stored as a remote resource.
 * In that case a dialog state is entered, and it keeps the credentials so that a cancel can
 * restore the session.
 */
package com.renlerex.saf.plugins.trimbleconnectplugin.connectionstates;

import com.renlerex.proxy.ProjectImportProxy;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectCredentials;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectPlugin;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectResource;

import java.util.function.Consumer;

public class ConnectedState extends TrimbleConnectionState
{
  ConnectedState(Consumer<TrimbleConnectionState> stateConsumer,
      TrimbleConnectPlugin plugin,
      TrimbleConnectCredentials credentials)
  {
    super(stateConsumer, plugin);
    this.credentials = credentials;
  }

  @Override
  public void handleStartDisconnecting()
  {
    ProjectImportProxy proxy = plugin.getProjectImportProxy();

    // A modified project loaded from a local file still disconnects silently, because only the
    // resource type and the modification flag are checked.
    boolean canDisconnectSilently = !proxy.isProjectModified()
        || !(proxy.getProjectResource().orElse(null) instanceof TrimbleConnectResource);
    if (canDisconnectSilently) {
      stateConsumer.accept(new DisconnectedState(stateConsumer, plugin));
      plugin.toggleConnectDisconnectButtonsVisibility();
    } else {
      stateConsumer.accept(new DisconnectDialogOpenedState(stateConsumer, plugin, credentials));
      plugin.showDisconnectingInteractionDialog();
    }
  }
}
