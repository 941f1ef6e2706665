/*
 * Offers the plugin's recommended files for opening. openRecommendedFiles shows a role selection
 * dialog while no role is chosen and valid roles exist, otherwise a resource selection dialog
 * while unopened recommended files exist, and otherwise can fall back to the plain open action.
 * findRecommendedFiles compares the plugin's recommended list against the resources of opened
 * models, keeping only existing ones and optionally reporting missing fixed files.
 * openAllFixedFiles opens every fixed recommendation directly. A list set through
 * setRecommendedFiles is handed to the next dialog and then cleared.
 */
package com.renlerex.saf.plugins.modelhandling.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.StatefulResource;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.saf.plugins.roleplugin.ui.ResourceTablePanel;
import com.renlerex.saf.plugins.roleplugin.ui.RoleSelectionDialog;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class OpenRecommendedFilesAction<T extends IModel>
        extends AbstractPluginAction<ModelHandlingPlugin<T>>
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(OpenRecommendedFilesAction.class);

    /**
     * Preset resources for the next dialog only; cleared at the end of every openRecommendedFiles
     * call, so it may be null.
     */
    private Resource[] recommendedfiles;

    public OpenRecommendedFilesAction(ModelHandlingPlugin<T> plugin, LicenseRequirement requirement)
    {
        super(plugin, "OpenRecommendedFilesAction", requirement);
        // Sets the initial enabled state through the same method that handles plugin events.
        reactToPluginEvent(null);
    }

    @Override
    public void performAction(ActionEvent e)
    {
        this.openRecommendedFiles(e, true);
    }

    /**
     * Shows a role or resource selection dialog for the recommended files, or falls back to
     * the open action when there is nothing to select.
     * @param e the source event
     */
    public void openRecommendedFiles(ActionEvent e, boolean fallbackToOpenAll)
    {
        RolePlugin rolePlugin = RolePlugin.getInstance();
        // Without modal popups no dialog and no fallback happen, but the preset list is still
        // cleared below.
        if (!Application.getApplication().showModalPopupDialogs()) {
            // Do nothing when not using ui.
        }
        else if (!rolePlugin.isRole() && rolePlugin.getValidRoles(plugin).size() > 0) {
            RoleSelectionDialog dialog = new RoleSelectionDialog(plugin, ResourceTablePanel.DialogType.ROLE_SELECTION_DIALOG, recommendedfiles);
            Container component = AbstractSafAction.getWindowComponentFromEvent(e);
            Ui.centerInContainer(dialog, component);
            dialog.setVisible(true);
        }
        else if (!findRecommendedFiles(false).isEmpty()) {
            RoleSelectionDialog dialog = new RoleSelectionDialog(plugin, ResourceTablePanel.DialogType.RESOURCE_SELECTION_DIALOG, recommendedfiles);
            Container component = AbstractSafAction.getWindowComponentFromEvent(e);
            Ui.centerInContainer(dialog, component);
            dialog.setVisible(true);
        }
        else if (fallbackToOpenAll && (plugin == ItoPlugin.getInstance() || DefaultPlugIn.isSMCMainUser())) {
            // If there are no recommended files to open, fall back to the open action
            plugin.getOpenAction().actionPerformed(e);
        }

        // reset the recommended files
        recommendedfiles = null;
    }

    public void openAllFixedFiles()
    {
        if (canBeEnabled()) {
            // Passing true reports missing fixed files first; non-fixed recommendations are never
            // opened here.
            for (StatefulResource recommendedResource : findRecommendedFiles(true)) {
                if (recommendedResource.isFixed()) {
                    Resource resource = recommendedResource.getResource();
                    if (resource instanceof ResourceFile) {
                        File file = ((ResourceFile)resource).getFile();
                        // don't care about non-existing and/or null files
                        if (file != null && file.exists()) {
                            plugin.getOpenAction().openModel(resource);
                        }
                    }
                    else {
                        plugin.getOpenAction().openModel(resource);
                    }
                }
            }
        }
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        // The action stays enabled regardless of the event or the plugin state.
        setEnabled(true);
    }

    /**
     * @return A set of resources which are opened in this plugin.
     */
    public HashSet<Resource> getOpenedResources()
    {
        List<T> models = plugin.getModels();
        HashSet<Resource> resources = new HashSet<Resource>();
        // One entry per model's resource; models sharing a resource collapse into one entry.
        for (T model : models) {
            resources.add(plugin.getResource(model));
        }
        return resources;
    }

    /**
     * Returns the recommended files that exist and are not already opened.
     * If 'errorOnFixed' is true, then any fixed files that are missing are
     * reported in a message.
     */
    public List<StatefulResource> findRecommendedFiles(boolean errorOnFixed)
    {
        HashSet<Resource> openedResources = getOpenedResources();

        Vector<StatefulResource> files = new Vector<StatefulResource>();
        StringBuffer missing = new StringBuffer();
        for (StatefulResource recommendedResource : plugin.getRecommendedFiles()) {
            Resource resource = recommendedResource.getResource();
            // Already opened resources are skipped without any message, even if they are missing.
            if (!openedResources.contains(resource)) {
                if (resource.exists()) {
                    files.add(recommendedResource);
                }
                else if (errorOnFixed && recommendedResource.isFixed()) {
                    // only append missing fixed files to the message
                    missing.append("\n" + resource.getLocation());
                }
            }
        }
        if (missing.length() > 0) {
            // The message is the MISSING_FILES text followed by one location per line.
            StringBuffer msg = new StringBuffer(plugin.getString("MISSING_FILES"))
                            .append(missing);
            if (Application.getApplication().showModalPopupDialogs()) {
                NoOptionPane.showMessageDialog(
                        Application.getApplication().getFrame(),
                        msg,
                        plugin.getString("MISSING_FILES_TITLE"),
                        1);
            }
            else {
                // Without popups the same message goes to the error log.
                logger.error("{}", msg.toString());
            }
        }
        // sort resources by their natural order
        Collections.sort(files);
        return files;
    }

    public void setRecommendedFiles(Resource... recommendedFiles)
    {
        // Calling with no arguments stores an empty array, not null.
        this.recommendedfiles = recommendedFiles;
    }
}
