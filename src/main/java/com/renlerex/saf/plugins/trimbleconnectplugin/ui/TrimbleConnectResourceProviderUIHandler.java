/*
 * Adapts the Trimble Connect REST API to the remote resource browser, which treats regions as
 * hubs, projects as projects, and folders and files as folders and items. Region, project and
 * folder API objects are all built on one ApiClient. setBasePath is called on that client in
 * getProjects and getProjectContents, so every later folder call goes to the regional URL of the
 * last hub used. The constructor sets the access token and an auth error handler on that client.
 * REST failures are logged and turned into empty results instead of being thrown. Listed files
 * become Item objects, and convertToResource turns them into TrimbleConnectResource instances that
 * carry region, project, folder and version ids.
 */
package com.renlerex.saf.plugins.trimbleconnectplugin.ui;

import com.renlerex.resource.Resource;
import com.renlerex.saf.core.ui.resourceprovider.FolderOrItem;
import com.renlerex.saf.core.ui.resourceprovider.ProjectContents;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResourceProviderUIHandler;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectCredentials;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectPlugin;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectResource;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectResourceUtils;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleTokenRefreshHandler;
import com.renlerex.trimbleconnect.ApiClient;
import com.renlerex.trimbleconnect.rest.FoldersApi;
import com.renlerex.trimbleconnect.rest.ProjectsApi;
import com.renlerex.trimbleconnect.rest.RegionsApi;
import com.renlerex.trimbleconnect.rest.model.CheckedOutBy;
import com.renlerex.trimbleconnect.rest.model.FolderDetailsResponse;
import com.renlerex.trimbleconnect.rest.model.ListItemsinaFolderResponse;
import com.renlerex.trimbleconnect.rest.model.ModifiedBy;
import com.renlerex.trimbleconnect.rest.model.Path;
import com.renlerex.trimbleconnect.rest.model.ProjectDetailsResponse;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestClientException;

