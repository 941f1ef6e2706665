/*
 * SapResource is a Resource for a document in a remote document service, identified by project,
 * folder and item IDs plus version metadata. getInputStream checks the credentials and IDs,
 * refreshes the metadata from the server and then streams the document. upload creates a new
 * document, or checks out an existing one and puts a new version, then copies the returned
 * metadata into the mutable fields. createResource turns a project name and a slash-separated path
 * into those IDs by walking the folders from the project root. Credentials are read from the
 * SapPlugin singleton on every call and are never stored.
 */
package com.renlerex.saf.plugins.sapplugin;

import com.renlerex.resource.Resource;
import com.renlerex.sae.util.InputStreamWithAvailable;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.remoteintegrationsplugin.RemoteTracking;
import com.renlerex.sap.config.SapConfiguration;
import com.renlerex.sap.rest.SapApiClient;
import com.renlerex.sapconnect.rest.documentService.DocumentsApi;
import com.renlerex.sapconnect.rest.documentService.FoldersApi;
import com.renlerex.sapconnect.rest.documentService.custommodel.CmisObject;
import com.renlerex.sapconnect.rest.documentService.custommodel.CmisObjectList;
import com.renlerex.sapconnect.rest.documentService.custommodel.CmisObjectListItem;
import com.renlerex.sapconnect.rest.documentService.custommodel.CmisObjectProperties;
import com.renlerex.sapconnect.rest.documentService.model.CmisObjectTypeId;
import com.renlerex.sapconnect.rest.projectService.ProjectsApi;
import com.renlerex.sapconnect.rest.projectService.model.CollectionOfProjects;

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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * equals and hashCode only delegate to Resource, so the IDs, region and version added here take no
 * part in equality or hashing.
 */
@SuppressFBWarnings("EQ_DOESNT_OVERRIDE_EQUALS")
public class SapResource extends Resource implements RemoteResource<SapResource>
{
    private static final Logger log =
        LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final String projectId;
    private final String folderId;
    /**
     * Null until the document is known on the server; upload uses it to choose between creating a
     * new document and adding a new version.
     */
    private String itemId;
    private String versionSeriesId;
    private long uncompressedSize;
    private String version;
    private boolean reserved = false;
    /**
     * Kept as the raw server string and parsed only in lastModified.
     */
    private String lastModifiedTime;
    private String region;

    public SapResource(String displayName, String location, String fileExtensionInfo, String region,
        String projectId, String folderId, String itemId, String versionSeriesId, String version)
    {
        super(displayName, location, fileExtensionInfo, null, "SAP");
        this.region = region;
        this.projectId = projectId;
        this.folderId = folderId;
        this.itemId = itemId;
        this.versionSeriesId = versionSeriesId;
        this.version = version;
    }

    @Override
    public SapResource copyWithName(String displayName, String fileExtensionInfo)
    {
        // When the name is unchanged, this same instance is returned and fileExtensionInfo is
        // ignored. Otherwise the current resource is treated as the folder of the new one:
        // location "Cfg/Proj" with name "Models" gives "Cfg/Proj/Models". The IDs and version are
        // cleared, so upload finds or creates the document by name in the same folder.
        if (Objects.equals(displayName, getName()))
        {
            return this;
        }
        else
        {
            String location = getLocation()
                + (getLocation().endsWith("/") ? getName() : "/" + getName());
            return new SapResource(displayName, location, fileExtensionInfo, region, projectId,
                folderId, null, null, null);
        }
    }

    /**
     * SneakyThrows lets the IOExceptions below escape even though the method declares no checked
     * exception.
     */
    @Nullable
    @Override
    @SneakyThrows
    public InputStream getInputStream()
    {
        try
        {
            Optional<SapCredentials> credentialsOptional =
                SapPlugin.getInstance().getCredentials();
            if (credentialsOptional.isEmpty())
            {
                throw new IOException("SAP credentials not available. Cannot download file.");
            }
            SapCredentials credentials = credentialsOptional.get();

            if (credentials.getAccessToken() == null)
            {
                throw new IOException("Access token not available for SAP. Cannot download file.");
            }
            if (getProjectId() == null || getFolderId() == null || getItemId() == null)
            {
                throw new IOException("Missing Project ID, Folder ID or Item ID for SAP resource. Cannot download file.");
            }

            // The metadata is refreshed first so that the available-bytes hint passed to
            // InputStreamWithAvailable comes from the server's current size.
            updateFromServer();

            return new InputStreamWithAvailable(openDocumentStream(credentials),
                (int)getUncompressedSize());
        }
        catch (IOException exception)
        {
            throw exception;
        }
        catch (Exception exception)
        {
            log.error("Error in opening SAP file for resource {}: {}", getName(),
                exception.getMessage(), exception);
            throw new IOException("Error in opening SAP file", exception);
        }
    }

