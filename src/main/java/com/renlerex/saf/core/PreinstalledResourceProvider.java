package com.renlerex.saf.core;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceProvider;
import com.renlerex.saf.core.ui.ResourceType;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import lombok.SneakyThrows;

public class PreinstalledResourceProvider extends ResourceProvider {
	public final static String PROVIDER_NAME = "Preinstalled Resources";

	private static final String RESOURCES_BASE_PATH = "/com/renlerex/sae/greenox/predefinedcset/";

	private static final Resource basicInformationResource = parseResourceEntry("Basic-information-LOI-check.cset");
	private static final Resource modelHealthResource = parseResourceEntry("Model-Health-&-Consistency.cset");
	private static final Map<String, Resource> clashClearanceResources = new HashMap<>();

	static {
		for (String language : Application.getLanguages()) {
			// English uses the base file name and every other language gets a suffix, e.g. "de"
			// loads "Clash-&-clearance-check-de.cset".
			String resource = "Clash-&-clearance-check" + ("en".equals(language) ? "" : "-" + language) + ".cset";
			clashClearanceResources.put(language, parseResourceEntry(resource));
		}
	}

	/**
	 * Parse the given resource name and create a resource object for this.
	 *
	 * @param name
	 *            Name of the resource. This must correspond to the name of a file
	 *            in {@link #RESOURCES_BASE_PATH}.
	 * @return resource
	 */
	private static Resource parseResourceEntry(final String name) {
		// The location is stored with the base path already prefixed, so resolveLocation leaves it
		// unchanged.
		return new Resource(name, RESOURCES_BASE_PATH + name, ResourceType.Ruleset.name(), null, PROVIDER_NAME);
	}

	/**
	 * Returns the clash and clearance rule set for the given language, falling
	 * back to the English one.
	 */
	private static Resource getClashClearanceResource(final String language) {
		// Returns null when the language is missing and no "en" entry was loaded.
		return clashClearanceResources.getOrDefault(language, clashClearanceResources.get("en"));
	}

	public PreinstalledResourceProvider() {
		super(PROVIDER_NAME);
	}

	private static String resolveLocation(final Resource resource) {
		String location = resource.getLocation();
		// Accepts both a bare file name and a full path, e.g. "Model-Health-&-Consistency.cset"
		// resolves to the same entry as its prefixed form.
		if (!location.startsWith(RESOURCES_BASE_PATH)) {
			location = RESOURCES_BASE_PATH + location;
		}
		return location;
	}

	/**
	 * SneakyThrows lets the checked IOException escape, although the signature declares no throws
	 * clause.
	 */
	@Override
	@SneakyThrows
	public InputStream getInputStream(final Resource resource) {
		String resourceLocation = resolveLocation(resource);
		// The leading slash makes the lookup absolute from the classpath root, not relative to
		// this class's package.
		InputStream resourceStream = this.getClass().getResourceAsStream(resourceLocation);
		if (resourceStream == null) {
			throw new IOException("Resource not found in classpath: " + resourceLocation);
		}
		return resourceStream;
	}

	@Override
	public List<Resource> getResources() {
		// Only the clash and clearance set for the current default locale is offered; the other
		// languages stay loaded but unlisted.
		Resource clashClearanceResource = getClashClearanceResource(Locale.getDefault().getLanguage());
		return List.of(modelHealthResource, basicInformationResource, clashClearanceResource);
	}

	@Override
	public boolean exists(final Resource resource) {
		return this.getClass().getResource(resolveLocation(resource)) != null;
	}

	@Override
	public boolean isProtected(final Resource resource) {
		// Every preinstalled resource is reported as protected.
		return true;
	}

	@Override
	public String getProductId() {
		return PROVIDER_NAME;
	}

	/**
	 * Get the display name for this provider.
	 *
	 * @return display name
	 */
	public static String getDisplayName() {
		return Application.getResources().getString("PreinstalledResourceProvider.DisplayName");
	}

	/**
	 * Get the display name for provided resource.
	 *
	 * @param resource
	 *            Resource to create display name for.
	 * @return display name
	 */
	public static String getDisplayName(final Resource resource) {
		final ResourceBundle resources = Application.getResources();
		// Matches only the current locale's clash set; a clash set of another language falls
		// through to its file name.
		if (getClashClearanceResource(Locale.getDefault().getLanguage()).equals(resource)) {
			return resources.getString("PreinstalledResourceProvider.ClashClearance");
		} else if (basicInformationResource.equals(resource)) {
			return resources.getString("PreinstalledResourceProvider.BasicInformation");
		} else if (modelHealthResource.equals(resource)) {
			return resources.getString("PreinstalledResourceProvider.ModelHealth");
		}
		return resource.getName();
	}
}
