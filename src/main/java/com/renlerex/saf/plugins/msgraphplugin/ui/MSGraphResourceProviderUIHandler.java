/*
 * Adapts Microsoft Graph drives to the application's generic remote-resource browser, for both the
 * OneDrive and SharePoint subclasses. Subclasses supply the hubs and projects. This class lists a
 * project's root or a folder's children through the Graph client, following every result page. It
 * turns each DriveItem into a Folder or an Item, keeping files only when their name passes the
 * caller's filter. Selected items are then converted into MSGraphResource objects tagged with this
 * handler's integration type, and getResourcePredicate matches resources by that same type.
 */
package com.renlerex.saf.plugins.msgraphplugin.ui;

import com.microsoft.graph.models.DriveItem;
import com.microsoft.graph.requests.DriveItemCollectionPage;
import com.microsoft.graph.requests.DriveSharedWithMeCollectionPage;
import com.microsoft.graph.requests.GraphServiceClient;
import com.renlerex.resource.Resource;
import com.renlerex.saf.core.ui.resourceprovider.FolderOrItem;
import com.renlerex.saf.core.ui.resourceprovider.ProjectContents;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResourceProviderUIHandler;
import com.renlerex.saf.plugins.msgraphplugin.MSGraphIntegrationType;
import com.renlerex.saf.plugins.msgraphplugin.MSGraphPlugin;
import com.renlerex.saf.plugins.msgraphplugin.MSGraphResource;
import com.renlerex.saf.plugins.msgraphplugin.MSGraphResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

public abstract class MSGraphResourceProviderUIHandler implements RemoteResourceProviderUIHandler<Hub, Project, Folder, Item>
{
    /**
     * One Graph client is shared by every request this handler and its subclasses make.
     */
    private final GraphServiceClient<?> graphClient;
    private final MSGraphIntegrationType integrationType;

    MSGraphResourceProviderUIHandler(GraphServiceClient<?> graphClient, MSGraphIntegrationType integrationType)
    {
        this.graphClient = graphClient;
        this.integrationType = integrationType;
    }

    protected MSGraphIntegrationType getIntegrationType()
    {
        return integrationType;
    }

    @Override
    public Predicate<Resource> getResourcePredicate()
    {
        // Matches only MSGraphResource instances of this handler's integration type, so OneDrive
        // and SharePoint resources are told apart.
        return r -> r instanceof MSGraphResource resource && resource.getIntegrationType() == integrationType;
    }

    GraphServiceClient<?> getGraphClient()
    {
        return graphClient;
    }

    @Override
    public String getFolderId(Folder f)
    {
        return f.getId();
    }

    @Override
    public long getFolderLastUpdated(Folder f)
    {
        return f.getLastUpdated();
    }

    @Override
    public String getFolderName(Folder f)
    {
        return f.getName();
    }

    @Override
    public String getFolderPath(Folder f)
    {
        // Adds a trailing slash when missing: "OneDrive/Personal/Docs" becomes
        // "OneDrive/Personal/Docs/". A path that already ends in "/" is unchanged, and null stays
        // null.
        String folderPath = f.getPath();
        if (folderPath != null && !folderPath.endsWith("/")) {
            folderPath = folderPath + "/";
        }
        return folderPath;
    }

    @Override
    public String getFolderUpdatedBy(Folder f)
    {
        return f.getUpdatedBy();
    }

    @Override
    public long getItemLastUpdated(Item f)
    {
        return f.getLastUpdated();
    }

    @Override
    public String getItemName(Item f)
    {
        return f.getName();
    }

    @Override
    public Long getItemSize(Item f)
    {
        return f.getSize();
    }

    @Override
    public String getItemUpdatedBy(Item f)
    {
        return f.getUpdatedBy();
    }

    @Override
    public String getVersion(Item f)
    {
        return f.getVersion();
    }

    @Override
    public boolean isItemLocked(Item f)
    {
        return f.isLocked();
    }

    @Override
    public Hub castToHub(Object hub)
    {
        return (Hub) hub;
    }

    @Override
    public Project castToProject(Object project)
    {
        return (Project) project;
    }

    @Override
    public String getProjectId(Project p)
    {
        return p.getId();
    }

    @Override
    public String getProjectName(Project p)
    {
        return p.getName();
    }

    @Override
    public String getTitle()
    {
        return integrationType.getDisplayName();
    }

    @Override
    public boolean isInvalidItemName(String name)
    {
        return MSGraphResourceUtils.isInvalidItemName(name);
    }

    @Override
    public boolean isFolderLocked(Folder folder)
    {
        return folder.isLocked();
    }

