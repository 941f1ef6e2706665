/*
 * Holds the per-integration settings for the two MSGraph integration types. Each type has a fixed
 * local port and a redirect URI built from it. The client id, scopes and authorization URL are not
 * stored; each call reads them again from IntegrationDetailsStore. getConstants returns one shared
 * instance per type.
 */
package com.renlerex.saf.plugins.msgraphplugin;

import com.renlerex.os.data.integration.IntegrationDetails;
import com.renlerex.saf.plugins.remoteintegrationsplugin.IntegrationDetailsStore;

import java.net.URI;
import java.util.Set;

/**
 * A class for things that are more or less constants, specific to each of the two MSGraph
 * projects.
 */
public final class MSGraphConstants
{
    /**
     * The OneDrive redirect URI is built on port 8766; SharePoint uses 8765, so each type has its
     * own port.
     */
    private static final MSGraphConstants ONE_DRIVE_CONSTANTS =
        new MSGraphConstants(8766, MSGraphIntegrationType.ONE_DRIVE);

    private static final MSGraphConstants SHARE_POINT_CONSTANTS =
        new MSGraphConstants(8765, MSGraphIntegrationType.SHARE_POINT);

    public static MSGraphConstants getConstants(MSGraphIntegrationType integrationType)
    {
        if (integrationType == MSGraphIntegrationType.ONE_DRIVE) {
            return MSGraphConstants.ONE_DRIVE_CONSTANTS;
        } else if (integrationType == MSGraphIntegrationType.SHARE_POINT) {
            return MSGraphConstants.SHARE_POINT_CONSTANTS;
        }

        // A null type also ends up here, because neither comparison matches it.
        throw new IllegalArgumentException("Unknown integration type: " + integrationType);
    }

    private final MSGraphIntegrationType integrationType;
    private final int port;
    private final URI redirectUri;

    private MSGraphConstants(int port, MSGraphIntegrationType integrationType)
    {
        this.integrationType = integrationType;
        this.port = port;
        // The URI has only scheme, host and port, with no path.
        this.redirectUri = URI.create("http://localhost:" + port);
    }

    public int getPort()
    {
        return port;
    }

    public String getClientId()
    {
        return getIntegrationDetails().getClientId();
    }

    public Set<String> getScopes()
    {
        // Set.copyOf drops duplicate scopes, throws on a null element and returns an unmodifiable
        // set.
        return Set.copyOf(getIntegrationDetails().getScopesAsList());
    }

    public URI getRedirectUri()
    {
        return redirectUri;
    }

    public String getAuthorizationUrl()
    {
        final IntegrationDetails integrationDetails = getIntegrationDetails();

        // Scopes are joined with '+', so scopes "a" and "b" become scope=a+b. The redirect URI is
        // appended last, as built in the constructor.
        return integrationDetails.getAuthorizationUrl() + "?client_id=" + integrationDetails.getClientId() + "&scope="
            + String.join("+", integrationDetails.getScopesAsList())
            + "&response_type=code&response_mode=query&redirect_uri=" + redirectUri;
    }

    public MSGraphIntegrationType getIntegrationType()
    {
        return integrationType;
    }

    public IntegrationDetails getIntegrationDetails()
    {
        // Looks the details up by the type's details name on every call, so changes in the store
        // are seen without rebuilding these constants.
        return IntegrationDetailsStore.getIntegrationDetails(getIntegrationType().getIntegrationDetailsName());
    }
}
