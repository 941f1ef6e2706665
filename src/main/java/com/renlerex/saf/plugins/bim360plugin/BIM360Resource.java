/*
 * Represents a file stored on a BIM360 project as a resource that can be read, uploaded and
 * refreshed. Reading first fetches the item, which refreshes version, lock and modification time.
 * It then asks for a signed storage URL and streams the file from it. Uploading creates storage,
 * sends the bytes to a signed URL and completes the upload. It then adds a version to the item of
 * the same name in the folder, or creates the item if there is none. create() resolves a hub,
 * project and folder path by name into a resource. All server calls take credentials from the
 * plugin instance.
 */
package com.renlerex.saf.plugins.bim360plugin;

import com.evrinex.client.ApiResponse;
import com.evrinex.client.BIM360ResourceUtils;
import com.evrinex.client.BucketAndStorageKeys;
import com.evrinex.client.Pair;
import com.evrinex.client.api.ObjectsApi;
import com.evrinex.client.api.factory.BIM360ApiFactory;
import com.evrinex.client.auth.Authentication;
import com.evrinex.client.auth.Credentials;
import com.evrinex.client.model.CreateItem;
import com.evrinex.client.model.CreateVersion;
import com.evrinex.client.model.Folder;
import com.evrinex.client.model.Hub;
import com.evrinex.client.model.Item;
import com.evrinex.client.model.ItemCreated;
import com.evrinex.client.model.JsonApiAttributes;
import com.evrinex.client.model.JsonApiCollection;
import com.evrinex.client.model.JsonApiResource;
import com.evrinex.client.model.JsonApiSignedS3Resource;
import com.evrinex.client.model.JsonApiSignedS3ResourceForUpload;
import com.evrinex.client.model.Project;
import com.evrinex.client.model.StorageCreated;
import com.evrinex.client.model.UploadKey;
import com.evrinex.client.model.VersionCreated;
import com.renlerex.resource.Resource;
import com.renlerex.sae.util.InputStreamWithAvailable;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.remoteintegrationsplugin.RemoteTracking;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("java:S110")
@SuppressFBWarnings({ "EQ_DOESNT_OVERRIDE_EQUALS" })
public class BIM360Resource extends Resource implements RemoteResource<BIM360Resource> {
    private static final Logger LOGGER = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    // Server ids of the project, the folder holding the file and the file item; itemId is null
    // until the file exists on the server.
    private String projectId;
    private String folderId;
    private String itemId;
    // Set from the signed download data on each read; zero until then unless set from outside.
    private long uncompressedSize;
    private String version;
    // Reported by isLocked(); refreshed from the item's reserved attribute on read, refresh and
    // create-upload.
    private boolean reserved = false;
    private boolean resourceExists = true;
    // Milliseconds; stays 0 until a date is parsed or set.
    private long lastModifiedTime = 0l;

    public BIM360Resource(String name,
                          String location,
                          String type,
                          String projectId,
                          String folderId,
                          String itemID,
                          String version) {
        super(name, location, type, null, "BIM360");
        this.projectId = projectId;
        this.itemId = itemID;
        this.folderId = folderId;
        this.version = version;
    }

    // The same name returns this object. Otherwise the current name becomes the last folder of the
    // new location: location "H/P/Files/" with name "A" gives "H/P/Files/A". The copy has no item
    // id or version yet.
    @Override
    public BIM360Resource copyWithName(String name, String type) {
        if (Objects.equals(name, getName())) {
            return this;
        }
        else {
            String newLocation = getLocation() + (getLocation().endsWith("/") ? getName() : "/" + getName());
            return new BIM360Resource(name, newLocation, type, projectId, folderId, null, null);
        }
    }

    // SneakyThrows lets the IOException escape although the method declares none. Any failure,
    // including in the metadata refresh, surfaces as that IOException.
    @Override
    @SuppressFBWarnings("WEM_WEAK_EXCEPTION_MESSAGING")
    @SneakyThrows
    public InputStream getInputStream() {
        try {
            BIM360Credentials credentials = BIM360Plugin.getInstance().getCredentials();
            ApiResponse<JsonApiSignedS3Resource> response = getSignedDownloadResponse(credentials);
            JsonApiSignedS3Resource data = response.getData();
            String signedUrl = data.getUrl();
            uncompressedSize = data.getSize();
            InputStream inputstream = BIM360ApiFactory.getObjectsApi()
                                                      .downloadFileFromS3(signedUrl,
                                                                          credentials.authentication(),
                                                                          credentials.credentials());
            // The size from the signed data is cast to int for the available count, so sizes above
            // Integer.MAX_VALUE do not fit.
            return new InputStreamWithAvailable(inputstream, (int) uncompressedSize);
        } catch (Exception e) {
            throw new IOException("Failed to download file from S3 bucket", e);
        }
    }