    @Override
    public List<Resource> convertToResource(Collection<Item> items, Project project, Folder dir, String pathInMap)
    {
        // 'items' is assumed to be non-null.
        List<Resource> resources = new ArrayList<>();
        // Every resource shares this slash-terminated folder path and folder id, while its drive
        // id, item id and version come from the item itself.
        String folderPath = getFolderPath(dir);
        String folderId = dir.getId();
        for (Item i : items) {
            MSGraphResource res = new MSGraphResource(i.getName(), folderPath, pathInMap,
                    i.getDriveId(), folderId, i.getId(), i.getVersion(), getIntegrationType());
            // Size and locked state are set after construction; a locked item is marked reserved.
            res.setUncompressedSize(i.getSize());
            res.setReserved(i.isLocked());
            resources.add(res);
        }
        return resources;
    }

    @Override
    public Resource convertToResource(Project project, Folder dir, String itemName, String pathInMap)
    {
        // Takes the slash-terminated path from getFolderPath(), and leaves the item id and
        // version null.
        String folderPath = getFolderPath(dir);
        // With no item available, the drive id comes from the folder instead.
        String driveId = dir.getDriveId();
        String folderId = dir.getId();
        return new MSGraphResource(itemName, folderPath, pathInMap, driveId,
                folderId, null, null, getIntegrationType());
    }

    @Override
    public List<FolderOrItem<Folder, Item>> getFolderContents(Hub hub, Project project, Folder dir, Predicate<String> filter)
    {
        // A single request for the folder's children in its own drive. The selected fields are the
        // ones toItem, toFolder and the lock check read. Later pages are fetched in collectItems.
        DriveItemCollectionPage root = getGraphClient().drives(dir.getDriveId())
                .items(dir.getId())
                .children()
                .buildRequest()
                .select("id,name,file,folder,parentReference,remoteItem,lastModifiedDateTime,lastModifiedBy,size,publication")
                .get();
        return collectItems(root, filter, dir);
    }

    @Override
    public String getHubName(Hub hub)
    {
        return hub.getName();
    }

    @Override
    public String getInvalidItemNameMessage()
    {
        return MSGraphPlugin.getInstance().getString("ResourceProviderUI.InvalidFileName.MESSAGE");
    }

    private Item toItem(DriveItem driveItem)
    {
        String name = driveItem.name;
        String uuid = driveItem.id;

        // The drive id comes from the item's own parent reference first, then from the remote
        // item's parent reference. If neither exists it stays null.
        String siteId = null;
        if (driveItem.parentReference != null) {
            siteId = driveItem.parentReference.driveId;
        } else if (driveItem.remoteItem != null && driveItem.remoteItem.parentReference != null) {
            siteId = driveItem.remoteItem.parentReference.driveId;
        }

        // The modification time is stored as epoch milliseconds.
        long itemUpdatedTS = driveItem.lastModifiedDateTime.toInstant().toEpochMilli();
        String itemUpdatedBy = driveItem.lastModifiedBy.user.displayName;
        Long size = driveItem.size;

        // The version is taken only from the publication facet and is null when there is none.
        String version = null;
        if(driveItem.publication != null) {
             version = driveItem.publication.versionId;
        }

        // The item counts as locked when it is checked out by someone other than the user name
        // stored for this integration type.
        boolean lockedByOther = MSGraphResourceUtils.isCheckedOutByOther(driveItem, MSGraphResourceUtils.getUserName(integrationType));

        return new Item(name, uuid, siteId, version, itemUpdatedTS, itemUpdatedBy, size, lockedByOther);
    }

    private Folder toFolder(DriveItem driveItem, Folder parentFolder)
    {
        String name = driveItem.name;
        String uuid = driveItem.id;
        String siteId = null;
        // Built from the parent's path, which has no trailing slash. For example, parent
        // "OneDrive/Personal" and name "Docs" give "OneDrive/Personal/Docs".
        String path = parentFolder.getPath() + "/" + driveItem.name;

        if (driveItem.parentReference != null) {
            siteId = driveItem.parentReference.driveId;
        } else if (driveItem.remoteItem != null && driveItem.remoteItem.parentReference != null) {
            siteId = driveItem.remoteItem.parentReference.driveId;
        }

        long itemUpdatedTS = driveItem.lastModifiedDateTime.toInstant().toEpochMilli();
        String itemUpdatedBy = driveItem.lastModifiedBy.user.displayName;

        // Folders listed here are never reserved; only the synthetic shared-with-me root is
        // created reserved.
        boolean isReserved = false;
        return new Folder(name, uuid, path, itemUpdatedTS, itemUpdatedBy, siteId, isReserved);
    }

