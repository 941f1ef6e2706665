package com.renlerex.saf.plugins.remoteintegrationsplugin;

import com.google.common.collect.ImmutableList;
import com.renlerex.resource.Resource;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.util.RenlerexServiceLoader;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Main plugin class.
 */
public final class RemoteIntegrationsPlugin extends DefaultPlugIn
{

    private static RemoteIntegrationsPlugin instance = null;

    /**
     * Loaded once when the single instance is built. The list does not change afterwards.
     */
    private final List<RemoteIntegration> integrations = RenlerexServiceLoader.loadRemoteIntegrations();

    private RemoteIntegrationsPlugin()
    {

    }

    /**
     * Returns (initializing if necessary) plugin instance.
     * 
     * @return the plugin instance
     */
    @SuppressFBWarnings("MS_EXPOSE_REP")
    public static RemoteIntegrationsPlugin getInstance()
    {
        // Locking on the class makes concurrent first calls create only one instance.
        synchronized (RemoteIntegrationsPlugin.class) {
            if (instance == null) {
                instance = new RemoteIntegrationsPlugin();
            }
            return instance;
        }
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        return null;
    }

    @Override
    public boolean isReadyToExit()
    {
        // Stops at the first integration that is not ready. With no integrations at all, this
        // returns true.
        return integrations.stream().allMatch(RemoteIntegration::isReadyToExit);
    }

    @Override
    public void exit()
    {

    }

    @Override
    public void update(PluginStateChangedEvent event)
    {
        // Forwarded to every integration in load order.
        integrations.forEach(integration -> integration.plugInChanged(event));
    }

    public List<RemoteIntegration> getIntegrations()
    {
        // Returns an immutable snapshot, so callers cannot change the plugin's list.
        return ImmutableList.copyOf(integrations);
    }

    /**
     * Notify all integrations to update the status of the given external files.
     * 
     * @param externalFiles files of which the status should be updated
     * @param forceRefresh if true, external files should be forced to be refreshed from the remote system.
     */
    public void updateExternalFileStatus(Collection<ExternalFile> externalFiles, boolean forceRefresh)
    {
        // Every integration gets the same collection and forceRefresh flag. The default
        // implementation ignores them.
        integrations.forEach(integration -> integration.updateExternalFileStatus(externalFiles, forceRefresh));
    }

    /**
     * Points the given list of resources which must be from different Remote systems
     * to the latest Versions in the Remote system and their revisioning Workspaces.
     *
     * @param resources The resources to be pointed to the latest versions
     */
    public void pointToLatestVersions(List<Resource> resources)
    {
        integrations.forEach(integration -> integration.pointToLatestVersions(resources));
    }
}
