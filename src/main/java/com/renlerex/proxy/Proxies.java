/*
 * Collects a project's proxies and offers static helpers for them. The get overloads find the
 * Proxies of whatever project an entity, model, constraint or component belongs to through
 * Project.get. Headless mode means no Application is running. In that mode the name, access token
 * and backend environment helpers return fixed values instead of querying the application or the
 * licensing session.
 */
package com.renlerex.proxy;

import com.renlerex.os.integration.OAuthTokens;
import com.renlerex.os.integration.OsApiIntegration;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.Application;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smp.BackendEnvironment;

import java.util.List;
import java.util.Optional;

public interface Proxies
{
	/**
	 * As an interface field this is implicitly static and final, so one holder is shared
	 * process-wide; its value stays null until set is called.
	 */
	ApplicationNameWithVersion headlessApplicationNameWithVersion = new ApplicationNameWithVersion();

	GeometryCacheProxy getGeometryCacheProxy();
	
	SceneModelProxy getSceneModelProxy();
	
	AreasAndFootprintsProxy getAreasAndFootprintsProxy();

	ClassificationProxy getClassificationProxy();

	TrackingProxy getTrackingProxy();

	InterferenceDetectorProxy getInterferenceDetectorProxy();

	SelectionProxy getSelectionProxy();
	
	RouteProxy getRouteProxy();

	ComponentDistanceProxy getComponentDistanceProxy();

	LocationsProxy getLocationsProxy();

	AccessibleAreasProxy getAccessibleAreasProxy();
	
	UnitSettingProxy getUnitSettingProxy();

	static Proxies get(SEntity component)
	{
		return Project.get(component).getProxies();
	}

	static Proxies get(SModel component)
	{
		return Project.get(component).getProxies();
	}

	static Proxies get(Constraint constraint)
	{
		return Project.get(constraint).getProxies();
	}

	static Proxies get(ConstraintModel constraintModel)
	{
		return Project.get(constraintModel).getProxies();
	}

	static Proxies get(Component component)
	{
		return Project.get(component).getProxies();
	}

	static boolean isHeadless()
	{
		return Application.getApplication() == null;
	}

	static String getApplicationNameAndVersion()
	{
		if (isHeadless())
		{
			// Headless runs read the name stored through set, which is null when set was never
			// called.
			return headlessApplicationNameWithVersion.applicationNameAndVersion;
		}
		return Application.getVersionNumber();
	}

	static Optional<String> getRenlerexAccessToken()
	{
		if (isHeadless())
		{
			return Optional.empty();
		}
		else
		{
			// The result is empty when there is no backend integration, when it is not an
			// OsApiIntegration, or when no tokens are retrieved.
			return Optional.ofNullable(Session.getLicensing().getBackendIntegration())
					.filter(it -> it instanceof OsApiIntegration)
					.flatMap(it -> ((OsApiIntegration)it).retrieveOAuthTokens(false))
					.map(OAuthTokens::getAccessToken);
		}
	}

	static BackendEnvironment.BackendEnvironmentType getBackendEnvironmentType()
	{
		if (isHeadless())
		{
			return BackendEnvironment.BackendEnvironmentType.PROD;
		}
		else
		{
			String environmentName = Session.getLicensing().getBackendIntegration().getEnvironmentName();
			// The session's environment name is compared, ignoring case, with the four known
			// environments in the order listed; a name matching none of them falls back to PROD.
			return List.of(BackendEnvironment.DEV, BackendEnvironment.TEST, BackendEnvironment.BETA,
						   BackendEnvironment.PROD).stream()
					.filter(env -> env.getName().equalsIgnoreCase(environmentName))
					.findFirst()
					.map(BackendEnvironment::getType)
					.orElse(BackendEnvironment.BackendEnvironmentType.PROD);
		}
	}

	IfcSettingsProxy getIfcSettingProxy();

	CompartmentationProxy getCompartmentationProxy();

    class ApplicationNameWithVersion
	{
		private String applicationNameAndVersion;

		public synchronized void set(String applicationNameAndVersion)
		{
			this.applicationNameAndVersion = applicationNameAndVersion;
		}
	}
}
