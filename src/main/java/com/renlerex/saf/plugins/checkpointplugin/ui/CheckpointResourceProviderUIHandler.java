/*
 * Adapts the Checkpoint REST service to the generic remote resource provider UI, with regions as
 * hubs, projects from the projects endpoint, and each project's models shown as items under one
 * synthetic root folder. getProjectContents fetches a project's model list, keeps the names the
 * caller's extension predicate accepts, loads the project's members into a shared id-to-name map,
 * and resolves each model's latest version into an Item. getItemUpdatedBy later reads that map, so
 * it only knows names for the project most recently opened. convertToResource turns chosen items
 * into CheckpointResource objects carrying region, project, folder and version identifiers. Remote
 * failures are logged and give empty or partial results instead of exceptions.
 */
package com.renlerex.saf.plugins.checkpointplugin.ui;

import com.renlerex.checkpoint.rest.ModelsApi;
import com.renlerex.checkpoint.rest.ProjectsApi;
import com.renlerex.checkpoint.rest.VersionsApi;
import com.renlerex.checkpoint.rest.model.Model;
import com.renlerex.checkpoint.rest.model.ModelVersion;
import com.renlerex.checkpoint.rest.model.ModelsResponse;
import com.renlerex.checkpoint.rest.model.ProjectMember;
import com.renlerex.checkpoint.rest.model.ProjectMembersResponse;
import com.renlerex.checkpoint.rest.model.ProjectsResponse;
import com.renlerex.resource.Resource;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.resourceprovider.FolderOrItem;
import com.renlerex.saf.core.ui.resourceprovider.ProjectContents;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResourceProviderUIHandler;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkpointplugin.CheckpointPlugin;
import com.renlerex.saf.plugins.checkpointplugin.CheckpointResource;

import java.lang.invoke.MethodHandles;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;

/**
 * Binds the generic handler's hub, project, folder and item types to Region, Project, Folder and
 * Item, where an Item stands for one Checkpoint model at its latest version.
 */
public class CheckpointResourceProviderUIHandler implements RemoteResourceProviderUIHandler<Region, Project, Folder, Item> {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Written only by loadProjectMembers and read only by getItemUpdatedBy; each load clears it
     * first, so it holds the members of a single project at a time.
     */
    private final Map<UUID, String> memberNames = new ConcurrentHashMap<>();

    /**
     * Builds one CheckpointResource per item, all sharing the region id, folder path, project id
     * and folder id, so items from different projects must not be mixed in one call.
     */
    @Override
    public List<Resource> convertToResource(Collection<Item> items,
                                            Project project,
                                            Folder folder,
                                            String creatingPlugin) {
        // The hub is identified by the region id here, while the folder path below uses the region
        // name.
        String hubId = project.region()
                              .id();
        // For a region named "EU" and a project named "Plant" this gives "EU/Plant/".
        String folderPath = getFolderPath(folder);
        String projectId = getProjectId(project);
        String folderId = getFolderId(folder);
        List<Resource> resources = new ArrayList<>(items.size());
        for (Item item : items) {
            // A missing item id stays null instead of becoming the text "null".
            String id = item.id() != null ? item.id()
                                                .toString() : null;
            String name = item.name();
            String versionId = item.versionId();
            String version = item.version();
            String modifiedOn = item.modifiedOn();
            CheckpointResource newResource = new CheckpointResource(name,
                                                                    folderPath,
                                                                    creatingPlugin,
                                                                    hubId,
                                                                    projectId,
                                                                    folderId,
                                                                    id,
                                                                    versionId,
                                                                    version);
            // The raw modifiedOn text is stored as is; parsing into milliseconds happens only in
            // getItemLastUpdated.
            newResource.setLastModifiedDate(modifiedOn);
            resources.add(newResource);
        }
        return resources;
    }

    @Override
    public Resource convertToResource(Project project,
                                      Folder folder,
                                      String creatingPlugin,
                                      String filename) {
        return null;
    }

