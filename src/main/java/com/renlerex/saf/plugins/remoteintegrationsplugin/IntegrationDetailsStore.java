package com.renlerex.saf.plugins.remoteintegrationsplugin;

import com.renlerex.os.data.integration.IntegrationDetails;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Store details needed for improved resource tracking
 */
public final class IntegrationDetailsStore
{

    /**
     * Static, so it is shared across the whole application until clear() is called. Keyed by
     * details name, and a name must be non-null for ConcurrentHashMap.
     */
    private static final Map<String, IntegrationDetails> detailsByName = new ConcurrentHashMap<>();

    private IntegrationDetailsStore()
    {
    }

    /**
     * Updates details by name. If details with the given name already exist, and there are values in the new details object that
     * are not null, these values will override the old ones.
     * 
     * @param integrationDetailsList
     *            list of {@link IntegrationDetails} containing the results of an integration
     */
    public static void putOrOverrideIntegrationDetails(List<IntegrationDetails> integrationDetailsList)
    {
        // The list must be non-null. Entries are merged in list order, so later entries override
        // earlier non-null values.
        integrationDetailsList.forEach(IntegrationDetailsStore::putOrOverrideIntegrationDetails);
    }

    /**
     * Updates details by name. If details with the given name already exist, and there are values in the new details object that
     * are not null, these values will override the old ones.
     * 
     * @param integrationDetails
     *            {@link IntegrationDetails} containing the results of an integration
     */
    public static void putOrOverrideIntegrationDetails(IntegrationDetails integrationDetails)
    {
        // The first object stored for a name is kept and mutated in place. Anyone holding it from
        // getIntegrationDetails sees the merged values.
        IntegrationDetails existingDetails = detailsByName.get(integrationDetails.getName());
        if (existingDetails != null) {
            existingDetails.setNonNullValues(integrationDetails);
        } else {
            detailsByName.put(integrationDetails.getName(), integrationDetails);
        }
    }

    public static IntegrationDetails getIntegrationDetails(String name)
    {
        // Returns the stored object itself, or null for an unknown name.
        return detailsByName.get(name);
    }

    public static void clear()
    {
        detailsByName.clear();
    }

}
