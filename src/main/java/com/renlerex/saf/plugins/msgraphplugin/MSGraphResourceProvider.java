/*
 * Exposes MSGraphResource objects through the generic resource provider for one MSGraph
 * connection, whose integration type names the provider. It lists no resources of its own: streams
 * and existence come from the resource itself. parse rebuilds a resource from its stored id
 * string, and connection state and sign-in are handed to the MSGraph object.
 */
package com.renlerex.saf.plugins.msgraphplugin;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MSGraphResourceProvider extends ResourceProvider
{
	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
	private final MSGraph graph;

	public MSGraphResourceProvider(MSGraph graph)
	{
		super(graph.getIntegrationType().getDisplayName());
		this.graph = graph;
	}

	@Override
	public InputStream getInputStream(Resource resource)
	{
		return resource.getInputStream();
	}

	@Override
	public List<Resource> getResources()
	{
		return Collections.emptyList();
	}

	@Override
	public boolean exists(Resource resource)
	{
		// False for any resource that is not an MSGraphResource, otherwise that resource's
		// existing flag; no server call is made.
		return resource instanceof MSGraphResource msGraphResource && msGraphResource.exists();
	}

	@Override
	public boolean isProtected(Resource resource)
	{
		return false;
	}

	@Override
	public String getProductId()
	{
		return null;
	}

	@Override
	@SuppressFBWarnings("BL_BURYING_LOGIC")
	public Resource parse(Resource resource, String resourceString)
	{
		if (resourceString == null || resourceString.isBlank())
		{
			return resource;
		}

		// At least four ## fields are expected, in the order drive, folder, item, version. Extra
		// fields are ignored, and with fewer fields the given resource is returned unchanged after
		// logging.
		String[] parts = resourceString.split("##");
		if (parts.length >= 4)
		{
			int index = 0;
			String driveId = nullIfLiteralNull(parts[index++]);
			String folderId = nullIfLiteralNull(parts[index++]);
			String itemId = nullIfLiteralNull(parts[index++]);
			String version = nullIfLiteralNull(parts[index]);
			return new MSGraphResource(resource.getName(), resource.getLocation(), resource.getType(), driveId, folderId, itemId,
				version, graph.getIntegrationType());
		}

		logger.error("Failed to parse MSGraphResource: {}", resource.getString());
		return resource;
	}

	private static String nullIfLiteralNull(String entry)
	{
		return "null".equals(entry) ? null : entry;
	}

	@Override
	@SuppressFBWarnings("UP_UNUSED_PARAMETER")
	public boolean isConnected(Resource resource)
	{
		// The resource argument is ignored, since the answer depends only on the connection's
		// authentication state.
		return graph.isAuthenticated();
	}

	@Override
	public boolean connect(Resource resource)
	{
		if (graph.isAuthenticated())
		{
			return true;
		}
		// A failed prompt is logged rather than thrown, and the result is the authentication state
		// after the attempt.
		try
		{
			graph.askUserToConnect();
		}
		catch (Exception e)
		{
			logger.error("Unable to askUserToConnect", e);
		}
		return graph.isAuthenticated();
	}
}