    /**
     * Each early return gives an immutable empty list, so a failure looks like a region with no
     * projects except in the log.
     */
    @Override
    public List<Project> getProjects(Region hub) {
        ProjectsApi projectsApi = CheckpointPlugin.getInstance().getProjectsApi(hub);
        if (projectsApi == null) {
            logger.error("Failed to fetch projects from Checkpoint. ProjectsApi not available for region {}.", hub);
            return List.of();
        }
        ResponseEntity<ProjectsResponse> response;
        try {
            response = projectsApi.apiFilesV1ProjectsGetWithHttpInfo();
        } catch (Exception exception) {
            logger.error("Failed to fetch projects from Checkpoint for region {}: {}", hub, exception.getMessage());
            return List.of();
        }
        // A response that arrived but with a non-2xx status is treated the same as a failed call.
        if (!response.getStatusCode().is2xxSuccessful()) {
            logger.error("Failed to fetch projects from Checkpoint. Status code: {}", response.getStatusCode());
            return List.of();
        }
        ProjectsResponse projectsResponse = response.getBody();
        if (projectsResponse == null) {
            logger.error("Received empty response body when fetching projects from Checkpoint.");
            return List.of();
        }
        var items = projectsResponse.getItems();
        if (items == null || items.isEmpty()) {
            logger.debug("No projects found in Checkpoint.");
            return List.of();
        }
        // Each project keeps a reference to its region, which getFolderPath and loadProjectMembers
        // later read back through project.region().
        return items.stream()
                    .map(project -> new Project(hub, project.getName(), project.getId()))
                    .toList();
    }

    @Override
    public String getVersion(Item item) {
        return item.version();
    }

    @Override
    public String getFolderId(Folder folder) {
        return "";
    }

    @Override
    public long getFolderLastUpdated(Folder folder) {
        return 0L;
    }

    @Override
    public String getFolderName(Folder folder) {
        return folder.name();
    }

    /**
     * The path is built from names only, so two projects with equal names in one region give the
     * same path.
     */
    @Override
    public String getFolderPath(Folder folder) {
        return folder.project()
                     .region()
                     .name() + "/" + folder.project()
                                           .name() + "/";
    }

    @Override
    public String getFolderUpdatedBy(Folder folder) {
        return "";
    }

    /**
     * Throws ClassCastException when given anything other than a Region; the same holds for
     * castToProject with Project.
     */
    @Override
    public Region castToHub(Object hubObject) {
        return (Region) hubObject;
    }

    @Override
    public Project castToProject(Object projectObject) {
        return (Project) projectObject;
    }

    @Override
    public String getHubName(Region hub) {
        return hub.name();
    }

    @Override
    public List<Region> getHubs() {
        // Snapshot builds list the beta regions and other builds the production regions, so the
        // available hubs depend on the running build type.
        return Application.isSnapshot() ? Region.getBetaRegions() : Region.getProdRegions();
    }

    @Override
    public String getInvalidItemNameMessage() {
        return CheckingPlugin.getInstance()
                             .getString("InvalidFileName.MESSAGE");
    }

    /**
     * modifiedOn must be an ISO local date-time without offset and is read as UTC; a null value,
     * or text carrying an offset or zone, fails the parse and yields 0.
     */
    @Override
    public long getItemLastUpdated(Item item) {
        try {
            return LocalDateTime.parse(item.modifiedOn())
                                .toInstant(ZoneOffset.UTC)
                                .toEpochMilli();
        } catch (Exception e) {
            logger.error("Failed to parse last modified date for item {}: {}", item.name(), e.getMessage());
            return 0L;
        }
    }

    @Override
    public String getItemName(Item item) {
        return item.name();
    }

    @Override
    public Long getItemSize(Item item) {
        return null;
    }

