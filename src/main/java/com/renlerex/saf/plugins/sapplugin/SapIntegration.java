/*
 * Adapts the SAP plugin to the remote-integration interface. It returns fixed key and provider
 * names, builds the settings panel and the resource picker on demand, and forwards file-status
 * updates and resource creation. The plugin singleton is fetched lazily, and the first call to
 * getPanel or getResourceProviderUI runs the plugin's dependency injection before taking the
 * controller's panel.
 */
package com.renlerex.saf.plugins.sapplugin;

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
import com.renlerex.saf.plugins.sapplugin.controller.SapController;
import com.renlerex.util.testing.CheckIsHeadless;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;

import javax.swing.JPanel;

/**
 * RemoteIntegration implementation for SAP
 *
 */
public class SapIntegration implements RemoteIntegration
{

    /**
     * Key and name of the integration. It used in multiple places, therefore it should be the same
     * in different places.
     */
    public static final String SAP_INTEGRATION_KEY_AND_NAME = "SAP";

    /**
     * Null until initPanel runs, so it also marks whether the plugin has been wired yet.
     */
    private IntegrationPanelViewElementInterface panel = null;
    private SapPlugin plugin = null;

    @SuppressFBWarnings("SEC_SIDE_EFFECT_CONSTRUCTOR")
    public SapIntegration() {

        // The created provider is not kept by this class.
        new SapResourceProvider();

        CheckIsHeadless.addNonHeadlessInitialization(
            Arrays.asList(Thread.currentThread().getStackTrace()),
            this,
            this.getClass().toString());
    }

    @Override
    public String getIntegrationKey()
    {
        return SAP_INTEGRATION_KEY_AND_NAME;
    }

    @Override
    public String getResourceProviderName()
    {
        return SapResourceProvider.RESOURCE_PROVIDER_NAME;
    }

    @Override
    public String getName()
    {
        return SAP_INTEGRATION_KEY_AND_NAME;
    }

    @Override
    public JPanel getPanel()
    {
        // Only the first call wires the plugin, while the UI is refreshed on every call; the cast
        // requires the controller's panel to be a JPanel.
        if (panel == null) {
            plugin = SapPlugin.getInstance();
            initPanel();
        }
        plugin.updateUI();
        return (JPanel)panel;
    }

    @Override
    public boolean isReadyToExit()
    {
        return true;
    }

    @Override
    public <T extends PlugInInterface> void plugInChanged(PluginStateChangedEvent<T> event)
    {
        // Not used, but needs to be implemented
    }

    private void initPanel()
    {

        // Must run before the controller panel is read, because it hands the controller its
        // plugin, resources and dialog texts and resets the connection state.
        plugin.injectDependencies();

        if (panel == null) {
            panel = SapController.getInstance().getPanel();
        }
    }

    @Override
    public void updateExternalFileStatus(Collection<ExternalFile> files, boolean notify)
    {
        // Status updates can arrive before any panel exists, so only the plugin reference is
        // resolved here and no wiring is done.
        if (plugin == null) {
            plugin = SapPlugin.getInstance();
        }

        plugin.updateExternalFileStatus(files, notify);
    }

    @Override
    public Optional<ResourceProviderUI> getResourceProviderUI(Usage usage,
        String title,
        FileTypeFilter... fileTypeFilters)
    {
        if (panel == null) {
            plugin = SapPlugin.getInstance();
            // This needs to be done before creating the ResourceProviderUI
            initPanel();
        }

        // Empty unless the plugin currently holds credentials.
        return plugin.getResourceProviderUI(usage, title, fileTypeFilters);
    }

    @Override
    public Optional<Resource> createResource(ResourceType resourceType,
        Map<String, String> resourceData,
        boolean isProtected)
    {
        return SapResource.createResource(resourceType, resourceData, isProtected);
    }
}
