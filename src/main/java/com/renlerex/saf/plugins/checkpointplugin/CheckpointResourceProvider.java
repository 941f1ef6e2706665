package com.renlerex.saf.plugins.checkpointplugin;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceProvider;

import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CheckpointResourceProvider provides CheckpointResources based on parameterized links.
 */
public final class CheckpointResourceProvider extends ResourceProvider
{
	private static final Logger LOGGER = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );

	/**
	 * Also passed as the provider name by every CheckpointResource constructor.
	 */
	public static final String RESOURCE_PROVIDER_NAME = "CheckPoint";

	public CheckpointResourceProvider()
	{
		super( RESOURCE_PROVIDER_NAME );
	}

	@Override
	public InputStream getInputStream( Resource resource )
	{
		return resource.getInputStream();
	}

	/**
	 * Method which usually returns the root resources of the provider. For CheckpointResource provider this method is essentially useless. Resources can
	 * be operated with parameterized link. This methods return empty list.
	 *
	 * @return empty list.
	 */
	@Override
	public List<Resource> getResources()
	{
		return Collections.emptyList();
	}

	/**
	 * Checks if CheckpointResource exists.
	 *
	 * @param resource resource which existence is checked.
	 * @return information whether the file corresponding to the resource exists in Checkpoint or not.
	 */
	@Override
	public boolean exists( Resource resource )
	{
		// False for any resource that is not a CheckpointResource. Otherwise it is the flag set
		// through setExisting, which defaults to true.
		return resource instanceof CheckpointResource checkpointResource
			&& checkpointResource.exists();
	}

	/**
	 * Returns info is CheckpointResource protected.
	 *
	 * @param resource resource of which protected status is checked.
	 * @return always false.
	 */
	@Override
	public boolean isProtected( Resource resource )
	{
		return false;
	}

	/**
	 * Checks product id of the resource.
	 *
	 * @return null, there is no product id.
	 */
	@Override
	public String getProductId()
	{
		return null;
	}

	/**
	 * Parses the resource given as a String.
	 *
	 * @param resource       parameterized link resource which build parameters of the resource.
	 * @param resourceString resource as a String.
	 * @return CheckpointResource with the parameters.
	 */
	@Override
	public Resource parse( Resource resource, String resourceString )
	{
		if( resourceString == null || resourceString.isBlank() )
		{
			return resource;
		}

		// Expects region, projectId, folderId, itemId, versionId and version in that order, joined
		// by "##". Parts after the sixth are ignored. String.split drops trailing empty parts, so
		// an empty last field leaves only five.
		final String[] resourceParts = resourceString.split( "##" );

		// With fewer than six parts the given resource is returned unchanged, after logging.
		if( resourceParts.length >= 6 )
		{
			int i = 0;

			String region = nullIfLiteralNull( resourceParts[i++] );
			String projectId = nullIfLiteralNull( resourceParts[i++] );
			String folderId = nullIfLiteralNull( resourceParts[i++] );
			String itemId = nullIfLiteralNull( resourceParts[i++] );
			String versionId = nullIfLiteralNull( resourceParts[i++] );
			String version = nullIfLiteralNull( resourceParts[i] );

			return new CheckpointResource(
				resource.getName(),
				resource.getLocation(),
				resource.getType(),
				region,
				projectId,
				folderId,
				itemId,
				versionId,
				version );
		}
		else
		{
			LOGGER.error( "Failed to parse CheckpointResource: {}", resourceString );
		}

		return resource;
	}

	/**
	 * Returns information about a part of Checkpoint resource as String.
	 *
	 * @param resourceString information about Checkpoint resource part as String. Possible value is also "null" in which method gives null.
	 * @return information about Checkpoint resource part.
	 */
	private static String nullIfLiteralNull( String resourceString )
	{
		// Only the exact text "null" maps back to null, matching how CheckpointResource.getString
		// writes null fields.
		return "null".equals( resourceString ) ? null : resourceString;
	}

	/**
	 * Checks if Checkpoint connection is established.
	 * 
	 * @param resource resource for connection.
	 * @return information if connection is established.
	 */
	@Override
	public boolean isConnected( Resource resource )
	{
		CheckpointPlugin plugin = CheckpointPlugin.getInstance();
		return plugin.isAuthenticated();
	}

	/**
	 * Connects Checkpoint.
	 *
	 * @param resource  resource for connection.
	 * @return if the connection is established.
	 */
	@Override
	public boolean connect( Resource resource )
	{
		CheckpointPlugin plugin = CheckpointPlugin.getInstance();

		// Dependencies are injected only when no connection state exists yet, i.e. on the first
		// connect.
		if( plugin.getConnectionState() == null )
		{
			plugin.injectDependencies();
		}

		try
		{
			// Failures are logged, not thrown. The result reflects authentication after the
			// attempt, whatever happened.
			plugin.askUserToConnect();
		}
		catch( Exception e )
		{
			LOGGER.error( "Unable to connect Checkpoint", e );
		}

		return plugin.isAuthenticated();
	}
}
