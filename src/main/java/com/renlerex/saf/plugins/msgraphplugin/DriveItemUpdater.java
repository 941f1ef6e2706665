/*
 * Refreshes the existence, published version, size and last-modified time of Graph-backed external
 * files, then has each file recompute its status. updateStatuses keeps only files whose resource
 * is an MSGraphResource and limits fetches to one per interval unless forced. It then calls
 * fetchLastModified, which sends one Graph request per resource through the integration's client.
 * A failed or empty lookup marks that resource as missing instead of stopping the batch.
 */
package com.renlerex.saf.plugins.msgraphplugin;

import com.microsoft.graph.models.DriveItem;
import com.renlerex.sae.redox.ExternalFile;

import java.lang.invoke.MethodHandles;
import java.util.Collection;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Updates modified dates, published versions and sizes of resources from Microsoft Graph drive items.
 */
final class DriveItemUpdater
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * The minimum time between updates in milliseconds.
     * 
     * This value can be customized with the system property sharepoint-onedrive-update-interval-ms.
     */
    private static final long updateIntervalMs =
        Long.getLong("sharepoint-onedrive-update-interval-ms", 5 * 60 * 1000);

    private final MSGraph integration;
    /**
     * Zero means the first unforced call always fetches. It is updated once per fetch, not once
     * per file.
     */
    private long lastUpdateTime = 0;

    DriveItemUpdater(MSGraph integration)
    {
        this.integration = integration;
    }

    private static boolean isMSGraphFile(ExternalFile externalFile)
    {
        return externalFile.getResource().orElse(null) instanceof MSGraphResource;
    }

    void updateStatuses(Collection<ExternalFile> externalFiles, boolean forceUpdate)
    {
        if (!integration.isAuthenticated()) {
            return;
        }

        // Keyed by ExternalFile. The get is always present because of the filter, and the same
        // file appearing twice in the input makes toMap throw IllegalStateException.
        final var files =
            externalFiles.stream()
            .filter(DriveItemUpdater::isMSGraphFile)
            .collect(Collectors.toMap(
                update -> update,
                update -> (MSGraphResource) update.getResource().get()));

        if (files.isEmpty()) {
            return;
        }

        final long currentTime = System.currentTimeMillis();
        // With the default 5 × 60 × 1000 = 300000 ms, an unforced call 200000 ms after the last
        // fetch is skipped, and one at 300000 ms or later fetches.
        final boolean shouldFetchStatus = forceUpdate || ((currentTime - lastUpdateTime) >= updateIntervalMs);

        if (shouldFetchStatus) {
            logger.debug("Fetching last modified times from MSGraph Connect");
            fetchLastModified(files.values());
            files.keySet().forEach(ExternalFile::updateStatus);
            // The time is taken after the fetch finishes, so the interval counts from the end of
            // the network work.
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    /**
     * Obtains last modified drive item property from Microsoft Graph for the given resources.
     *
     * Also updates the existence, published version and size of each resource.
     *
     * @param resources the resources for which to obtain the last modified dates from Microsoft Graph.
     */
    void fetchLastModified(final Collection<MSGraphResource> resources)
    {
        if (resources.isEmpty()) {
            return;
        }

        for (MSGraphResource resource : resources) {
            DriveItem item = null;

            try {
                var getItemRequest = integration.getGraphServiceClient().drives(resource.getDriveId())
                    .items(resource.getItemId()).buildRequest();
                // Only the listed properties are requested. publication, size and
                // lastModifiedDateTime feed the apply methods below.
                item = getItemRequest.select("id,name,file,folder,parentReference,remoteItem,lastModifiedDateTime,lastModifiedBy,size,publication").get();
            } catch (Exception e) {
                logger.warn("Exception occurred while fetching DriveItem for resource: {}", resource.getName(), e);
            }

            // Any exception also leaves item null, so request failures and absent items are both
            // recorded as not existing.
            if (item == null) {
                logger.debug("DriveItem not found for resource: {}", resource.getName());
                resource.setExisting(false);
                continue;
            }

            // Each property is applied on its own. A missing one is logged and leaves the
            // resource's previous value in place.
            resource.setExisting(true);
            applyVersion(resource, item);
            applySize(resource, item);
            applyLastModified(resource, item);
        }
    }

    private static void applyVersion(MSGraphResource resource, DriveItem item)
    {
        if (item.publication == null) {
            logger.warn("DriveItem publication is null for resource: {}", resource.getName());
        } else {
            resource.setVersion(item.publication.versionId);
        }
    }

    private static void applySize(MSGraphResource resource, DriveItem item)
    {
        if (item.size == null) {
            logger.warn("DriveItem size is null for resource: {}", resource.getName());
        } else {
            resource.setUncompressedSize(item.size);
        }
    }

    private static void applyLastModified(MSGraphResource resource, DriveItem item)
    {
        if (item.lastModifiedDateTime == null) {
            logger.warn("DriveItem lastModifiedDateTime is null for resource: {}", resource.getName());
        } else {
            resource.setLastModified(item.lastModifiedDateTime.toInstant().toEpochMilli());
        }
    }

}
