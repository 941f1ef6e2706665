/*
 * Adapts the SAP Project, Document and Project Partner REST services to the generic remote
 * resource browser. The single hub is named after the current configuration, projects come from
 * the Project Service, and folder listings come from Document Service CMIS objects. These are
 * mapped to Server, Project, Folder and Item values and finally to SapResource objects.
 * getProjects also fetches the user list into the shared userList field, which later folder
 * listings use to turn modifier membership ids into names, so names stay empty until getProjects
 * has run with a successful user fetch. The constructor needs a current configuration and builds
 * three API clients that share one access token.
 */
package com.renlerex.saf.plugins.sapplugin.ui;

import com.renlerex.resource.Resource;
import com.renlerex.saf.core.ui.resourceprovider.FolderOrItem;
import com.renlerex.saf.core.ui.resourceprovider.ProjectContents;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResourceProviderUIHandler;
import com.renlerex.saf.plugins.sapplugin.SapCredentials;
import com.renlerex.saf.plugins.sapplugin.SapPlugin;
import com.renlerex.saf.plugins.sapplugin.SapResource;
import com.renlerex.saf.plugins.sapplugin.SapResourceUtils;
import com.renlerex.sap.config.SapConfiguration;
import com.renlerex.sap.rest.SapApiClient;
import com.renlerex.sapconnect.rest.documentService.FoldersApi;
import com.renlerex.sapconnect.rest.documentService.custommodel.CmisObject;
import com.renlerex.sapconnect.rest.documentService.custommodel.CmisObjectList;
import com.renlerex.sapconnect.rest.documentService.custommodel.CmisObjectListItem;
import com.renlerex.sapconnect.rest.documentService.custommodel.CmisObjectProperties;
import com.renlerex.sapconnect.rest.documentService.model.CmisObjectTypeId;
import com.renlerex.sapconnect.rest.documentService.model.FolderObject;
import com.renlerex.sapconnect.rest.documentService.model.FolderProperties;
import com.renlerex.sapconnect.rest.projectPartnerService.UsersApi;
import com.renlerex.sapconnect.rest.projectPartnerService.model.UserList;
import com.renlerex.sapconnect.rest.projectService.ProjectsApi;
import com.renlerex.sapconnect.rest.projectService.model.CollectionOfProjects;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestClientException;

@SuppressFBWarnings("WI_MANUALLY_ALLOCATING_AN_AUTOWIRED_BEAN")
public class SapResourceProviderUIHandler implements RemoteResourceProviderUIHandler<Server, Project, Folder, Item> {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final ProjectsApi projectsApi;
    private final FoldersApi foldersApi;
    private final UsersApi usersApi;
    /**
     * Null until getProjects runs, replaced on each of its calls, and null again whenever that
     * fetch fails.
     */
    private UserList userList = null;

    public SapResourceProviderUIHandler(SapCredentials credentials) {
        // Needs a current configuration to be set. Service paths are appended directly, so the
        // base URL needs a trailing slash: a base of X/ gives X/ProjectService/v1/.
        String baseUrl = SapConfiguration.getCurrentConfiguration().getBaseUrl(); 
        String accessToken = credentials.getAccessToken();

        // Each service gets its own client because each uses a different base path; all of them
        // carry the same token.
        SapApiClient projectApiClient = new SapApiClient();
        projectApiClient.setAccessToken(accessToken);
        projectApiClient.setBasePath(baseUrl + "ProjectService/v1/");
        projectsApi = new ProjectsApi(projectApiClient);

        SapApiClient documentServiceApiClient = new SapApiClient();
        documentServiceApiClient.setAccessToken(accessToken);
        documentServiceApiClient.setBasePath(baseUrl + "DocumentService/v1/");
        foldersApi = new FoldersApi(documentServiceApiClient);

        SapApiClient usersApiClient = new SapApiClient();
        usersApiClient.setAccessToken(accessToken);
        usersApiClient.setBasePath(baseUrl + "ProjectPartnerService/v1/odata/v2");
        usersApi = new UsersApi(usersApiClient);
    }

    @Override
    public Optional<String> getCustomHubSelectorName() {
        // Both hub labels come from the plugin's resource strings.
        return Optional.of(SapPlugin.getInstance().getString("Server"));
    }

