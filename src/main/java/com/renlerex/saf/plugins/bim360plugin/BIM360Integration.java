/*
 * Remote-integration entry point that forwards panel, file-status, resource-provider and
 * resource-creation requests to the BIM360Plugin singleton. The plugin reference is fetched
 * lazily. The first call to getPanel or getResourceProviderUI goes through initPanel, which runs
 * the plugin's injectDependencies before reading its panel and so sets up the plugin's
 * configuration and connection state. createResource does not use the cached fields: it reads
 * credentials from the plugin directly and stops early if none are available.
 */
package com.renlerex.saf.plugins.bim360plugin;

import com.renlerex.resource.Resource;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.ResourceProviderUI;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.resourceprovider.IntegrationPanelViewElementInterface;
import com.renlerex.saf.core.ui.resourceprovider.Usage;
import com.renlerex.saf.plugins.remoteintegrationsplugin.RemoteIntegration;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.testing.CheckIsHeadless;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.invoke.MethodHandles;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface @SuppressFBWarnings({ "EI_EXPOSE_REP" }) public final class BIM360Integration
        implements RemoteIntegration
{

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    private IntegrationPanelViewElementInterface panel = null;
    private BIM360Plugin plugin = null;

    @SuppressFBWarnings({ "SEC_SIDE_EFFECT_CONSTRUCTOR" }) public BIM360Integration()
    {
        // Created only for the side effects of its constructor
        new BIM360ResourceProvider();
        // Registers this object with CheckIsHeadless as a non-headless initialization, passing the
        // current stack trace and the class name.
        CheckIsHeadless.addNonHeadlessInitialization(Arrays.asList(Thread.currentThread().getStackTrace()), this,
                this.getClass().toString());
    }

    @Override public String getName()
    {
        return "BIM 360 / Autodesk Forma";
    }

    @Override public String getResourceProviderName()
    {
        return BIM360ResourceProvider.BIM360_RESOURCE_PROVIDER_NAME;
    }

    @Override public String getIntegrationKey()
    {
        return "Autodesk";
    }

    @Override public <T extends PlugInInterface> void plugInChanged(final PluginStateChangedEvent<T> event)
    {
    }

    // Each call reruns plugin.injectDependencies, which rebuilds the plugin's configuration and
    // connection state; both callers invoke this only while panel is null, so it repeats until the
    // plugin returns a non-null panel.
    private void initPanel()
    {
        plugin.injectDependencies();
        if (panel == null) {
            panel = plugin.getPanel();
        }
    }

    @Override public JPanel getPanel()
    {
        if (panel == null) {
            plugin = BIM360Plugin.getInstance();
            initPanel();
        }

        // updateUI runs on every call, not just the first, so the returned panel reflects the
        // plugin's current connection state.
        plugin.updateUI();
        return (JPanel) panel;
    }

    @Override public boolean isReadyToExit()
    {
        return true;
    }

    @Override
    public void updateExternalFileStatus(final Collection<ExternalFile> files, final boolean partOfAutorun)
    {
        // Only the plugin reference is needed here, so injectDependencies is not triggered by this
        // path.
        if (plugin == null) {
            plugin = BIM360Plugin.getInstance();
        }

        plugin.updateExternalFileStatus(files, partOfAutorun);
    }

    @Override
    public Optional<ResourceProviderUI> getResourceProviderUI(final Usage usage, final String title,
            final FileTypeFilter... filters)
    {
        if (panel == null) {
            plugin = BIM360Plugin.getInstance();
            initPanel();
        }
        return plugin.getResourceProviderUI(usage, title, filters);
    }

    // Only BIM360Resource entries are refreshed from the server; other resource types in the list
    // are left untouched.
    @Override public void pointToLatestVersions(final List<Resource> resources)
    {
        resources.stream().filter(BIM360Resource.class::isInstance)
                .map(BIM360Resource.class::cast)
                .forEach(BIM360Resource::updateFromServer);
    }

    @Override
    public Optional<Resource> createResource(
            final ResourceType resourceType,
            final Map<String, String> parameters,
            final boolean partOfAutorun)
    {
        final BIM360Credentials cred = BIM360Plugin.getInstance().getCredentials();
        // A missing credentials object and one without an authentication object both count as not
        // logged in and yield an empty result.
        if (cred == null || cred.authentication() == null) {
            logger.error("Not authenticated. Please login to Autodesk Forma / BIM 360.");
            return Optional.empty();
        }
        return BIM360Resource.create(resourceType, parameters, partOfAutorun, cred);
    }

}
