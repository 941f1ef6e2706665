/*
 * Adapts the Checkpoint plugin to the RemoteIntegration contract. It reports a fixed key, name,
 * priority and license, and delegates panels, resource provider UI and file status updates to the
 * CheckpointPlugin singleton. An enabled flag kept in user preferences decides whether
 * initialize() tries to authenticate automatically. The plugin field is filled on first use by
 * whichever of initialize, getPanel, getResourceProviderUI or updateExternalFileStatus runs first.
 */
package com.renlerex.saf.plugins.checkpointplugin;

import com.renlerex.product.requirement.license.LicenseRequirement;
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

import java.lang.invoke.MethodHandles;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.prefs.Preferences;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Remote integration between Renlerex and Checkpoint.
 */
public class CheckpointIntegration implements RemoteIntegration {
    private static final Logger log =
        LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    public static final String INTEGRATION_KEY_AND_NAME = "CheckPoint";

    /**
     * The preference node is keyed by CheckpointController's package, the same node that
     * CheckpointPlugin updates through setIntegrationEnabled on every connection state change.
     */
    private static final Preferences preferences =
        Preferences.userNodeForPackage(CheckpointController.class);

    private IntegrationPanelViewElementInterface panelView = null;
    private CheckpointPlugin plugin = null;

    static boolean isIntegrationEnabled() {
        // The flag defaults to true, so auto-authentication is attempted until a non-connected
        // state stores false.
        return preferences.getBoolean("checkpoint-integration-enabled", true);
    }

    static void setIntegrationEnabled(boolean isEnabled) {
        preferences.putBoolean("checkpoint-integration-enabled", isEnabled);
    }

    public CheckpointIntegration() {
        new CheckpointResourceProvider();
    }

    @Override
    public void initialize() {
        if (isIntegrationEnabled()) {
            log.debug("Checkpoint integration is enabled, attempting auto-authentication on startup");
            plugin = CheckpointPlugin.getInstance();
            // This must come before startAuthentication, because injectDependencies creates the
            // initial connection state that startAuthentication calls into. Without it, that call
            // would dereference null.
            plugin.injectDependencies();
            try {
                // Never runs; keeps the InterruptedException handler below valid.
                if (false) {
                    throw (InterruptedException) null;
                }
                plugin.startAuthentication();
            } catch (InterruptedException e) {
                log.debug("Checkpoint auto-authentication was cancelled on startup");
            } catch (Exception e) {
                // A failure is only logged, so application startup goes on without a connection.
                log.warn("Checkpoint auto-authentication failed on startup", e);
            }
        }
    }

    @Override
    public String getIntegrationKey() {
        return INTEGRATION_KEY_AND_NAME;
    }

    @Override
    public String getResourceProviderName() {
        return INTEGRATION_KEY_AND_NAME;
    }

    @Override
    public String getName() {
        return INTEGRATION_KEY_AND_NAME;
    }

    @Override
    public int getPriority() {
        return 50;
    }

    private void initPanel() {
        plugin.injectDependencies();
        if (panelView == null) {
            // The controller's panel is fetched once and cached. Later calls to initPanel still
            // re-inject dependencies.
            panelView = CheckpointController.getInstance().getPanel();
        }
    }

    @Override
    public JPanel getPanel() {
        if (panelView == null) {
            plugin = CheckpointPlugin.getInstance();
            initPanel();
        }

        // On every call the panel is refreshed to the plugin's current connection state before it
        // is returned.
        plugin.updateUI();
        // The controller's panel must be a JPanel, or this cast fails.
        return (JPanel) panelView;
    }

    @Override
    public boolean isReadyToExit() {
        return true;
    }

    @Override
    public <T extends PlugInInterface> void plugInChanged(PluginStateChangedEvent<T> event) {
        // Currently not interested in plugin life cycle events
    }

    @Override
    public void updateExternalFileStatus(Collection<ExternalFile> externalFiles,
        boolean forceFetch) {
        if (plugin == null) {
            plugin = CheckpointPlugin.getInstance();
        }
        // Authentication checks and the refresh interval are handled by the plugin's file updater,
        // not here.
        plugin.updateExternalFiles(externalFiles, forceFetch);
    }

    @Override
    public Optional<ResourceProviderUI> getResourceProviderUI(Usage usage,
        String typeName, FileTypeFilter... fileTypeFilters) {
        // As in getPanel, this sets the plugin and injects dependencies on first use, so
        // createResourceProviderUI can check the connection state.
        if (panelView == null) {
            plugin = CheckpointPlugin.getInstance();
            initPanel();
        }

        return plugin.createResourceProviderUI(usage, typeName, fileTypeFilters);
    }

    @Override
    public Optional<Resource> createResource(ResourceType resourceType, Map<String, String> parameters,
        boolean isSet) {
        // The isSet argument is not passed on. The resource is always created with true.
        return CheckpointResource.createFromParameters(resourceType, parameters, true);
    }

    @Override
    public LicenseRequirement getLicenseRequirement() {
        return LicenseRequirement.INTEGRATIONS_CHECKPOINT;
    }

    @Override
    public void pointToLatestVersions(List<Resource> externalResources) {
    }
}
