/*
 * Represents a file kept in Trimble Connect as a Resource, holding the region, project, folder,
 * item and version ids that the service's APIs need. Reading refreshes the resource from the
 * server, asks the files API for a download URL and streams it over a plain HTTP GET. Writing
 * starts an upload in the folder, PUTs the file to the returned URL, checks that the upload is
 * done and then stores the new item id, version id and creation time, so later reads fetch the new
 * version. createResource turns a region, project name and slash-separated path into those ids by
 * walking folder listings.
 */
package com.renlerex.saf.plugins.trimbleconnectplugin;

import com.renlerex.resource.Resource;
import com.renlerex.sae.util.InputStreamWithAvailable;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.remoteintegrationsplugin.RemoteTracking;
import com.renlerex.trimbleconnect.ApiFactory;
import com.renlerex.trimbleconnect.rest.FilesApi;
import com.renlerex.trimbleconnect.rest.FoldersApi;
import com.renlerex.trimbleconnect.rest.model.FileUploadDetailsResponse;
import com.renlerex.trimbleconnect.rest.model.FileUploadDto;
import com.renlerex.trimbleconnect.rest.model.ListItemsinaFolderResponse;
import com.renlerex.trimbleconnect.rest.model.ProjectDetailsResponse;
import com.renlerex.trimbleconnect.rest.model.UploadDetailsContent;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.EntityBuilder;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Subclass of Resource whose ids are mutable: upload and the setters change them after
 * construction, and getString serialises them together with the base fields.
 */
