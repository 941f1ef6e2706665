package com.renlerex.saf.core.ui;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.resource.ResourceProvider;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.ExtensionHandler;
import com.renlerex.saf.core.PreinstalledResourceProvider;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.saf.core.ui.resourceprovider.Usage;
import com.renlerex.saf.plugins.remoteintegrationsplugin.RemoteIntegrationsPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The open dialog is used for loading resources from the hard disk and other commonly used sources.
 * In addition to the resource providers, it can show recently opened files and a file chooser to
 * browse the hard disk. These panels can easily be turned on or off.
 */
@ExtensionInterface
public class SafOpenDialog extends SafResourceDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Never null: it is empty when recent files are hidden. Index 0 is treated as the most recent
     * entry.
     */
    private final List<RecentResource> recentResources;

    /**
     * The dialog supports every resource provider and all kinds of file inputs.
     *
     * @param parent the parent component
     * @param windowTitle the window title for the dialog; if {@code null}, use the default window
     *            title
     * @param resourceType the unique type identifier for the supported resources
     * @param filters the file types shown in the file chooser
     */
    public SafOpenDialog(
        Component parent,
        String windowTitle,
        String resourceType,
        FileTypeFilter... filters)
    {
        // Shows both the file chooser and recent files, and offers every registered resource
        // provider.
        this(getWindow(parent), windowTitle, true, true, resourceType,
            ExtensionHandler.getInstance().getResourceProviders(), filters);
    }

    /**
     * This constructor can be used to allow complete configurability of the resulting dialog.
     * Certain parameters like showFileChooser and showRecentFiles toggle the visibility of specific
     * UI elements.
     *
     * @param parent the parent component providing the position for this dialog
     * @param windowTitle the window title for the dialog; if {@code null}, use the default window
     *            title
     * @param showFileChooser show/hide the file chooser
     * @param showRecentFiles show/hide the recent files
     * @param resourceType the unique type identifier for the supported resources
     * @param providers the resource providers used in this dialog in addition to the file chooser
     * @param filters the filters for the file types used in the internal file chooser
     */
    public SafOpenDialog(
        Component parent,
        String windowTitle,
        boolean showFileChooser,
        boolean showRecentFiles,
        String resourceType,
        List<ResourceProvider> providers,
        FileTypeFilter... filters)
    {
        this(parent,
            new Parameters(windowTitle, resourceType, showFileChooser, showRecentFiles, true),
            providers,
            filters);
    }

    /**
     * This constructor can be used to allow complete configurability of the resulting dialog. In
     * addition, this constructor supports enabling and disabling remote integrations.
     *
     * @param parent the parent component providing the position for this dialog
     * @param parameters the parameters used in configuring the properties of this dialog
     * @param providers the resource providers used in this dialog
     * @param filters the filters for the file types used in the internal file chooser
     */
    public SafOpenDialog(
        Component parent,
        Parameters parameters,
        List<ResourceProvider> providers,
        FileTypeFilter... filters)
    {
        super(parent, parameters);

        String resourceType = parameters.resourceType();
        boolean showFileChooser = parameters.showFileChooser();

        // Recently opened files
        if (parameters.showRecentFiles())
        {
            // removeIf and sort change this list in place, so it must be mutable.
            recentResources = RecentResource.getRecentResources(parameters.resourceType());
            if (!parameters.showRemoteIntegrations())
            {
                // With remote integrations off, remote entries are dropped so they neither appear
                // nor decide the selected tab.
                recentResources.removeIf(
                    recentResource -> recentResource.getResource() instanceof RemoteResource);
            }
            // Sorted here, before the file chooser and remote integrations read index 0.
            Collections.sort(recentResources, RecentResource.TIME_COMPARATOR);
        }
        else
        {
            recentResources = new ArrayList<>();
        }

        // Only providers offering at least one resource of this type get a tab.
        List<ResourceProvider> filteredProviders = filterProvidersByResourceType(
            resourceType,
            providers);

        // Extension resource provider
        if (!filteredProviders.isEmpty())
        {
            addResourceProviderUI(new ResourceListPanel(filteredProviders, resourceType));
        }

        // File chooser
        if (showFileChooser)
        {
            // The file chooser receives the same filtered, sorted recent list.
            FileChooserPanel fileChooser = new FileChooserPanel(resourceType, filters,
                recentResources);
            addResourceProviderUI(fileChooser);

            // The chooser tab is preselected only when the most recent entry is a local file.
            if (!recentResources.isEmpty()
                && recentResources.get(0).getResource() instanceof ResourceFile)
            {
                tabbedPane.setSelectedComponent(fileChooser.getComponent());
            }

            setFileChooserAsDefaultButton(fileChooser);
        }

        // The recent files tab follows the chooser tab. Tab order is providers, chooser, recents,
        // then remote integrations.
        if (!recentResources.isEmpty())
        {
            addResourceProviderUI(new RecentFilesUI(resourceType, recentResources, filters));
        }

        // Remote integrations
        if (parameters.showRemoteIntegrations())
        {
            // Added last, so an integration that accepts the most recent resource overrides the
            // chooser tab selection.
            addRemoteIntegrationUIs(resourceType, filters);
        }
        // Packed only after every tab exists, so the size fits all of them.
        pack();
    }

    /**
     * Skips preinstalled providers and adds each matching provider once, in input order. Null
     * providers give an empty list.
     */
    private static List<ResourceProvider> filterProvidersByResourceType(
        String resourceType,
        Iterable<ResourceProvider> providers)
    {
        List<ResourceProvider> filtered = new ArrayList<>();
        if (providers != null)
        {
            for (ResourceProvider provider : providers)
            {
                if (provider instanceof PreinstalledResourceProvider)
                {
                    continue;
                }

                for (Resource res : provider.getResources())
                {
                    if (res.getType().equals(resourceType))
                    {
                        filtered.add(provider);
                        break;
                    }
                }
            }
        }
        return filtered;
    }

    private void addRemoteIntegrationUIs(String resourceType, FileTypeFilter... fileTypeFilters)
    {
        // Null when there are no recent entries. In that case no integration tab is selected.
        Resource mostRecentResource = !recentResources.isEmpty()
            ? recentResources.get(0).getResource()
            : null;
        RemoteIntegrationsPlugin.getInstance()
            .getIntegrations()
            .stream()
            .filter(integration -> integration.getLicenseRequirement().isSatisfied())
            .forEach(integration -> integration
                .getResourceProviderUI(Usage.OPEN, resourceType, fileTypeFilters)
                .ifPresent(ui ->
                {
                    addResourceProviderUI(ui);
                    // The most recent resource is offered to each UI. When one accepts it, that
                    // tab is selected, and the last accepting UI wins.
                    if (mostRecentResource != null && ui.setDefaultResource(mostRecentResource))
                    {
                        tabbedPane.setSelectedComponent(ui.getComponent());
                    }
                }));
    }

    /**
     * Show the dialog
     *
     * @return the return value of the closed dialog
     */
    public int showOpenDialog()
    {
        setVisible(true);
        return getReturnValue();
    }

}
