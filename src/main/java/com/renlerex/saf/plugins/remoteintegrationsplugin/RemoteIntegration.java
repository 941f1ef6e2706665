package com.renlerex.saf.plugins.remoteintegrationsplugin;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.PlugInStateChangedListener;
import com.renlerex.saf.core.ui.ResourceProviderUI;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.resourceprovider.Usage;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.JPanel;

/**
 * Interface defining what is required of a Renlerex Remote Integration Extension.
 */
public interface RemoteIntegration extends PlugInStateChangedListener, Comparable<RemoteIntegration>
{
    /**
     * Initialize this integration.
     */
    default void initialize()
    {
    }

    /**
     * Returns a unique String, that can be used in various places like localization keys etc., to refer to this
     * integration.
     * 
     * @return Unique identifier of the integration
     */
    String getIntegrationKey();

    /**
     * Returns the name of the integration as it should be shown on the Resource Provider Tabs.
     * Normally getIntegrationKey() is fine to be returned.
     * 
     * @return Name of the integration
     */
    String getResourceProviderName();

    /**
     * Returns whether the integration is available in the current version. This information is derived by reading a
     * property field.
     * 
     * @return Whether the integration is available in the current version
     */
    default boolean isEnabled()
    {
        // Reads the system property "<key>.enabled". When the property is absent, the integration
        // is enabled. Any value other than a case-insensitive "true" disables it.
        return Boolean.parseBoolean(System.getProperty(getIntegrationKey() + ".enabled", Boolean.TRUE.toString()));
    }

    /**
     * Returns the {@link LicenseRequirement} of the integration. Defaults to
     * {@link LicenseRequirement#INTEGRATIONS_NATIVE}.
     * 
     * @return The LicenseRequirement of the integration
     */
    default LicenseRequirement getLicenseRequirement()
    {
        return LicenseRequirement.INTEGRATIONS_NATIVE;
    }

    /**
     * Returns the localized name of the integration.
     * 
     * @return Name of the integration
     */
    String getName();

    /**
     * Lower priorities will make this integration ordered over other integrations. By default, all integrations have equal
     * priority and the name is used to determine order.
     * 
     * @return Priority of the integration
     */
    default int getPriority()
    {
        // All integrations share 100 unless they override it, so by default only the name decides
        // their order.
        return 100;
    }

    @Override
    default int compareTo(RemoteIntegration other)
    {
        // Sorts by ascending priority, then by name. For example, priority 50 comes before 100
        // whatever the names are. Names must be non-null, or the comparison throws.
        return Comparator.comparing(RemoteIntegration::getPriority)
            .thenComparing(RemoteIntegration::getName).compare(this, other);
    }

    /**
     * Returns the panel which is shown to the user when the integration is selected.
     * 
     * @return Panel displayed when the integration is selected
     */
    JPanel getPanel();

    /**
     * Returns whether the extension can exit at this time
     * 
     * @return Whether the extension can exit at this time
     */
    boolean isReadyToExit();

    /**
     * Updates the status of the given external files. If forceRefresh is true, the given external files must be
     * refreshed from the Remote system even if cached information indicates they are OK.
     * 
     * @param externalFiles Files of which the status should be updated
     * @param forceRefresh  Whether the files should be refreshed from the Remote system
     */
    default void updateExternalFileStatus(Collection<ExternalFile> externalFiles, boolean forceRefresh)
    {
        // By default do nothing
    }

    /**
     * Points the given list of resources which must be from different Remote systems
     * to the latest Versions in the Remote system and their revisioning Workspaces.
     *
     * @param resources The resources to be pointed to the latest versions
     */
    default void pointToLatestVersions(List<Resource> resources)
    {
        // By default do nothing
    }

    /**
     * Returns a Resource object for a selected object in the Resource Provider, or for a new Resource if forceNew is
     * true.
     *
     * @param resourceType
     *            ResourceType enum value specifying which kind of resource to create.
     * @param properties
     *            Map of String, String describing the resource to be created.
     * @param forceNew
     *            Whether to force creation of a new resource or use the Resource information based on user selection.
     * @return Optional object containing the created Resource.
     */
    default Optional<Resource> createResource(ResourceType resourceType, Map<String, String> properties, boolean forceNew)
    {
        // Empty means this integration provides no resource.
        return Optional.empty();
    }

    /**
     * Resource Provider supplier.
     * 
     * @param usage
     *            the usage the Resource Provider is used for
     * @param description
     *            the description of the Resource Provider
     * @param fileTypeFilters
     *            The types of files supported by the Resource Provider.
     * @return the generated Resource Provider
     */
    default Optional<ResourceProviderUI> getResourceProviderUI(Usage usage, String description, FileTypeFilter... fileTypeFilters)
    {
        // Empty means this integration has no Resource Provider UI.
        return Optional.empty();
    }
}
