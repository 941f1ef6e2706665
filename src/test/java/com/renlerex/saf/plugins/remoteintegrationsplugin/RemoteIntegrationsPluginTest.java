/*
 * Maps every integration the plugin singleton returns to its key and compares the result as a set
 * with the expected seven, so order and duplicate keys do not matter but a missing or extra key
 * fails.
 */
package com.renlerex.saf.plugins.remoteintegrationsplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class RemoteIntegrationsPluginTest
{
    @Test
    void findsEveryRegisteredIntegration()
    {
        Set<String> keys = RemoteIntegrationsPlugin.getInstance().getIntegrations().stream()
            .map(RemoteIntegration::getIntegrationKey).collect(Collectors.toSet());

        assertEquals(Set.of("Autodesk", "TrimbleConnect", "SAP", "OneDrive", "SharePoint", "CheckPoint",
            "DocumentsAPI"), keys);
    }
}
