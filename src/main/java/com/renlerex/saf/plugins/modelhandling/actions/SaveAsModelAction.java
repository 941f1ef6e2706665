/*
 * Implements a Swing "save model as" command for a model-handling plugin, enabled only while the
 * plugin has a savable current model. The command runs on a SwingWorker thread: it captures the
 * current model, sets the plugin busy and checks that the model may be saved. It then picks a
 * target resource, either from a save dialog built and shown on the event dispatch thread or by
 * wrapping a given file. performSave fires state events around the write, records the resource as
 * recent and reports failures in a dialog that points to the runtime log. A JFileChooser subclass
 * adds the default extension, applies per-file icons and refuses locked or unwritable targets
 * before approving.
 */
package com.renlerex.saf.plugins.modelhandling.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.redox.ExtensionDataHandler;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.core.ui.SafSaveDialog;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.util.application.ApplicationUtils;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Provides a common access point to the <i>Save Model As</i> functionality of a given
 * {@link ModelHandlingPlugin}.
 * </p>
 */
@ExtensionInterface
public class SaveAsModelAction<T extends IModel>
    extends AbstractPluginAction<ModelHandlingPlugin<T>>
{
    /**
     * Shared by the action and its inner classes to record dispatch-thread failures and save
     * errors.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SaveAsModelAction.class);

    private static final long serialVersionUID = 1L;

    /**
     * @param plugin {@link ModelHandlingPlugin} object initializing the action.
     * @param requirement a license requirement
     */
    public SaveAsModelAction(ModelHandlingPlugin<T> plugin, LicenseRequirement requirement)
    {
        // The default requirement for this overload is LicenseRequirement.MODEL_SMC_SAVE; both
        // public constructors delegate to the package-private one below.
        this(
            plugin,
            "SaveAsModelAction.NAME",
            "SaveAsModelAction.SHORT_DESCRIPTION",
            "SaveAsModelAction.SMALL_ICON",
            requirement);
        setEnabled(plugin.getCurrentModel() != null);
    }

    public SaveAsModelAction(ModelHandlingPlugin<T> plugin)
    {
        this(
            plugin,
            "SaveAsModelAction.NAME",
            "SaveAsModelAction.SHORT_DESCRIPTION",
            "SaveAsModelAction.SMALL_ICON",
            LicenseRequirement.MODEL_SMC_SAVE);
        setEnabled(plugin.getCurrentModel() != null);
    }

    /**
     * @param plugin The plugin object.
     * @param nameKey Resource name for the action name.
     * @param shortDescriptionKey  Resource name for the action short description.
     * @param smallIconKey  Resource name for the action icon.
     * @param requirement  A license requirement.
     */
    SaveAsModelAction(
        ModelHandlingPlugin<T> plugin,
        String nameKey,
        String shortDescriptionKey,
        String smallIconKey,
        LicenseRequirement requirement)
    {
        // The action starts enabled only when a current model exists; reactToPluginEvent later
        // narrows this to savable models.
        super(plugin, nameKey, shortDescriptionKey, smallIconKey, requirement);
        setEnabled(plugin.getCurrentModel() != null);
    }

    /**
     * @see AbstractSafAction#performAction(ActionEvent)
     * @param event Action event.
     */
    @Override
    public void performAction(final ActionEvent event)
    {
        // The model is read on the calling thread before the worker starts, so the worker saves
        // the model that was current when the action fired.
        final T currentModel = getPlugin().getCurrentModel();

        // Run saving in a worker thread outside the UI thread
        SwingWorker worker = new SwingWorker("Save as model")
        {
            @Override
            public Object construct()
            {
                // The wait cursor is shown for the entire dialog-and-save sequence, and the
                // default cursor is restored once saveAsModel returns.
                PerspectivePanel perspectivePanel =
                    Application.getApplication().getPerspective().getPerspectivePanel();
                perspectivePanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // The dialog's parent window is taken from the event source, so popups are centred
                // over the window that triggered the action.
                saveAsModel(currentModel,
                    AbstractSafAction.getWindowComponentFromEvent(event));
                perspectivePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return null;
            }
        };

        worker.start();

    }

    /**
     * Prompts the user with a file chooser and then stores the model into the chosen resource.
     *
     * @param model Model object.
     * @param component GUI component over which to position possible popup dialogs.
     * @return True if successfully saved the model, false otherwise.
     */
    public boolean saveAsModel(T model, Component component)
    {
        // The plugin's file for this model becomes the initial selection, so an already-saved
        // model opens the dialog on its current location.
        return saveAsModel(model, getPlugin().getFile(model), component);
    }

    /**
     * Prompts the user with a file chooser preset to the given file and then stores the model
     * into the chosen resource.
     *
     * @param model Model object.
     * @param component GUI component over which to position possible popup dialogs.
     * @param file File initially selected in the file chooser.
     * @return {@code true} if successfully saved the model, {@code false} otherwise.
     */
    public boolean saveAsModel(T model, File file, Component component)
    {
        // The dialog is always shown on this path, because suppressFileDialog is false.
        return saveAsModel(model, file, false, component);
    }

    /**
     * A protected hook that writes straight to a local file, so subclasses can override how a file
     * save is done.
     */
    protected void saveModel(Model model,
                             File file,
                             ExtensionDataHandler[] extensionDataHandlers)
        throws IOException
    {
        Model.saveModel(model, file, extensionDataHandlers);
    }

    @SuppressFBWarnings(value = "ITC_INHERITANCE_TYPE_CHECKING")
    protected void saveModel(Model model,
                             Resource resource,
                             ExtensionDataHandler[] extensionDataHandlers)
        throws IOException
    {
        // A local resource is written in place. A remote resource is first written to a temporary
        // file, then uploaded, and then set as the model's resource.
        if (resource instanceof ResourceFile) {
            ResourceFile resourceFile = (ResourceFile) resource;
            Model.saveModel(model, resourceFile.getFile(), extensionDataHandlers);
        } else if (resource instanceof RemoteResource) {
            RemoteResource remoteResource = (RemoteResource) resource;
            remoteResource.upload(
                Model.saveModelToTempFile(model, resource, extensionDataHandlers));
            model.setResource(resource);
        }
    }

    /**
     * setBusy(true) is paired with setBusy(false) on each return path: here when the security
     * check fails, and inside performSave for every other outcome, including a cancelled dialog.
     */
    public boolean saveAsModel(T model, File file, boolean suppressFileDialog, Component component)
    {
        ModelHandlingPlugin<T> plugin = getPlugin();
        ResourceBundle resources = plugin.getResources();
        // The busy flag is raised before the security check, so the plugin reports activity while
        // validation runs.
        plugin.setBusy(true, resources.getString("SaveAsModelAction.BUSY_TRUE_DESCRIPTION"));

        // Check does the model have content that prevents the model from being saved
        if (!plugin.isModelSecurityValidForSave((Model) model)) {
            plugin.setBusy(
                false,
                resources.getString("SaveAsModelAction.BUSY_FALSE_DESCRIPTION"));
            return false;
        }

        Resource resource;
        // When the dialog is suppressed, the given file is wrapped as a resource of the plugin's
        // type with no extension or write check. A null resource is possible only on the dialog
        // path, when the user cancels.
        if (!suppressFileDialog) {
            resource = chooseSaveResource(component, file);
        } else {
            resource = new ResourceFile(file, plugin.getResourceType());
        }

        return performSave(model, resource);
    }

    /**
     * Saves to a resource the caller already holds, with no dialog; the busy and security handling
     * is the same as in the file-based overload.
     */
    public boolean saveAsModel(T model, Resource resource)
    {
        ModelHandlingPlugin<T> plugin = getPlugin();
        ResourceBundle resources = plugin.getResources();
        plugin.setBusy(true, resources.getString("SaveAsModelAction.BUSY_TRUE_DESCRIPTION"));

        // Check does the model have content that prevents the model from being saved
        if (!plugin.isModelSecurityValidForSave((Model) model)) {
            plugin.setBusy(
                false,
                resources.getString("SaveAsModelAction.BUSY_FALSE_DESCRIPTION"));
            return false;
        }

        return performSave(model, resource);
    }

    private boolean performSave(T model, Resource resource)
    {
        ResourceBundle resources = getPlugin().getResources();
        // A null resource means the dialog was cancelled. The busy flag is cleared and false is
        // returned without firing any event.
        if (resource == null) {
            ModelHandlingPlugin<T> plugin = getPlugin();
            plugin.setBusy(
                false,
                resources.getString("SaveAsModelAction.BUSY_FALSE_DESCRIPTION"));
            return false;
        }

        PerspectivePanel perspectivePanel = Application
            .getApplication().getPerspective().getPerspectivePanel();
        boolean success = false;
        perspectivePanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            // Events fire in this order: MODEL_TO_BE_SAVED_AS, whose source is the target
            // resource, then MODEL_TO_BE_SAVED, then the write, then MODEL_SAVED. Listeners can
            // therefore act on the new target before any data is written.
            ModelHandlingPluginStateChangedEvent event;
            // Notify listeners of the target resource before the model is saved.
            event =
                new ModelHandlingPluginStateChangedEvent<>(
                    resource,
                    getPlugin(),
                    model,
                    ModelHandlingPluginStateEventTypes.MODEL_TO_BE_SAVED_AS);
            getPlugin().firePlugInStateChangedEvent(event);
            event =
                new ModelHandlingPluginStateChangedEvent<>(
                    this,
                    getPlugin(),
                    model,
                    ModelHandlingPluginStateEventTypes.MODEL_TO_BE_SAVED);
            getPlugin().firePlugInStateChangedEvent(event);
            saveModel(
                (Model) model,
                resource,
                getPlugin().getExtensionDataHandlers());

            // The plugin records the new resource only after the write succeeds, so a failed save
            // leaves the model tied to its previous resource.
            getPlugin().setResource(resource, model);

            // Add resource to the list of recent resources
            RecentResource.addRecentResources(
                getPlugin().getResourceType(),
                0,
                resource);

            event =
                new ModelHandlingPluginStateChangedEvent<>(
                    this,
                    getPlugin(),
                    model,
                    ModelHandlingPluginStateEventTypes.MODEL_SAVED);
            getPlugin().firePlugInStateChangedEvent(event);

            // Update the saved time
            getPlugin().updateSavedTime(model);

            // Set plugin busy to false
            getPlugin().setBusy(
                false,
                resources.getString("SaveAsModelAction.BUSY_FALSE_DESCRIPTION"));

            // success turns true only when every step above has finished without throwing.
            success = true;
        } catch (InterruptedIOException e) {
            // An interrupted write clears the busy flag with the exception attached, but it is
            // neither tracked nor shown in the failure dialog.
            getPlugin().setBusy(
                false,
                resources.getString("SaveModelAction.BUSY_FALSE_EXCEPTION"),
                e);
        } catch (Exception e2) {
            // Other failures are sent to analytics, unless the message shows a user cancel, and
            // then logged, and an HTML error dialog is shown.
            trackSavingException(e2);

            LOGGER.error("Error in Save As", e2);
            getPlugin().setBusy(false,
                                resources.getString("SaveAsModelAction.BUSY_FALSE_EXCEPTION"),
                                e2);

            // The log path is resolved against the installation folder so the message can link to
            // the runtime log.
            File logfile = new File(ApplicationUtils.getInstallationFolder(), "log/runtime.log");

            HtmlEditorPanel panel = new HtmlEditorPanel(false);
            panel.setBorder(null);
            String recoverNote = "";
            // The note about the restored previous version is added only when the target still
            // exists after the failure. Otherwise argument {1} is left empty.
            if (resource.exists()) {
                recoverNote = resources.getString(
                    "SaveModelAction.SavingFailed.PreviousRestored");
            }
            String messageFormat = resources.getString(
                "SaveModelAction.SavingFailed.Message");
            String urlString = logfile.getAbsolutePath();
            // If the file URI cannot become a URL, the absolute path is kept as the link text, so
            // the message always holds a location.
            try {
                urlString = logfile.toURI().toURL().toString();
            } catch (MalformedURLException e) {
                LOGGER.error("Failed to convert log file to URL", e);
            }
            // Arguments map to the bundle pattern as follows: {0} is the resource name, {1} is the
            // restore note, {2} is the log URL or path, and {3} is the log file name.
            panel.setText(MessageFormat.format(messageFormat,
                                               resource.getName(),
                                               recoverNote,
                                               urlString,
                                               logfile.getName()));

            NoOptionPane.showMessageDialog(
                Application.getApplication().getFrame(),
                panel,
                resources.getString("SaveModelAction.SavingFailed.Title"),
                JOptionPane.ERROR_MESSAGE);
        }

        // Reached on success and on each caught exception, so the wait cursor set above is always
        // reset before returning.
        perspectivePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return success;
    }

    /**
     * Tracks the given exception to analytics. Should be called only for true
     * exceptions, since user cancelling the operation is not an exception.
     */
    protected static void trackSavingException(Exception e)
    {
        // The check is a plain suffix match on the message. "Upload was cancelled" counts as a
        // cancel and is not tracked, but "Upload was cancelled." with a trailing period, or a null
        // message, is tracked.
        boolean userCancelled = e.getMessage() != null && e.getMessage().endsWith("was cancelled");
        if (!userCancelled) {
            AnalyticsPlugin.getInstance().trackInternal("Model", "saveModel", e);
        }
    }

    private Resource chooseSaveResource(Component component, File file)
    {
        ModelHandlingPlugin<T> plugin = getPlugin();

        // The chooser is built on the event dispatch thread, but this method itself runs on the
        // worker thread.
        SafSaveDialog dialog = createFileChooser(component, file);
        // The default resource comes from the plugin's current model rather than from a model
        // argument. It falls back to the given file only when that model has no resource.
        Resource defaultResource = plugin.getResource(plugin.getCurrentModel());
        if (defaultResource == null && file != null) {
            defaultResource = new ResourceFile(file, plugin.getResourceType());
        }
        dialog.setDefaultResource(defaultResource);

        // showSaveDialog blocks the dispatch thread until the user closes the dialog, and
        // invokeAndWait holds this worker thread until then, so the return value below is settled.
        runOnDispatchThread(() -> dialog.showSaveDialog(), "Failed to show file chooser");
        if (dialog.getReturnValue() != JFileChooser.APPROVE_OPTION) {
            return null;
        }

        Resource resource = dialog.getSelectedResource();

        // Only local files get the extension fix below; remote selections are returned unchanged.
        if (resource instanceof ResourceFile) {
            ResourceFile resourceFile = (ResourceFile) resource;
            File result = resourceFile.getFile();

            // If the selected file has not the correct extension, the extension is added to the
            // end if possible.
            if (!dialog.getFileChooser().getFileFilter().accept(result)) {
                // For example, a name "report" rejected by the active filter becomes "report.ext"
                // when the plugin's default extension is "ext". This follows the same rule as
                // approveSelection, so both agree on the final name.
                result = new File(result.getParent(), result.getName() + "." + plugin
                    .getFileFilter().getDefaultExtension());
                resource = new ResourceFile(result, plugin.getResourceType());
            }
        }

        return resource;
    }

    /**
     * SwingUtilities.invokeAndWait throws an Error when called on the dispatch thread, so on that
     * thread the action runs directly. Interruption or an exception inside the action is only
     * logged, and the caller continues.
     */
    private static void runOnDispatchThread(Runnable action, String errorMessage)
    {
        if (!EventQueue.isDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(action);
            } catch (InterruptedException | InvocationTargetException e) {
                LOGGER.error(errorMessage, e);
            }
        } else {
            action.run();
        }
    }

    /**
     * Protected so subclasses can supply their own dialog. The dialog is built synchronously and
     * read from the task once it has run.
     */
    protected SafSaveDialog createFileChooser(Component component, File file)
    {
        SaveDialogTask task = new SaveDialogTask(component, file);
        runOnDispatchThread(task, "Failed to create file chooser");
        return task.dialog;
    }

    /**
     * @see AbstractPluginAction#reactToPluginEvent(PluginStateChangedEvent)
     */
    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        // The action is re-evaluated on each plugin state event, so enablement follows model
        // switches, save-state changes and the plugin's own gating.
        setEnabled(isModelEnabled());
    }

    /**
     * @return true if the action should be enabled based on the current model
     */
    protected boolean isModelEnabled()
    {
        ModelHandlingPlugin<T> plugin = getPlugin();
        T model = plugin.getCurrentModel();
        // All three conditions must hold: a current model exists, the model reports itself
        // savable, and the plugin allows model actions.
        return model != null && model.isSavable() && plugin.canModelActionsBeEnabled();
    }

    /**
     * An inner, non-static class, so getPlugin, getValue and LOGGER resolve to the enclosing
     * action.
     */
    private final class JFileChooserExtension
        extends JFileChooser
    {
        private final ResourceBundle res;
        private static final long serialVersionUID = 1L;
        private String resourceType;
        /**
         * Holds the result of the most recent showSaveDialog call.
         */
        private int fileChooserState;

        /**
         * @param startDirectory Initial directory.
         * @param resourceType A string describing the resource.
         * @param res Resource bundle.
         */
        public JFileChooserExtension(File startDirectory, String resourceType, ResourceBundle res)
        {
            super(startDirectory);
            this.resourceType = resourceType;
            this.res = res;
        }

        /**
         * Stores the state returned by the dialog after the super method returns.
         */
        @Override
        public int showSaveDialog(Component component)
        {
            fileChooserState = super.showSaveDialog(component);
            return fileChooserState;
        }

        /**
         * @see JFileChooser#getIcon(File)
         * @param f the file which icon is to be queried
         * @return the icon of the indicated file for the current Look and Feel
         */
        @Override
        public Icon getIcon(File f)
        {
            Icon icon = null;

            // Directories and null files skip the resource-type lookup. A null icon from the
            // lookup also falls back to the look-and-feel icon.
            if (f != null && !f.isDirectory()) {
                icon = SafOpenDialog.getResourceIcon(resourceType, f.getName());
            }
            if (icon == null) {
                icon = super.getIcon(f);
            }
            return icon;
        }

        /**
         * @see JFileChooser#approveSelection()
         */
        @Override
        public void approveSelection()
        {
            boolean approve = true;
            File selectedFile = getSelectedFile();
            // The default extension is added before the existence check, so locks and write access
            // are tested on the name that will actually be saved. The cast assumes the active
            // filter is a FileTypeFilter.
            if (!getFileFilter().accept(selectedFile)) {
                File newFile = new File(selectedFile.getParent(),
                    selectedFile.getName()
                        + "." + ((FileTypeFilter) getFileFilter()).getDefaultExtension());
                selectedFile = newFile;
            }

            if (selectedFile.exists()) {
                // The dialog title reuses the action's NAME without a trailing ellipsis, so "Save
                // As..." becomes "Save As".
                String saveAsString = (String) getValue(NAME);
                if (saveAsString.endsWith("...")) {
                    saveAsString = saveAsString.substring(0, saveAsString.length() - 3);
                }
                String fileName =
                    Utils.shortenStringToMaxLength(selectedFile.getName(), 40);
                Object[] fileParam = {fileName};

                // The lock check takes priority over write protection. The lock message shows the
                // shortened file name and the time from getLastLocked.
                if (getPlugin().isFileLocked(selectedFile)) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(getPlugin().getLastLocked(selectedFile));
                    NoOptionPane.showMessageDialog(this,
                        MessageFormat.format(
                            res.getString(
                                "SaveAsModelAction.FILE_LOCKED"),
                            fileName,
                            calendar.getTime()),
                        saveAsString,
                        JOptionPane.WARNING_MESSAGE);
                    // Each refusal keeps the chooser open by skipping super.approveSelection, so
                    // the user can pick another name.
                    getPlugin().setBusy(
                        false,
                        res.getString("SaveAsModelAction.BUSY_FALSE_DESCRIPTION"));
                    approve = false;
                } else if (!selectedFile.canWrite()) {
                    NoOptionPane.showMessageDialog(this,
                        MessageFormat.format(
                            res.getString(
                                "SaveModelAction.Write-Protected"),
                            fileParam),
                        saveAsString,
                        JOptionPane.WARNING_MESSAGE);
                    getPlugin().setBusy(
                        false,
                        res.getString("SaveAsModelAction.BUSY_FALSE_DESCRIPTION"));
                    approve = false;
                }
            } else if (selectedFile.canWrite()) {
                NoOptionPane.showMessageDialog(this,
                    MessageFormat.format(res.getString(
                        "SaveAsModelAction.CANNOT_WRITE_MESSAGE"),
                        selectedFile.getAbsolutePath()),
                    res.getString("SaveAsModelAction.CANNOT_WRITE_TITLE"),
                    JOptionPane.ERROR_MESSAGE);
                approve = false;
            } else // check the write access by creating the file
            {

                try {
                    // Write access for a new file is tested by creating and closing an empty
                    // stream. The empty file is then removed, so only the real save leaves a file
                    // behind.
                    boolean existsBefore = selectedFile.exists();
                    FileOutputStream fos = new FileOutputStream(selectedFile);
                    fos.close();
                    // file was not supposed exist, so clean the 0 size file, since we
                    // only wanted to check the write access.
                    if (!existsBefore && selectedFile.exists()) {
                        selectedFile.delete();
                    }

                } catch (FileNotFoundException e) {
                    // the file could not be created, so it cannot be written
                    NoOptionPane.showMessageDialog(this,
                        MessageFormat.format(res.getString(
                            "SaveAsModelAction.CANNOT_WRITE_MESSAGE"),
                            selectedFile.getAbsolutePath()),
                        res.getString("SaveAsModelAction.CANNOT_WRITE_TITLE"),
                        JOptionPane.ERROR_MESSAGE);
                    // FileNotFoundException here means the file cannot be created, so approval is
                    // refused. Other IOExceptions from close fall through and still allow
                    // approval.
                    approve = false;
                } catch (IOException e1) {
                    // ignore otherwise
                }

            }

            // On Mac, sleep briefly before approving to let the thread finish.

            if (Utils.isMac) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    LOGGER.error("Interrupted file approve", e);
                }
            }
            // Only the override's checks decide whether the chooser closes with APPROVE_OPTION.
            if (approve) {
                super.approveSelection();
            }
        }

        /**
         * @see JFileChooser#setFileFilter(javax.swing.filechooser.FileFilter)
         * @param newFilter the <code>FileFilter</code> to set
         */
        @Override
        public void setFileFilter(final FileFilter newFilter)
        {
            // The filter change is run on the dispatch thread and waits until it completes, so
            // callers on any thread see the new filter applied when this returns.
            try {
                Runnable runnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Hook for changing the extension when needed
                        File file = getSelectedFile();
                        if (file != null) {
                            // A selected name the new filter rejects gets its extension switched
                            // before the filter is installed, so the visible name follows the
                            // chosen type.
                            if ((newFilter instanceof FileTypeFilter)
                                && !newFilter.accept(file)) {
                                file = ((FileTypeFilter) newFilter).switchExtension(file);
                                setSelectedFile(file);
                            }
                        }
                        // The superclass call is qualified because inside the anonymous Runnable a
                        // bare super would refer to Runnable's supertype.
                        JFileChooserExtension.super.setFileFilter(newFilter);
                    }
                };

                if (SwingUtilities.isEventDispatchThread()) {
                    runnable.run();
                } else {
                    SwingUtilities.invokeAndWait(runnable);
                }
            } catch (InterruptedException | InvocationTargetException e) {
                // An interruption or failure is only logged, and in that case the filter may not
                // have changed.
                LOGGER.error("Failed to set file filter", e);
            }
        }
    }

    /**
     * Built and run on the dispatch thread because it creates Swing components. createFileChooser
     * reads the dialog field after the task has run.
     */
    private class SaveDialogTask
        implements Runnable
    {
        private final File file;
        private SafSaveDialog dialog;
        private final Component component;

        SaveDialogTask(Component component, File file)
        {
            this.component = component;
            this.file = file;
        }

        @Override
        public void run()
        {
            ModelHandlingPlugin<T> plugin = getPlugin();
            ResourceBundle resources = plugin.getResources();
            String resourceType = getPlugin().getResourceType();

            // The chooser opens in the last directory used for this resource type, and the given
            // file, when present, is preselected in it.
            File startDirectory = RecentResource.getRecentDirectory(resourceType);
            String title = resources.getString("SaveAsModelAction.SAVEAS");

            FileTypeFilter filter = getPlugin().getSaveFileFilter();
            JFileChooserExtension fileChooser = new JFileChooserExtension(
                startDirectory,
                resourceType,
                resources);

            // The accept-all filter is disabled so the plugin's save filter stays the only choice,
            // which lets the extension logic rely on it.
            fileChooser.setAcceptAllFileFilterUsed(false);
            fileChooser.setFileFilter(filter);
            fileChooser.setDialogTitle(title);
            fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
            fileChooser.setMultiSelectionEnabled(false);

            if (file != null) {
                fileChooser.setSelectedFile(file);
            }
            fileChooser.setApproveButtonText(resources.getString("SaveAsModelAction.SAVEAS"));

            // The same filter is handed to the SafSaveDialog wrapper, which chooseSaveResource
            // queries through getFileChooser after the dialog closes.
            dialog = new SafSaveDialog(component, title, resourceType, fileChooser, filter);
        }
    }
}