@SuppressFBWarnings("WI_MANUALLY_ALLOCATING_AN_AUTOWIRED_BEAN")
public class TrimbleConnectResourceProviderUIHandler
        implements RemoteResourceProviderUIHandler<Region, Project, Folder, Item> {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Shared, mutable client whose access token, auth handler and base path affect every call made
     * through the three API fields.
     */
    private final ApiClient apiClient;

    private final RegionsApi regionsApi;

    private final ProjectsApi projectsApi;

    private final FoldersApi foldersApi;

    /**
     * Compared with the email of the user who has a file checked out, to decide whether another
     * user holds that file.
     */
    private final String userName;

    public TrimbleConnectResourceProviderUIHandler(
            ApiClient apiClient,
            final TrimbleConnectCredentials credentials) {
        this.apiClient = apiClient;
        this.apiClient.setAccessToken(credentials.getAccessToken());
        userName = credentials.userName();
        // The refresh handler gets the same credentials and client, so a refreshed token goes into
        // the client all three APIs use.
        this.apiClient.setAuthErrorHandler(new TrimbleTokenRefreshHandler(credentials, this.apiClient));
        regionsApi = new RegionsApi(this.apiClient);
        projectsApi = new ProjectsApi(this.apiClient);
        foldersApi = new FoldersApi(this.apiClient);
    }

    @Override
    public Optional<String> getCustomHubSelectorName() {
        return Optional.of(TrimbleConnectPlugin.getInstance().getString("Region"));
    }

    @Override
    public Optional<String> getCustomSelectHubName() {
        return Optional.of(TrimbleConnectPlugin.getInstance().getString("SelectRegion"));
    }

    @Override
    public Region castToHub(Object region) {
        return (Region) region;
    }

    @Override
    public Project castToProject(Object project) {
        return (Project) project;
    }

    @Override
    public List<Resource> convertToResource(
            Collection<Item> items,
            Project parentProject,
            Folder parentFolder,
            String resourceFormat) {
        // The region is taken from the project, so each resource carries the region it was listed
        // under.
        String region = parentProject.getRegion();
        String folderPath = getFolderPath(parentFolder);
        String projectId = getProjectId(parentProject);
        String folderId = getFolderId(parentFolder);

        // One resource per item, in the order of the collection.
        List<Resource> resources = new ArrayList<>(items.size());
        for (Item item : items) {
            String id = item.getId();
            String fileName = item.getName();
            String versionId = item.getVersionId();
            String version = item.getVersion();
            boolean readOnly = item.isReadOnly();
            String lastModifiedOn = item.getModifiedOn();
            TrimbleConnectResource resource = new TrimbleConnectResource(
                    fileName, folderPath, resourceFormat, region, projectId, folderId, id, versionId, version);
            resource.setLastModified(TrimbleConnectResourceUtils.parseDate(lastModifiedOn));
            // The reserved flag mirrors readOnly, which toFolderOrItem sets from READ permission
            // or from a checkout by another user.
            resource.setReserved(readOnly);
            resource.setUncompressedSize(item.getSize());
            resources.add(resource);
        }

        return resources;
    }

    @Override
    public Resource convertToResource(
            Project parentProject,
            Folder parentFolder,
            String resourceName,
            String resourceFormat) {
        String region = parentProject.getRegion();
        String folderPath = getFolderPath(parentFolder);
        String projectId = getProjectId(parentProject);
        String folderId = getFolderId(parentFolder);
        // No Item exists for a resource created only from a name, so its item id, version id and
        // version are null.
        return new TrimbleConnectResource(
                resourceName, folderPath, resourceFormat, region, projectId, folderId, null, null, null);
    }

    @Override
    public List<FolderOrItem<Folder, Item>> getFolderContents(
            Region hub,
            Project project,
            Folder folder,
            Predicate<String> supportedFormatCheck) {
        try {
            // Entries that toFolderOrItem rejects come back as empty Optionals and are dropped, so
            // the result holds only folders and supported files, in API order, as an unmodifiable
            // list.
            return foldersApi.listItemsinaFolder(folder.getId()).stream()
                    .map(response -> toFolderOrItem(hub, response, supportedFormatCheck))
                    .filter(Optional::isPresent)
                    .map(Optional::get)
                    .toList();
        } catch (RestClientException exception) {
            // Only RestClientException is caught here, and the caller then gets an empty list;
            // other runtime exceptions propagate.
            logger.error("Error in items in a folder. Project = {} Folder = {}", project, folder, exception);
        }
        return List.of();
    }

    @Override
    public String getFolderId(Folder folder) {
        return folder.getId();
    }

    @Override
    public long getFolderLastUpdated(Folder folder) {
        return TrimbleConnectResourceUtils.parseDate(folder.getModifiedOn());
    }

    @Override
    public String getFolderName(Folder folder) {
        return folder.getName();
    }

    @Override
    public String getFolderPath(Folder folder) {
        return folder.getPath();
    }

    @Override
    public String getFolderUpdatedBy(Folder folder) {
        return folder.getModifiedBy();
    }

    @Override
    public String getHubName(Region hub) {
        // The hub name is used as a key into the plugin's strings, so the label shown, and the
        // prefix of every folder path, is the localized value for that key.
        return TrimbleConnectPlugin.getInstance().getString(hub.getName());
    }

    @Override
    public List<Region> getHubs() {
        try {
            // Unlike the other REST calls, this one catches any Exception, so a failure while
            // mapping regions also yields an empty list.
            return regionsApi.getAvailableRegions().stream()
                    .map(response -> new Region(response.getLocation(), response.getTcApi()))
                    .toList();
        } catch (Exception exception) {
            logger.error("Error in loading regions", exception);
        }
        return List.of();
    }

    @Override
    public String getInvalidItemNameMessage() {
        return TrimbleConnectPlugin.getInstance().getString("ResourceProviderUI.InvalidFileName.MESSAGE");
    }

    @Override
    public long getItemLastUpdated(Item item) {
        return TrimbleConnectResourceUtils.parseDate(item.getModifiedOn());
    }

    @Override
    public String getItemName(Item item) {
        return item.getName();
    }

    @Override
    public Long getItemSize(Item item) {
        return item.getSize();
    }

    @Override
    public String getItemUpdatedBy(Item item) {
        return item.getModifiedBy();
    }

    private Optional<FolderOrItem<Folder, Item>> toFolderOrItem(
            Region region,
            ListItemsinaFolderResponse response,
            Predicate<String> supportedFormatCheck) {
        String type = response.getType();
        String name = response.getName();
        String id = response.getId();
        String lastModified = response.getModifiedOn();
        ModifiedBy modifiedByResponse = response.getModifiedBy();
        // Joined then trimmed, so a first name "A" with an empty last name gives "A" rather than
        // "A ".
        String updatedBy = modifiedByResponse.getFirstName() + " " + modifiedByResponse.getLastName();
        updatedBy = updatedBy.trim();
        // Only the exact permission "READ" marks an entry read-only; any other value, including
        // null, leaves it writable.
        boolean readOnly = "READ".equals(response.getPermission());
        if ("FOLDER".equals(type)) {
            String pathString = response.getPath().stream()
                    .map(Path::getName)
                    .collect(Collectors.joining("/"));
            // With hub label "X", path names "P" and "Docs" and folder name "Sub", the path is
            // "X/P/Docs/Sub/".
            String path = getHubName(region) + "/" + pathString + "/" + name + "/";
            return Optional.of(FolderOrItem.createFolder(
                    new Folder(name, id, path, lastModified, updatedBy, readOnly),
                    this));
        }
        // Files the format check rejects, and any type other than FOLDER or FILE, give an empty
        // Optional and are left out of the listing.
        if ("FILE".equals(type) && supportedFormatCheck.test(name)) {
            CheckedOutBy checkedOutBy = response.getCheckedOutBy();
            // A checkout by the current user keeps the permission-based value; a checkout by
            // anyone else forces read-only.
            if (checkedOutBy != null && !Objects.equals(userName, checkedOutBy.getEmail())) {
                readOnly = true;
            }
            String versionId = response.getVersionId();
            Integer revision = response.getRevision();
            // A revision of 3 becomes the version "3"; a missing revision leaves the version null.
            String version = revision != null ? String.valueOf(revision) : null;
            Long size = response.getSize();
            return Optional.of(FolderOrItem.createItem(
                    new Item(name, id, versionId, version, lastModified, updatedBy, size, readOnly),
                    this));
        }
        return Optional.empty();
    }

    private Optional<Folder> loadFolder(
            String folderId,
            String parentFolderPathString) {
        ResponseEntity<FolderDetailsResponse> response =
                foldersApi.getFolderDetailsWithHttpInfo(folderId, null, null, null);
        // A non-OK status that reaches this point is logged and gives no folder, and
        // getProjectContents then returns empty contents.
        if (response.getStatusCode() != HttpStatus.OK) {
            logger.error("Error in loading folder ID = {} Status ={}", folderId, response.getStatusCodeValue());
            return Optional.empty();
        }
        FolderDetailsResponse folderDetails = response.getBody();
        if (folderDetails == null) {
            logger.error("Error in loading folder ID = {} Body is null", folderId);
            return Optional.empty();
        }
        String name = folderDetails.getName();
        String id = folderDetails.getId();
        String lastModified = folderDetails.getModifiedOn();
        ModifiedBy modifiedByResponse = folderDetails.getModifiedBy();
        String updatedBy = modifiedByResponse.getFirstName() + " " + modifiedByResponse.getLastName();
        updatedBy = updatedBy.trim();
        boolean readOnly = "READ".equals(folderDetails.getPermission());
        String pathString = folderDetails.getPath().stream()
                .map(Path::getName)
                .collect(Collectors.joining("/"));
        // With parent "X" and name "Root", an empty path gives "X/Root/" and the path names "A"
        // and "B" give "X/A/B/Root/"; the blank check avoids a doubled slash.
        String path = parentFolderPathString
                + "/"
                + (pathString.isBlank() ? "" : pathString + "/")
                + name
                + "/";
        return Optional.of(new Folder(name, id, path, lastModified, updatedBy, readOnly));
    }

    @Override
    public ProjectContents<Folder, Item> getProjectContents(
            Region hub,
            Project project,
            Predicate<String> supportedFormatCheck) {

        final String basePath = hub.getApiBaseUrl();
        // Must run before the project call, and stays in effect on the shared client for the
        // folder listing below and for any later call.
        this.apiClient.setBasePath(basePath);
        try {
            ResponseEntity<ProjectDetailsResponse> projectDetails =
                    projectsApi.getProjectDetailsWithHttpInfo(project.getId());
            if (projectDetails.getStatusCode() != HttpStatus.OK) {
                logger.error("Error in loading project contents. Region = {} Project = {} Status = {}",
                        hub, project, projectDetails.getStatusCodeValue());
                return new ProjectContents<>(List.of());
            }
            ProjectDetailsResponse projectDetailsBody = projectDetails.getBody();
            if (projectDetailsBody == null) {
                logger.error("Error in loading project contents. Region = {} Project = {} Body is null", hub, project);
                return new ProjectContents<>(List.of());
            }
            // The hub label is passed as the parent path, so the root path uses the same prefix
            // that toFolderOrItem gives folders inside it.
            Optional<Folder> optionalRootFolder = loadFolder(projectDetailsBody.getRootId(), getHubName(hub));
            if (optionalRootFolder.isEmpty()) {
                return new ProjectContents<>(List.of());
            }
            Folder rootFolder = optionalRootFolder.get();
            // Only the root folder's direct children are loaded here; deeper levels are loaded
            // through getFolderContents.
            List<FolderOrItem<Folder, Item>> folderContents =
                    getFolderContents(hub, project, rootFolder, supportedFormatCheck);
            return new ProjectContents<>(folderContents, rootFolder);
        } catch (RestClientException exception) {
            logger.error("Error in loading project folders. Region = {} Project = {}", hub, project, exception);
        }
        // Reached only after a RestClientException, since every other path returns inside the try.
        return new ProjectContents<>(List.of());
    }

    @Override
    public String getProjectId(Project project) {
        return project.getId();
    }

    @Override
    public String getProjectName(Project project) {
        return project.getName();
    }

    @Override
    public List<Project> getProjects(Region hub) {
        final String basePath = hub.getApiBaseUrl();
        // Switches the shared client to this region, so later calls without a hub also use it.
        this.apiClient.setBasePath(basePath);
        try {
            return projectsApi.listallProjects(Boolean.TRUE, Boolean.TRUE, "+name").stream()
                    .map(response -> new Project(response.getName(), response.getId(), hub.getName()))
                    .toList();
        } catch (RestClientException exception) {
            logger.error("Error in loading projects. Region = {}", hub, exception);
            return List.of();
        }
    }

    @Override
    public Predicate<Resource> getResourcePredicate() {
        // Matches only TrimbleConnectResource instances or subclasses, so resources from other
        // providers are ignored.
        return TrimbleConnectResource.class::isInstance;
    }

    @Override
    public String getTitle() {
        return "Trimble Connect";
    }

    @Override
    public boolean isInvalidItemName(String name) {
        return TrimbleConnectResourceUtils.isInvalidItemName(name);
    }

    @Override
    public boolean isItemLocked(Item item) {
        // Locked means read-only, as set by toFolderOrItem from the permission and the checkout
        // state.
        return item.isReadOnly();
    }

    @Override
    public String getVersion(Item item) {
        return item.getVersion();
    }

    @Override
    public boolean isFolderLocked(Folder folder) {
        return folder.isReadOnly();
    }
}