    /**
     * Uses the modifier's id, falling back to the creator's; null comes back when both are missing
     * or when the id is absent from memberNames, for example because member loading failed.
     */
    @Override
    public String getItemUpdatedBy(Item projectFile) {
        UUID id = projectFile.modifiedBy();
        if (id == null) {
            id = projectFile.createdBy();
        }
        return id != null ? memberNames.get(id) : null;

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
     * Accepts only CheckpointResource instances, the type that convertToResource produces.
     */
    @Override
    public Predicate<Resource> getResourcePredicate() {
        return CheckpointResource.class::isInstance;
    }

    @Override
    public String getTitle() {
        return "CheckPoint";
    }

    @Override
    public boolean isInvalidItemName(String fileName) {
        return CheckpointResource.isInvalidItemName(fileName);
    }

    @Override
    public boolean isItemLocked(Item projectFile) {
        return false;
    }

    @Override
    public boolean isFolderLocked(Folder folder) {
        return false;
    }

    /**
     * Clearing first keeps names from a previously opened project from being reported for this
     * one; on any failure below the map stays empty.
     */
    private void loadProjectMembers(Project project) {
        memberNames.clear();
        ProjectsApi projectsApi = CheckpointPlugin.getInstance().getProjectsApi(project.region());
        if (projectsApi == null) {
            logger.error("Failed to fetch project members for project {} from Checkpoint. ProjectsApi not available.", project.name());
            return;
        }
        ResponseEntity<ProjectMembersResponse> response;
        try {
            response =  projectsApi.apiFilesV1ProjectsProjectIdMembersGetWithHttpInfo(project.id());
        } catch (Exception exception) {
            logger.error("Failed to fetch project members for project {} from Checkpoint: {}", project.name(), exception.getMessage());
            return;
        }
        if (!response.getStatusCode().is2xxSuccessful()) {
            logger.error("Failed to fetch project members for project {} from Checkpoint. Status code: {}",
                         project.name(), response.getStatusCode());
            return;
        }
        ProjectMembersResponse projectMembersResponse = response.getBody();
        if (projectMembersResponse == null) {
            logger.error("Received empty response body when fetching project members for project {} from Checkpoint.", project.name());
            return;
        }
        List<ProjectMember> items = projectMembersResponse.getItems();
        if (items == null || items.isEmpty()) {
            logger.debug("No project members found for project {} in Checkpoint.", project.name());
            return;
        }
        // ConcurrentHashMap rejects null keys and values, so a member with no id or name is
        // skipped. A repeated id keeps the last name.
        items.stream()
             .filter(member -> member.getId() != null && member.getName() != null)
             .forEach(member -> memberNames.put(member.getId(), member.getName()));
    }

    /**
     * Member loading happens only after the model list arrived with items, so on the early returns
     * above it memberNames keeps whatever it held before.
     */
    @Override
    public ProjectContents<Folder, Item> getProjectContents(Region hub, Project project, Predicate<String> supportedExtensions) {
        ModelsApi modelsApi = CheckpointPlugin.getInstance().getModelsApi(hub);
        if (modelsApi == null) {
            logger.error("Checkpoint ModelsApi is unavailable for region {} when fetching models for project {}. ",
                         hub, project.name());
            return new ProjectContents<>(List.of());
        }
        ResponseEntity<ModelsResponse> response;
        try {
            response = modelsApi.apiFilesV1ProjectsProjectIdModelsGetWithHttpInfo(project.id());
        } catch (Exception exception) {
            logger.error("Failed to fetch models for project {} from Checkpoint: {}", project.name(), exception.getMessage());
            return new ProjectContents<>(List.of());
        }
        if (!response.getStatusCode().is2xxSuccessful()) {
            logger.error("Failed to fetch models for project {} from Checkpoint. Status code: {}",
                         project.name(), response.getStatusCode());
            return new ProjectContents<>(List.of());
        }
        ModelsResponse modelsResponse = response.getBody();
        // An empty model list is logged as an error and returns contents without a root folder,
        // unlike the populated case.
        if (modelsResponse == null || modelsResponse.getItems() == null || modelsResponse.getItems().isEmpty()) {
            logger.error("Received empty response body when fetching models for project {} from Checkpoint.", project.name());
            return new ProjectContents<>(List.of());
        }

        // Project members are loaded so that getItemUpdatedBy can resolve member names.
        loadProjectMembers(project);

        // Checkpoint projects are shown flat, with every model placed as an item directly under
        // this one root folder.
        Folder rootFolder = new Folder("root", project);
        // The extension predicate is tested against the full model name, and one latest-version
        // request is made per model that passes it.
        List<FolderOrItem<Folder, Item>> contents = modelsResponse.getItems()
                                                                  .stream()
                                                                  .filter(model -> supportedExtensions.test(model.getName()))
                                                                  .map(model -> {
                                                                      Item item = resolveLatestItem(hub, project, model);
                                                                      // Models whose version lookup returns null are
                                                                      // dropped by the following filter; five matching
                                                                      // models with one unresolved version give four
                                                                      // items.
                                                                      return item != null ? FolderOrItem.createItem(item, this) : null;
                                                                  })
                                                                  .filter(Objects::nonNull)
                                                                  .toList();

        return new ProjectContents<>(contents, rootFolder);
    }

    /**
     * Returns null when the VersionsApi is missing or the body is null; when the request throws,
     * it still returns an Item with empty version fields and creation data from the model.
     */
    private Item resolveLatestItem(Region hub,Project project, Model model) {
        VersionsApi versionsApi = CheckpointPlugin.getInstance().getVersionsApi(hub);

        if (versionsApi == null) {
            logger.error("Checkpoint VersionsApi is unavailable for region {} when fetching latest version for model {} in project {}.",
                         hub, model.getName(), project.name());
            return null;
        }
        String versionId = "";
        String version = "";
        String createdOn = null;
        UUID createdBy = null;
        ModelVersion modelVersion = null;
        try {
            ResponseEntity<ModelVersion> response = versionsApi.apiFilesV1ProjectsProjectIdModelsModelIdVersionsLatestGetWithHttpInfo(project.id(), model.getId());
            // Neither a non-2xx status nor a missing body stops processing here; only a null body
            // from getBody below ends the lookup.
            if (!response.getStatusCode()
                         .is2xxSuccessful()) {
                logger.error("Failed to fetch latest model {} from Checkpoint. Status code: {}",
                             model.getName(), response.getStatusCode());
            }
            if (!response.hasBody()) {
                logger.error("Model version response body is null for model {} in project {}",
                             model.getName(), project.name());
            }
            modelVersion = response.getBody();
            if (modelVersion == null) {
                logger.error("Latest model version is null for model {} in project {}",
                             model.getName(), project.name());
                return null;
            }
            // String.valueOf turns both fields into text whatever their declared types.
            versionId = String.valueOf(modelVersion.getId());
            version = String.valueOf(modelVersion.getVersion());
            // The version's creation time and creator win; the model's last update time and
            // updater fill in when they are missing.
            createdOn = (modelVersion.getCreatedOn() != null) ?
                        modelVersion.getCreatedOn() : model.getUpdatedOn();
            createdBy = (modelVersion.getCreatedBy() != null) ?
                        modelVersion.getCreatedBy() : model.getUpdatedBy();

        } catch (Exception e) {
            logger.error("Failed to resolve latest version for modelId={} in project {}: {}",
                         model.getId(), project.name(), e.getMessage());
        }

        // The last two arguments come from the version when one was fetched, otherwise from the
        // model's own creation values.
        return new Item(model.getName(), model.getId(), versionId, version, createdOn,
                        createdBy, (modelVersion != null) ? modelVersion.getCreatedBy() : model.getCreatedBy(),
                        (modelVersion != null) ? modelVersion.getCreatedOn() : model.getCreatedOn());
    }

    /**
     * Folders hold no contents of their own, since getProjectContents already returns every model
     * under the root folder.
     */
    @Override
    public List<FolderOrItem<Folder, Item>> getFolderContents(Region hub,
                                                              Project project,
                                                              Folder folder,
                                                              Predicate<String> supportedExtensions) {
        return List.of();
    }
}
