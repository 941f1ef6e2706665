/*
 * Refreshes the version, modification date and existence flags of Checkpoint-backed external
 * files, then asks each of those files to update its status. refreshFileStatuses selects the files
 * whose resource is a CheckpointResource. It skips the work when not authenticated or when the
 * last fetch was too recent. Otherwise it groups the resources by project and hands each group to
 * updateLastModifiedTimesInProject. That method looks up the project's models, then the latest
 * version of each model, and writes the results onto matching resources. The only state kept
 * between calls is the time of the last completed fetch.
 */
package com.renlerex.saf.plugins.checkpointplugin;

import com.google.common.collect.ImmutableListMultimap;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.saf.plugins.checkpointplugin.ui.Region;

import java.lang.invoke.MethodHandles;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Updates the status of {@link ExternalFile ExternalFiles} linked to Checkpoint resources.
 */
public final class CheckpointExternalFileUpdater {

    private static final Logger log =
        LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Minimum time between two fetches from Checkpoint, in milliseconds.
     */
    private static final long updateIntervalMs =
        Long.getLong("checkpoint-update-interval-ms", 5 * 60 * 1000);

    /**
     * Starting at 0 makes the first unforced call pass the interval check, because the current
     * time minus 0 far exceeds the interval.
     */
    private long lastUpdateTimeMs = 0;

    private static boolean hasCheckpointResource(ExternalFile file) {
        // An empty Optional becomes null, and null is never an instance, so files without a
        // resource are filtered out.
        return file.getResource().orElse(null) instanceof CheckpointResource;
    }

    /**
     * Fetch metadata (last modified date / latest version) for Checkpoint resources from Checkpoint,
     * store them in the resources and update the status of the {@link ExternalFile} objects.
     */
    void refreshFileStatuses(Collection<ExternalFile> watchList, boolean force) {
        if (!CheckpointPlugin.getInstance().isAuthenticated()) {
            return;
        }
        if (watchList == null || watchList.isEmpty()) {
            return;
        }

        // Collectors.toMap without a merge function throws IllegalStateException if the watch list
        // holds two equal ExternalFile objects.
        Map<ExternalFile, CheckpointResource> resources = watchList.stream()
            .filter(CheckpointExternalFileUpdater::hasCheckpointResource).collect(
                Collectors.toMap(Function.identity(),
                    (ExternalFile file) -> (CheckpointResource) file.getResource().get()));
        if (resources.isEmpty()) {
            return;
        }

        // For example, with the last fetch at t=1,000,000 and a call at t=1,200,000, the
        // difference of 200000 is below 300000, so the call returns unless force is set.
        if (!force && System.currentTimeMillis() - lastUpdateTimeMs < updateIntervalMs) {
            return;
        }
        log.debug("Fetching last modified times from Checkpoint");
        // Resources with a null or blank project id are left out of the fetch. Their files still
        // get updateStatus below.
        var resourcesMap = resources.values().stream()
            .filter(r -> r.getProjectId() != null && !r.getProjectId().isBlank())
            .collect(ImmutableListMultimap.toImmutableListMultimap(CheckpointResource::getProjectId,
                Function.identity()))
            .asMap();
        resourcesMap.forEach(this::updateLastModifiedTimesInProject);

        // The timestamp is set only after every project has been processed. An exception thrown by
        // an API call leaves it unchanged, so the next call tries again.
        resources.keySet().forEach(ExternalFile::updateStatus);
        lastUpdateTimeMs = System.currentTimeMillis();
    }

    public void updateLastModifiedTimesInProject(String projectId,
        Collection<CheckpointResource> resources) {
        if (resources.isEmpty() || projectId == null || projectId.isBlank()) {
            log.warn("Cannot update Checkpoint resources because projectId is null or blank");
            return;
        }
        // One region serves the whole project: whichever non-null region findAny picks from the
        // group.
        final String region =
            resources.stream().map(CheckpointResource::getRegion).filter(Objects::nonNull).findAny()
                .orElse(null);
        if (region == null || region.isBlank()) {
            log.warn("Cannot update Checkpoint resources for project {} because region is null or blank", projectId);
            return;
        }
        // Resources are keyed by item id. Resources with a null item id are skipped, and for
        // duplicate ids only the first is updated.
        Map<String, CheckpointResource> checkpointResources = resources.stream()
            .filter((CheckpointResource r) -> r.getItemId() != null).collect(
                Collectors.toMap(CheckpointResource::getItemId, Function.identity(),
                    (first, second) -> first));
        Set<String> existingItemIds = new HashSet<>();

        var checkpointRegion = Region.fromId(region);
        if (checkpointRegion == null) {
            log.warn("Cannot update Checkpoint resources for project {} because region {} is not recognized", projectId, region);
            return;
        }
        final var modelsApi = CheckpointPlugin.getInstance().getModelsApi(checkpointRegion);
        if (modelsApi == null) {
            log.warn("Cannot update Checkpoint resources for project {} because ModelsApi is unavailable for region {}",
                projectId, checkpointRegion);
            return;
        }
        // One models request is made per project, then one latest-version request per returned
        // model.
        final var models = modelsApi.apiFilesV1ProjectsProjectIdModelsGet(projectId);
        if (models == null || models.getItems() == null) {
            log.warn("No models returned from Checkpoint for project {} in region {}", projectId, checkpointRegion);
            return;
        }
        final var versionsApi = CheckpointPlugin.getInstance().getVersionsApi(checkpointRegion);
        if (versionsApi == null) {
            log.warn("Cannot update Checkpoint resources for project {} because VersionsApi is unavailable for region {}",
                projectId, checkpointRegion);
            return;
        }
        models.getItems().stream().filter(Objects::nonNull).forEach(m -> {
            final var version = versionsApi.apiFilesV1ProjectsProjectIdModelsModelIdVersionsLatestGet(projectId, m.getId());
            // The model id counts as existing even when no resource matches it or no version came
            // back. String.valueOf lets it match the string item ids of the resources.
            existingItemIds.add(String.valueOf(m.getId()));
            final var modelId = String.valueOf(m.getId());
            final var checkpointResource = checkpointResources.get(modelId);
            // This return only skips the current model inside the lambda.
            if (checkpointResource == null || version == null) return;
            checkpointResource.setVersion(String.valueOf(version.getVersion()));
            checkpointResource.setVersionId(String.valueOf(version.getId()));
            checkpointResource.setLastModifiedDate(version.getCreatedOn());
            checkpointResource.setExisting(true);
        });
        // Resources of this project whose model was not returned no longer exist.
        for (CheckpointResource resource : checkpointResources.values()) {
            String itemId = resource.getItemId();
            if (!existingItemIds.contains(itemId) && projectId.equals(resource.getProjectId())) {
                // Every early return above happens before this loop, so a missing region, API or
                // model list never marks resources as non-existent.
                resource.setExisting(false);
                log.debug("CheckpointResource with ID {} does not exist in project {}", itemId,
                    projectId);
            }
        }
    }
}
