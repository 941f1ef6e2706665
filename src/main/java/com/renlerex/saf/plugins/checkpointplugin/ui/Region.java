/*
 * Maps each region to a short id and the name of its integration details, and looks the base URL
 * up in IntegrationDetailsStore on every call instead of keeping it in the constant. fromId and
 * baseUrlFromId let a stored id string reach a region and its URL. The production and beta lists
 * both return every constant, in declaration order.
 */
package com.renlerex.saf.plugins.checkpointplugin.ui;

import com.renlerex.os.data.integration.IntegrationDetails;
import com.renlerex.saf.plugins.remoteintegrationsplugin.IntegrationDetailsStore;

import java.util.Arrays;
import java.util.List;

/**
 * A region of Checkpoint, shown as a hub; its base address is the base URL of its integration
 * details.
 */
public enum Region
{
    EU("eu", IntegrationDetails.CHECKPOINT_EU),
    US("us", IntegrationDetails.CHECKPOINT_US);

    private final String id;
    private final String integrationName;

    Region(String id, String integrationName)
    {
        this.id = id;
        this.integrationName = integrationName;
    }

    public String id()
    {
        return id;
    }

    /**
     * Null when the integration details name no base URL.
     */
    public String baseUrl()
    {
        // The store is asked each time, so the result follows whatever details it holds at the
        // moment of the call.
        IntegrationDetails details = IntegrationDetailsStore.getIntegrationDetails(integrationName);
        return details != null ? details.getBaseUrl() : null;
    }

    /**
     * The region with the given id, ignoring case; null for an unknown id.
     */
    public static Region fromId(String id)
    {
        // equalsIgnoreCase returns false for null, so fromId(null) is null, while "Eu" or "EU"
        // both give EU.
        return Arrays.stream(values()).filter(r -> r.id.equalsIgnoreCase(id)).findFirst().orElse(null);
    }

    public static String baseUrlFromId(String id)
    {
        Region region = fromId(id);
        // An unknown id and a region without a base URL both come back as null, so callers cannot
        // tell the two apart.
        return region != null ? region.baseUrl() : null;
    }

    public static List<Region> getProdRegions()
    {
        return List.of(values());
    }

    /**
     * Test builds reach the same regions; their addresses come from the integration details too.
     */
    public static List<Region> getBetaRegions()
    {
        return List.of(values());
    }
}
