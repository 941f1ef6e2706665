/*
 * Represents a file or folder in a OneDrive or SharePoint drive and carries the Graph ids needed
 * to reach it: drive, parent folder, item and published version. The static createResource factory
 * resolves a location map to those ids through live Graph lookups. Instance methods reuse the ids
 * to refresh metadata, stream content down and upload a local file through an upload session. The
 * Graph client is picked per call from the integration type; when none exists, getInputStream
 * returns null and updateFromServer and uploadLargeFile return early. Copies from copyWithName or
 * getParent start without an item id, and a finished upload sets it.
 */
package com.renlerex.saf.plugins.msgraphplugin;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.microsoft.graph.models.Drive;
import com.microsoft.graph.models.DriveItem;
import com.microsoft.graph.models.DriveItemCreateUploadSessionParameterSet;
import com.microsoft.graph.models.DriveItemUploadableProperties;
import com.microsoft.graph.models.UploadSession;
import com.microsoft.graph.requests.DriveCollectionPage;
import com.microsoft.graph.requests.DriveCollectionRequest;
import com.microsoft.graph.requests.GraphServiceClient;
import com.microsoft.graph.tasks.IProgressCallback;
import com.microsoft.graph.tasks.LargeFileUploadResult;
import com.microsoft.graph.tasks.LargeFileUploadTask;
import com.renlerex.resource.Resource;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.ui.ProgressBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MSGraphResource extends Resource implements RemoteResource<MSGraphResource>
{
	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

	/**
	 * Graph select list used for every item lookup here. publication feeds the version and
	 * check-out state, parentReference the folder and drive ids, and file/folder the type checks
	 * in the create methods.
	 */
	public static final String ITEM_PROPERTIES = "id,name,file,folder,parentReference,remoteItem,lastModifiedDateTime,lastModifiedBy,size," +
		"publication";

	/**
	 * Reported by exists(); it starts true and only changes through setExisting.
	 */
	private boolean existing = true;

	private String driveId;
	/**
	 * In both creation modes folderId is the folder holding the named item, while itemId stays
	 * null for folder-mode resources and for copies until an upload sets it.
	 */
	private String folderId;
	private String itemId;
	/**
	 * Byte size from the last updateFromServer; getInputStream passes it to the chunked stream as
	 * the total length.
	 */
	private long uncompressedSize;
	private String version;

	/**
	 * Set from the check-out test in updateFromServer and exposed through isLocked.
	 */
	private boolean reserved = false;
	private long lastModifiedTime = 0;

	private final MSGraphIntegrationType integrationType;

	/**
	 * The integration type's display name is handed to the base class, so a null integrationType
	 * fails here with a NullPointerException.
	 */
	public MSGraphResource(String name, String path, String type, String driveId, String folderId, String itemId, String version, MSGraphIntegrationType integrationType)
	{
		super(name, path, type, null, integrationType.getDisplayName());
		this.driveId = driveId;
		this.folderId = folderId;
		this.itemId = itemId;
		this.version = version;
		this.integrationType = integrationType;
	}

	@Override
	public MSGraphResource copyWithName(String name, String type)
	{
		if (Objects.equals(name, getName()))
		{
			return this;
		}

		// The copy lives inside the current resource: its location is this location plus this
		// name, e.g. location Site/Docs/ and name reports give Site/Docs/reports. Drive and folder
		// ids carry over, while item id and version are cleared, so the copy has no server item
		// until an upload sets one.
		String path = getLocation() + (getLocation().endsWith("/") ? getName() : "/" + getName());
		return new MSGraphResource(name, path, type, driveId, folderId, null, null, integrationType);
	}

	@Nullable
	@Override
	@SneakyThrows
	public InputStream getInputStream()
	{
		GraphServiceClient<?> graphServiceClient = getServiceClient();
		if (graphServiceClient == null)
		{
			return null;
		}

		// Metadata is refreshed first so the size handed to the stream matches the server copy,
		// which needs a non-null itemId.
		updateFromServer();
		try
		{
			// Download in chunks of 10 MB
			return new ChunkedDriveItemInputStream(graphServiceClient,
				this.driveId, this.itemId, uncompressedSize, 10485760L);
		}
		catch (Exception e)
		{
			logger.error("Unable to fetch input stream: {}", getName(), e);
			// Errors while building the stream are logged and rethrown as IOException;
			// @SneakyThrows lets the checked exception escape without a throws clause.
			throw new IOException("Error in opening " + getIntegrationType().getDisplayName() + " file", e);
		}
	}

	@Nullable
	private GraphServiceClient<?> getServiceClient()
	{
		// Uses the client of the singleton integration matching integrationType; any other type is
		// logged and yields null, which callers treat as nothing to do.
		if (MSGraphIntegrationType.SHARE_POINT == integrationType)
		{
			return SharePointIntegration.getInstance().getGraphServiceClient();
		}
		if (MSGraphIntegrationType.ONE_DRIVE == integrationType)
		{
			return OneDriveIntegration.getInstance().getGraphServiceClient();
		}
		logger.error("Unable to fetch service client");
		return null;
	}

	@Override
	@SneakyThrows
	public void upload(File file)
	{
		// The size sets both the progress bar range, cast to int, and the upload task's total
		// length.
		long fileSize = file.length();
		DriveItemUploadableProperties uploadProperties = new DriveItemUploadableProperties();
		// Asks Graph to overwrite an item that already exists at the target path rather than fail.
		uploadProperties.additionalDataManager().put("@microsoft.graph.conflictBehavior", new JsonPrimitive("replace"));
		String uploadingText = MSGraphPlugin.getInstance().getString("Uploading");
		String progressTitle = uploadingText + " " + getName();

		// Both the file stream and the progress bar are closed whether the upload finishes or
		// fails.
		try (
			InputStream stream = Files.newInputStream(file.toPath());
			ProgressBar progressBar = SMC.createProgressBar(progressTitle, (int) fileSize)
		)
		{
			uploadLargeFile(fileSize, uploadProperties, stream, progressBar);
			// The resource is recorded as recent only after uploadLargeFile returns without
			// throwing.
			RecentResource.addRecentResources(getType(), 0, this);
		}
		catch (Exception e)
		{
			Thread.currentThread().interrupt();
			logger.error("Unable to upload file: {}", getName(), e);
			// Any failure, including one from the Graph request or from waiting on the upload,
			// surfaces as IOException through @SneakyThrows.
			throw new IOException("Error in uploading " + getIntegrationType().getDisplayName() + " file", e);
		}
	}

	/**
	 * Strips the first component of the path. For example: /drive-name/path/path -> path/path
	 *
	 * @param path The path to strip.
	 * @return The stripped path.
	 */
	static String stripDriveRoot(String path)
	{
		// The search starts at index 1 so a leading slash is not taken as the separator, e.g.
		// site/lib/ finds the slash at 4 and returns lib/. With no later slash (index -1) the
		// input comes back unchanged.
		int index = path.indexOf('/', 1);
		if (index <= 0)
		{
			return path;
		}
		return path.substring(index + 1);
	}

	String getItemPath()
	{
		// Path to resource based on the location of this resources
		// Example: drive-root/path/item.ext (slashes for example only)
		String path = getLocation();
		// The trailing slash is added first so a two-part location such as Site/Docs strips down
		// to an empty folder part; without it the second strip would find no slash and leave Docs
		// in front of the name.
		if (!path.endsWith("/"))
		{
			path += "/";
		}
		// Two strips drop the first two components, which the create methods fill with site and
		// drive names or OneDrive/OneDrive, leaving a path relative to the drive root. For
		// example, Site/Docs/reports/ with the name a.xlsx gives reports/a.xlsx.
		path = stripDriveRoot(path); // site
		path = stripDriveRoot(path); // library
		path += getName();
		return path;
	}

	@SneakyThrows
	private void uploadLargeFile(long fileSize, DriveItemUploadableProperties uploadProperties, InputStream stream, ProgressBar progressBar)
	{
		// Without a client the method returns without uploading and leaves itemId untouched.
		GraphServiceClient<?> graphServiceClient = getServiceClient();
		if (graphServiceClient == null)
		{
			return;
		}

		// The upload session addresses the item by its path under the drive root, so this works
		// while itemId is still null.
		UploadSession uploadSession = graphServiceClient
			.drives(driveId)
			.root()
			.itemWithPath(getItemPath())
			.createUploadSession(DriveItemCreateUploadSessionParameterSet.newBuilder()
				.withItem(uploadProperties)
				.build())
			.buildRequest()
			.post();

		LargeFileUploadTask<DriveItem> largeFileUploadTask = new LargeFileUploadTask<>(uploadSession, graphServiceClient, stream,
			fileSize, DriveItem.class);

		// Do the upload
		CompletableFuture<LargeFileUploadResult<DriveItem>> future =
			largeFileUploadTask.uploadAsync(0, null, new UploadProgressCallback(progressBar));

		// Blocks until the whole upload has run. A failure that completes the future exceptionally
		// comes out of get() as ExecutionException and reaches upload's catch. On success the
		// returned item's id is stored so later refreshes and downloads can address the new item.
		LargeFileUploadResult<DriveItem> largeFileUploadResult = future.get();

		// After successful upload, store the item ID
		this.itemId = largeFileUploadResult.responseBody.id;
	}

	@Override
	public void updateFromServer()
	{
		GraphServiceClient<?> graphServiceClient = getServiceClient();
		if (graphServiceClient == null)
		{
			return;
		}

		// Reads the item by drive and item id, so itemId must already be set by creation or by a
		// finished upload.
		DriveItem driveItem = graphServiceClient.drives(driveId)
			.items(itemId)
			.buildRequest()
			.select(ITEM_PROPERTIES)
			.get();

		setUncompressedSize(driveItem.size);
		setLastModified(driveItem.lastModifiedDateTime.toInstant().toEpochMilli());
		// Size and modification time are always overwritten, but the version only when publication
		// data is present; otherwise the earlier value stays.
		if (driveItem.publication != null)
		{
			setVersion(driveItem.publication.versionId);
		}
		// Reserved is true only when the check-out carries an e-mail that differs from the current
		// user's; no check-out, no e-mail or an unknown user name all leave it false.
		String userName = MSGraphResourceUtils.getUserName(integrationType);
		setReserved(MSGraphResourceUtils.isCheckedOutByOther(driveItem, userName));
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

	public String getDriveId()
	{
		return driveId;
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

	@Override
	public Optional<String> getVersion()
	{
		// Empty when no version was given at creation and no publication data has been read since.
		return Optional.ofNullable(version);
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	@Override
	public boolean isLocked()
	{
		return reserved;
	}

	public void setReserved(boolean reserved)
	{
		this.reserved = reserved;
	}

	public void setLastModified(long lastModified)
	{
		this.lastModifiedTime = lastModified;
	}

	@Override
	public long lastModified()
	{
		return this.lastModifiedTime;
	}

	public MSGraphIntegrationType getIntegrationType()
	{
		return integrationType;
	}

	@Override
	public Optional<Resource> getParent()
	{
		String path = getLocation();
		if (path.endsWith("/"))
		{
			path = path.substring(0, path.length() - 1);
		}

		// Resource could be the root, so there is no parent
		int lastIndex = path.lastIndexOf('/');
		// After the trailing slash is dropped, a location with no slash, or only a leading one,
		// has no parent. For example, Site/Docs/reports/ becomes Site/Docs/reports with lastIndex
		// 9, giving a parent named reports at Site/Docs.
		if (lastIndex <= 0)
		{
			return Optional.empty();
		}

		String name = path.substring(lastIndex + 1, path.length());

		String parentPath = path.substring(0, lastIndex);
		// The parent reuses this resource's drive and folder ids and has no item id or version;
		// its type is the lower-cased own type plus -dir, e.g. Model becomes model-dir.
		return Optional.of(new MSGraphResource(name, parentPath, getType().toLowerCase(Locale.getDefault()) + "-dir",
			driveId, folderId, null, null, integrationType));
	}

	@Override
	public String getString()
	{
		// The four ids follow ## separators, and null fields become the text null.
		// MSGraphResourceProvider.parse reads them back in this order and turns null text back
		// into null.
		return super.getString() + "##" + driveId + "##" + folderId + "##" + itemId + "##" + version;
	}

	@Override
	public boolean exists()
	{
		return existing;
	}

	static Optional<Resource> createResource(ResourceType resourceType, Map<String, String> outResourceLocation,
		boolean isFile, MSGraphIntegrationType integrationType, GraphServiceClient<?> graphServiceClient)
	{
		// Both branches look items up live through the given client and, after logging, return
		// empty when any step fails.
		if (integrationType == MSGraphIntegrationType.SHARE_POINT)
		{
			return createSharePointResource(resourceType, outResourceLocation, isFile, graphServiceClient);
		}
		else if (integrationType == MSGraphIntegrationType.ONE_DRIVE)
		{
			return createOneDriveResource(resourceType, outResourceLocation, isFile, graphServiceClient);
		}
		else
		{
			logger.error("Unsupported integration type: {}", integrationType);
			return Optional.empty();
		}
	}

	private static Optional<Resource> createOneDriveResource(ResourceType resourceType, Map<String, String> outResourceLocation,
		boolean isFile, GraphServiceClient<?> graphServiceClient)
	{
		String path = outResourceLocation.get("path");
		if (path == null || path.isBlank())
		{
			logger.error("OneDrive path not specified");
			return Optional.empty();
		}

		// The path is relative to the signed-in user's drive root and must contain a slash. For
		// example, Projects/plan.xlsx gives fileName plan.xlsx and folderPath Projects, while a
		// bare plan.xlsx is rejected.
		int lastSlashIndex = path.lastIndexOf('/');
		if (lastSlashIndex < 0)
		{
			logger.error("OneDrive path does not contain folder and file name: {}", path);
			return Optional.empty();
		}
		String fileName = path.substring(lastSlashIndex + 1);
		String folderPath = path.substring(0, lastSlashIndex);

		String itemId = null;
		String folderId;
		String driveId;
		String version = null;
		// In file mode the file itself must exist and supplies item, folder and drive ids plus its
		// version; otherwise only the containing folder is looked up, and the named item gets no
		// item id.
		if (isFile)
		{
			// Find the file
			DriveItem driveItem = graphServiceClient
				.me()
				.drive()
				.root()
				.itemWithPath(path)
				.buildRequest()
				.select(ITEM_PROPERTIES)
				.get();
			if (driveItem == null)
			{
				logger.error("OneDrive file not found: {}", path);
				return Optional.empty();
			}
			// Get the "item id"
			itemId = driveItem.id;
			// Get the parent folder ID
			if (driveItem.parentReference != null)
			{
				folderId = driveItem.parentReference.id;
				driveId = driveItem.parentReference.driveId;
			}
			else
			{
				logger.error("OneDrive file folder not found for item: {}", path);
				return Optional.empty();
			}

			version = driveItem.publication != null ? driveItem.publication.versionId : null;
		}
		else
		{
			// Find the folder
			DriveItem driveItem = graphServiceClient
				.me()
				.drive()
				.root()
				.itemWithPath(folderPath)
				.buildRequest()
				.select(ITEM_PROPERTIES)
				.get();
			// Folder mode needs the folder facet, so a folderPath that names a file ends here.
			if (driveItem == null || driveItem.folder == null)
			{
				logger.error("OneDrive folder not found: {}", folderPath);
				return Optional.empty();
			}
			// Get the "folder id"
			folderId = driveItem.id;
			if (driveItem.parentReference != null)
			{
				driveId = driveItem.parentReference.driveId;
			}
			else
			{
				logger.error("OneDrive parent folder not found: {}", folderPath);
				return Optional.empty();
			}
		}

		// The fixed OneDrive/OneDrive prefix fills the two leading components that getItemPath
		// strips, so uploads target folderPath/fileName.
		String location = "OneDrive/OneDrive/" + folderPath + "/";
		return Optional.of(new MSGraphResource(fileName, location,
			resourceType.name(), driveId, folderId, itemId, version, MSGraphIntegrationType.ONE_DRIVE));
	}

	@Nullable
	private static String getRequiredParam(Map<String, String> outResourceLocation, String key, List<String> errors)
	{
		// A missing or blank value adds a message but is still returned, so one later log entry
		// can list every missing key.
		String value = outResourceLocation.get(key);
		if (value == null || value.isBlank())
		{
			errors.add(key + " not specified");
		}
		return value;
	}

	private static String getFolderPath(String path, List<String> errors)
	{
		// A missing path adds no second message here, since getRequiredParam has already recorded
		// it in the same list.
		if (path == null || path.isBlank())
		{
			return null;
		}

		int lastSlashIndex = path.lastIndexOf('/');
		if (lastSlashIndex < 0)
		{
			errors.add("path does not contain folder and file name: " + path);
			return null;
		}
		return path.substring(0, lastSlashIndex);
	}

	private static String getFileNameFromPath(String path)
	{
		if (path == null || path.isBlank())
		{
			return null;
		}

		int lastSlashIndex = path.lastIndexOf('/');
		if (lastSlashIndex < 0)
		{
			return null;
		}
		return path.substring(lastSlashIndex + 1);
	}

	private static Optional<Resource> createSharePointResource(ResourceType resourceType, Map<String, String> outResourceLocation,
		boolean isFile, GraphServiceClient<?> graphServiceClient)
	{
		String itemId = null;
		String driveId;
		String folderId;
		String version = null;
		List<String> errors = new ArrayList<>();
		String showSiteName = getRequiredParam(outResourceLocation, "site", errors);
		String driveName = getRequiredParam(outResourceLocation, "drive", errors);
		String path = getRequiredParam(outResourceLocation, "path", errors);

		String folderPath = getFolderPath(path, errors);

		String fileName = getFileNameFromPath(path);

		// A missing path, or one without a slash, stops here, and all collected messages are
		// logged together as one entry.
		if (path == null || path.isBlank() || fileName == null)
		{
			String join = String.join(", ", errors);
			logger.error("Errors: {}", join);
			return Optional.empty();
		}

		// The site is resolved by search and the drive by exact, case-sensitive name within that
		// site; either lookup failing ends in empty.
		Optional<String> siteId = findSiteId(graphServiceClient, showSiteName);
		if (siteId.isEmpty())
		{
			logger.error("SharePoint Site not found: {}", showSiteName);
			return Optional.empty();
		}

		Optional<String> driveId2 = findDriveId(graphServiceClient, siteId.get(), driveName);
		if (driveId2.isEmpty())
		{
			logger.error("SharePoint Drive not found: {} in siteName: {}", driveName, showSiteName);
			return Optional.empty();
		}

		// Check file existence and set drive and item ids
		if (isFile)
		{
			// Find the file
			DriveItem driveItem = graphServiceClient
				.sites(siteId.get())
				.drives(driveId2.get())
				.root()
				.itemWithPath(path)
				.buildRequest()
				.select(ITEM_PROPERTIES)
				.get();
			// Unlike the folder branch, the item must carry the file facet. Its parent reference
			// supplies the folder id, while the drive id comes from the drive lookup in both
			// modes.
			if (driveItem == null || driveItem.file == null)
			{
				logger.error("SharePoint file not found: {} at site: {}", path, showSiteName);
				return Optional.empty();
			}
			// Get the "item id"
			itemId = driveItem.id;

			// Get the parent folder ID
			if (driveItem.parentReference != null)
			{
				folderId = driveItem.parentReference.id;
			}
			else
			{
				logger.error("SharePoint parent folder not found for file: {} at site: {}", path, showSiteName);
				return Optional.empty();
			}
			version =  driveItem.publication != null ? driveItem.publication.versionId : null;
		}
		else
		{
			// Find the folder
			DriveItem driveItem = graphServiceClient
				.sites(siteId.get())
				.drives(driveId2.get())
				.root()
				.itemWithPath(folderPath)
				.buildRequest()
				.select(ITEM_PROPERTIES)
				.get();
			if (driveItem == null || driveItem.folder == null)
			{
				logger.error("SharePoint folder not found: {} at site: {}", folderPath, showSiteName);
				return Optional.empty();
			}
			// Get the "folder id"
			folderId = driveItem.id;
		}
		driveId = driveId2.get();
		// The location is site/drive/folderPath/, matching the two components getItemPath strips.
		String location = showSiteName + "/" + driveName + "/" + folderPath + "/";
		return Optional.of(new MSGraphResource(fileName, location,
			resourceType.name(), driveId, folderId, itemId, version, MSGraphIntegrationType.SHARE_POINT));
	}

	private static Optional<String> findSiteId(GraphServiceClient<?> graphServiceClient, String siteName)
	{
		JsonElement req = graphServiceClient
			.customRequest("/sites?search=" + siteName)
			.buildRequest()
			.get();
		if (req != null && req.isJsonObject())
		{
			// The loop returns on its first element, so when several sites match the search text
			// the first one Graph returns wins; an empty value array yields empty.
			for (JsonElement element : req.getAsJsonObject().get("value").getAsJsonArray())
			{
				return Optional.of(element.getAsJsonObject().get("id").getAsString());
			}
		}
		return Optional.empty();
	}

	private static Optional<String> findDriveId(GraphServiceClient<?> graphServiceClient, String siteId, String driveName)
	{
		DriveCollectionRequest driveCollectionRequest = graphServiceClient
			.sites(siteId)
			.drives()
			.buildRequest();

		DriveCollectionPage driveCollectionPage = driveCollectionRequest.get();
		// Walks the drive pages until a drive with the exact name appears; an empty page or no
		// next page ends the walk with empty.
		while (driveCollectionPage != null && !driveCollectionPage.getCurrentPage().isEmpty())
		{
			Optional<Drive> drive = driveCollectionPage.getCurrentPage().stream().filter(d -> Objects.equals(d.name, driveName)).findAny();

			if (drive.isPresent())
			{
				return Optional.of(drive.get().id);
			}
			if (driveCollectionPage.getNextPage() != null)
			{
				driveCollectionRequest = driveCollectionPage.getNextPage().buildRequest();
				driveCollectionPage = driveCollectionRequest.get();
			}
			else
			{
				driveCollectionPage = null;
			}
		}
		return Optional.empty();
	}

	public void setExisting(boolean exists)
	{
		this.existing = exists;
	}

	/**
	 * Simple class to report upload progress to GUI.
	 */
	private static final class UploadProgressCallback implements IProgressCallback
	{
		private final ProgressBar progressBar;
		private long uploadedBytes = 0;

		UploadProgressCallback(ProgressBar progressBar)
		{
			this.progressBar = progressBar;
		}

		@Override
		public void progress(long current, long max)
		{
			// progress reports a running total but the bar advances by increments, so the previous
			// total is kept to turn each call into a delta. For example, totals 327680 then 655360
			// advance the bar by 327680 twice.
			long progress = current - uploadedBytes;
			uploadedBytes = current;
			// This is probably not correct if file size > int.max
			progressBar.increment((int) progress);

			// Log progress to console as well
			logger.debug("Uploaded {} bytes of {} total bytes", current, max);
		}
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Hashes only the id fields, since equals compares only these ids.
		result = prime * result + Objects.hash(driveId, folderId, itemId);
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj instanceof MSGraphResource resource)
		{
			// Only the three ids are compared, so name, location and version don't matter; two
			// copies made by copyWithName in the same folder, both with null item ids, are equal.
			return Objects.equals(driveId, resource.driveId)
				&& Objects.equals(folderId, resource.folderId)
				&& Objects.equals(itemId, resource.itemId);
		}
		return false;
	}
}