    @Override
    public Optional<String> getCustomSelectHubName() {
        return Optional.of(SapPlugin.getInstance().getString("SelectServer"));
    }

    /**
     * These casts throw ClassCastException for objects of any other type.
     */
    @Override
    public Server castToHub(Object hubObject) {
        return (Server) hubObject;
    }

    @Override
    public Project castToProject(Object projectObject) {
        return (Project) projectObject;
    }

    @Override
    public List<Resource> convertToResource(
            Collection<Item> items,
            Project project,
            Folder folder,
            String hubName) {
        // Project and folder values are read once and shared by every resource built in the loop;
        // an empty collection gives an empty list.
        String projectRegion = project.region();
        String serverPath = getFolderPath(folder);
        String projectId = getProjectId(project);
        String folderId = getFolderId(folder);

        List<Resource> resources = new ArrayList<>(items.size());
        for (Item item : items) {
            String itemId = item.getId();
            String fileName = item.getName();
            String versionSeriesId = item.getVersionSeriesId();
            String version = item.getVersion();
            boolean isReadOnly = item.isReadOnly();
            String modifiedOn = item.getModifiedOn();

            SapResource resource = new SapResource(
                    fileName,
                    serverPath,
                    hubName,
                    projectRegion,
                    projectId,
                    folderId,
                    itemId,
                    versionSeriesId,
                    version
            );
            // Each item's read-only flag becomes the resource's reserved state, and its size
            // becomes the uncompressed size.
            resource.setLastModified(modifiedOn);
            resource.setReserved(isReadOnly);
            resource.setUncompressedSize(item.getSize());
            resources.add(resource);
        }
        return resources;
    }

    /**
     * Builds a resource for a file name that has no server item yet, so the item id, version
     * series id and version are null.
     */
    @Override
    public Resource convertToResource(
            Project project,
            Folder folder,
            String fileName,
            String hubName) {
        String projectRegion = project.region();
        String serverPath = getFolderPath(folder);
        String projectId = getProjectId(project);
        String folderId = getFolderId(folder);

        String itemId = null;
        String versionSeriesId = null;
        String version = null;
        return new SapResource(
                fileName,
                serverPath,
                hubName,
                projectRegion,
                projectId,
                folderId,
                itemId,
                versionSeriesId,
                version
        );
    }

    @Override
    public List<Project> getProjects(Server hub) {
        try {
            // The user list is refreshed first; a failed fetch only leaves it null, and project
            // loading goes on.
            userList = fetchUserList();
            // Every optional query parameter is passed as null.
            CollectionOfProjects response = projectsApi.projectsGet(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );

            // A null response or value list yields an empty list with a warning, as does a
            // RestClientException. Null entries are dropped, and each id is stringified, e.g. 42
            // becomes "42".
            if (response == null || response.getValue() == null) {
                logger.warn("No projects or null response received from SAP Project Service.");
                return List.of();
            }

            return response.getValue().stream()
                    .filter(Objects::nonNull)
                    .map(p -> new Project(
                            p.getName(),
                            String.valueOf(p.getId()),
                            hub.name()))
                    .toList();
        } catch (RestClientException e) {
            logger.error("Error in loading SAP projects.", e);
            return List.of();
        }
    }