    // Errors are only logged. A failure partway leaves any fields already set updated and the rest
    // unchanged.
    @Override
    public void updateFromServer() {
        BIM360Credentials credentials = BIM360Plugin.getInstance().getCredentials();
        try {
            ApiResponse<Item> localItemResponse = BIM360ApiFactory.getItemsApi()
                                                                  .getItem(projectId,
                                                                           itemId,
                                                                           credentials.authentication(),
                                                                           credentials.credentials());
            setVersion(BIM360ResourceUtils.getDisplayableVersion(localItemResponse.getData().getIncluded()));
            JsonApiAttributes itemAttributes = localItemResponse.getData().getData().getAttributes();
            setReserved(itemAttributes.getReserved());
            setLastModified(itemAttributes.getLastModifiedTime());
        } catch (Exception e) {
            LOGGER.error("Failed to update resource from server", e);
        }
    }

    // As a side effect this refreshes modification time, version and reserved flag before
    // requesting the signed URL. getInputStream therefore also updates metadata.
    @SuppressFBWarnings("WEM_WEAK_EXCEPTION_MESSAGING")
    private ApiResponse<JsonApiSignedS3Resource> getSignedDownloadResponse(BIM360Credentials credentials)
            throws IOException {
        ApiResponse<JsonApiSignedS3Resource> response = null;
        try {
            ApiResponse<Item> localItemResponse = BIM360ApiFactory.getItemsApi()
                                                                  .getItem(projectId,
                                                                           itemId,
                                                                           credentials.authentication(),
                                                                           credentials.credentials());
            Item item = localItemResponse.getData();
            JsonApiAttributes itemAttributes = item.getData().getAttributes();
            setLastModified(itemAttributes.getLastModifiedTime());
            setVersion(BIM360ResourceUtils.getDisplayableVersion(item.getIncluded()));
            setReserved(itemAttributes.getReserved());
            // The bucket key and object id are taken from the item's storage reference and
            // identify the stored bytes to sign for download.
            BucketAndStorageKeys bucketAndObjectId = BIM360ResourceUtils.getBucketKeyAndObjectId(item);
            String bucketKey = bucketAndObjectId.bucketKey();
            String objectId = bucketAndObjectId.objectKey();
            response = BIM360ApiFactory.getObjectsApi()
                                       .getSignedS3ResourceForDownload(bucketKey,
                                                                       objectId,
                                                                       credentials.authentication(),
                                                                       credentials.credentials());
        } catch (Exception e) {
            throw new IOException("Failed to retrieve signed S3 URL", e);
        }
        return response;
    }

    // The resource is recorded as recent only after uploadFile returns without throwing.
    @Override
    public void upload(File file) {
        BIM360Credentials credentials = BIM360Plugin.getInstance().getCredentials();
        uploadFile(file, credentials.authentication(), credentials.credentials());
        RecentResource.addRecentResources(this.getType(), 0, this);
    }