    private InputStream openDocumentStream(SapCredentials credentials)
    {
        DocumentsApi documentsApi = new DocumentsApi(createApiClient(credentials));
        return documentsApi.projectProjectIdDocumentsDocumentIdGetInputStream(getProjectId(),
            getItemId(), false);
    }

    static SapApiClient createApiClient(SapCredentials credentials)
    {
        SapConfiguration configuration = SapConfiguration.getCurrentConfiguration();

        SapApiClient sapApiClient = new SapApiClient();
        // The path is appended directly, so the configured base URL must supply its own trailing
        // separator.
        sapApiClient.setBasePath(configuration.getBaseUrl() + "DocumentService/v1/");
        sapApiClient.setAccessToken(credentials.getAccessToken());

        return sapApiClient;
    }

    /**
     * A resource for the document at "path" (folders, then the file name: "Models/A/model.ifc") in
     * the project named "project". Empty when not signed in, or when the project or a folder is
     * missing; with mustExist also when the document is missing. An existing document is read at
     * its latest version.
     */
    static Optional<Resource> createResource(ResourceType resourceType, Map<String, String> properties,
        boolean mustExist)
    {
        Optional<SapCredentials> credentials = SapPlugin.getInstance().getCredentials();
        String projectName = properties.get("project");
        String path = properties.get("path");
        if (credentials.isEmpty() || projectName == null || path == null)
        {
            log.error("SAP not signed in, or project or path not specified: {}", properties);
            return Optional.empty();
        }
        SapConfiguration configuration = SapConfiguration.getCurrentConfiguration();
        SapApiClient projectClient = new SapApiClient();
        projectClient.setBasePath(configuration.getBaseUrl() + "ProjectService/v1/");
        projectClient.setAccessToken(credentials.get().getAccessToken());
        // Lists all projects with every filter left null and takes the first one whose name equals
        // the requested name exactly.
        CollectionOfProjects projects = new ProjectsApi(projectClient).projectsGet(null, null, null, null, null, null);
        Optional<String> projectId = projects == null || projects.getValue() == null ? Optional.empty()
            : projects.getValue().stream()
                .filter(project -> projectName.equals(project.getName()))
                .map(project -> String.valueOf(project.getId()))
                .findFirst();
        if (projectId.isEmpty())
        {
            log.error("SAP project not found: {}", projectName);
            return Optional.empty();
        }

        FoldersApi foldersApi = new FoldersApi(createApiClient(credentials.get()));
        // The folder walk starts at the project's root folder.
        String folderId = foldersApi.projectProjectIdRootFolderDetailsGet(projectId.get()).getProperties()
            .getCmisobjectId().getValue();
        String[] names = path.split("/");
        // Every segment except the last is a folder name, looked up inside the previous folder.
        // For "Models/A/model.ifc" the walk goes into Models, then into A, and model.ifc is the
        // file name. A leading or doubled slash produces an empty segment, which is looked up like
        // any other name.
        for (int i = 0; i < names.length - 1; i++)
        {
            Optional<CmisObject> folder =
                findObject(foldersApi, projectId.get(), folderId, CmisObjectTypeId.ValueEnum.CMIS_FOLDER, names[i]);
            if (folder.isEmpty())
            {
                log.error("SAP folder not found: {}", names[i]);
                return Optional.empty();
            }
            folderId = folder.get().getProperties().getCmisobjectId().getValue();
        }

        String fileName = names[names.length - 1];
        // For project "Proj" and that path, the location becomes the configuration name followed
        // by "/Proj/Models/A/", with the trailing slash kept.
        String location = configuration.getName() + "/" + projectName + "/"
            + path.substring(0, path.length() - fileName.length());
        // The resource type name goes in as the file extension info, and the configuration name is
        // used as the region.
        SapResource resource = new SapResource(fileName, location, resourceType.name(), configuration.getName(),
            projectId.get(), folderId, null, null, null);
        Optional<CmisObject> document =
            findObject(foldersApi, projectId.get(), folderId, CmisObjectTypeId.ValueEnum.CMIS_DOCUMENT, fileName);
        // A missing document is fine unless mustExist is set; the returned resource then has no
        // item ID, so its first upload creates the document.
        if (document.isPresent())
        {
            CmisObjectProperties documentProperties = document.get().getProperties();
            resource.setItemId(documentProperties.getCmisobjectId().getValue());
            resource.setVersionSeriesId(documentProperties.getCmisversionSeriesId().getValue());
            resource.setVersion(SapResourceUtils.getVersion(document.get()));
            resource.setLastModified(documentProperties.getCmislastModificationDate().getValue());
            resource.setUncompressedSize(documentProperties.getCmiscontentStreamLength().getValue());
        }
        else if (mustExist)
        {
            log.error("SAP document not found: {}", path);
            return Optional.empty();
        }
        return Optional.of(resource);
    }

