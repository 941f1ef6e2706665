/*
 * Keeps the cached state of BIM 360 backed external files in step with the server.
 * refreshResources keeps only files whose resource is a BIM360Resource and throttles itself by an
 * interval unless forced. It then groups the resources by folder and lists each folder page by
 * page. Each page's items set existence and last modified time, and its included version nodes set
 * version and storage size. Resources whose item never appeared are marked missing, and then every
 * file's status is updated. lastUpdateTime is the only mutable state, and it is written only
 * inside the synchronized refreshResources.
 */
package com.renlerex.saf.plugins.bim360plugin;

import com.evrinex.client.ApiResponse;
import com.evrinex.client.BIM360ResourceUtils;
import com.evrinex.client.api.FoldersApi;
import com.evrinex.client.api.factory.BIM360ApiFactory;
import com.evrinex.client.model.JsonApiAttributes;
import com.evrinex.client.model.JsonApiCollection;
import com.evrinex.client.model.JsonApiLinks;
import com.evrinex.client.model.JsonApiResource;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.Multimap;
import com.renlerex.sae.redox.ExternalFile;

import java.lang.invoke.MethodHandles;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class BIM360ResourceUpdater {
    private static final Logger LOGGER = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Read from a system property, falling back to 5 * 60 * 1000 = 300000 ms (five minutes) when
     * the property is absent or not a valid long.
     */
    private static final long UPDATE_INTERVAL_MS = Long.getLong("bim360-update-interval-ms", 5 * 60 * 1000L);
    /**
     * Starting at zero means the first non-forced call always passes the interval check, because
     * the current time minus zero is far beyond the interval.
     */
    private long lastUpdateTime = 0;

    private static boolean isBIM360Resource(ExternalFile file) {
        // orElse(null) turns an empty Optional into null, and instanceof is false for null, so
        // files without a resource are dropped.
        return file.getResource().orElse(null) instanceof BIM360Resource;
    }

    /**
     * Refreshes BIM 360 resource information from the BIM 360 server to keep the version, last
     * modified time and 'resource exists' status valid.
     *
     * @param bim360Files BIM 360 resource wrapping external files to refresh
     * @param forceRefresh whether to forcibly refresh the information, or only in case the update
     * interval has elapsed
     */
    synchronized void refreshResources(Collection<ExternalFile> bim360Files, boolean forceRefresh) {
        // Returning here leaves lastUpdateTime untouched, so the first call after authentication
        // is not throttled.
        if (!BIM360Plugin.getInstance().isAuthenticated()) {
            return;
        }

        // Collectors.toMap throws IllegalStateException if the collection holds the same file
        // twice by equals; the cast is safe because of the filter above.
        Map<ExternalFile, BIM360Resource> bim360ResourceMap = bim360Files.stream()
                .filter(BIM360ResourceUpdater::isBIM360Resource)
                .collect(Collectors.toMap(Function.identity(), f -> (BIM360Resource) f.getResource().get()));

        if (bim360ResourceMap.isEmpty()) {
            return;
        }

        // The interval check comes after the empty check, so calls with nothing to refresh never
        // consume the interval. With the default, a call 120000 ms after the last refresh returns
        // here unless forced.
        if (!forceRefresh && System.currentTimeMillis() - lastUpdateTime < UPDATE_INTERVAL_MS) {
            return;
        }

        LOGGER.debug("Fetching last modified times from BIM 360");
        // Grouping by folder ID lets one paginated listing serve every tracked resource in that
        // folder.
        Multimap<String, BIM360Resource> updatesByFolder = bim360ResourceMap.values().stream()
                .collect(ImmutableListMultimap.toImmutableListMultimap(BIM360Resource::getFolderId, Function.identity()));
        updatesByFolder.asMap().values().forEach(this::fetchFolderContents);

        // Runs even when a folder fetch failed, because fetchFolderContents swallows its errors;
        // those files are judged on whatever fields they already held.
        bim360ResourceMap.keySet().forEach(ExternalFile::updateStatus);

        // Stamped only after all folders were processed, so an early return above does not delay
        // the next refresh.
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Lists one folder in pages of 200, recording every item ID seen across all pages, then marks
     * tracked resources whose item never appeared as not existing.
     */
    private void fetchFolderContents(Collection<BIM360Resource> resources) {
        if (resources.isEmpty()) {
            return;
        }

        BIM360Credentials credentials = BIM360Plugin.getInstance().getCredentials();
        // Without credentials the folder is skipped, and its resources keep their previous state.
        if (credentials == null) {
            return;
        }

        FoldersApi foldersApi = BIM360ApiFactory.getFoldersApi();
        // All resources here share a folder ID, so the first one supplies the folder ID and also
        // the project ID for the request.
        BIM360Resource sampleResource = resources.iterator().next();
        // Different versions of the same resource lineage map to the same item
        Multimap<String, BIM360Resource> resourceMap = resources.stream()
                .collect(ImmutableListMultimap.toImmutableListMultimap(BIM360Resource::getItemId, Function.identity()));
        // Accumulates across pages, so existence is decided only after the last page.
        Set<String> itemIds = new HashSet<>();
        JsonApiLinks cursor = null;
        int pageNumber = 0;
        do {
            String projectId = sampleResource.getProjectId();
            String folderId = sampleResource.getFolderId();
            try {
                // pageNumber++ is a post-increment, so the requests ask for pages 0, 1, 2 and so
                // on until the response links carry no next link.
                ApiResponse<JsonApiCollection> response = foldersApi.getFolderContents(projectId,
                        folderId,
                        null,
                        null,
                        null,
                        pageNumber++,
                        200,
                        credentials.authentication(),
                        credentials.credentials());

                processFolderResponse(resourceMap, response, itemIds);
                cursor = response.getData().getLinks();
            } catch (Exception e) {
                // Returning skips the existence pass below, so a failed or partial listing never
                // marks resources as missing; updates from earlier pages remain applied.
                LOGGER.error("Failed to retrieve folder {} contents in project {}", folderId, projectId);
                return;
            }
        } while (cursor != null && cursor.getNext() != null);

        // Update the resource existence status.
        for (BIM360Resource resource : resourceMap.values()) {
            // Only false is set here; true is set in applyFolderItems when the item is found.
            if (!itemIds.contains(resource.getItemId())) {
                resource.setResourceExists(false);
                LOGGER.debug("BIM360 resource with ID {} does not exist in folder {}",
                        resource.getItemId(),
                        resource.getFolderId());
            }
        }
    }

    private void processFolderResponse(Multimap<String, BIM360Resource> resourceMap, ApiResponse<JsonApiCollection> response,
            Set<String> itemIds) {
        JsonApiCollection responseData = response.getData();
        // Only the data is checked here; item attributes are applied before the included version
        // nodes are read.
        if (responseData == null) {
            LOGGER.warn("Failed to retrieve folder contents");
            return;
        }

        // Add all the items into the resource map first.
        applyFolderItems(resourceMap, responseData, itemIds);

        // Then check the versions separately. Node collections not in the main data response.
        List<JsonApiResource> nodeCollections = responseData.getIncluded();
        // Version nodes arrive only in the included list, so without it this page's items still
        // count as existing but their versions and sizes are left unchanged.
        if (nodeCollections == null) {
            LOGGER.warn("Failed to retrieve included resources");
            return;
        }

        // Update versions.
        applyVersions(resourceMap, nodeCollections);
    }

    private static void applyVersions(Multimap<String, BIM360Resource> resourceMap, List<JsonApiResource> nodeCollections) {
        for (JsonApiResource nodeCollection : nodeCollections) {
            // Only nodes of type versions carry the version and storage attributes applied below.
            if (!"versions".equals(nodeCollection.getType())) {
                continue;
            }
            // Version IDs are converted to lineage form so they match the item IDs used as keys in
            // resourceMap.
            String itemId = toLineageId(nodeCollection.getId());

            // Multimap.get returns an empty collection, not null, for an unknown key, so untracked
            // versions are skipped here.
            Collection<BIM360Resource> tracked = resourceMap.get(itemId);
            if (tracked.isEmpty()) {
                continue;
            }
            JsonApiAttributes nodeAttributes = nodeCollection.getAttributes();
            if (nodeAttributes == null) {
                LOGGER.warn("Failed to retrieve attributes for BIM360 resource {}", itemId);
                continue;
            }

            for (BIM360Resource resource : tracked) {
                applyVersion(nodeAttributes, resource);
                applyStorageSize(nodeAttributes, resource);
            }
        }
    }

    /**
     * Strips everything from ?version onward, then rewrites the file version prefix to the lineage
     * prefix; for example, x:fs.file:vf.AB?version=2 becomes x:dm.lineage:AB.
     */
    private static String toLineageId(String id) {
        int versionIndex = id.indexOf("?version");
        if (versionIndex != -1) {
            id = id.substring(0, versionIndex);
        }
        return id.replace("fs.file:vf.", "dm.lineage:");
    }

    private static void applyFolderItems(Multimap<String, BIM360Resource> resourceMap, JsonApiCollection folderResponse,
            Set<String> itemIds) {
        for (JsonApiResource folderItem : folderResponse.getData()) {
            if (!"items".equals(folderItem.getType())) {
                continue;
            }
            String itemId = folderItem.getId();
            // Every item ID is recorded before the tracked check, including untracked ones, since
            // this set only feeds the existence pass.
            itemIds.add(itemId);

            Collection<BIM360Resource> tracked = resourceMap.get(itemId);
            if (tracked.isEmpty()) {
                continue;
            }
            JsonApiAttributes itemAttributes = folderItem.getAttributes();
            if (itemAttributes == null) {
                LOGGER.error("Failed to retrieve attributes for BIM360 resource {}", itemId);
                // The ID is already in itemIds, so the existence pass will not touch these
                // resources again; they stay marked missing because of the absent attributes.
                tracked.forEach(resource -> resource.setResourceExists(false));
                continue;
            }
            for (BIM360Resource resource : tracked) {
                // Several tracked resources can share one item when they are different versions of
                // the same lineage, so each of them is updated.
                resource.setResourceExists(true);
                applyLastModifiedTime(resource, itemAttributes);
            }
        }
    }

    private static void applyStorageSize(JsonApiAttributes nodeAttributes, BIM360Resource resource) {
        Long storageSize = nodeAttributes.getStorageSize();
        // A missing size leaves the previously stored uncompressed size in place.
        if (storageSize == null) {
            LOGGER.warn("Failed to retrieve storage size for BIM360 resource {}", resource.getName());
        } else {
            resource.setUncompressedSize(storageSize);
        }
    }

    private static void applyLastModifiedTime(BIM360Resource resource, JsonApiAttributes itemAttributes) {
        String lastModifiedTime = itemAttributes.getLastModifiedTime();
        // A missing time leaves the previously stored last modified value in place.
        if (lastModifiedTime == null) {
            LOGGER.warn("Failed to retrieve last modified time for BIM360 resource {}", resource.getName());
        } else {
            resource.setLastModified(lastModifiedTime);
        }
    }

    private static void applyVersion(JsonApiAttributes nodeAttributes, BIM360Resource resource) {
        // The displayable version string is derived from the version node's attributes by the
        // client library's utility.
        resource.setVersion(BIM360ResourceUtils.getDisplayableVersion(nodeAttributes));
    }
}