    /**
     * Only the root's direct children are listed; subfolders come back as folder entries without
     * their contents. A missing root folder object or missing properties ends with empty contents
     * and no root folder.
     */
    @Override
    public ProjectContents<Folder, Item> getProjectContents(Server hub, Project project, Predicate<String> predicate) {
        String projectId = project.id();

        FolderObject folderObject = foldersApi.projectProjectIdRootFolderDetailsGet(projectId);
        if (folderObject == null) {
            logger.error("Failed to retrieve root folder details for project {}.", projectId);
            return new ProjectContents<>(List.of());
        }
        FolderProperties properties = folderObject.getProperties();
        if (properties == null) {
            logger.error("Failed to retrieve properties for root folder of project {}.", projectId);
            return new ProjectContents<>(List.of());
        }

        // The id, modification date and modifier wrappers are dereferenced directly, so they must
        // be present in the response.
        String rootFolderId = properties.getCmisobjectId().getValue();
        String rootFolderLastModificationDate = properties.getCmislastModificationDate().getValue();
        String rootFolderLastModifiedBy = properties.getCmislastModifiedBy().getValue();
        Optional<String> rootFolderLastModifiedByName;
        // Names are looked up only when the user list loaded; otherwise the modifier stays empty.
        if (userList != null) {
            rootFolderLastModifiedByName = resolveModifierName(rootFolderLastModifiedBy, userList);
        } else {
            rootFolderLastModifiedByName = Optional.empty();
        }
        // Folder paths start at hub/project/, e.g. hub Main and project Bridge give Main/Bridge/,
        // and each child appends its name and a slash.
        String path = hub.name() + "/" + project.name() + "/";

        Folder rootFolder = new Folder(
                "/",  // folder name
                rootFolderId,
                path,
                rootFolderLastModificationDate,
                rootFolderLastModifiedByName.orElse(""),
                false  // read-only state
        );

        // The root's children are listed right away with the same predicate.
        return new ProjectContents<>(getFolderContents(hub, project, rootFolder, predicate), rootFolder);
    }

    @Override
    public List<FolderOrItem<Folder, Item>> getFolderContents(Server hub, Project project, Folder folder, Predicate<String> predicate) {
        String projectId = project.id();
        String folderId = folder.getId();
        ResponseEntity<CmisObjectList> folderContents = foldersApi.projectProjectIdFoldersFolderIdGetObjectList(projectId, folderId, false);
        CmisObjectList objectList = folderContents.getBody();
        if (objectList == null) {
            logger.warn("No objects found in folder {} for project {}.", folder.getName(), project.name());
            return List.of();
        }
        List<FolderOrItem<Folder, Item>> result = new ArrayList<>();
        // Entries keep response order. Documents are kept only if the predicate accepts their file
        // name, folders are always kept without the predicate, SAP links are skipped with a debug
        // message, and any other type is dropped silently.
        for (CmisObjectListItem listItem : objectList.getObjects()) {
            CmisObject cmisObject = listItem.getObject();
            CmisObjectProperties properties = cmisObject.getProperties();
            // Properties are read before the type check, so every entry, links included, needs
            // type, id, date and modifier wrappers.
            CmisObjectTypeId.ValueEnum objectType = properties.getCmisobjectTypeId().getValue();
            String objectId = properties.getCmisobjectId().getValue();
            String modificationDate = properties.getCmislastModificationDate().getValue();
            String modifiedBy = properties.getCmislastModifiedBy().getValue();
            Optional<String> modifiedByName;
            if (userList != null) {
                modifiedByName = resolveModifierName(modifiedBy, userList);
            } else {
                modifiedByName = Optional.empty();
            }

            if (objectType == CmisObjectTypeId.ValueEnum.CMIS_DOCUMENT) {
                String documentName = properties.getCmiscontentStreamFileName().getValue();
                if (predicate.test(documentName)) {
                    String versionSeriesId = properties.getCmisversionSeriesId().getValue();
                    // The version is derived from the whole CMIS object by SapResourceUtils, not
                    // from a single property.
                    String version = SapResourceUtils.getVersion(cmisObject);
                    Long size = properties.getCmiscontentStreamLength().getValue();
                    // The version series checked-out state is passed as the Item's final flag.
                    boolean isCheckedOut = properties.getCmisisVersionSeriesCheckedOut().isValue();
                    result.add(FolderOrItem.createItem(
                            new Item(
                                    documentName,
                                    objectId,
                                    versionSeriesId,
                                    version,
                                    modificationDate,
                                    modifiedByName.orElse(""),
                                    size,
                                    isCheckedOut
                            ), this)
                    );
                }
            } else if (objectType == CmisObjectTypeId.ValueEnum.CMIS_FOLDER) {
                String childFolderName = properties.getCmisname().getValue();
                // The child path extends the parent path, e.g. Main/Bridge/ plus Specs gives
                // Main/Bridge/Specs/.
                String childFolderPath = folder.getPath() + properties.getCmisname().getValue() + "/";

                // Folders built here are never read-only.
                result.add(FolderOrItem.createFolder(
                        new Folder(
                                childFolderName,
                                objectId,
                                childFolderPath,
                                modificationDate,
                                modifiedByName.orElse(""),
                                false  // read-only state
                        ), this)
                );
            } else if (objectType == CmisObjectTypeId.ValueEnum.SAP_LINK) {
                // Currently not supported
                String linkName = properties.getCmisname().getValue();
                logger.debug("Skipping SAP Link type object: {}", linkName);
            }
        }

        return result;
    }