    /**
     * The first object of the given type in a folder whose name, or file name for a document, is
     * the given one.
     */
    private static Optional<CmisObject> findObject(FoldersApi foldersApi, String projectId, String folderId,
        CmisObjectTypeId.ValueEnum type, String name)
    {
        // Each lookup costs one folder-listing request. Documents are matched on their content
        // stream file name and folders on their CMIS name.
        CmisObjectList objectList =
            foldersApi.projectProjectIdFoldersFolderIdGetObjectList(projectId, folderId, false).getBody();
        if (objectList == null || objectList.getObjects() == null)
        {
            return Optional.empty();
        }
        return objectList.getObjects().stream()
            .map(CmisObjectListItem::getObject)
            .filter(Objects::nonNull)
            .filter(object -> object.getProperties().getCmisobjectTypeId().getValue() == type)
            .filter(object -> name.equals(type == CmisObjectTypeId.ValueEnum.CMIS_DOCUMENT
                ? object.getProperties().getCmiscontentStreamFileName().getValue()
                : object.getProperties().getCmisname().getValue()))
            .findFirst();
    }

    /**
     * upload uses this when no item ID is known, so a document with the same file name already in
     * the folder gets a new version instead of a duplicate.
     */
    private Optional<String> findDocumentId(SapCredentials credentials)
    {
        FoldersApi foldersApi = new FoldersApi(createApiClient(credentials));
        CmisObjectList objectList =
            foldersApi.projectProjectIdFoldersFolderIdGetObjectList(
            getProjectId(),
            getFolderId(),
            false).getBody();
        if (objectList == null || objectList.getObjects() == null)
        {
            return Optional.empty();
        }

        for (CmisObjectListItem cmisObjectResponse : objectList.getObjects())
        {
            CmisObject object = cmisObjectResponse.getObject();
            if (object == null)
            {
                continue;
            }
            CmisObjectProperties properties = object.getProperties();
            if (properties.getCmisobjectTypeId().getValue() == CmisObjectTypeId.ValueEnum.CMIS_DOCUMENT
                && Objects.equals(getName(), properties.getCmiscontentStreamFileName().getValue()))
            {
                return Optional.of(properties.getCmisobjectId().getValue());
            }
        }

        return Optional.empty();
    }

    @SuppressFBWarnings("WEM_WEAK_EXCEPTION_MESSAGING")
    @Override
    @SneakyThrows
    public void upload(File tempFile)
    {
        // The timing reported to analytics covers the document lookup as well as the transfer.
        long startTime = System.currentTimeMillis();

        Optional<SapCredentials> credentialsOptional =
            SapPlugin.getInstance().getCredentials();
        if (credentialsOptional.isEmpty())
        {
            throw new IOException("SAP credentials not available. Cannot upload file.");
        }
        SapCredentials credentials = credentialsOptional.get();

        if (credentials.getAccessToken() == null)
        {
            throw new IOException("Access token not available for SAP. Cannot upload file.");
        }

        if (getProjectId() == null || getFolderId() == null)
        {
            throw new IOException("Missing Project ID or Folder ID for SAP resource. Cannot upload file.");
        }

        String documentId = getItemId();
        SapApiClient apiClient = createApiClient(credentials);
        DocumentsApi documentsApi = new DocumentsApi(apiClient);

        if (documentId == null)
        {
            documentId = findDocumentId(credentials).orElse(null);
        }

        CmisObject cmisObject;
        if (documentId == null)
        {
            cmisObject = documentsApi.projectProjectIdDocumentsPost(getFolderId(), getName(), null,
                null, null, tempFile, getProjectId());
        }
        else
        {
            cmisObject = uploadNewVersion(tempFile, documentId, documentsApi);
        }

        // The IDs and metadata are replaced with the server's response, so later downloads and
        // uploads target the version just written.
        CmisObjectProperties cmisObjectProperties = cmisObject.getProperties();

        setItemId(cmisObjectProperties.getCmisobjectId().getValue());
        setUncompressedSize(cmisObjectProperties.getCmiscontentStreamLength().getValue());
        setVersionSeriesId(cmisObjectProperties.getCmisversionSeriesId().getValue());
        setVersion(SapResourceUtils.getVersion(cmisObject));
        setLastModified(cmisObjectProperties.getCmislastModificationDate().getValue());

        long trackingTime = System.currentTimeMillis() - startTime;
        AnalyticsPlugin.getInstance().trackInternal("UPLOAD_TO_SAP", SapResource.class.getName(),
            RemoteTracking.getTrackingData(tempFile.length(), "Renlerex Resource", trackingTime));

        RecentResource.addRecentResources(getType(), 0, this);
    }

