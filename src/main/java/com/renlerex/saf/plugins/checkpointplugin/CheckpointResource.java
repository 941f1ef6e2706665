package com.renlerex.saf.plugins.checkpointplugin;

import com.renlerex.checkpoint.ApiClient;
import com.renlerex.checkpoint.rest.ModelsApi;
import com.renlerex.checkpoint.rest.ProjectsApi;
import com.renlerex.checkpoint.rest.VersionsApi;
import com.renlerex.checkpoint.rest.model.Model;
import com.renlerex.checkpoint.rest.model.ModelVersion;
import com.renlerex.checkpoint.rest.model.ModelsResponse;
import com.renlerex.checkpoint.rest.model.Project;
import com.renlerex.checkpoint.rest.model.ProjectsResponse;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.Proxies;
import com.renlerex.resource.Resource;
import com.renlerex.sae.util.InputStreamWithAvailable;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.saf.plugins.checkpointplugin.ui.Region;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.HttpClients;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;

/**
 * Resource which downloads the Checkpoint file. Holds essential objects and functionality related to Checkpoint resource in Renlerex.
 */
public class CheckpointResource extends Resource implements RemoteResource<CheckpointResource>
{
	/**
	 * Matches any of < > : " / \ | ? *, a tab, newline, carriage return, NUL or form feed, or two
	 * dots in a row anywhere. So "a..b" is rejected as well as "..", while a single "." is
	 * allowed.
	 */
	private static final Pattern invalidNamePattern = Pattern.compile( "[<>:\"/\\\\|?*\n\r\t\0\f]|\\.\\." );
	private static final Logger LOGGER = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );
	private final String region;
	private final String projectId;
	private final String folderId;
	private final String itemId;
	private String versionId;
	private String lastModifiedDate;
	private String version;
	private boolean existing = true;

	/**
	 * Constructor which handles creating Resource.
	 * 
	 * @param name       name of the resource.
	 * @param location   location of the resource.
	 * @param type       resource type.
	 * @param region     region of the Checkpoint project.
	 * @param projectId  project id.
	 * @param folderId   folder id.
	 * @param itemId     item id.
	 * @param versionId  version id.
	 * @param version    version.
	 */
	public CheckpointResource( String name, String location, String type, String region, String projectId, String folderId, String itemId, String versionId,
		String version )
	{
		super( name, location, type, null, CheckpointResourceProvider.RESOURCE_PROVIDER_NAME );
		this.region = region;
		this.projectId = projectId;
		this.folderId = folderId;
		this.itemId = itemId;
		this.versionId = versionId;
		this.version = version;
	}

	/**
	 * Checks if Checkpoint item name is invalid.
	 * 
	 * @param name The item name.
	 * @return Does the name contain invalid characters?
	 */
	public static boolean isInvalidItemName( String name )
	{
		// Valid lengths are 1 to 255 inclusive; "" and a 256-character name are both invalid.
		int length = name.length();
		return length < 1 || length > 255 || invalidNamePattern.matcher( name ).find();
	}

	/**
	 * Resource requires provided parameters for link.
	 * 
	 * @param parameters parameters of the resource.
	 * @param parameterName name of the parameter.
	 * @param errors information if a parameter is missing.
	 * @return the value of the parameter, or null.
	 */
	@Nullable
	private static String requireParameter( Map<String, String> parameters, String parameterName, List<String> errors )
	{
		// A blank value is recorded as an error but returned as is, not as null.
		final String result = parameters.get( parameterName );
		if( result == null || result.isBlank() )
		{
			errors.add( parameterName + " not specified" );
		}
		return result;
	}

	/**
	 * Constructs a Checkpoint resource from Checkpoint link parameters. If invalid parameters are provided, resource will fail.
	 * 
	 * @param resourceType resourceType.
	 * @param parameters Parameters of the link as key-value pairs.
	 * @param isLatest is resource the latest version of file?
	 * @return created resource or empty if invalid parameters.
	 */
	static Optional<Resource> createFromParameters( ResourceType resourceType, Map<String, String> parameters, boolean isLatest )
	{
		// All three parameters are checked before any return, so one log line lists every missing
		// one.
		ArrayList<String> errors = new ArrayList<>();
		String regionParam = requireParameter( parameters, "region", errors );
		String projectParam = requireParameter( parameters, "project", errors );
		String modelParam = requireParameter( parameters, "model", errors );

		if( regionParam != null && projectParam != null && modelParam != null )
		{
			// The token is checked before any API lookup, so nothing is requested while
			// unauthenticated.
			String accessToken = Proxies.getRenlerexAccessToken().orElse( null );

			if( accessToken == null || accessToken.isBlank() )
			{
				LOGGER.error( "Renlerex not authenticated." );
				return Optional.empty();
			}

			Region region = Region.fromId( regionParam );
			if( region == null )
			{
				LOGGER.error( "Invalid region: {}", regionParam );
				return Optional.empty();
			}

			ProjectsApi projectsApi = CheckpointPlugin.getInstance().getProjectsApi( region );
			if( projectsApi == null )
			{
				LOGGER.error( "Projects API not available for region: {}", regionParam );
				return Optional.empty();
			}

			ProjectsResponse getProjectsResponse = projectsApi.apiFilesV1ProjectsGet();

			if( getProjectsResponse == null || getProjectsResponse.getItems() == null )
			{
				LOGGER.error( "Failed to retrieve projects for region: {}", regionParam );
				return Optional.empty();
			}

			// Names are compared ignoring case; if several projects match, the first in response
			// order wins.
			String projectId = getProjectsResponse.getItems().stream()
				.filter( project -> project.getName().equalsIgnoreCase( projectParam ) )
				.map( Project::getId )
				.findFirst()
				.orElse( null );

			if( projectId == null )
			{
				LOGGER.error( "Project not found: {} in region: {}", projectParam, regionParam );
				return Optional.empty();
			}

			ModelsApi modelsApi = CheckpointPlugin.getInstance().getModelsApi( region );
			if( modelsApi == null )
			{
				LOGGER.error( "Models API not available for region: {}", regionParam );
				return Optional.empty();
			}

			ModelsResponse getModelsResponse = modelsApi.apiFilesV1ProjectsProjectIdModelsGet( projectId );

			if( getModelsResponse == null || getModelsResponse.getItems() == null )
			{
				LOGGER.error( "Failed to retrieve models for project: {} (id: {})", projectParam, projectId );
				return Optional.empty();
			}

			// Same rule as for projects: case-insensitive name, first match wins.
			Integer modelId = getModelsResponse.getItems().stream()
				.filter( model -> model.getName().equalsIgnoreCase( modelParam ) )
				.map( Model::getId )
				.findFirst()
				.orElse( null );

			if( modelId == null )
			{
				LOGGER.error( "Model not found: {} in project: {} (id: {})", modelParam, projectParam, projectId );
				return Optional.empty();
			}

			VersionsApi versionsApi = CheckpointPlugin.getInstance().getVersionsApi( region );
			if( versionsApi == null )
			{
				LOGGER.error( "Versions API not available for region: {}", regionParam );
				return Optional.empty();
			}

			if( isLatest )
			{
				ModelVersion latestVersion = versionsApi.apiFilesV1ProjectsProjectIdModelsModelIdVersionsLatestGet( projectId, modelId );

				if( latestVersion == null )
				{
					LOGGER.error( "Latest model version not found for model id: {} in project id: {}", modelId, projectId );
					return Optional.empty();
				}

				var versionId = String.valueOf( latestVersion.getId() );
				var version = String.valueOf( latestVersion.getVersion() );
				// region.name() is the Region constant's name, while the region field keeps the
				// raw link value regionParam. For project "Tower" the location is "<constant
				// name>/Tower/".
				String location = region.name() + "/" + projectParam + "/";

				// folderId stays null and itemId holds the model id as a decimal string. The name
				// is the model name as written in the link, not the server's casing.
				return Optional.of( new CheckpointResource( modelParam, location, resourceType.name(), regionParam, projectId, null, String.valueOf( modelId ),
					versionId, version ) );
			}

			// Only the latest version is resolved.
			return Optional.empty();
		}
		else
		{
			String errorMessages = String.join( ", ", errors );

			LOGGER.error( "Errors: {}", errorMessages );

			return Optional.empty();
		}
	}

	/**
	 * Downloads file from Checkpoint servers.
	 * 
	 * @throws IOException On failure to create input stream.
	 * @return Input stream from the file on Checkpoint servers.
	 */
	@SneakyThrows
	@Override
	public InputStream getInputStream()
	{
		// The token is read again on every download, so a reconnect after construction is used.
		final String accessToken = Proxies.getRenlerexAccessToken().orElse( null );
		if( accessToken == null || accessToken.isBlank() )
		{
			throw new IOException( "Not authenticated" );
		}

		if( projectId == null || projectId.isBlank() )
		{
			throw new IOException( "Missing projectId. Cannot download Checkpoint file." );
		}

		if( itemId == null || itemId.isBlank() )
		{
			throw new IOException( "Missing itemId (modelId). Cannot download Checkpoint file." );
		}

		// Every failure inside is logged and rethrown as IOException("Error opening Checkpoint
		// file") with the cause attached. This includes the IOExceptions thrown here and a
		// NumberFormatException from a non-numeric itemId or versionId.
		try
		{
			// itemId currently stores Checkpoint modelId.
			final Integer modelId = Integer.valueOf( itemId );

			// versionId may be null for "latest" links; resolve it below.
			Integer versionIdInt = null;
			if( versionId != null && !versionId.isBlank() )
			{
				versionIdInt = Integer.valueOf( versionId );
			}

			// A new client is built for each call from the stored region id and the current token.
			ApiClient apiClient = new ApiClient();
			String basePath = Region.baseUrlFromId( region );
			if( basePath == null || basePath.isBlank() )
			{
				throw new IOException( "Unknown or unsupported region: " + region );
			}

			apiClient.setBasePath( basePath );
			apiClient.setAccessToken( accessToken );

			com.renlerex.checkpoint.rest.VersionsApi versionsApi = new com.renlerex.checkpoint.rest.VersionsApi( apiClient );

			if( versionIdInt == null )
			{
				ResponseEntity<ModelVersion> latestVersionResponse = versionsApi
					.apiFilesV1ProjectsProjectIdModelsModelIdVersionsLatestGetWithHttpInfo( projectId, modelId );

				if( !latestVersionResponse.getStatusCode().is2xxSuccessful() )
				{
					throw new IOException( "Failed to get latest version for modelId=" + modelId
						+ ": HTTP " + latestVersionResponse.getStatusCode() );
				}

				ModelVersion latestVersion = latestVersionResponse.getBody();
				if( latestVersion == null || latestVersion.getId() == null )
				{
					throw new IOException( "Could not resolve latest version for modelId=" + modelId );
				}

				// versionId is only replaced when it was blank. It takes part in equals and
				// hashCode, so a download can move this resource to another hash bucket.
				versionIdInt = latestVersion.getId();

				// Keep the resource consistent/updatable: versionId should be a concrete version id.
				this.versionId = String.valueOf( versionIdInt );
			}

			ResponseEntity<String> urlResponse = versionsApi
				.apiFilesV1ProjectsProjectIdModelsModelIdVersionsVersionIdPreSignedDownloadUrlGetWithHttpInfo( projectId, modelId, versionIdInt );

			if( !urlResponse.getStatusCode().is2xxSuccessful() )
			{
				throw new IOException( "Failed to get pre-signed download URL for modelId=" + modelId
					+ ", versionId=" + versionIdInt + ": HTTP " + urlResponse.getStatusCode() );
			}

			String preSignedDownloadUrl = urlResponse.getBody();

			if( preSignedDownloadUrl == null || preSignedDownloadUrl.isBlank() )
			{
				throw new IOException( "Checkpoint returned an empty pre-signed download URL." );
			}

			preSignedDownloadUrl = preSignedDownloadUrl.replaceAll( "^\"|\"$", "" );

			// When the response has no entity, openStream is empty and null is returned.
			return openStream( preSignedDownloadUrl ).orElse( null );
		}
		catch( Exception e )
		{
			LOGGER.error( "Error opening Checkpoint file for resource {}: {}", getName(), e.getMessage(), e );
			throw new IOException( "Error opening Checkpoint file", e );
		}
	}

	/**
	 * Opens a stream from a given Url.
	 *
	 * @param url The given Url
	 * @return The InputStream from a given URL
	 * @throws IOException On failure to execute the request.
	 */
	private Optional<InputStream> openStream( String url ) throws IOException
	{
		HttpGet httpGet = new HttpGet( url );
		httpGet.addHeader( "Accept", "*/*" );
		httpGet.addHeader( "Accept-Encoding", "gzip, deflate, br" );
		httpGet.addHeader( "Connection", "keep-alive" );

		// The client is built from system properties. The pre-signed URL is requested as is,
		// without the access token.
		HttpClient httpClient = HttpClients.createSystem();
		HttpResponse response = httpClient.execute( httpGet );
		int statusCode = response.getStatusLine().getStatusCode();
		if( statusCode < 200 || statusCode >= 300 )
		{
			throw new IOException( "Error opening Checkpoint file: " + statusCode );
		}

		final HttpEntity httpEntity = response.getEntity();
		if( httpEntity != null )
		{
			// The size this stream reports comes from getUncompressedSize() of this resource, cast
			// to int, not from the response.
			int sizeProof = (int) getUncompressedSize();
			return Optional.of( new InputStreamWithAvailable( httpEntity.getContent(), sizeProof ) );
		}
		else
		{
			return Optional.empty();
		}
	}

	@Override
	public void upload( File file )
	{
		// Uploads to Checkpoint are not supported.
	}

	@Override
	public void updateFromServer()
	{
		// The project-wide updater is reused with a single-item list.
		List<CheckpointResource> resourcesToUpdate = List.of( this );
		CheckpointExternalFileUpdater checkpointUpdater = new CheckpointExternalFileUpdater();
		checkpointUpdater.updateLastModifiedTimesInProject( getProjectId(), resourcesToUpdate );
	}

	@Override
	public String getItemId()
	{
		return itemId;
	}

	@Override
	public String getFolderId()
	{
		return folderId;
	}

	/**
	 * Returns project id.
	 * 
	 * @return project id.
	 */
	public String getProjectId()
	{
		return projectId;
	}

	/**
	 * Returns version id.
	 * 
	 * @return version id.
	 */
	public String getVersionId()
	{
		return versionId;
	}

	/**
	 * Sets version id.
	 * 
	 * @param versionId new version id.
	 */
	public void setVersionId( String versionId )
	{
		this.versionId = versionId;
	}

	@Override
	public Optional<String> getVersion()
	{
		return Optional.ofNullable( version );
	}

	/**
	 * Sets version for resource.
	 * 
	 * @param version new version.
	 */
	public void setVersion( String version )
	{
		this.version = version;
	}

	/**
	 * Returns Checkpoint integration license requirement.
	 * 
	 * @return is license satisfied.
	 */
	@Override
	public boolean isSupported()
	{
		return LicenseRequirement.INTEGRATIONS_CHECKPOINT.isSatisfied();
	}

	/**
	 * Gives the region of the resource.
	 * 
	 * @return region.
	 */
	public String getRegion()
	{
		return region;
	}

	/**
	 * Copies resource with another name, located under this resource.
	 * 
	 * @param name new name for resource.
	 * @param resourceProviderName type of the copied resource.
	 * @return copied resource with new name.
	 */
	@Override
	public CheckpointResource copyWithName( String name, String resourceProviderName )
	{
		// The same name returns this instance, not a copy, so later setters affect both holders.
		if( Objects.equals( name, getName() ) )
		{
			return this;
		}

		// The old name becomes the last location segment. For example, "EU/Tower/" or "EU/Tower"
		// plus name "Model" both give "EU/Tower/Model".
		String newLocation = getLocation() + ( getLocation().endsWith( "/" ) ? getName() : "/" + getName() );

		return new CheckpointResource(
			name,
			newLocation,
			resourceProviderName,
			region,
			projectId,
			folderId,
			itemId,
			versionId,
			version );
	}

	/**
	 * Sets last modified date of the Checkpoint resource.
	 * 
	 * @param lastModifiedDate last modified date.
	 */
	public void setLastModifiedDate( String lastModifiedDate )
	{
		this.lastModifiedDate = lastModifiedDate;
	}

	/**
	 * Gives the updated last modified time of the Checkpoint resource.
	 * 
	 * @return last modified date.
	 */
	@Override
	public long lastModified()
	{
		// 0 stands for unknown: null, blank and unparseable dates all return it.
		if( lastModifiedDate == null || lastModifiedDate.isBlank() )
		{
			return 0L;
		}

		try
		{
			// The text must be an ISO local date-time with no zone or offset; a trailing Z or
			// offset fails to parse. The value is read as UTC.
			return LocalDateTime.parse( lastModifiedDate )
				.toInstant( ZoneOffset.UTC )
				.toEpochMilli();
		}
		catch( Exception ex )
		{
			LOGGER.warn( "Invalid lastModifiedDate '{}' for {}", lastModifiedDate, getName(), ex );
			return 0L;
		}
	}

	/**
	 * Checks if the Checkpoint resource exists.
	 * 
	 * @return does Checkpoint resource exist?
	 */
	@Override
	public boolean exists()
	{
		return existing;
	}

	/**
	 * Sets information is Checkpoint resource exists.
	 * 
	 * @param existing information if resource exists.
	 */
	public void setExisting( boolean existing )
	{
		this.existing = existing;
	}

	/**
	 * Gets information about Checkpoint resource as String.
	 * 
	 * @return information about Checkpoint resource as String.
	 */
	@Override
	public String getString()
	{
		// The field order and the "##" separator must match CheckpointResourceProvider.parse. Null
		// fields are written as the text "null", which parse turns back into null. No field may
		// itself contain "##".
		return super.getString() + "##" + region + "##" + projectId + "##" + folderId + "##" + itemId + "##" + versionId
			+ "##" + version;
	}

	@Override
	@SuppressWarnings( "checkstyle:MagicNumber" )
	public int hashCode()
	{
		// Name, location, type, lastModifiedDate and existing are left out. Copies from
		// copyWithName and getParent therefore equal this resource and share its hash.
		return Objects.hash( region, projectId, folderId, itemId, versionId, version );
	}

	@Override
	public boolean equals( Object obj )
	{
		if( this == obj )
		{
			return true;
		}
		if( obj instanceof CheckpointResource other )
		{
			return Objects.equals( region, other.region )
				&& Objects.equals( projectId, other.projectId )
				&& Objects.equals( folderId, other.folderId )
				&& Objects.equals( itemId, other.itemId )
				&& Objects.equals( versionId, other.versionId )
				&& Objects.equals( version, other.version );
		}
		return false;
	}

	@Override
	public Optional<Resource> getParent()
	{
		String location = getLocation();

		if( location == null || location.isBlank() )
		{
			return Optional.empty();
		}

		// For example, "EU/Tower/Model/" gives the name "Model" and the location "EU/Tower", and
		// "EU/Tower/" gives "Tower" under "EU". A location with no slash, or with its only slash
		// at index 0, has no parent.
		String loc = location.endsWith( "/" )
			? location.substring( 0, location.length() - 1 )
			: location;

		int idx = loc.lastIndexOf( '/' );
		if( idx <= 0 )
		{
			return Optional.empty();
		}

		String name = loc.substring( idx + 1 );
		String parentLocation = loc.substring( 0, idx );

		// The type is lower-cased with the default locale, and "-dir" is appended only if missing,
		// e.g. "model" becomes "model-dir" while "model-dir" stays as is.
		String type = getType().toLowerCase( Locale.getDefault() );
		if( !type.endsWith( "-dir" ) )
		{
			type = type + "-dir";
		}

		return Optional.of(
			new CheckpointResource( name, parentLocation, type, region, projectId, folderId, itemId, versionId, version )
		);
	}
}
