/*
 * Restores the documents-server connection state from user preferences and installs it on the
 * CdeIntegration. A saved server id that matches a known server yields an OnState for that server.
 * An empty id, no match or any exception yields an OffState.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.smc.api.bcflive.BCFServer;
import com.renlerex.smc.foundationapi.ServerImpl;
import com.renlerex.smc.foundationapi.ServersByService;

import java.util.Collection;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract class CdeState {

    /**
     * Static and non-final, so every CdeState shares one store, and it can be reassigned.
     */
    static PreferencesStore preferences = new UserPreferencesStore();
    private static final Logger LOG = LoggerFactory.getLogger(CdeState.class);

    void restoreState(CdeIntegration cdeService) {

        CdeState newState = null;

        try {
            String serverUid = preferences.getValue("serverinfo_uid", "");

            if (!serverUid.isEmpty()) {

                Optional<ServerImpl> server = listServers()
                        .stream()
                        .filter(info -> info.getUniqueId().equals(serverUid))
                        .map(info -> new ServerImpl(info.getUniqueId(), info.getUrl()))
                        .findAny();

                if (server.isPresent()) {
                    newState = new OnState(server.get());
                }
            }
        } catch (Exception e) {
            LOG.error("Error restoring state", e);
            return;
        } finally {
            // The finally block runs after the catch's return as well, so setState is always
            // called, with OffState on error.
            if (newState == null) {
                newState = new OffState();
            }
            cdeService.setState(newState);
        }
    }

    Collection<BCFServer> listServers() {
        // Each registered server is wrapped in a ServerImpl built from its name and URL.
        return ServersByService.getAllServers()
                .stream()
                .map(info -> new ServerImpl(info.getName(), info.getUrl()))
                .collect(Collectors.toList());
    }
}
