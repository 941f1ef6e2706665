/*
 * Fills IntegrationDetailsStore with connection details for remote integrations from three sources
 * in a fixed order: a built-in list, the backend, and JVM system properties. Each source is pushed
 * into the store after the previous one. Each can be turned off by its own boolean system
 * property, which is read once when the class loads. The static loadIntegrationDetails is the only
 * entry point, and the class cannot be instantiated.
 */
package com.renlerex.saf.core;

import com.renlerex.os.data.integration.IntegrationDetails;
import com.renlerex.saf.plugins.remoteintegrationsplugin.IntegrationDetailsStore;
import com.renlerex.smp.BackendIntegration;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class IntegrationDetailsLoader
{
	private static final Logger logger = LoggerFactory.getLogger(IntegrationDetailsLoader.class);

	/**
	 * Boolean.getBoolean is true only when the named system property equals "true", ignoring case;
	 * any other value or an absent property leaves the source enabled.
	 */
	private static final boolean skipHardCodedDetails = Boolean.getBoolean("skip-hard-coded-integration-details");
	private static final boolean skipBackendDetails = Boolean.getBoolean("skip-backend-integration-details");
	private static final boolean skipVmOptionsDetails = Boolean.getBoolean("skip-vm-options-integration-details");

	public static void loadIntegrationDetails(BackendIntegration backendIntegration)
	{
		if (skipHardCodedDetails)
		{
			logger.debug("Skipping loading hard coded integration details");
		}
		else
		{
			loadHardCodedIntegrationDetails();
		}

		if (skipBackendDetails)
		{
			logger.debug("Skipping loading integration details from backend");
		}
		else
		{
			loadBackendIntegrationDetails(backendIntegration);
		}

		if (skipVmOptionsDetails)
		{
			logger.debug("Skipping loading integration details from VM options");
		}
		else
		{
			loadVmOptionsIntegrationDetails();
		}
	}

	/**
	 * Six fixed entries giving OAuth endpoints, scopes or base URLs; the backend and VM-option
	 * sources run afterwards and can replace or patch them.
	 */
	private static void loadHardCodedIntegrationDetails()
	{
		IntegrationDetailsStore.putOrOverrideIntegrationDetails(List.of(
			new IntegrationDetails("Autodesk")
				.setBaseUrl("https://developer.api.evrinex.com")
				.setAuthorizationUrl("https://developer.api.evrinex.com/authentication/v2/authorize")
				.setTokenUrl("https://developer.api.evrinex.com/authentication/v2/token")
				.setRefreshTokenUrl("https://developer.api.evrinex.com/authentication/v2/token")
				.setScopes("data:write,data:read,account:read"),
			new IntegrationDetails("TrimbleConnect")
				.setTenantDomain("trimble.com")
				.setAuthorizationUrl("https://id.trimble.com/oauth/authorize")
				.setTokenUrl("https://id.trimble.com/oauth/token")
				.setRefreshTokenUrl("https://id.trimble.com/oauth/token"),
			new IntegrationDetails("OneDrive")
				.setAuthorizationUrl("https://login.microsoftonline.com/common/oauth2/v2.0/authorize")
				.setScopes("Files.ReadWrite.All,User.Read,offline_access"),
			new IntegrationDetails("SharePoint")
				.setAuthorizationUrl("https://login.microsoftonline.com/common/oauth2/v2.0/authorize")
				.setScopes("Files.ReadWrite.All,User.Read,offline_access,Sites.Selected"),
			new IntegrationDetails("Checkpoint [EU]").setBaseUrl("https://checkpoint.vendor.example"),
			new IntegrationDetails("Checkpoint [US]").setBaseUrl("https://us.checkpoint.vendor.example")
		));
	}

	private static void loadBackendIntegrationDetails(BackendIntegration backendIntegration)
	{
		// Any exception from the backend, including one caused by a null backendIntegration, is
		// logged at debug level and swallowed, so the VM-option source still runs.
		try
		{
			// BackendIntegration might throw
			IntegrationDetailsStore.putOrOverrideIntegrationDetails(backendIntegration.getIntegrationDetails());
		}
		catch (Exception e)
		{
			logger.debug("Unable to get integration details from backend");
		}
	}

	private static void loadVmOptionsIntegrationDetails()
	{
		// VM options are applied last and field by field. An existing entry keeps each value for
		// which the system properties give null, and a name with no entry gets the newly created
		// one.
		for (var name : IntegrationDetails.INTEGRATION_NAMES)
		{
			IntegrationDetails createdDetails = IntegrationDetails.createFromSystemProperties(name);
			// If some details store entry already exists then fill in any non-null values given in the details from VM options
			// That allows overriding only some values, while keeping the remaining ones unchanged.
			var existingDetails = IntegrationDetailsStore.getIntegrationDetails(name);
			if (existingDetails != null)
			{
				existingDetails.setNonNullValues(createdDetails);
			}
			else
			{
				IntegrationDetailsStore.putOrOverrideIntegrationDetails(List.of(createdDetails));
			}
		}
	}

	private IntegrationDetailsLoader()
	{
		// No public constructor
	}
}
