/*
 * Adapts the BIM360 data API to the generic remote resource browser. It lists hubs, projects, top
 * folders and paged folder contents with the stored credentials, rebuilds raw JSON API resources
 * as Folder and Item models, and turns items into BIM360Resource objects. While browsing it fills
 * folderPaths with a "hub/project/folder/" path for each folder it sees. getFolderPath falls back
 * to the bare folder name for a folder not yet recorded, so a folder's ancestors must be listed
 * through getProjectContents or getFolderContents before conversions use its path. Request
 * failures are logged and turned into empty or partial results instead of being thrown.
 */
package com.renlerex.saf.plugins.bim360plugin.ui;

import com.evrinex.client.ApiClient;
import com.evrinex.client.ApiResponse;
import com.evrinex.client.BIM360ResourceUtils;
import com.evrinex.client.Configuration;
import com.evrinex.client.api.FoldersApi;
import com.evrinex.client.api.HubsApi;
import com.evrinex.client.api.factory.BIM360ApiFactory;
import com.evrinex.client.model.Folder;
import com.evrinex.client.model.FolderAttributes;
import com.evrinex.client.model.Folders;
import com.evrinex.client.model.Hub;
import com.evrinex.client.model.HubAttributes;
import com.evrinex.client.model.Hubs;
import com.evrinex.client.model.Item;
import com.evrinex.client.model.ItemAttributes;
import com.evrinex.client.model.ItemRelationships;
import com.evrinex.client.model.JsonApiAttributes;
import com.evrinex.client.model.JsonApiCollection;
import com.evrinex.client.model.JsonApiLinks;
import com.evrinex.client.model.JsonApiResource;
import com.evrinex.client.model.Project;
import com.evrinex.client.model.ProjectAttributes;
import com.renlerex.resource.Resource;
import com.renlerex.saf.core.ui.resourceprovider.FolderOrItem;
import com.renlerex.saf.core.ui.resourceprovider.ProjectContents;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResourceProviderUIHandler;
import com.renlerex.saf.plugins.bim360plugin.BIM360Credentials;
import com.renlerex.saf.plugins.bim360plugin.BIM360Plugin;
import com.renlerex.saf.plugins.bim360plugin.BIM360Resource;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.invoke.MethodHandles;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BIM360ResourceProviderUIHandler implements RemoteResourceProviderUIHandler<Hub, Project, Folder, Item> {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    private final HubsApi hubsApi;
    private final FoldersApi foldersApi;
    private final BIM360Credentials credentials;
    /**
     * Keyed by Folder objects, so a lookup only hits when the Folder passed in equals one stored
     * by recordFolderPath, which depends on Folder's equals and hashCode. It is concurrent so that
     * listings and path lookups on different threads can share it.
     */
    private final Map<Folder, String> folderPaths;

    public BIM360ResourceProviderUIHandler(final BIM360Credentials credentials) {
        this.folderPaths = new ConcurrentHashMap<>();
        this.credentials = credentials;
        // Both API wrappers share the library's default client, while each request carries this
        // handler's credentials explicitly.
        final ApiClient defaultApiClient = Configuration.getDefaultApiClient();
        hubsApi = new HubsApi(defaultApiClient);
        foldersApi = new FoldersApi(defaultApiClient);
    }

    @Override
    public boolean isInvalidItemName(final String s) {
        return BIM360ResourceUtils.isInvalidItemName(s);
    }

    @Override
    public String getInvalidItemNameMessage() {
        return BIM360Plugin.getInstance().getString("BIM360ResourceProviderUI.InvalidFileName.MESSAGE");
    }

    @Override
    public String getTitle() {
        return BIM360Plugin.getInstance().getResources().getString("IntegrationPanel.title");
    }

    @Override
    public List<Hub> getHubs() {
        try {
            final ApiResponse<Hubs> oneHub = hubsApi.getHubs(null, null, null, credentials.authentication(),
                                                             credentials.credentials());
            final Hubs hubs = oneHub.getData();

            // A response with no body gives an empty immutable list.
            if (hubs == null) {
                return List.of();
            }

            final JSONObject metadata = hubs.getMeta();
            if (metadata != null) {
                // Warnings are logged as errors only when they come with no hubs at all, and as
                // debug when some hubs were still returned.
                if (metadata.containsKey("warnings")) {
                    if (hubs.getData() == null || hubs.getData().isEmpty()) {
                        logger.error("No hubs found. Warnings: {}", metadata.get("warnings"));
                    } else {
                        logger.debug("Warning in getting hubs: {}", metadata.get("warnings"));
                    }
                } else {
                    logger.debug("Getting hubs: {}", metadata.toString());
                }
            }


            return hubs.getData() != null ? hubs.getData() : List.of();
        } catch (Exception e) {
            logger.error("Error in getting hubs", e);
            return List.of();
        }
    }

    @Override
    public List<Project> getProjects(final Hub hub) {
        try {
            // On failure this returns a mutable empty ArrayList, while getHubs returns an
            // immutable List.of().
            return BIM360ApiFactory.getProjectsApi().getHubProjects(hub.getId(), credentials.authentication(),
                                                                    credentials.credentials());
        } catch (Exception e) {
            logger.error("Error in getting projects", e);
            return new ArrayList<>();
        }
    }

    @Override
    public Hub castToHub(final Object hub) {
        // The pattern match yields null both for another type and for a null argument.
        return hub instanceof Hub instanceHub ? instanceHub : null;
    }

    @Override
    public Project castToProject(final Object project) {
        return project instanceof Project instanceProject ? instanceProject : null;
    }

    @Override
    public String getProjectId(final Project project) {
        return project.getId();
    }

    @Override
    public String getFolderId(final Folder folder) {
        return folder.getId();
    }

    @Override
    public String getItemName(final Item item) {
        final ItemAttributes attributes = item.getAttributes();
        // Falls back to the raw id when the item has no attributes. getFolderName and
        // getProjectName do the same.
        return attributes != null ? attributes.getEffectiveName() : item.getId();
    }

    @Override
    public String getFolderName(final Folder folder) {
        final FolderAttributes attributes = folder.getAttributes();
        return attributes != null ? attributes.getEffectiveName() : getFolderId(folder);
    }

    @Override
    public String getProjectName(final Project project) {
        final ProjectAttributes attributes = project.getAttributes();
        return attributes != null ? attributes.getName() : getProjectId(project);
    }

    @Override
    public String getHubName(final Hub hub) {
        final HubAttributes attributes = hub.getAttributes();
        // For region "EU" and name "Main" this gives "[EU] Main". It returns null when attributes
        // are missing, and string concatenation in recordFolderPath then writes that as "null".
        return attributes != null ? "[" + attributes.getRegion() + "] " + attributes.getName() : null;
    }

    @Override
    public String getFolderPath(final Folder folder) {
        // The default is computed on every call, even when a recorded path exists.
        return folderPaths.getOrDefault(folder, getFolderName(folder));
    }

    @Nullable
    @Override
    public String getFolderUpdatedBy(final Folder folder) {
        final FolderAttributes attributes = folder.getAttributes();
        return attributes != null ? attributes.getLastModifiedUserName() : null;
    }

    @Nullable
    @Override
    public String getItemUpdatedBy(final Item item) {
        final ItemAttributes attributes = item.getAttributes();
        return attributes != null ? attributes.getLastModifiedUserName() : null;
    }

    @Override
    public long getFolderLastUpdated(final Folder folder) {
        final FolderAttributes attributes = folder.getAttributes();
        // A missing attributes object passes a null timestamp to the parser. A ParseException
        // becomes 0 (the epoch), while any other exception propagates.
        return parseLastModified(attributes != null ? attributes.getLastModifiedTime() : null);
    }

    @Override
    public long getItemLastUpdated(final Item item) {
        final ItemAttributes attributes = item.getAttributes();
        return parseLastModified(attributes != null ? attributes.getLastModifiedTime() : null);
    }

    private long parseLastModified(final String timestamp) {
        try {
            return BIM360ResourceUtils.parseBIM360Date(timestamp);
        } catch (ParseException e) {
            logger.error("Failed to parse BIM360 last modified time: {}", timestamp);
            return 0;
        }
    }

    @Nullable
    @Override
    public Long getItemSize(final Item item) {
        // The size comes from the first included resource that has attributes, so included must
        // not be null. The result is null when nothing matches or that size is null.
        final List<JsonApiResource> included = item.getIncluded();
        for (JsonApiResource r : included) {
            final JsonApiAttributes attributes = r.getAttributes();
            if (attributes != null) {
                return attributes.getStorageSize();
            }
        }

        return null;
    }

    @Override
    public boolean isItemLocked(final Item item) {
        ItemAttributes attributes = item.getAttributes();
        // Boolean.TRUE.equals treats a null reserved flag as unlocked.
        return attributes != null && Boolean.TRUE.equals(attributes.getReserved());
    }

    @Override
    public boolean isFolderLocked(final Folder folder) {
        return false;
    }

    private void recordFolderPath(final Hub hub, final Project project, final Folder parent, final Folder folder) {
        final String folderName = getFolderName(folder);
        final String folderPath;
        if (parent != null) {
            // The parent path already ends in "/", so appending works directly. For example, "[EU]
            // Main/Tower/Plans/" plus "Sheets" gives "[EU] Main/Tower/Plans/Sheets/". An
            // unrecorded parent yields only its bare name, giving "PlansSheets/".
            folderPath = getFolderPath(parent) + folderName + "/";
        } else {
            final String hubName = getHubName(hub);
            final String projectName = getProjectName(project);

            // Top-level folders get the hub and project prefix, for example "[EU]
            // Main/Tower/Plans/".
            folderPath = hubName + "/" + projectName + "/" + folderName + "/";
        }

        folderPaths.put(folder, folderPath);
    }

    @SuppressFBWarnings(value = "PSC_PRESIZE_COLLECTIONS", justification = "False positive.")
    @Override
    public List<Resource> convertToResource(final Collection<Item> items,
                                            final Project project,
                                            final Folder folder,
                                            final String extension) {
        // The folder path and ids are looked up once and shared by all items. Unlike getItemName,
        // this loop requires every item to have non-null attributes.
        final String folderPath = getFolderPath(folder);
        final String projectId = getProjectId(project);
        final String folderId = getFolderId(folder);

        final List<Resource> convertedResources = new ArrayList<>();
        for (Item item : items) {
            final String itemId = item.getId();

            final ItemAttributes itemAttributes = item.getAttributes();
            final String itemName = itemAttributes.getEffectiveName();
            final String version = BIM360ResourceUtils.getDisplayableVersion(item.getIncluded());

            final BIM360Resource resource = new BIM360Resource(itemName, folderPath, extension, projectId, folderId,
                                                               itemId, version);
            // The raw last-modified string is stored as is, not parsed as getItemLastUpdated does.
            resource.setLastModified(itemAttributes.getLastModifiedTime());
            resource.setReserved(itemAttributes.getReserved());
            convertedResources.add(resource);
        }

        return convertedResources;
    }

    @Override
    public Predicate<Resource> getResourcePredicate() {
        return resource -> resource instanceof BIM360Resource;
    }

    @Override
    public Resource convertToResource(final Project project,
                                      final Folder folder,
                                      final String name,
                                      final String extension) {
        final String folderPath = getFolderPath(folder);
        final String projectId = getProjectId(project);
        final String folderId = getFolderId(folder);
        // Builds a resource from a name alone, so there is no item id or version to pass and both
        // are null.
        return new BIM360Resource(name, folderPath, extension, projectId, folderId, null, null);
    }

    @Override
    public ProjectContents<Folder, Item> getProjectContents(final Hub hub, final Project project,
                                                            final Predicate<String> isSupported) {
        final List<FolderOrItem<Folder, Item>> result = new ArrayList<>();
        try {
            // Only the project's top folders are fetched here, and isSupported is not applied to
            // them. Recording each with a null parent gives it the hub and project path prefix.
            final ApiResponse<Folders> folders = hubsApi.getTopFolders(hub.getId(), project.getId(),
                                                                       credentials.authentication(),
                                                                       credentials.credentials());

            if (folders.getData() == null || folders.getData().getData() == null) {
                return new ProjectContents<>(result);
            }

            for (Folder folder : folders.getData().getData()) {
                recordFolderPath(hub, project, null, folder);
                final FolderOrItem<Folder, Item> folderOrItem = FolderOrItem.createFolder(folder, this);
                result.add(folderOrItem);
            }
        } catch (Exception e) {
            // On a failure partway through, the folders collected so far are still returned.
            logger.error("Error in setting current project", e);
        }

        return new ProjectContents<>(result);
    }

    @Override
    public List<FolderOrItem<Folder, Item>> getFolderContents(final Hub hub, final Project project, final Folder folder,
                                                              final Predicate<String> isSupported) {
        final List<FolderOrItem<Folder, Item>> contents = new ArrayList<>();
        try {
            int pageNumber = 0;
            // Pages are requested from 0 upward, 200 entries each, with the post-increment moving
            // to the next page. The loop stops when a page has no body or its links have no next
            // link. For 450 entries that is pages 0, 1 and 2 (200, 200 and 50), if page 2 carries
            // no next link. An exception keeps the pages already gathered.
            while (true) {
                ApiResponse<JsonApiCollection> response =
                        foldersApi.getFolderContents(project.getId(), folder.getId(), null, null, null,
                                                     pageNumber++, 200, credentials.authentication(),
                                                     credentials.credentials());

                final JsonApiCollection folders = response.getData();

                if (folders != null) {
                    contents.addAll(collectFolderOrItems(hub, project, folder, folders, isSupported));
                } else {
                    break;
                }

                final JsonApiLinks links = folders.getLinks();
                if (links == null || links.getNext() == null) {
                    break;
                }
            }
        } catch (Exception e) {
            logger.error("Error in setting current folder", e);
        }
        return contents;
    }

    private List<FolderOrItem<Folder, Item>> collectFolderOrItems(final Hub hub,
                                                                  final Project project,
                                                                  final Folder parent,
                                                                  final JsonApiCollection folderOrItemCollection,
                                                                  final Predicate<String> isSupported) {
        final List<JsonApiResource> jsonFolderOrItemsData = folderOrItemCollection.getData();
        final List<JsonApiResource> jsonFolderOrItemsIncluded = folderOrItemCollection.getIncluded();
        final List<FolderOrItem<Folder, Item>> result = new ArrayList<>();
        for (JsonApiResource r : jsonFolderOrItemsData) {
            // Folders are always kept, whatever isSupported says. Items without a tip id are
            // skipped. An item's included resources are narrowed to those matching its tip id, and
            // it is kept only if isSupported accepts its display name.
            if ("folders".equals(r.getType())) {
                final Folder folder = toFolder(hub, project, parent, r);
                result.add(FolderOrItem.createFolder(folder, this));
            } else if ("items".equals(r.getType())) {
                final Optional<String> tipId = BIM360ResourceUtils.getTipId(r);
                if (tipId.isEmpty()) {
                    continue;
                }
                final List<JsonApiResource> included = BIM360ResourceUtils.getMatchingResources(tipId.get(),
                                                                                                jsonFolderOrItemsIncluded);
                final Item itemData = createItem(r, included);
                final FolderOrItem<Folder, Item> item = FolderOrItem.createItem(itemData, this);
                if (isSupported.test(item.getDisplayName())) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Copies selected attributes into a new ItemAttributes and keeps the raw resource as data. The
     * cast throws ClassCastException if the relationships are of another type.
     */
    private static Item createItem(final JsonApiResource r, List<JsonApiResource> included) {
        final JsonApiAttributes attributes = r.getAttributes();

        final ItemAttributes itemAttributes = new ItemAttributes();
        itemAttributes.setName(attributes.getName());
        itemAttributes.setDisplayName(attributes.getDisplayName());
        itemAttributes.setLastModifiedTime(attributes.getLastModifiedTime());
        itemAttributes.setLastModifiedUserName(attributes.getLastModifiedUserName());
        itemAttributes.setReserved(attributes.getReserved());
        final Item itemData = new Item();
        itemData.setData(r);
        itemData.setRelationships((ItemRelationships) r.getRelationships());
        itemData.setId(r.getId());
        itemData.setAttributes(itemAttributes);
        itemData.setIncluded(included);
        return itemData;
    }

    /**
     * Recording the path here means every folder returned by getFolderContents already has a path
     * before its own children are listed.
     */
    private Folder toFolder(final Hub hub, final Project project, final Folder parent, final JsonApiResource r) {
        final JsonApiAttributes attributes = r.getAttributes();
        final FolderAttributes folderAttributes = new FolderAttributes();
        folderAttributes.setName(attributes.getName());
        folderAttributes.setDisplayName(attributes.getDisplayName());
        folderAttributes.setLastModifiedTime(attributes.getLastModifiedTime());
        folderAttributes.setLastModifiedUserName(attributes.getLastModifiedUserName());
        final Folder folder = new Folder();
        folder.setId(r.getId());
        folder.setAttributes(folderAttributes);
        recordFolderPath(hub, project, parent, folder);
        return folder;
    }

    @Nullable
    @Override
    public String getVersion(final Item item) {
        // Uses the same version helper as the bulk convertToResource, so the displayed and stored
        // versions agree.
        return BIM360ResourceUtils.getDisplayableVersion(item.getIncluded());
    }
}