@SuppressFBWarnings("EQ_DOESNT_OVERRIDE_EQUALS")
public class TrimbleConnectResource extends Resource implements RemoteResource<TrimbleConnectResource>
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    private String projectId;
    private String folderId;
    private String itemId;
    private String versionId;
    /**
     * Size reported by the server, used as the available() hint of download streams; stays 0 until
     * set.
     */
    private long uncompressedSize;
    private String version;
    /**
     * Returned by isLocked.
     */
    private boolean reserved = false;
    /**
     * Starts true; exists() returns it.
     */
    private boolean existing = true;
    /**
     * Epoch milliseconds; 0 until set, for example by a successful upload.
     */
    private long lastModified = 0;
    private String region;

    /**
     * Passes null and the fixed type "TrimbleConnect" to the base constructor; the Trimble Connect
     * ids are kept in this class.
     */
    @edu.umd.cs.findbugs.annotations.SuppressWarnings("checkstyle:parameterNumber")
    public TrimbleConnectResource(String name, String location, String id,
                                  String region, String projectId, String folderId,
                                  String itemId, String versionId, String version)
    {
        super(name, location, id, null, "TrimbleConnect");
        this.region = region;
        this.projectId = projectId;
        this.folderId = folderId;
        this.itemId = itemId;
        this.versionId = versionId;
        this.version = version;
    }

    @Override
    public TrimbleConnectResource copyWithName(String newName, String id)
    {
        // Same name: no new resource is built and the caller gets this instance back.
        if (Objects.equals(newName, getName())) {
            return this;
        }

        // Appends the current name to the current location, adding a slash only when needed:
        // location "eu/P/Models/" or "eu/P/Models" with name "a.ifc" both give
        // "eu/P/Models/a.ifc".
        String nextLocation =
            getLocation() + (getLocation().endsWith("/") ? getName() : '/' + getName());
        // Item id, version id and version are cleared, so the copy stands for a file not yet
        // uploaded while keeping region, project and folder.
        return new TrimbleConnectResource(newName, nextLocation, id, region, projectId, folderId, null, null, null);
    }

    /**
     * Downloads a URL over HTTP and returns the response body as a stream, or empty when the
     * response has no entity.
     */
    @edu.umd.cs.findbugs.annotations.SuppressWarnings("PMD.CloseResource")
    @SuppressFBWarnings("HCP_HTTP_REQUEST_RESOURCES_NOT_FREED_LOCAL")
    private Optional<InputStream> openStream(String url) throws IOException
    {
        HttpGet getRequest = new HttpGet(url);
        getRequest.addHeader("Accept", "*/*");
        getRequest.addHeader("Accept-Encoding", "gzip, deflate, br");
        getRequest.addHeader("Connection", "keep-alive");

        // A new client is created per call; it is closed here only on the error path.
        CloseableHttpClient httpClient = HttpClients.createSystem();

        HttpResponse response = httpClient.execute(getRequest);
        int statusCode = response.getStatusLine().getStatusCode();
        // Any status outside 200 to 299 ends the call with an IOException carrying the status
        // code.
        if (statusCode < 200 || statusCode >= 300) {
            httpClient.close();
            throw new IOException("Error in opening Trimble Connect file: " + statusCode);
        }
        HttpEntity responseEntity = response.getEntity();
        if (responseEntity != null) {
            // The stream reports the stored uncompressed size, narrowed to int, as its available
            // byte count.
            return Optional.of(new InputStreamWithAvailable(responseEntity.getContent(), (int) this.getUncompressedSize()));
        }

        return Optional.empty();
    }

    /**
     * Without a signed-in user the access token is null; if the factory then yields no files API,
     * or the download has no body, the call ends in the IOException at the bottom instead of
     * returning null.
     */
    @Nullable
    @edu.umd.cs.findbugs.annotations.SuppressWarnings("PMD.AvoidRethrowingException")
    @SuppressFBWarnings("WEM_WEAK_EXCEPTION_MESSAGING")
    @Override
    @SneakyThrows
    public InputStream getInputStream()
    {

        try {
            Optional<FilesApi> fileApi = ApiFactory.create(TrimbleConnectPlugin.getInstance().getCredentials()
                .map(TrimbleConnectCredentials::getAccessToken)
                // Necessary to provide null when user is not authorized against TC API
                .orElse(null), getRegion())
                .map(ApiFactory::getFilesApi);

            if (fileApi.isPresent()) {
                // Refreshes this resource before building the URL, so the download uses the item
                // and version ids the server holds now.
                this.updateFromServer();

                Optional<InputStream> inputStreamOptional =
                    openStream(fileApi.get().downloadURL(getItemId(), getVersionId(), null, null).getUrl());

                if (inputStreamOptional.isPresent()) {
                    return inputStreamOptional.get();
                }
            }
        }
        catch (IOException e) {
            // IOExceptions, including those from openStream with their status code, pass through
            // unchanged; any other exception is wrapped. SneakyThrows lets them escape the
            // undeclared signature.
            throw e;
        }
        catch (Exception e) {
            throw new IOException("Error in opening Trimble Connect file", e);
        }

        throw new IOException("Error in opening Trimble Connect file");
    }

    /**
     * Sends the local file as a new version into this resource's folder under its current name,
     * then updates the ids from the upload result.
     */
    @Override
    @SneakyThrows
    @SuppressFBWarnings("WEM_WEAK_EXCEPTION_MESSAGING")
    public void upload(File file)
    {
        try {
            long start = System.currentTimeMillis();
            Optional<FilesApi> fileApi = ApiFactory.create(TrimbleConnectPlugin.getInstance().getCredentials()
                .map(TrimbleConnectCredentials::getAccessToken)
                // Necessary to provide null when user is not authorized against TC API
                .orElse(null), getRegion())
                .map(ApiFactory::getFilesApi);
            if (!fileApi.isPresent()) {
                throw new IOException("Error in saving file to Trimble Connect. FileApi not available.");
            }
            FilesApi filesApi = fileApi.get();
            // Starting an upload must answer 202 Accepted with a body whose status is UPLOADABLE;
            // each other outcome throws and is caught below.
            ResponseEntity<FileUploadDetailsResponse> uploadResponse = filesApi
                .initiateFilePackageUploadWithHttpInfo(
                    new FileUploadDto().name(this.getName()), this.getFolderId(),
                    "FOLDER",
                    null, "false", null, null, null);
            if (uploadResponse.getStatusCode() != HttpStatus.ACCEPTED) {
                throw new IOException("Error in saving file to Trimble Connect: " + uploadResponse.getStatusCode());
            }

            FileUploadDetailsResponse uploadDetilsObj = uploadResponse.getBody();
            if (uploadDetilsObj == null) {
                throw new IOException("Error in saving file to Trimble Connect. Initiate upload failed.");
            }

            FileUploadDetailsResponse.StatusEnum uploadStatus = uploadDetilsObj.getStatus();
            if (uploadStatus != FileUploadDetailsResponse.StatusEnum.UPLOADABLE) {
                throw new IOException("Error in saving file to Trimble Connect: " + uploadStatus);
            }

            // Only the first upload target is used
            for (UploadDetailsContent item : uploadDetilsObj.getContents()) {
                // Each attempt gets its own client, closed by try-with-resources once the PUT and
                // the status check finish.
                try (CloseableHttpClient client = HttpClients.createSystem()) {
                    HttpPut httpPut = new HttpPut(item.getUrl());
                    // The whole file is the PUT body; the upload URL must answer exactly 200, not
                    // just any 2xx.
                    httpPut.setEntity(EntityBuilder.create().setFile(file).build());

                    HttpResponse response = client.execute(httpPut);
                    int statusCode = response.getStatusLine().getStatusCode();
                    if (statusCode != HttpStatus.OK.value()) {
                        throw new IOException("Error in saving file to Trimble Connect. Upload failed: " + statusCode);
                    }

                    // Fetch the upload details and check that the upload is done
                    FileUploadDetailsResponse res = filesApi.getFileUploadDetails(uploadDetilsObj.getUploadId(), true);
                    if (res.getStatus() != FileUploadDetailsResponse.StatusEnum.DONE) {
                        throw new IOException("Error in saving file to Trimble Connect. Upload status is not done: " + res.getStatus());
                    }
                    // Get resource details from upload response
                    this.setVersionId(res.getVersionId());
                    this.setItemId(res.getFileId());
                    // The server's creation time becomes this resource's last-modified value in
                    // epoch milliseconds.
                    this.setLastModified(res.getCreated().toInstant().toEpochMilli());

                    long end = System.currentTimeMillis();
                    // Reports file size and elapsed milliseconds measured from before the first
                    // API call.
                    AnalyticsPlugin.getInstance().trackInternal("UPLOAD_TO_TRIMBLE_CONNECT",
                        TrimbleConnectResource.class.getCanonicalName(), RemoteTracking.getTrackingData(file.length(), "Renlerex Model", end - start));
                    // Records this resource as recently used, then returns; this is the only path
                    // that does not throw.
                    RecentResource.addRecentResources(getType(), 0, this);
                    return;
                }
            }
        }
        catch (Exception e) {
            // The specific failure message and cause go only to the log; callers always receive
            // the generic IOException below. An empty contents list also reaches it, as the loop
            // never runs.
            logger.error("Error in saving file to Trimble Connect: {}", this.getName(), e);
        }
        throw new IOException("Error in saving file to Trimble Connect");
    }

    /**
     * A resource for the file at "path" (folders, then the file name: "Models/A/model.ifc") in the
     * project named "project" of the region named "region". Empty when not signed in, or when the
     * region, the project or a folder is missing; with mustExist also when the file is missing. An
     * existing file is read at its latest version.
     */
    static Optional<Resource> createResource(ResourceType resourceType, Map<String, String> properties,
        boolean mustExist)
    {
        String region = properties.get("region");
        String projectName = properties.get("project");
        String path = properties.get("path");
        // The factory is only requested when a region is given, so a missing region and a missing
        // sign-in both give empty here.
        Optional<ApiFactory> factory = region != null ? getOptionalApiFactory(region) : Optional.empty();
        if (factory.isEmpty() || projectName == null || path == null) {
            logger.error("Trimble Connect not signed in, or region, project or path not found: {}", properties);
            return Optional.empty();
        }
        // Projects are matched by exact name; when several share the name, the first listed is
        // used.
        Optional<ProjectDetailsResponse> project = factory.get().getProjectsApi().listallProjects(null, null, null)
            .stream()
            .filter(p -> projectName.equals(p.getName()))
            .findFirst();
        if (project.isEmpty()) {
            logger.error("Trimble Connect project not found: {}", projectName);
            return Optional.empty();
        }

        FoldersApi foldersApi = factory.get().getFoldersApi();
        String folderId = project.get().getRootId();
        // Every segment but the last is a folder name, resolved one level at a time from the
        // project's root folder; "Models/A/model.ifc" walks "Models", then "A".
        String[] names = path.split("/");
        for (int i = 0; i < names.length - 1; i++) {
            Optional<ListItemsinaFolderResponse> folder = findItem(foldersApi, folderId, "FOLDER", names[i]);
            if (folder.isEmpty()) {
                logger.error("Trimble Connect folder not found: {}", names[i]);
                return Optional.empty();
            }
            folderId = folder.get().getId();
        }

        String fileName = names[names.length - 1];
        // The location ends with the folder part of the path and a trailing slash: region "eu",
        // project "P", path "Models/A/model.ifc" give "eu/P/Models/A/"; a bare "model.ifc" gives
        // "eu/P/".
        String location = region + "/" + projectName + "/" + path.substring(0, path.length() - fileName.length());
        Optional<ListItemsinaFolderResponse> file = findItem(foldersApi, folderId, "FILE", fileName);
        // With mustExist false a missing file still yields a resource, with null item id, version
        // id and version, ready to be uploaded.
        if (file.isEmpty() && mustExist) {
            logger.error("Trimble Connect file not found: {}", path);
            return Optional.empty();
        }
        // The resource type's name is used as the id; the version is the file's revision number as
        // text.
        TrimbleConnectResource resource = new TrimbleConnectResource(fileName, location, resourceType.name(), region,
            project.get().getId(), folderId, file.map(ListItemsinaFolderResponse::getId).orElse(null),
            file.map(ListItemsinaFolderResponse::getVersionId).orElse(null),
            file.map(ListItemsinaFolderResponse::getRevision).map(String::valueOf).orElse(null));
        // Size is only set for a file that exists; otherwise it stays 0.
        file.map(ListItemsinaFolderResponse::getSize).ifPresent(resource::setUncompressedSize);
        return Optional.of(resource);
    }

    /**
     * Lists one folder and returns the first item whose type and name both match exactly, with
     * case counted.
     */
    private static Optional<ListItemsinaFolderResponse> findItem(FoldersApi foldersApi, String folderId, String type,
        String name)
    {
        return foldersApi.listItemsinaFolder(folderId).stream()
            .filter(item -> type.equals(item.getType()) && name.equals(item.getName()))
            .findFirst();
    }

    /**
     * Delegates to the status updater, handing it only this resource and its folder id.
     */
    @Override
    public void updateFromServer()
    {
        // refresh this resource's data from the server
        new TrimbleConnectResourceStatusUpdater().syncFolderItems(this.getFolderId(), List.of(this));
    }

    @Override
    public long getUncompressedSize()
    {
        return this.uncompressedSize;
    }

    public void setUncompressedSize(long uncompressedSize)
    {
        this.uncompressedSize = uncompressedSize;
    }

    public String getProjectId()
    {
        return projectId;
    }

    @Override
    public String getItemId()
    {
        return itemId;
    }

    public void setItemId(String itemId)
    {
        this.itemId = itemId;
    }

    @Override
    public String getFolderId() {
        return folderId;
    }

    public String getVersionId()
    {
        return versionId;
    }

    public void setVersionId(String versionId)
    {
        this.versionId = versionId;
    }

    @Override
    public Optional<String> getVersion()
    {
        return Optional.ofNullable(version);
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    @Override
    public boolean isLocked()
    {
        // The reserved flag set through setReserved is what this resource reports as locked.
        return reserved;
    }

    public void setReserved(boolean reserved)
    {
        this.reserved = reserved;
    }

    public void setLastModified(long lastModified)
    {
        this.lastModified = lastModified;
    }

    @Override
    public long lastModified()
    {
        return lastModified;
    }

    public String getRegion()
    {
        return region;
    }

    @Override
    public boolean exists()
    {
        // False once the folder listing no longer holds the file.
        return existing;
    }

    public void setExisting(boolean existing)
    {
        this.existing = existing;
    }

    /**
     * The API classes of the given region for the signed-in user; empty when not signed in.
     */
    static Optional<ApiFactory> getOptionalApiFactory(String region)
    {
        return ApiFactory.create(TrimbleConnectPlugin.getInstance().getCredentials()
            .map(TrimbleConnectCredentials::getAccessToken)
            .orElse(null), region);
    }

    /**
     * Builds the folder that holds this resource from its location, which must end with a slash;
     * the parent keeps this resource's ids.
     */
    @Override
    public Optional<Resource> getParent()
    {
        String location = getLocation();

        location = location.substring(0, location.length() - 1); // removing last character, expected to be '/'
        int lastSlashIndex = location.lastIndexOf('/');
        // A slash at index 0 or no slash at all means no parent.
        if (lastSlashIndex <= 0) {
            return Optional.empty();
        }
        // For location "eu/P/Models/" the trimmed text is "eu/P/Models", so the parent is named
        // "Models" with location "eu/P".
        String parentName = getLocation().substring(lastSlashIndex + 1, location.length());
        String parentPath = location.substring(0, lastSlashIndex);

        // The parent's type is this type lower-cased in the default locale plus "-dir".
        return Optional.of(new TrimbleConnectResource(parentName, parentPath,
            getType().toLowerCase(Locale.getDefault()) + "-dir", region, projectId, folderId,
            itemId, versionId, version));
    }

    /**
     * Adds region and each id to the base string, separated by "##"; a null field shows as "null".
     */
    @Override
    public String getString()
    {
        return super.getString()
            + "##" + region
            + "##" + projectId
            + "##" + folderId
            + "##" + itemId
            + "##" + versionId
            + "##" + version;
    }

}
