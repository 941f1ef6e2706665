package com.renlerex.saf.plugins.modelhandling;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.redox.ExtensionDataHandler;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.ModelSecuritySettings;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.AskBeforeClosingPlugin;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.ui.CommitChangesDialog;
import com.renlerex.saf.plugins.checkingplugin.actions.OpenIdsRuleSetAction;
import com.renlerex.saf.plugins.modelfactory.ModelFactoryPlugin;
import com.renlerex.saf.plugins.modelhandling.actions.CloseAllModelsAction;
import com.renlerex.saf.plugins.modelhandling.actions.CloseModelAction;
import com.renlerex.saf.plugins.modelhandling.actions.DeleteModelAction;
import com.renlerex.saf.plugins.modelhandling.actions.NewModelAction;
import com.renlerex.saf.plugins.modelhandling.actions.OpenModelAction;
import com.renlerex.saf.plugins.modelhandling.actions.OpenRecommendedFilesAction;
import com.renlerex.saf.plugins.modelhandling.actions.RevertModelAction;
import com.renlerex.saf.plugins.modelhandling.actions.SaveAllModelsAction;
import com.renlerex.saf.plugins.modelhandling.actions.SaveAsModelAction;
import com.renlerex.saf.plugins.modelhandling.actions.SaveModelAction;
import com.renlerex.saf.plugins.modelhandling.ui.MultiModelSavePanel;
import com.renlerex.saf.plugins.modelhandling.ui.SecuritySettingsPasswordDialog;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.invoke.MethodHandles;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.annotation.Nullable;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for plug-ins that open, save and close models.
 * 
 * @param <T> The model class.
 */
