/*
 * Registers Trimble Connect as a remote integration. It reports fixed names and keys, and forwards
 * panel, provider UI, file status and resource creation to the TrimbleConnectPlugin singleton. The
 * plugin is fetched and its dependencies injected only while no panel has been obtained yet. This
 * ensures the connection state and controller exist before getPanel or getResourceProviderUI use
 * them.
 */
package com.renlerex.saf.plugins.trimbleconnectplugin;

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
import com.renlerex.saf.plugins.trimbleconnectplugin.controller.TrimbleConnectController;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.testing.CheckIsHeadless;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.JPanel;

/**
 * This class is responsible for following:
 *  1. Creating resource provider for selecting import files
 *  2. Providing a panel for authentication in integrations panel view.
 */
@ExtensionInterface
@SuppressFBWarnings("EI_EXPOSE_REP")
public final class TrimbleConnectIntegration implements RemoteIntegration
{
    private IntegrationPanelViewElementInterface panel = null;
    private TrimbleConnectPlugin plugin = null;

    @SuppressFBWarnings("SEC_SIDE_EFFECT_CONSTRUCTOR")
    public TrimbleConnectIntegration()
    {
        // Only the provider constructor's side effects matter, since the instance itself is
        // discarded.
        var ignored = new TrimbleConnectResourceProvider();
        CheckIsHeadless.addNonHeadlessInitialization(Arrays.asList(Thread.currentThread().getStackTrace()), this, this.getClass().toString());
    }

    @Override
    public String getName()
    {
        return "Trimble Connect";
    }

    @Override
    public String getIntegrationKey()
    {
        return "TrimbleConnect";
    }

    @Override
    public String getResourceProviderName()
    {
        return "TrimbleConnect";
    }

    @Override
    public <T extends PlugInInterface> void plugInChanged(PluginStateChangedEvent<T> pluginStateChangedEvent)
    {
    }

    private void initPanel()
    {
        // Expects plugin to be set. injectDependencies resets the plugin's connection state to a
        // new InitialState and restores it, and callers invoke this only while panel is still
        // null.
        plugin.injectDependencies();
        if (panel == null) {
            panel = TrimbleConnectController.getInstance().getPanel();
        }
    }

    @Override
    public JPanel getPanel()
    {
        if (panel == null) {
            plugin = TrimbleConnectPlugin.getInstance();
            initPanel();
        }
        // Refreshes the panel for the current connection state on every call, not just the first.
        plugin.updateUI();
        // The cast assumes the controller's panel is a JPanel.
        return (JPanel) panel;
    }

    @Override
    public boolean isReadyToExit()
    {
        return true;
    }

    @Override
    public void updateExternalFileStatus(Collection<ExternalFile> files, boolean refreshStatus)
    {
        // Fetches the plugin without injecting dependencies, since only its status updater is
        // used.
        if (plugin == null) {
            plugin = TrimbleConnectPlugin.getInstance();
        }
        plugin.updateExternalFileStatus(files, refreshStatus);
    }

    @Override
    public Optional<ResourceProviderUI> getResourceProviderUI(Usage aUsage, String caption, FileTypeFilter... aFileTypeFilters)
    {
        if (panel == null) {
            plugin = TrimbleConnectPlugin.getInstance();
            initPanel();
        }
        // Empty when the plugin holds no credentials.
        return plugin.getResourceProviderUI(aUsage, caption, aFileTypeFilters);
    }

    @Override
    public void pointToLatestVersions(List<Resource> aResources)
    {

    }

    @Override
    public Optional<Resource> createResource(ResourceType aResourceType, Map<String, String> aProperties, boolean aConvertIfUnknown)
    {
        return TrimbleConnectResource.createResource(aResourceType, aProperties, aConvertIfUnknown);
    }
}