    /**
     * Checks out the existing document and uploads the file as its new version.
     */
    private CmisObject uploadNewVersion(File tempFile, String documentId, DocumentsApi documentsApi)
    {
        // The checkout creates a CMIS private working copy, whose ID is read from the version
        // series checked-out ID. The file is then put to that copy under the resource's name.
        CmisObject checkedOut = documentsApi.projectProjectIdPwcPost(documentId, getProjectId());
        String pwcId = checkedOut.getProperties().getCmisversionSeriesCheckedOutId().getValue();
        return documentsApi.projectProjectIdPwcPwcIdPut(null, null, tempFile, getName(),
            getProjectId(), pwcId);
    }

    @Override
    public void updateFromServer()
    {
        new SapResourceUpdater().updateResources(getFolderId(),
            List.of(this));
    }

    @Override
    public boolean exists()
    {
        // Returns true without contacting the server, even for a resource whose document has not
        // been uploaded yet.
        return true;
    }

    @Override
    public long getUncompressedSize()
    {
        return uncompressedSize;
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
    public String getFolderId()
    {
        return folderId;
    }

    public String getVersionSeriesId()
    {
        return versionSeriesId;
    }

    public void setVersionSeriesId(String versionSeriesId)
    {
        this.versionSeriesId = versionSeriesId;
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
        // The flag starts false and changes only through setReserved.
        return reserved;
    }

    public void setReserved(boolean reserved)
    {
        this.reserved = reserved;
    }

    public void setLastModified(String lastModifiedString)
    {
        lastModifiedTime = lastModifiedString;
    }

    @Override
    public long lastModified()
    {
        try
        {
            // Returns 0 when no time has been set, or when the string is not a whole number, in
            // which case the error is logged.
            return lastModifiedTime != null ? Long.parseLong(lastModifiedTime) : 0;
        }
        catch (NumberFormatException ex)
        {
            log.error("Invalid last modified time format for resource {}", lastModifiedTime, ex);
            return 0;
        }
    }

    public String getRegion()
    {
        return region;
    }

    @Override
    public Optional<Resource> getParent()
    {
        String location = getLocation();
        // The location must end with a separator, which is dropped first. For "Cfg/Proj/Models/"
        // the text up to the last slash gives parent location "Cfg/Proj" and name "Models". A
        // location with no slash, or with one only at the start, has no parent.
        final String substring = location.substring(0, location.length() - 1);
        final int index = substring.lastIndexOf('/');
        if (index <= 0)
        {
            return Optional.empty();
        }
        String name = location.substring(index + 1, location.length() - 1);
        String parentLocation = substring.substring(0, index);
        // The type is lowercased and gets "-dir" appended once: "IFC" becomes "ifc-dir", and
        // "ifc-dir" stays as it is.
        String typeLowerCase = getType().toLowerCase(Locale.getDefault());
        if (!typeLowerCase.endsWith("-dir"))
        {
            typeLowerCase = typeLowerCase + "-dir";
        }
        // The parent is given this resource's own project, folder, item and version IDs.
        return Optional.of(new SapResource(name, parentLocation, typeLowerCase, region, projectId,
            folderId, itemId, versionSeriesId, version));
    }

    @Override
    public String getString()
    {
        // The fields are joined with "##" in the order region, project, folder, item, version
        // series and version; null fields appear as the text "null".
        return super.getString() + "##" + region + "##" + projectId + "##" + folderId + "##"
            + itemId + "##" + versionSeriesId + "##" + version;
    }

    @Override
    public boolean equals(Object obj)
    {
        return super.equals(obj);
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }
}