@ExtensionInterface
public abstract class ModelHandlingPlugin<T extends IModel>
    extends DefaultPlugIn<ModelHandlingPlugin<T>>
    implements AskBeforeClosingPlugin, StatefulFileHandler
{
    /**
     * Interface for implementing type specific model remove null character methods.<BR>
     * For more detailed description, see {@link #removeNullCharacters(IModel, RemoveNullCharactersImpl)}.
     * 
     * @param <M> is the model type
     */
    public interface RemoveNullCharactersImpl<M>
    {
        /**
         * Implement this method for sanitizing null-characters from the specific model type
         * 
         * @param model is the model to be sanitized
         * @param forceUpdate determines if the values should be deleted without specific notification
         */
        void run(M model, boolean forceUpdate);
    }

    /**
     * lookupClass() is the class that called lookup(), so this logger is always named after
     * ModelHandlingPlugin, even in subclasses.
     */
    private final static Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /* *********************************************************************************************************
     * Fields
     * ********************************************************************************************************* */

    private ModelFactoryPlugin<T> modelFactory;
    private FileTypeFilter fileFilter;

    /**
     * Maps each open model to its FileInfo. The FileInfo also holds the model's lock file channel
     * and lock, so an entry has to be released before it is replaced or removed.
     */
    private final HashMap<T, FileInfo> fileInfos;

    private ArrayList<ExtensionDataHandler> extensionDataHandlers;

    private OpenRecommendedFilesAction<T> openRecommendedAction;

    /**
     * This field initializer runs before the constructor body. Because it uses getClass(), the
     * preferences node belongs to the package of the concrete subclass, not this package.
     */
    protected final Preferences userPref = Preferences.userNodeForPackage(getClass());

    private boolean saveState = false;

    /**
     * The highest entity modification stamp seen so far. It is reset to 0 when this plugin opens
     * or closes a model, so the next scan reports every entity again.
     */
    private long lastModificationTime = 0;

    private CloseModelAction<T> closeAction;
    private CloseAllModelsAction<T> closeAllAction;

    private SaveModelAction<T> saveAction;
    private SaveAllModelsAction<T> saveAllAction;

    private SaveAsModelAction<T> saveAsAction;

    private NewModelAction<T> newAction;
    private OpenModelAction<T> openAction;
    private OpenIdsRuleSetAction openIdsAction;

    private RevertModelAction<T> revertAction;
    private DeleteModelAction<T> deleteAction;

    private boolean multiModelEnabled = false;

    /**
     * Kept in insertion order, and addModel(int, T) can place a model at any position. getModels()
     * exposes this list as a live read-only view.
     */
    private final Vector<T> models;

    /** Flag for enabling/disabling file lock functionality */
    boolean fileLocksEnabled = false;

    /* *********************************************************************************************************
     * Constructors and Initializers
     * ********************************************************************************************************* */

    {
        // A raw HashMap whose put routes through putFileInfo. A value that is not a FileInfo fails
        // there with ClassCastException. The cast of the key to T is unchecked because of erasure.
        fileInfos = new HashMap()
        {
            private static final long serialVersionUID = 1L;

            FileInfo putFileInfo(T model, FileInfo info)
            {
                return (FileInfo) super.put(model, info);
            }

            @Override
            public void putAll(Map map)
            {
                super.putAll(map);
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object put(Object key, Object value)
            {
                return putFileInfo((T) key, (FileInfo) value);
            }
        };

        extensionDataHandlers = new ArrayList<>();

        closeAction = new CloseModelAction<>(this);
        closeAllAction = new CloseAllModelsAction<>(this);

        saveAction = new SaveModelAction<>(this);
        saveAllAction = new SaveAllModelsAction<>(this);

        saveAsAction = new SaveAsModelAction<>(this);

        newAction = new NewModelAction<>(this);
        openAction = new OpenModelAction<>(this);
        // getOpenIdsAction() returns null until a subclass calls setOpenIdsAction.
        openIdsAction = null; // initialized by subclasses

        models = new Vector<>();

        revertAction = new RevertModelAction<>(this);
        deleteAction = new DeleteModelAction<>(this);
    }

    /**
     * The instance initializer has already run at this point, so all actions except the IDS action
     * exist.
     */
    public ModelHandlingPlugin(ModelFactoryPlugin<T> modelFactory)
    {
        this.modelFactory = modelFactory;
        // This calls overridable methods (getResourceType, getDefaultModelPath) from the
        // constructor, before any subclass field initializers run. Overrides must not depend on
        // subclass instance fields.
        initRecentDirectory();
    }

    /**
     * Seeds the recent directory list with the default model path only when nothing is recorded
     * yet. An IllegalStateException is logged and treated as "no recent directory".
     */
    protected void initRecentDirectory()
    {
        String resourceType = getResourceType();
        File recentDirectory = null;
        try
        {
            recentDirectory = RecentResource.getRecentDirectory(resourceType);
        }
        catch (IllegalStateException ex)
        {
            logger.error("Error while getting recent directory", ex);
        }

        if (recentDirectory == null)
        {
            File defaultPath = getDefaultModelPath();
            // The default path is added only if it exists and is a directory.
            if (defaultPath != null && defaultPath.isDirectory())
            {
                RecentResource.addRecentDirectories(resourceType, defaultPath);
            }
        }
    }

    /* *********************************************************************************************************
     * Getters and Setters
     * ********************************************************************************************************* */

    public boolean canModelActionsBeEnabled()
    {
        return !isBusy();
    }

    public SaveModelAction<T> getSaveAction()
    {
        return saveAction;
    }

    public NewModelAction<T> getNewAction()
    {
        return newAction;
    }

    public CloseModelAction<T> getCloseAction()
    {
        return closeAction;
    }

    public SaveAsModelAction<T> getSaveAsAction()
    {
        return saveAsAction;
    }

    public OpenModelAction<T> getOpenAction()
    {
        return openAction;
    }

    public OpenIdsRuleSetAction getOpenIdsAction()
    {
        return openIdsAction;
    }

    public RevertModelAction<T> getRevertAction()
    {
        return revertAction;
    }

    public DeleteModelAction<T> getDeleteAction()
    {
        return deleteAction;
    }

    /**
     * @return the current model
     */
    @Nullable
    public T getCurrentModel()
    {
        // Null when there is no factory or the factory holds no model.
        return modelFactory != null ? modelFactory.getModel() : null;
    }

    public void setOpenRecommendedFileAction(OpenRecommendedFilesAction<T> openRecommendedAction)
    {
        this.openRecommendedAction = openRecommendedAction;
    }

    public OpenRecommendedFilesAction<T> getOpenRecommendedAction()
    {
        return openRecommendedAction;
    }

    /**
     * Set the current model to be modified. Fire appropriate event after setting modified.
     * 
     * @param fireEvent if true causes {@link ModelHandlingPluginStateEventTypes#MODEL_MODIFIED} event
     */
    public void setModelModified(boolean fireEvent)
    {
        // Marks the current model modified. With fireEvent, it also broadcasts MODEL_MODIFIED
        // listing only the entities stamped after the last known high-water mark. Without
        // fireEvent, it only refreshes the save action, passing a null event.
        IModel currentModel = getCurrentModel();
        if (currentModel != null)
        {
            if (!currentModel.isModified(true))
                getCurrentModel().setModified();

            if (fireEvent)
            {
                ArrayList<T> modifiedModels = new ArrayList<>(2);
                // The scan runs before setModified is called again, and it replaces the high-water
                // mark for the next call.
                lastModificationTime = findLatestModificationTime(lastModificationTime, modifiedModels);
                getCurrentModel().setModified();
                firePlugInStateChangedEvent(new ModelHandlingPluginStateChangedEvent<>(
                    this, this, modifiedModels, ModelHandlingPluginStateEventTypes.MODEL_MODIFIED));
            }
            else
            {
                getSaveAction().reactToPluginEvent(null);
            }
        }
    }

    /**
     * Stores all models of the current model with a modification time stamp later than lastModificationTime
     * to the list fileEntites and returns the highest modification time stamp.
     * 
     * @param lastModificationTime the newest modification time stamp that is known before this method was called.
     * @param fileEntites receives the models modified after lastModificationTime
     * @return the highest modification time stamp
     */
    private long findLatestModificationTime(long lastModificationTime, ArrayList<T> fileEntites)
    {
        // Precondition: the current model is non-null and is a Model, otherwise this throws.
        // Example: with lastModificationTime 100 and entity stamps 90, 120 and 150, the list
        // receives the 120 and 150 entities and 150 is returned. With no entities, it returns 0.
        Model currentModel = (Model) getCurrentModel();
        long highestTimeStamp = 0;
        Enumeration<Model> models = currentModel.getEntities(Model.class);
        while (models.hasMoreElements())
        {
            Model model = models.nextElement();
            long modificationTime = model.getModificationTime();
            if (modificationTime > lastModificationTime)
                fileEntites.add((T) model);
            highestTimeStamp = Math.max(highestTimeStamp, modificationTime);
        }
        return highestTimeStamp;
    }

    public boolean isMultiModelEnabled()
    {
        return multiModelEnabled;
    }

    protected void setMultiModelEnabled(boolean multiModelEnabled)
    {
        this.multiModelEnabled = multiModelEnabled;
    }

    public SaveAllModelsAction<T> getSaveAllAction()
    {
        return saveAllAction;
    }

    public CloseAllModelsAction<T> getCloseAllAction()
    {
        return closeAllAction;
    }

    /**
     * Sets the specified model as current.
     */
    public void setCurrentModel(T model)
    {
        // the model is now a property of a factory
        modelFactory.setModel(model);
    }

    /**
     * @return - Returns the modelFactory.
     */
    public ModelFactoryPlugin<T> getModelFactory()
    {
        return modelFactory;
    }

    /**
     * Sets the File Filter for loading the model.
     * 
     * @param fileFilter
     */
    public void setFileFilter(FileTypeFilter fileFilter)
    {
        this.fileFilter = fileFilter;
    }

    public FileTypeFilter getFileFilter()
    {
        return fileFilter;
    }

    /**
     * Sets the close action.
     */
    protected void setCloseAction(CloseModelAction<T> action)
    {
        closeAction = action;
    }

    /**
     * Sets the close all action.
     */
    protected void setCloseAllAction(CloseAllModelsAction<T> action)
    {
        closeAllAction = action;
    }

    /**
     * Sets the save action.
     */
    protected void setSaveAction(SaveModelAction<T> action)
    {
        saveAction = action;
    }

    /**
     * Sets the save all action.
     */
    protected void setSaveAllAction(SaveAllModelsAction<T> action)
    {
        saveAllAction = action;
    }

    /**
     * Sets the save as action.
     */
    protected void setSaveAsAction(final SaveAsModelAction<T> action)
    {
        saveAsAction = action;
    }

    /**
     * Sets the new action.
     */
    protected void setNewAction(NewModelAction<T> action)
    {
        newAction = action;
    }

    /**
     * Sets the open action.
     */
    protected void setOpenAction(OpenModelAction<T> action)
    {
        openAction = action;
    }

    /**
     * Sets the open ids action.
     */
    protected void setOpenIdsAction(OpenIdsRuleSetAction action)
    {
        openIdsAction = action;
    }

    /**
     * Sets the revert action
     */
    protected void setRevertAction(RevertModelAction<T> action)
    {
        revertAction = action;
    }

    /**
     * Sets the delete action
     */
    protected void setDeleteAction(DeleteModelAction<T> action)
    {
        deleteAction = action;
    }

    /* *********************************************************************************************************
     * Implementations of ModelHandlingPlugIn
     * ********************************************************************************************************* */

    /**
     * Removes null characters from the model, if the property is enabled.
     * 
     * @param model is the model to be sanitized.
     * @param removeNullCharactersImpl handles the model type specific details of sanitizing string data elements.
     */
    protected final void removeNullCharacters(T model, RemoveNullCharactersImpl<T> removeNullCharactersImpl)
    {
        // Runs only when the application setting is on. The sanitizing runs on the calling thread;
        // the progress dialog is only shown and hidden through the event queue.
        if (Application.isRemoveInvalidCharacters())
        {
            JProgressBar pb = new JProgressBar();
            pb.setIndeterminate(true);
            final JOptionPane pane = new JOptionPane(pb, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
            pane.setValue(pb);
            final JDialog dialog = pane.createDialog(Application.getApplication().getFrame(),
                getString("RemovingNullCharacters"));
            // Non-modal, so showing it does not block while the sanitizer runs.
            dialog.setModal(false);

            // The dialog is shown and hidden only when the application allows popup dialogs.
            // Otherwise sanitizing runs with no feedback.
            if (Application.getApplication().showModalPopupDialogs())
            {
                Ui.runInEventQueue(() -> dialog.setVisible(true));
            }
            try
            {
                removeNullCharactersImpl.run(model, Application.isRemoveInvalidCharactersBlcForceUpdate());
            }
            catch (Throwable t)
            {
                logger.warn("Error while sanitizing null characters", t);
            }
            finally
            {
                // Hidden in finally so that the progress dialog never stays open after a failure.
                if (Application.getApplication().showModalPopupDialogs())
                {
                    Ui.runInEventQueue(() -> dialog.setVisible(false));
                }
            }

        }
    }

    /**
     * Returns all the loaded models.
     * 
     * @return the models.
     */
    public List<T> getModels()
    {
        if (models != null)
        {
            // This is a view of the live Vector, so later addModel/removeModel calls show through
            // it.
            return Collections.unmodifiableList(models);
        }
        else
        {
            return Collections.emptyList();
        }
    }

    public boolean isModel()
    {
        return (getCurrentModel() != null);
    }

    /**
     * Updates the given model. Does nothing by default.
     */
    public void updateModel(T model, Object loadingInfo)
    {
    }

    public Set<String> getRequiredClassificationNames()
    {
        return Collections.emptySet();
    }

    /* *********************************************************************************************************
     * Implementations of AppPlugIn
     * ********************************************************************************************************* */

    @Override
    public boolean isReadyToExit()
    {
        return !isBusy() && super.isReadyToExit();
    }

    @Override
    public void update(PluginStateChangedEvent event)
    {
        // Only open and close events from this same plugin reset the modification high-water mark.
        if (event instanceof ModelHandlingPluginStateChangedEvent && event.getPlugin() == this)
        {
            ModelHandlingPluginStateChangedEvent modelEvent = (ModelHandlingPluginStateChangedEvent) event;
            if (modelEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_OPENED
                || modelEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_CLOSED)
                lastModificationTime = 0;
        }

        // Every event, whatever its source, is forwarded so the actions can refresh their enabled
        // state.
        closeAction.reactToPluginEvent(event);
        closeAllAction.reactToPluginEvent(event);
        newAction.reactToPluginEvent(event);
        openAction.reactToPluginEvent(event);
        if (openRecommendedAction != null)
        {
            openRecommendedAction.reactToPluginEvent(event);
        }

        saveAction.reactToPluginEvent(event);
        saveAllAction.reactToPluginEvent(event);

        saveAsAction.reactToPluginEvent(event);
    }

    /**
     * Releases the file locks on exit.
     */
    @Override
    public void exit()
    {
        // drop file locks
        releaseFileLocks();
    }

    /**
     * Releases file locks
     */
    public void releaseFileLocks()
    {
        // drop file locks
        if (fileLocksEnabled)
        {
            // Releases the locks but leaves the entries in fileInfos. With locks disabled, nothing
            // is released.
            for (FileInfo fileInfo : fileInfos.values())
                fileInfo.releaseLock();
        }
    }

    /**
     * Initializes and returns the resource bundle for the plug-in.
     * 
     * @return plug-in's resource bundle
     */
    @Override
    public ResourceBundle initResources(Locale defaultLocale)
    {
        return ResourceBundle.getBundle("com.renlerex.saf.plugins.modelhandling.res.ModelHandlingPlugin",
            defaultLocale);
    }

    /**
     * Returns the default input directory.
     * 
     * @return user's home directory
     */
    protected File getDefaultModelPath()
    {
        // The user's home directory. Used when no recent directory is recorded.
        String userHome = System.getProperty("user.home"); //$NON-NLS-1$
        return new File(userHome);
    }

    /**
     * Returns the icon for the specified recently opened file.
     */
    public Icon getRecentFileIcon(File recentFile)
    {
        return Ui.getFrameIcon();
    }

    /**
     * Adds the given ExtensionDataHandler to the current handlers.
     */
    public void addExtensionDataHandler(ExtensionDataHandler handler)
    {
        extensionDataHandlers.add(handler);
    }

    /**
     * Removes the given ExtensionDataHandler from the current handlers.
     */
    public void removeExtensionDataHandler(ExtensionDataHandler handler)
    {
        extensionDataHandlers.remove(handler);
    }

    /**
     * Returns an array of all the ExtensionDataHandlers of this plug-in.
     * 
     * @return an array containing all the ExtensionDataHandlers. If there are no ExtensionHandlers, an
     * empty array is returned. It is never <code>null</code>
     */
    public ExtensionDataHandler[] getExtensionDataHandlers()
    {
        // Returns a copy, so changing the handler list later does not affect an array already
        // returned.
        return extensionDataHandlers.toArray(new ExtensionDataHandler[extensionDataHandlers.size()]);
    }

    /**
     * Returns true when there are no security settings or they are already validated for this
     * session. Otherwise it asks for passwords and fires MODEL_SECURITY_SETTINGS_CHANGED only when
     * they are accepted.
     */
    public boolean isModelSecurityValidForSave(Model model)
    {
        if (model.getSecuritySettings() != null)
        {
            ModelSecuritySettings ss = model.getSecuritySettings();
            if (ss.isValidatedForSave())
            {
                // Use old session settings
                return true;
            }

            // If the passwords are not validated yet, then show the password dialog for user.
            SecuritySettingsPasswordDialog dialog = new SecuritySettingsPasswordDialog(ss, true,
                SecuritySettingsPasswordDialog.SAVE_TEXT);
            Ui.centerInContainer(dialog, dialog.getParent());
            dialog.setVisible(true);
            boolean ok = dialog.isValidSecuritySettings();
            if (ok)
            {
                firePlugInStateChangedEvent(new ModelHandlingPluginStateChangedEvent<>(
                    this, this, (T) model, ModelHandlingPluginStateEventTypes.MODEL_SECURITY_SETTINGS_CHANGED, ss));
            }
            return ok;
        }
        return true;
    }

    protected boolean isFileLocksEnabled()
    {
        return fileLocksEnabled;
    }

    protected void setFileLocksEnabled(boolean fileLocksEnabled)
    {
        this.fileLocksEnabled = fileLocksEnabled;
    }

    public boolean isFileLocked(File file)
    {
        // Always false while file locks are disabled, so locks held elsewhere are then ignored.
        return isFileLocksEnabled() ? FileInfo.isLockedByOther(file) : false;
    }

    /**
     * Returns the lock file's modification time. It is 0 when locks are disabled, when no lock
     * file name applies, or when the lock file does not exist (File.lastModified gives 0 then).
     */
    public long getLastLocked(File file)
    {
        if (isFileLocksEnabled())
        {
            File lockFile = FileInfo.getLockFileFor(file);
            if (lockFile != null)
                return lockFile.lastModified();
        }
        return 0;
    }

    /**
     * This class stores the file and the save/export time of the model.
     */
    public static final class FileInfo
    {
        /** The File opened . */
        private final Resource resource;

        /** The time at which file changes are committed. */
        private long savedTime;

        /** The associated lock file channel */
        private FileChannel channel;
        /** The actual file lock */
        private FileLock lock;

        /**
         * Creates a new FileInfo that keeps track of the specified Resource.
         * 
         * @param resource resource
         * @param fileLocksEnabled whether a lock file is created for a file resource
         */
        private FileInfo(Resource resource, boolean fileLocksEnabled)
        {
            this.resource = resource;
            if (resource instanceof ResourceFile)
                lockFile((ResourceFile) resource, fileLocksEnabled);
            else
            {
                this.savedTime = System.currentTimeMillis();
                this.channel = null;
                this.lock = null;
            }
        }

        /**
         * Writes the user name into the lock file as UTF-16 chars, then holds an exclusive lock on
         * it. FileChannel.lock() blocks until the lock is granted. On I/O failure the error is
         * logged and the entry is kept without a lock.
         */
        private void lockFile(ResourceFile resourceFile, boolean fileLocksEnabled)
        {
            savedTime = resourceFile.getFile().lastModified();
            FileChannel locchan = null;
            FileLock locFileLock = null;
            if (fileLocksEnabled)
            {
                resourceFile.getFile();
                File lockFile = getLockFile(resourceFile);
                if (lockFile != null)
                {
                    try
                    {
                        DataOutputStream lout = new DataOutputStream(new FileOutputStream(lockFile));
                        lout.writeChars(Session.getUserName());
                        lout.close();
                        RandomAccessFile lockFileAccess = new RandomAccessFile(lockFile, "rw");
                        // Get the channel. Nobody else but us has a copy of this channel.
                        locchan = lockFileAccess.getChannel();
                        locFileLock = locchan.lock();
                    }
                    catch (FileNotFoundException e)
                    {
                        logger.error("Failed to lock the file : {}", lockFile);
                    }
                    catch (IOException | OverlappingFileLockException e)
                    {
                        // OverlappingFileLockException: the lock is already held within this
                        // virtual machine
                        logger.error("Failed to lock the file : {}", lockFile);
                    }
                }
            }
            channel = locchan;
            lock = locFileLock;
        }

        /**
         * @param resource resource
         * @return the "lockfile" for this resource
         */
        private static File getLockFile(Resource resource)
        {
            File file = null;
            if (resource instanceof ResourceFile)
                file = getLockFileFor(((ResourceFile) resource).getFile());
            return file;
        }

        /**
         * @param file pointing to the locked file
         * @return the lock file for the given data file
         */
        private static File getLockFileFor(File file)
        {
            File lockFile = null;
            boolean tempFileFound = file.getName().startsWith("~$");
            if (file.canWrite() && (file.getParentFile() == null || file.getParentFile().canWrite())
                && !tempFileFound)
                lockFile = new File(file.getParent(), "~$" + file.getName());
            return lockFile;
        }

        /**
         * @param file file to be checked if locked
         * @return Returns TRUE if locked by other using the application, FALSE otherwise
         */
        private static boolean isLockedByOther(File file)
        {
            boolean locked = false;

            File lockFile = getLockFileFor(file);
            if (lockFile != null && lockFile.exists()) // skip all nonexisting locks
            {
                try
                {
                    RandomAccessFile lockFileAccess = new RandomAccessFile(lockFile, "rw");
                    // Get the channel. Nobody else but us has a copy of this channel.
                    FileChannel locchan = lockFileAccess.getChannel();
                    // Try locking the file
                    FileLock flock = locchan.tryLock();
                    locchan.close();
                    // tryLock returns null when another program holds an overlapping lock.
                    if (flock == null)
                    {
                        // Failed to lock the file, file is already locked
                        locked = true;
                    }
                }
                catch (FileNotFoundException e1)
                {
                    e1.printStackTrace();
                }
                catch (OverlappingFileLockException e2)
                {
                    // the lock is already held within this virtual machine
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            } // next one, skipped non-existing locks
            return locked;
        }

        /**
         * For files, this reads the current disk time, which is 0 if the file has gone. For other
         * resources it uses the current time.
         */
        public void updateTime()
        {
            if (resource instanceof ResourceFile)
            {
                savedTime = ((ResourceFile) resource).getFile().lastModified();
            }
            else
            {
                savedTime = System.currentTimeMillis();
            }
        }

        /**
         * Frees locks for this FileInfo
         */
        public void releaseLock()
        {
            if (lock != null && resource instanceof ResourceFile)
            {
                try
                {
                    if (lock.isValid())
                    {
                        lock.release();
                        channel.close();
                    }
                    File lockFile = getLockFile(resource);
                    if (lockFile != null)
                        if (lockFile.exists())
                            lockFile.delete();
                }
                catch (ClosedChannelException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Only for internal use by this class.
         * 
         * @return The file, if this FileInfo refers to a ResourceFile, otherwise null
         */
        private File getFile()
        {
            return resource instanceof ResourceFile ? ((ResourceFile) resource).getFile() : null;
        }
    }

    @Override
    public Vector<T> getModifiedFiles()
    {
        Vector<T> modifiedModels = new Vector<>();
        // Empty when saving is not enabled by the licence. Models that are modified but not
        // savable are left out.
        if (getSaveAction().isEnabledByLicense())
        {
            for (T model : getModels())
            {
                if (model.isModified(true) && model.isSavable())
                    modifiedModels.add(model);
            }
        }
        return modifiedModels;
    }

    @Override
    public CommitablePanel getCommitablePanelForClosing(boolean closing)
    {
        List<T> modifiedFiles = getModifiedFiles();
        // Returns null when nothing is modified. The singular title key is used for exactly one
        // model.
        if (modifiedFiles != null && modifiedFiles.size() > 0)
        {
            String titleKey = modifiedFiles.size() == 1 ? "MultiModelSavePanel.panelTitle.OnlyOne"
                : "MultiModelSavePanel.panelTitle";
            Icon icon = getIcon(getString("pluginIcon"));
            return new MultiModelSavePanel<>(this, modifiedFiles, true, getString(titleKey), icon, saveState);
        }
        return null;
    }

    /**
     * Launches the plugin save or export dialog.
     * 
     * @param fileEntities the modified models
     * @param parentWindow the parent component of the dialog
     */
    @Override
    public boolean launchSavingDialog(Vector<?> fileEntities, Component parentWindow)
    {
        // Single modified model
        if (fileEntities.size() == 1)
        {
            IModel model = (IModel) fileEntities.get(0);
            //avoid too long models names
            String displayName = model.getDisplayName();
            // Caps the name at 50 characters so a long model name does not stretch the dialog.
            String shortName = Utils.shortenStringToMaxLength(displayName, 50);
            int ok = NoOptionPane.showConfirmDialog(parentWindow, getString(
                "CloseModelAction.MODEL_IS_MODIFIED_SAVE", shortName),
                res.getString("CloseModelAction.MODIFIED_MODEL_TITLE"),
                JOptionPane.YES_NO_CANCEL_OPTION);
            if (ok == JOptionPane.CANCEL_OPTION || ok == JOptionPane.CLOSED_OPTION)
                return false;

            if (ok == JOptionPane.YES_OPTION)
            {
                File moodelFile = ((Model) model).getFile();
                // A model whose file is not on disk goes through Save As. The file passed there is
                // the tracked one and may be null.
                if (moodelFile.exists())
                {
                    return getSaveAction().saveModel((T) model, parentWindow);
                }
                else
                {
                    // Open save as dialog
                    File file = getFile((T) model);
                    return getSaveAsAction().saveAsModel((T) model, file, parentWindow);
                }
            }
        }
        // Several modified models
        else if (!fileEntities.isEmpty()) // show dialog
        {
            CommitablePanel ssp =
                new MultiModelSavePanel<>(this, (Vector<T>) fileEntities, false, null, getIcon(
                    getString("pluginIcon")), true);

            CommitChangesDialog dialog = new CommitChangesDialog(Arrays.asList(ssp),
                getString("ModelHandlingPlugin.saveDialogTitle"));

            Ui.setLocationRelativeToComponent(dialog, parentWindow, 0.5d, 0.5d, true);
            dialog.setVisible(true);
            int option = dialog.getButton();
            // Button 1 commits the panel and returns its result. Button 0 returns false, and any
            // other button returns true.
            if (option == 1)
                return ssp.commit();

            return option != 0;
        }

        return true;
    }

    /* *********************************************************************************************************
     * Methods of PlugIn
     * ********************************************************************************************************* */

    /**
     * @return the name of the resource/model/other file/project type that this plugin can open
     */
    public abstract String getResourceType();

    @Override
    public abstract Collection<StatefulResource> getRecommendedFiles();

    public FileTypeFilter getSaveFileFilter()
    {
        return getFileFilter();
    }

    /**
     * @return the File associated with the given model.
     */
    public File getFile(T model)
    {
        FileInfo fi = fileInfos.get(model);
        return fi != null ? fi.getFile() : null;
    }

    /**
     * @return true if given {@link Resource} represents the resource or file of the given model
     */
    public boolean isModelOpen(T model, Resource resource)
    {
        // A model counts as open for a resource either when the resources are equal or when both
        // refer to the same File. A model with no tracked resource and no file is never open.
        Resource openResource = getResource(model);
        File openFile = getFile(model);
        // Reource not open
        if (openResource == null && openFile == null)
            return false;
        else
            return Objects.equals(resource, openResource) ||
                (resource instanceof ResourceFile &&
                    Objects.equals(((ResourceFile) resource).getFile(), openFile));
    }

    /**
     * @return {@link Resource} that represents the given model
     */
    public Resource getResource(T model)
    {
        FileInfo fi = fileInfos.get(model);
        return fi != null ? fi.resource : null;
    }

    /**
     * Returns the save time of the specified model.
     * 
     * @return the save time of the model
     */
    protected long getSavedTime(T model)
    {
        FileInfo fi = fileInfos.get(model);
        // -1 when the model is not tracked.
        return fi != null ? fi.savedTime : -1;
    }

    /**
     * @return the modified save time of the specified model.
     */
    protected long getModifiedTime(T model)
    {
        // This refreshes the stored stamp first, so it has the same side effect as
        // updateSavedTime. Returns -1 when the model is not tracked.
        FileInfo fi = fileInfos.get(model);
        if (fi != null)
            fi.updateTime();
        return fi != null ? fi.savedTime : -1;
    }

    /**
     * Update the saved time of the specified model.
     */
    public void updateSavedTime(T model)
    {
        FileInfo fi = fileInfos.get(model);
        if (fi != null)
            fi.updateTime();
    }

    /**
     * Creates a new FileInfo with that keeps track of the specified file. The file must be actually opened when
     * this FileInfo is used.
     * 
     * @param existingFile the file to be locked, if fileLocksEnabled
     */
    public FileInfo createFileInfoForExistingModel(File existingFile)
    {
       // Constructing the FileInfo takes the lock immediately when locks are enabled, even before
       // setFile decides whether to store it.
       return new FileInfo(new ResourceFile(existingFile, getResourceType()), isFileLocksEnabled());
    }

    /**
     * Keep track of the specified ResourceFile stored in FileInfo. Don't call this method unless
     * you already have an up-to-date FileInfo
     * 
     * @param fileInfo the FileInfo to be stored in model collection of FileInfos
     * @param model as IModel subclass
     */
    public void setFile(FileInfo fileInfo, T model)
    {
        // Precondition: the model is a Model, because getIsNew() is read through that cast. New
        // models never need a lock.
        FileInfo oldInfo = fileInfos.get(model);                // nullable entry

        // 1) Do we want a lock or not ?
        boolean fileLocksEnabled = isFileLocksEnabled();
        // not required if model is new
        boolean wantLock = fileLocksEnabled && !((Model)model).getIsNew();

        // 2) Ignore rest, if we modelInfo is already there, file is already saved & locked, then done
        if (oldInfo != null)
        {
            // For the same resource, the existing entry is kept and the passed FileInfo is not
            // stored when no lock is wanted or the old entry already holds one.
            boolean isSameResourceFile = oldInfo.resource.equals(fileInfo.resource);
            if (isSameResourceFile)
            {
                if (!wantLock)
                    return; // no Lock entry
                if (oldInfo.lock != null)
                    return; // got Lock entry
                // The old entry for the same resource holds no lock here, so it is dropped without
                // a release.
                fileInfos.remove(model); // we got an old not wanted entry
            } // lock previously obtain from same file
            else // not the same file resource
            {
                // Switching to another resource releases the old lock before the entry is
                // replaced.
                oldInfo.releaseLock();  // release other file lock
            } // not the same resources file
        } // check if model had previous file entry

        // 3) Store the given fileInfo
        fileInfos.put(model, fileInfo);
    }

    /**
     * Keep track of the specified Resource by storing it in a new FileInfo.
     * 
     * @param resource the Resource to be locked and stored in model collection of FileInfos
     * @param model as IModel subclass
     */
    public void setResource(Resource resource, T model)
    {
        // Same rules as setFile, except that this method builds the FileInfo itself, and a lock is
        // requested only for a model that is not new.
        FileInfo oldInfo = fileInfos.get(model);                // nullable entry

        // 1) Do we want a lock or not ?
        boolean fileLocksEnabled = isFileLocksEnabled();
        // not required if model is new
        boolean wantLock = fileLocksEnabled && !((Model)model).getIsNew();

        // 2) Ignore rest, if we modelInfo is already there, file is already saved & locked, then done
        if (oldInfo != null)
        {
            boolean isSameResourceFile = oldInfo.resource.equals(resource);
            if (isSameResourceFile)
            {
                if (!wantLock)
                    return; // no Lock entry
                if (oldInfo.lock != null)
                    return; // got Lock entry
                // we got an old not wanted entry, so remove it
                fileInfos.remove(model);
                // Drop through to re-create the fileInfo & fall thru to insert into fileInfos collection
            } // lock previously obtain from same file
            else // not the same file resource
            {
                oldInfo.releaseLock();  // release other file lock
            } // not the same resources file
        } // check if model had previous file entry

        // 3) Create a new FileInfo, locked if wanted
        fileInfos.put(model, new FileInfo(resource, wantLock));
    }

    /**
     * Removes the specified model.
     */
    public void removeModel(T model)
    {
        models.remove(model);
        FileInfo fileInfo = fileInfos.get(model);
        if (fileInfo != null)
        {
            // The entry is removed even when locks are disabled. In that case no release is
            // attempted.
            if (fileLocksEnabled)
                fileInfo.releaseLock();
            fileInfos.remove(model);
        }
    }

    /**
     * Adds a model to the set of loaded models.
     */
    public void addModel(T model)
    {
        models.add(model);
    }

    /**
     * Adds a model to the set of loaded models at the given position.
     */
    public void addModel(int position, T model)
    {
        // position must be between 0 and the model count, otherwise Vector throws
        // IndexOutOfBoundsException.
        models.add(position, model);
    }

    public void setSaveState(boolean saveState)
    {
        // Passed to the save panel built in getCommitablePanelForClosing.
        this.saveState = saveState;
    }

    public boolean getSaveState()
    {
        return saveState;
    }

}
