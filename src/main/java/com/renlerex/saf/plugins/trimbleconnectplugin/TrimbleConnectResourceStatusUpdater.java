/*
 * Refreshes the existence, version, size and modification time of remote-backed files by listing
 * their folders through the remote API. refreshStatuses keeps only files that hold a
 * TrimbleConnectResource, throttles repeat calls, groups the resources by folder id and calls
 * syncFolderItems once per folder. syncFolderItems changes the shared TrimbleConnectResource
 * objects in place, and afterwards each ExternalFile is told to update its status. The only state
 * kept between calls is the time of the last completed refresh.
 */
package com.renlerex.saf.plugins.trimbleconnectplugin;

import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.trimbleconnect.ApiFactory;
import com.renlerex.trimbleconnect.rest.FoldersApi;
import com.renlerex.trimbleconnect.rest.model.ListItemsinaFolderResponse;

import java.lang.invoke.MethodHandles;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class TrimbleConnectResourceStatusUpdater
{
  private static final Logger logger =
      LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

  /**
   * This is the minimum gap between unforced refreshes: 5 * 60 * 1000 = 300000 ms by default,
   * which the system property trimble-connect-update-interval-ms can override.
   */
  private static final long updateIntervalMs =
      Long.getLong("trimble-connect-update-interval-ms", 5 * 60 * 1000);

  /**
   * It starts at 0, so the first unforced call always passes the interval check.
   */
  private long lastUpdateTimeMs = 0L;

  private static boolean isTrimbleConnectResource(final ExternalFile file)
  {
    return file.getResource().orElse(null) instanceof TrimbleConnectResource;
  }

  void refreshStatuses(final Collection<ExternalFile> selectedFiles, final boolean updateAll)
  {
    // Nothing is fetched without an authenticated session, and the refresh time is not advanced.
    if (!TrimbleConnectPlugin.getInstance().isAuthenticated()) {
      return;
    }

    // The unchecked get() cannot fail, because the filter kept only files whose resource is
    // present and of this type.
    final Map<ExternalFile, TrimbleConnectResource> externalFilesMap = selectedFiles.stream()
        .filter(TrimbleConnectResourceStatusUpdater::isTrimbleConnectResource)
        .collect(Collectors.toMap(Function.identity(),
            externalFile -> (TrimbleConnectResource) externalFile.getResource().get()));

    if (externalFilesMap.isEmpty()) {
      // No suitable resources to process
      return;
    }

    // updateAll bypasses the throttle. Otherwise, with the default interval, a call made 120000 ms
    // after the last refresh returns without fetching.
    if (!updateAll && System.currentTimeMillis() - lastUpdateTimeMs < updateIntervalMs) {
      return;
    }

    logger.debug("Fetching last modified times from Trimble Connect");

    //Group the resources to be processed by the ListItemsinafolder endpoint
    final Multimap<String, TrimbleConnectResource> folderToResources =
        externalFilesMap.values()
            .stream()
            .collect(ImmutableListMultimap.toImmutableListMultimap(
                TrimbleConnectResource::getFolderId,
                Function.identity()));

    // One listing call is made for each distinct folder id.
    Multimaps.asMap(folderToResources).forEach(this::syncFolderItems);

    // Statuses are updated and the timestamp is recorded only after every folder has been
    // processed, so folders that syncFolderItems skipped still count as refreshed.
    externalFilesMap.keySet().forEach(ExternalFile::updateStatus);
    lastUpdateTimeMs = System.currentTimeMillis();
  }

  void syncFolderItems(final String folderId,
      final Collection<TrimbleConnectResource> resources)
  {
    if (resources.isEmpty()) {
      return;
    }

    // Any non-null region among the folder's resources is used for the whole folder. If none has a
    // region, the folder is skipped and its resources keep their current state.
    final Optional<String> maybeRegion =
        resources.stream().map(TrimbleConnectResource::getRegion).filter(Objects::nonNull).findAny();

    if (maybeRegion.isEmpty()) {
      return;
    }

    final Optional<ApiFactory> fact =
        TrimbleConnectResource.getOptionalApiFactory(maybeRegion.get());

    if (fact.isEmpty()) {
      logger.error("ApiFactory unavailable for region {}", maybeRegion.get());
      return;
    }

    final FoldersApi folderApi = fact.get().getFoldersApi();

    if (folderApi == null) {
      logger.error("FoldersApi not available");
      return;
    }

    // The map is keyed by item id, and two resources with the same item id in one folder make
    // toMap throw IllegalStateException.
    final Map<String, TrimbleConnectResource> idToResource = resources.stream()
        .collect(Collectors.toMap(TrimbleConnectResource::getItemId, Function.identity()));

    // One formatter is made per folder sync and shared by all its items; the pattern expects a
    // zone offset such as +0200 after the seconds.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);

    Set<String> foundIDs = new HashSet<>();
    for (final ListItemsinaFolderResponse item : folderApi.listItemsinaFolder(folderId)) {
      String itemID = item.getId();
      foundIDs.add(itemID);

      final TrimbleConnectResource resource = idToResource.get(itemID);
      if (resource != null) {
        applyRevision(item, resource);
        applySize(item, resource);
        applyModifiedOn(item, resource, formatter);
        // Matched items are marked as existing even when some of their fields were null and left
        // unchanged.
        resource.setExisting(true);
      }
    }

    // In the second pass, resources whose item id was absent from the listing are marked as not
    // existing.
    for (final TrimbleConnectResource resource : idToResource.values()) {
      String itemID = resource.getItemId();

      if (!foundIDs.contains(itemID) && folderId.equals(resource.getFolderId())) {
        resource.setExisting(false);

        logger.debug("TrimbleConnectResource with ID {} does not exist in folder {}",
            itemID,
            folderId);
      }
    }
  }

  /**
   * A parse failure is logged and leaves the previous last-modified value in place.
   */
  private static void applyModifiedOn(final ListItemsinaFolderResponse item,
      final TrimbleConnectResource resource, final SimpleDateFormat formatter)
  {
    try {
      final String modifiedOn = item.getModifiedOn();

      if (modifiedOn == null) {
        logger.warn("DriveItem modifiedOn is null for resource: {}", resource.getName());
      } else {
        resource.setLastModified(formatter.parse(modifiedOn).getTime());
      }
    } catch (Exception e) {
      logger.error("Failed to parse date", e);
    }
  }

  private static void applySize(final ListItemsinaFolderResponse item,
      final TrimbleConnectResource resource)
  {
    final Long size = item.getSize();

    if (size == null) {
      logger.warn("DriveItem size is null for resource: {}", resource.getName());
    } else {
      resource.setUncompressedSize(size);
    }
  }

  /**
   * The revision number becomes the version string, so revision 7 gives "7", and the version id is
   * taken from the same listing entry.
   */
  private static void applyRevision(final ListItemsinaFolderResponse item,
      final TrimbleConnectResource resource)
  {
    final Integer version = item.getRevision();
    if (version == null) {
      logger.warn("DriveItem revision is null for resource: {}", resource.getName());
    } else {
      resource.setVersion(version.toString());
      resource.setVersionId(item.getVersionId());
    }
  }
}
