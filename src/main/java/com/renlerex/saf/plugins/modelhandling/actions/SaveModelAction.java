/*
 * Implements the Save command of the model handling plug-in. performAction reads the plug-in's
 * current model and passes it to a background SwingWorker, which shows a wait cursor while
 * saveModel runs. saveModel picks a target, which is the resource the plug-in recorded for the
 * model or else its file wrapped as a ResourceFile. It then either overwrites the existing local
 * file, uploads to a remote resource, or hands the model to the plug-in's Save As action. Each
 * direct or remote save is wrapped in busy-state changes and MODEL_TO_BE_SAVED and MODEL_SAVED
 * events. On each plug-in event it receives, the action recomputes its enabled state from the
 * current model's modified and savable flags.
 */
package com.renlerex.saf.plugins.modelhandling.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.smp.HiddenFeature;
import com.renlerex.util.application.ApplicationUtils;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents the Save action in the model handling plug-in.
 *
 * @param <T> The type of the model managed by the plug-in.
 */
@ExtensionInterface
public class SaveModelAction<T extends IModel>
    extends SaveAsModelAction<T>
{
    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(SaveModelAction.class);

    /**
     * Constructs a new save model action.
     *
     * @param plugin the owning plug-in
     * @param licenseRequirement the license requirement for this action to be enabled
     */
    public SaveModelAction(ModelHandlingPlugin<T> plugin, LicenseRequirement licenseRequirement)
    {
        super(
            plugin,
            "SaveModelAction.NAME",
            "SaveModelAction.SHORT_DESCRIPTION",
            "SaveModelAction.SMALL_ICON",
            licenseRequirement);
    }

    /**
     * Constructs a new save model action.
     *
     * @param plugin the owning plug-in
     */
    public SaveModelAction(ModelHandlingPlugin<T> plugin)
    {
        // This convenience constructor defaults the license requirement to MODEL_SMC_SAVE and uses
        // the same resource keys as the constructor above.
        super(
            plugin,
            "SaveModelAction.NAME",
            "SaveModelAction.SHORT_DESCRIPTION",
            "SaveModelAction.SMALL_ICON",
            LicenseRequirement.MODEL_SMC_SAVE);
    }

    /**
     * Constructs a new save model action.
     *
     * @param plugin the owning plug-in
     * @param nameKey resource key for the action name
     * @param shortDescriptionKey resource key for the action's short description
     * @param iconKey resource key for the action's icon
     * @param licenseRequirement the license requirement for this action to be enabled
     */
    protected SaveModelAction(
        ModelHandlingPlugin<T> plugin,
        String nameKey,
        String shortDescriptionKey,
        String iconKey,
        LicenseRequirement licenseRequirement)
    {
        super(plugin, nameKey, shortDescriptionKey, iconKey, licenseRequirement);
    }

    @Override
    public void performAction(ActionEvent event)
    {
        // The model is read on the calling thread before the worker starts, so the background save
        // keeps this model even if the current model changes meanwhile.
        T currentModel = plugin.getCurrentModel();
        new SwingWorker("Save model")
        {
            @Override
            public Object construct()
            {
                PerspectivePanel perspectivePanel =
                    Application.getApplication().getPerspective().getPerspectivePanel();
                // The wait cursor stays on for the whole save, including any warning, error or
                // Save As dialogs that saveModel opens.
                perspectivePanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                saveModel(currentModel, AbstractSafAction.getWindowComponentFromEvent(event));
                perspectivePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return null;
            };
        }.start();
    }

    /**
     * Saves the model under same resource from which it was originally opened
     *
     * @param mainModel the model to be saved.
     * @param windowComponent the component that will be used to calculate a suitable window
     * @return boolean whether the model was saved
     */
    public boolean saveModel(T mainModel, Component windowComponent)
    {
        // A resource recorded by the plug-in takes precedence over the model's file.
        Resource resource = plugin.getResource(mainModel);

        if(resource != null)
        {
            return saveModel(mainModel, resource, windowComponent);
        }
        
        File file = plugin.getFile(mainModel);
        
        if (file != null)
        {
            // A bare file is wrapped as a ResourceFile of the plug-in's resource type, so the
            // overload below can extract it again as a local file.
            return saveModel(mainModel, new ResourceFile(file, plugin.getResourceType()), windowComponent);
        }

        // With neither a resource nor a file, nothing is saved and Save As is not offered either.
        return false;
    }

    /**
     * Saves the model under the specified resource.
     *
     * @param mainModel the model to be saved
     * @param resource the resource where the model will be saved to
     * @param windowComponent the component that will be used to calculate a suitable window
     * @return whether the model was saved
     */
    public boolean saveModel(T mainModel, Resource resource, Component windowComponent)
    {
        ResourceBundle resources = plugin.getResources();

        File file = null;
        // Only a ResourceFile yields a local file; any other resource leaves file null, so only
        // the remote branch or Save As can apply.
        if (resource instanceof ResourceFile)
        {
            ResourceFile resourceFile = (ResourceFile) resource;
            file = resourceFile.getFile();
        }

        // For an SModel, the model's own recorded resource replaces the argument, or null if it
        // has none. The file is dropped unless isSaveAllowedForFile permits it. For example, a
        // non-super-user saving "plan.xml" ends with file null and falls through to the remote
        // branch or Save As.
        if (mainModel instanceof SModel)
        {
            resource = ((Model) mainModel).getResource().orElse(null);
            if (!isSaveAllowedForFile(file))
            {
                file = null;
            }
        }
        try
        {
            // An existing but read-only file triggers a warning and then Save As, seeded with that
            // file.
            if(file != null && file.exists() && !file.canWrite())
            {
                Object[] messageArguments = { file.getName() };
                String message = plugin.getString(
                    "SaveModelAction.Write-Protected", messageArguments);

                // The dialog title is the action name with a trailing "..." removed, so "Save..."
                // becomes "Save".
                String optionPaneTitle = (String) getValue(Action.NAME);
                if (optionPaneTitle.endsWith("..."))
                {
                    optionPaneTitle = optionPaneTitle.substring(
                        0, optionPaneTitle.length() - "...".length());
                }
                NoOptionPane.showMessageDialog(
                    Application.getApplication().getFrame(),
                    message,
                    optionPaneTitle,
                    JOptionPane.WARNING_MESSAGE);
                // The write-protected model is saved with "Save As" instead
                return plugin.getSaveAsAction().saveAsModel(mainModel, file, windowComponent);
            }
            else if(file != null && file.exists() && file.canWrite() && !mainModel.getIsNew())
            {
                // A direct overwrite needs an existing, writable file and a model that is not new;
                // a new model goes to Save As even when its file exists. The version is
                // incremented before the security check, so the written model carries the new
                // version.
                plugin.setBusy(true, resources.getString("SaveModelAction.BUSY_TRUE_DESCRIPTION"));
                mainModel.getVersion().incrementVersion();

                // A failed security check clears the busy state and returns false before any save
                // event is fired.
                if (!plugin.isModelSecurityValidForSave((Model) mainModel))
                {
                    plugin.setBusy(false, resources.getString("SaveModelAction.BUSY_FALSE_DESCRIPTION"));
                    return false;
                }

                // Listeners are told before the write, so they can act on the model before it is
                // saved.
                plugin.firePlugInStateChangedEvent(
                    new ModelHandlingPluginStateChangedEvent<>(
                        this,
                        plugin,
                        mainModel,
                        ModelHandlingPluginStateEventTypes.MODEL_TO_BE_SAVED));

                // The model is written to the file together with the plug-in's extension data
                // handlers.
                saveModel((Model) mainModel, file, plugin.getExtensionDataHandlers());

                // Adds the saved file to the recent files
                RecentResource.addRecentFiles(plugin.getResourceType(), 0, file);

                // MODEL_SAVED is fired only after the write and the recent-files update have
                // succeeded.
                plugin.firePlugInStateChangedEvent(
                    new ModelHandlingPluginStateChangedEvent<>(
                        this,
                        plugin,
                        mainModel,
                        ModelHandlingPluginStateEventTypes.MODEL_SAVED));

                plugin.setBusy(false, resources.getString("SaveModelAction.BUSY_FALSE_DESCRIPTION"));

                plugin.updateSavedTime( mainModel );

                return true;
            }
            else if (file == null && resource instanceof RemoteResource)
            {
                RemoteResource remoteResource = (RemoteResource) resource;
                // A remote save needs both a passing connection check and an unlocked resource;
                // otherwise control falls through to Save As below.
                if (ResourceUtils.checkConnections(Collections.singleton(resource)) && !resource.isLocked())
                {
                    plugin.setBusy(true, resources.getString("SaveModelAction.BUSY_TRUE_DESCRIPTION"));
                    mainModel.getVersion().incrementVersion();

                    if (!plugin.isModelSecurityValidForSave((Model) mainModel))
                    {
                        plugin.setBusy(false, resources.getString("SaveModelAction.BUSY_FALSE_DESCRIPTION"));
                        return false;
                    }

                    plugin.firePlugInStateChangedEvent(
                        new ModelHandlingPluginStateChangedEvent<>(
                            this,
                            plugin,
                            mainModel,
                            ModelHandlingPluginStateEventTypes.MODEL_TO_BE_SAVED));

                    // The model is first written to a temporary file, and that file is then
                    // uploaded to the remote resource.
                    remoteResource.upload(Model.saveModelToTempFile((Model) mainModel, resource, plugin.getExtensionDataHandlers()));

                    RecentResource.addRecentResources(plugin.getResourceType(), 0, resource);

                    plugin.firePlugInStateChangedEvent(
                        new ModelHandlingPluginStateChangedEvent<>(
                            this,
                            plugin,
                            mainModel,
                            ModelHandlingPluginStateEventTypes.MODEL_SAVED));

                    plugin.setBusy(false, resources.getString("SaveModelAction.BUSY_FALSE_DESCRIPTION"));

                    plugin.updateSavedTime(mainModel);

                    return true;
                }
            }
            // Every case not handled above ends here, with file possibly null: a new model, a
            // missing or disallowed file, a non-remote resource, a failed connection or a locked
            // remote resource.
            return plugin.getSaveAsAction().saveAsModel(mainModel, file, windowComponent);
        }
        catch(InterruptedIOException iioe)
        {
            // An interrupted I/O operation only clears the busy state and returns false, without
            // an error dialog.
            plugin.setBusy(false, resources.getString("SaveModelAction.BUSY_FALSE_EXCEPTION"), iioe);
            return false;
        }
        catch(Exception e)
        {
            // Any other exception is tracked and logged, the busy state is cleared, and an HTML
            // error dialog is shown.
            trackSavingException(e);

            LOGGER.error("Error in Save", e);
            plugin.setBusy(false, resources.getString("SaveModelAction.BUSY_FALSE_EXCEPTION"), e);

            // The log file path is resolved relative to the application's installation folder.
            File logFile = new File(ApplicationUtils.getInstallationFolder(), "log/runtime.log");

            HtmlEditorPanel messageComponent = new HtmlEditorPanel(false);
            messageComponent.setBorder(null);

            String previousRestoredText;
            // The "previous restored" sentence is included only when the target file exists on
            // disk.
            if (file != null && file.exists())
            {
                previousRestoredText = resources.getString("SaveModelAction.SavingFailed.PreviousRestored");
            }
            else
            {
                previousRestoredText = "";
            }

            String message = resources.getString("SaveModelAction.SavingFailed.Message");
            String logURL = logFile.getAbsolutePath();
            try
            {
                // The message prefers a file URL so the log can be linked; if conversion fails,
                // the absolute path string is kept.
                logURL = logFile.toURI().toURL().toString();
            }
            catch (MalformedURLException ex)
            {
                LOGGER.error("Failed to convert log file to URL", ex);
            }
            // The pattern arguments are {0} the target name, {1} the restored text, {2} the log
            // URL and {3} the log file name. The resource name is preferred over the file name,
            // and an empty string is used when neither exists.
            messageComponent.setText(MessageFormat.format(
                message,
                resource != null ? resource.getName() : (file != null ? file.getName() : ""),
                previousRestoredText,
                logURL,
                logFile.getName()));

            NoOptionPane.showMessageDialog(
                Application.getApplication().getFrame(),
                messageComponent,
                resources.getString("SaveModelAction.SavingFailed.Title"),
                JOptionPane.ERROR_MESSAGE);

            return false;
        }
    }

    /**
     * Determines whether the user is allowed to save directly to the file where the model has been loaded from.
     *
     * @param file the file to check
     * @return {@code true} if the save is allowed, {@code false} otherwise
     */
    private boolean isSaveAllowedForFile(File file)
    {
        // A super-user license allows any file. Otherwise only paths ending in ".smc" qualify, and
        // the check is case-sensitive, so "a.SMC" is rejected.
        return Session.getLicense().isEnabled(HiddenFeature.SUPER_USER) ||
            (file != null && file.getPath().endsWith(".smc"));
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent pluginStateChangedEvent)
    {
        // The enabled state is recomputed for every event, whichever plug-in sent it.
        setEnabled(canBeEnabled() && isModelEnabled());
    }

    @Override
    protected boolean canBeEnabled()
    {
        // Always returning true leaves enablement entirely to isModelEnabled.
        return true;
    }

    @Override
    protected boolean isModelEnabled()
    {
        T model = plugin.getCurrentModel();

        // Save is enabled only when a current model exists, is modified and savable, and the
        // plug-in allows model actions.
        return model != null
            && model.isModified(true)
            && model.isSavable()
            && plugin.canModelActionsBeEnabled();
    }
}