    // The steps must run in order. Storage is created first, and its id yields the bucket and
    // object key for the signed upload URL. The bytes go to the first URL, and completing the
    // upload with the upload key finalises the object. Only then is the storage id attached to an
    // item.
    private void uploadFile(File file, Authentication authentication, Credentials credentials) {
        long t0 = System.currentTimeMillis();
        String itemName = getName();
        String folderId = getFolderId();
        String projectId = getProjectId();

        //Create a Storage object
        ApiResponse<StorageCreated> response = BIM360ApiFactory.getProjectsApi()
                                                               .postStorage(projectId,
                                                                            itemName,
                                                                            folderId,
                                                                            authentication,
                                                                            credentials);
        //Upload bytes to underlying S3 to Signed S3 url
        StorageCreated storageCreated = response.getData();
        String storageId = storageCreated.getData().getId();
        BucketAndStorageKeys bucketAndStorageKeyfromPath = BIM360ResourceUtils.getBucketKeyAndStorageIdfromPath(storageId);

        String bucketKey = bucketAndStorageKeyfromPath.bucketKey();
        String objectKey = bucketAndStorageKeyfromPath.objectKey();
        ObjectsApi objectApi = BIM360ApiFactory.getObjectsApi();
        ApiResponse<JsonApiSignedS3ResourceForUpload> localApiSignedS3ResourceApiResponse = objectApi.getSignedS3ResourceForUpload(bucketKey,
                                                                                                                                  objectKey,
                                                                                                                                  null,
                                                                                                                                  credentials);
        String signedUrl = localApiSignedS3ResourceApiResponse.getData().getUrls().get(0);
        String uploadKey = localApiSignedS3ResourceApiResponse.getData().getUploadKey();
        objectApi.uploadObject(signedUrl, file);
        objectApi.completeUpload(bucketKey, objectKey, new UploadKey().uploadKey(uploadKey), credentials);
        //Create or update item/version

        JsonApiResource existingItem = findItemByName(itemName, projectId, folderId, authentication, credentials);
        String newItemId = null;
        Integer newVersionNumber = null;
        // Only the create branch reads the reserved attribute; after adding a version the flag is
        // set to false.
        boolean isReserved = false;
        if (existingItem == null) {
            CreateItem payload = BIM360ResourceUtils.createItemPayload(itemName, folderId, storageId);
            ApiResponse<ItemCreated> localItemCreatedApiResponse = BIM360ApiFactory.getItemsApi()
                                                                                   .postItem(projectId,
                                                                                             payload,
                                                                                             null,
                                                                                             credentials);
            Item data = localItemCreatedApiResponse.getData().getData();
            newItemId = data.getId();
            isReserved = data.getAttributes().getReserved();
            newVersionNumber = BIM360ResourceUtils.getVersion(localItemCreatedApiResponse.getData().getIncluded());
        }
        else {
            CreateVersion payload = BIM360ResourceUtils.createVersionPayload(itemName,
                                                                                 existingItem.getId(),
                                                                                 storageId);
            ApiResponse<VersionCreated> localVersionCreatedApiResponse = BIM360ApiFactory.getProjectsApi()
                                                                                         .postVersion(projectId,
                                                                                                      payload,
                                                                                                      authentication,
                                                                                                      credentials);
            newItemId = existingItem.getId();
            newVersionNumber = localVersionCreatedApiResponse.getData().getData().getAttributes().getVersionNumber();
        }

        // Timing covers the whole upload, from storage creation to item or version creation, and
        // is reported with the file size.
        long elapsed = System.currentTimeMillis() - t0;
        AnalyticsPlugin.getInstance()
                       .trackInternal("UPLOAD_TO_BIM360",
                                      BIM360Resource.class.getCanonicalName(),
                                      RemoteTracking.getTrackingData(file.length(), "Renlerex Model", elapsed));
        // The version is left unchanged when the server returns no version number.
        if (newVersionNumber != null) {
            setVersion(newVersionNumber.toString());
        }
        setItemId(newItemId);
        setReserved(isReserved);
    }

    /**
     * A resource for the file at "path" (top folder, subfolders, then the file name:
     * "Project Files/A/model.ifc") in the project named "project" of the hub named "hub". Empty
     * when the hub, the project or a folder is missing; with mustExist also when the file is
     * missing. An existing file is read at its latest version.
     */
    static Optional<Resource> create(ResourceType resourceType, Map<String, String> parameters, boolean mustExist,
                                     BIM360Credentials credentials) {
        String hubName = parameters.get("hub");
        String projectName = parameters.get("project");
        String path = parameters.get("path");
        if (hubName == null || projectName == null || path == null) {
            LOGGER.error("Hub, project or path not specified: {}", parameters);
            return Optional.empty();
        }
        Authentication authentication = credentials.authentication();
        Credentials threeLegged = credentials.credentials();
        // The first hub whose name attribute equals the "hub" parameter is taken; hubs without
        // attributes are skipped. The project is matched the same way within that hub.
        Optional<Hub> hub = BIM360ApiFactory.getHubsApi().getHubs(null, null, authentication, threeLegged).getData()
                .getData().stream()
                .filter(h -> h.getAttributes() != null && hubName.equals(h.getAttributes().getName()))
                .findFirst();
        Optional<Project> project = hub.flatMap(h -> BIM360ApiFactory.getProjectsApi()
                .getHubProjects(h.getId(), authentication, threeLegged).stream()
                .filter(p -> p.getAttributes() != null && projectName.equals(p.getAttributes().getName()))
                .findFirst());
        // The path needs at least a top folder and a file name. "model.ifc" alone gives one
        // segment and yields empty.
        String[] names = path.split("/");
        if (project.isEmpty() || names.length < 2) {
            LOGGER.error("Hub or project not found, or no folder in path: {}", parameters);
            return Optional.empty();
        }
        String projectId = project.get().getId();
        // The first segment must match a top folder by its effective name; later segments are
        // looked up inside it.
        Optional<String> folderId = BIM360ApiFactory.getHubsApi()
                .getTopFolders(hub.get().getId(), projectId, authentication, threeLegged).getData().getData().stream()
                .filter(f -> f.getAttributes() != null && names[0].equals(f.getAttributes().getEffectiveName()))
                .map(Folder::getId)
                .findFirst();
        // Walks the middle segments. Each must be the first folder-content match by display name
        // and have type "folders", otherwise the walk stops with an empty id.
        for (int i = 1; i < names.length - 1 && folderId.isPresent(); i++) {
            JsonApiResource folder = findItemByName(names[i], projectId, folderId.get(), authentication, threeLegged);
            folderId = folder != null && "folders".equals(folder.getType()) ? Optional.of(folder.getId()) : Optional.empty();
        }
        if (folderId.isEmpty()) {
            LOGGER.error("Folder not found: {}", path);
            return Optional.empty();
        }

        String fileName = names[names.length - 1];
        // The location keeps the path up to and including the last slash. Hub "H", project "P" and
        // path "Project Files/A/model.ifc" give "H/P/Project Files/A/".
        String location = hubName + "/" + projectName + "/" + path.substring(0, path.length() - fileName.length());
        JsonApiResource item = findItemByName(fileName, projectId, folderId.get(), authentication, threeLegged);
        if (item == null && mustExist) {
            LOGGER.error("File not found: {}", path);
            return Optional.empty();
        }
        BIM360Resource resource = new BIM360Resource(fileName, location, resourceType.name(), projectId, folderId.get(),
                                                     item != null ? item.getId() : null, null);
        // Only an existing item is refreshed, which fills version, reserved flag and modification
        // time. A new file keeps a null item id and version.
        if (item != null) {
            resource.updateFromServer();
        }
        return Optional.of(resource);
    }