    /**
     * A blank id, or a user list without results, gives empty. Otherwise the first member with
     * this membership id and at least one name part is formatted as last name then first name and
     * trimmed, e.g. last name A with no first name gives A. When no member matches, the result is
     * an empty string rather than an empty Optional; callers apply orElse("") so both end the
     * same.
     */
    private Optional<String> resolveModifierName(String userId, UserList userList) {
        if (userId == null || userId.trim().isEmpty()) {
            logger.debug("Modified by user project membership ID is null");
            return Optional.empty();
        }

        if (userList.getD() == null || userList.getD().getResults() == null) {
            return Optional.empty();
        }

        return Optional.of(userList.getD().getResults().stream()
                .filter(u -> userId.equals(u.getProjectMembershipId()))
                .filter(u -> u.getFirstName() != null || u.getLastName() != null)
                .map(u -> {
                    String lastName = Objects.toString(u.getLastName(), "");
                    String firstName = Objects.toString(u.getFirstName(), "");
                    return String.join(" ", lastName, firstName).trim();
                })
                .findFirst()
                .orElse(""));
    }

    /**
     * Only RestClientException is caught; it is logged at debug level without the exception, and
     * null is returned, which callers treat as no user data.
     */
    private UserList fetchUserList() {
        try {
            // Get user list needed to resolve last modified by user full
            // names from so called "project membership id"s which we have in the CMIS objects.
            return usersApi.usersGet(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );
        } catch (RestClientException e) {
            logger.debug("Error fetching user list from SAP.");
        }
        return null;

    }

    @Override
    public String getFolderId(Folder folder) {
        return folder.getId();
    }

    /**
     * Long.parseLong requires the stored modification date to be a plain decimal number; any other
     * text throws NumberFormatException. The same holds for getItemLastUpdated.
     */
    @Override
    public long getFolderLastUpdated(Folder folder) {
        return Long.parseLong(folder.getModifiedOn());
    }

    @Override
    public String getFolderName(Folder folder) {
        return folder.getName();
    }

    @Override
    public String getFolderPath(Folder folder) {
        return folder.getPath();
    }

    /**
     * Updated-by values are resolved display names or empty strings, never the raw membership ids.
     */
    @Override
    public String getFolderUpdatedBy(Folder folder) {
        return folder.getModifiedBy();
    }

    @Override
    public String getHubName(Server hub) {
        return hub.name();
    }

    /**
     * Exactly one hub, named after the current configuration.
     */
    @Override
    public List<Server> getHubs() {
        return List.of(new Server(SapConfiguration.getCurrentConfiguration().getName()));
    }

    @Override
    public String getInvalidItemNameMessage() {
        return SapPlugin.getInstance().getString("ResourceProviderUI.InvalidFileName.MESSAGE");
    }

    @Override
    public long getItemLastUpdated(Item item) {
        return Long.parseLong(item.getModifiedOn());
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

    @Override
    public String getProjectId(Project project) {
        return project.id();
    }

    @Override
    public String getProjectName(Project project) {
        return project.name();
    }

    /**
     * Matches resources created by this handler, since both convertToResource methods build
     * SapResource.
     */
    @Override
    public Predicate<Resource> getResourcePredicate() {
        return resource -> resource instanceof SapResource;
    }

    @Override
    public String getTitle() {
        return "SAP";
    }

    @Override
    public boolean isInvalidItemName(String itemName) {
        return SapResourceUtils.isInvalidItemName(itemName);
    }

    @Override
    public boolean isItemLocked(Item item) {
        return item.isReadOnly();
    }
    
    @Override
    public String getVersion(Item item) {
        return item.getVersion();
    }

    /**
     * Folders built in this class always carry false, so this returns false for them.
     */
    @Override
    public boolean isFolderLocked(Folder folder) {
        return folder.isReadOnly();
    }
}