    private Optional<FolderOrItem<Folder, Item>> toFolderOrItem(final DriveItem driveItem, Predicate<String> filter, Folder parentFolder)
    {
        // The filter applies only to files, and folders are always kept. A file that fails the
        // filter falls through to the folder check. Entries that are neither file nor folder give
        // empty and are dropped by the caller.
        if (driveItem.file != null &&  filter.test(driveItem.name)) {
            Item item = toItem(driveItem);
            return Optional.of(FolderOrItem.createItem(item, this));
        } else if (driveItem.folder != null) {
            Folder folder = toFolder(driveItem, parentFolder);
            return Optional.of(FolderOrItem.createFolder(folder, this));
        } else {
            return Optional.empty();
        }
    }

    private List<FolderOrItem<Folder, Item>> collectItems(DriveItemCollectionPage itemCollPage, Predicate<String> filter, Folder parentFolder)
    {
        ArrayList<FolderOrItem<Folder, Item>> items = new ArrayList<>();

        // Adds each page's mapped entries, then requests the next page. The loop stops on a
        // missing next page or an empty page, and each further page is a separate network call.
        while (itemCollPage != null && !itemCollPage.getCurrentPage().isEmpty()) {
            itemCollPage.getCurrentPage().stream().map(driveItem -> toFolderOrItem(driveItem, filter, parentFolder)).filter(Optional::isPresent).map(Optional::get).forEach((idForFilter) -> {
                items.add(idForFilter);
            });
            if (itemCollPage.getNextPage() == null) {
                itemCollPage = null;
            } else {
                itemCollPage = itemCollPage.getNextPage().buildRequest().get();
            }
        }

        return items;
    }

    /**
     * The same paging loop as collectItems, for the shared-with-me page type. Here parentFolder is
     * the synthetic root, so shared folder paths hang off it.
     */
    private List<FolderOrItem<Folder, Item>> collectSharedWithMeItems(DriveSharedWithMeCollectionPage itemCollPage, Predicate<String> filter, Folder parentFolder)
    {
        ArrayList<FolderOrItem<Folder, Item>> items = new ArrayList<>();

        while (itemCollPage != null && !itemCollPage.getCurrentPage().isEmpty()) {
            itemCollPage.getCurrentPage().stream().map(driveItem -> toFolderOrItem(driveItem, filter, parentFolder))
                    .filter(Optional::isPresent)
                    .map(Optional::get)
                    .forEach(items::add);
            if (itemCollPage.getNextPage() == null) {
                itemCollPage = null;
            } else {
                itemCollPage = itemCollPage.getNextPage().buildRequest().get();
            }
        }

        return items;
    }

    @Override
    public ProjectContents<Folder, Item> getProjectContents(Hub hub, Project project, Predicate<String> filter)
    {
        // Shared-with-me projects list the user's shared items. Every other share type lists the
        // children of the drive's root.
        if (project.getShareType() == ShareType.SHARED_WITH_ME) {
            // A synthetic root: the id is the project id, the timestamp is 0, there is no updater
            // or drive id, and it is reserved. Its path is hub name, "/", project name.
            Folder rootFolder = new Folder("RootFolder", project.getId(), hub.getName() + "/" + project.getName(),
                    0, null, null, true);

             DriveSharedWithMeCollectionPage root = getGraphClient()
                    .me().drive().sharedWithMe()
                    .buildRequest()
                    .select("id,name,file,folder,parentReference,remoteItem,lastModifiedDateTime,lastModifiedBy,size,publication")
                    .get();
             return new ProjectContents<>(collectSharedWithMeItems(root, filter, rootFolder), rootFolder);
        } else {
            // An extra request fetches the drive's root item, so the root folder carries its real
            // id, modification time and drive id.
            DriveItem driveRoot = getGraphClient().drives(project.getId())
                    .root()
                    .buildRequest()
                    .get();
            Folder rootFolder = new Folder(project.getName(), driveRoot.id, hub.getName() + "/" + project.getName(),
                    driveRoot.lastModifiedDateTime.toInstant().toEpochMilli(), null, driveRoot.parentReference.driveId, false);

            // The root's children, with the same field selection as getFolderContents, paged
            // through collectItems.
            DriveItemCollectionPage root = getGraphClient().drives(project.getId())
                    .root()
                    .children()
                    .buildRequest()
                    .select("id,name,file,folder,parentReference,remoteItem,lastModifiedDateTime,lastModifiedBy,size,publication")
                    .get();
            return new ProjectContents<>(collectItems(root, filter, rootFolder), rootFolder);
        }
    }

    @Override
    public Optional<String> getCustomHubSelectorName()
    {
        // The hub selector labels come from the plugin's own bundle.
        return Optional.of(MSGraphPlugin.getInstance().getString("Site"));
    }

    @Override
    public Optional<String> getCustomSelectHubName()
    {
        return Optional.of(MSGraphPlugin.getInstance().getString("SelectSite"));
    }
}