    // Filters the folder contents by display name on the server and returns the first entry. It
    // returns null when the response has no data or the list is empty. The entry may be a file or
    // a folder.
    private static JsonApiResource findItemByName(String itemName,
                                                  String projectId,
                                                  String folderId,
                                                  Authentication authentication,
                                                  Credentials credentials) {
        List<Pair> queryParams = new ArrayList<>();
        queryParams.add(new Pair("displayName", itemName));
        ApiResponse<JsonApiCollection> response = BIM360ApiFactory.getFoldersApi()
                                                                  .getFolderContents(projectId,
                                                                                     folderId,
                                                                                     queryParams,
                                                                                     null,
                                                                                     null,
                                                                                     authentication,
                                                                                     credentials);
        if (response.getData() == null || response.getData().getData() == null) {
            return null;
        }
        List<JsonApiResource> jsonApiResources = response.getData().getData();
        return jsonApiResources.isEmpty() ? null : jsonApiResources.get(0);
    }

    @Override
    public long getUncompressedSize() {
        return uncompressedSize;
    }

    public void setUncompressedSize(long size) {
        uncompressedSize = size;
    }

    public String getProjectId() {
        return projectId;
    }

    @Override
    public String getItemId() {
        return itemId;
    }

    public void setItemId(String id) {
        itemId = id;
    }

    @Override
    public String getFolderId() {
        return folderId;
    }

    // Appends project, folder, item id and version to the base string, separated by "##"; null
    // fields appear as "null".
    @Override
    public String getString() {
        return super.getString() + "##" + projectId + "##" + folderId + "##" + itemId + "##" + version;
    }

    // False once the folder listing no longer holds the item; no server call is made here.
    @Override
    public boolean exists() {
        return resourceExists;
    }

    public void setResourceExists(boolean exists) {
        resourceExists = exists;
    }

    // On a parse failure the error is logged and the previous time stays in place.
    public void setLastModified(String localLastModifiedTime) {
        try {
            lastModifiedTime = BIM360ResourceUtils.parseBIM360Date(localLastModifiedTime);
        } catch (ParseException e) {
            LOGGER.error("Failed to parse BIM360 last modified time: {}", localLastModifiedTime);
        }
    }

    @Override
    public long lastModified() {
        return lastModifiedTime;
    }

    public void setLastModified(long time) {
        lastModifiedTime = time;
    }

    // Expects the location to end with a slash, whose last character is dropped. "H/P/Files/A/"
    // gives name "A" and parent location "H/P/Files". A location with no slash, or with one only
    // at the start, has no parent.
    @Override
    public Optional<Resource> getParent() {
        // Parse the folderLocation
        String folderLocation = getLocation();
        int lastPos = folderLocation.length() - 1;
        folderLocation = folderLocation.substring(0, lastPos);

        lastPos = folderLocation.lastIndexOf(47); //'/'
        if (lastPos <= 0) {
            return Optional.empty();
        }

        String name = getLocation().substring(lastPos + 1, getLocation().length() - 1);
        String parentLocation = folderLocation.substring(0, lastPos);
        // The parent gets the lower-cased type with "-dir" appended, but keeps this resource's
        // project, folder, item id and version.
        return Optional.of(new BIM360Resource(name,
                                              parentLocation,
                                              getType().toLowerCase(Locale.getDefault()) + "-dir",
                                              projectId,
                                              folderId,
                                              itemId,
                                              version));

    }

    @Override
    public Optional<String> getVersion() {
        return Optional.ofNullable(version);
    }

    public void setVersion(String localVersion) {
        version = localVersion;
    }

    @Override
    public boolean isLocked() {
        return reserved;
    }

    public void setReserved(boolean reserved) {
        this.reserved = reserved;
    }
}
