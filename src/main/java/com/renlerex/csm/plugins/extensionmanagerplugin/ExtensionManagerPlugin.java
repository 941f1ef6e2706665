/*
 * Runs the SRE extension manager as a single shared plugin that owns six menu actions, the
 * selected SRE and the folder preferences used by the file choosers. The constructor enables only
 * New and Open. After that, update() turns each SRE plugin event into a refreshViews call with
 * event-specific flags, then hands every event to all six actions. Saving writes through SreUtils,
 * remembers the folder and fires SRESaved back into that cycle. When the application closes,
 * getModifiedFiles collects unsaved rows of the account extensions table and launchSavingDialog
 * asks what to save.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin;

import com.renlerex.csm.plugins.csethandlingplugin.ui.InfoPanel;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETInfoView;
import com.renlerex.csm.plugins.extensionmanagerplugin.actions.CloseAction;
import com.renlerex.csm.plugins.extensionmanagerplugin.actions.ExportAsJarAction;
import com.renlerex.csm.plugins.extensionmanagerplugin.actions.NewAction;
import com.renlerex.csm.plugins.extensionmanagerplugin.actions.OpenAction;
import com.renlerex.csm.plugins.extensionmanagerplugin.actions.SaveAsExtensionAction;
import com.renlerex.csm.plugins.extensionmanagerplugin.actions.SaveExtensionAction;
import com.renlerex.csm.plugins.extensionmanagerplugin.ui.AccountExtensionsViewPanel;
import com.renlerex.csm.plugins.extensionmanagerplugin.ui.ExtensionManagerViewPanel;
import com.renlerex.csm.plugins.extensionmanagerplugin.ui.SaveSREPanel;
import com.renlerex.csm.plugins.extensionmanagerplugin.views.AccountExtensionsView;
import com.renlerex.csm.plugins.extensionmanagerplugin.views.ExtensionManagerView;
import com.renlerex.icons.Icons;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationPaths;
import com.renlerex.saf.core.AskBeforeClosingPlugin;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.CommitChangesDialog;
import com.renlerex.saf.core.ui.FileChooserExtension;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
/**
 * The main plugin class for the SRE extension management function.
 * 
 * 
 */
public final class ExtensionManagerPlugin
    extends DefaultPlugIn
    implements
        AskBeforeClosingPlugin
{

    public static final String SRE_EXTENSION = ".sre";
    /**
     * Initializing this field calls getInstance(), so the plugin is constructed during class
     * initialization, before the static fields declared below it are set; while the constructor
     * runs, SRE_ICON, JAR_ICON, the filters, DEFAULT_SRE_FOLDER and LOGGER are still null.
     */
    private static ExtensionManagerPlugin instance = getInstance();

    public static final Icon SRE_ICON = Icons.getIcon("/icons/file/SRE_icon_16x16.png");
    private static final Icon JAR_ICON = Icons.getIcon("/icons/toolbar/jar_16x16.png");
    public static final FileTypeFilter SRE_FILTER = new FileTypeFilter("sre");
    public static final FileTypeFilter JAR_FILTER = new FileTypeFilter("jar");

    /**
     * Preferences are saved in the default place.
     */
    private final Preferences preferences = Preferences.userNodeForPackage(getClass());
    /*
     * Keys for the preferences. The key strings should always be unique.
     */
    private static final String LAST_SRE_FOLDER_KEY = "last-sre-folder-"
        + Application.PREFERENCE_VERSION;
    /**
     * Computed once at class load as the absolute path of the "SRE.Directory" resource folder
     * inside the user data directory; getLastSreFolder uses it when no folder preference is
     * stored.
     */
    private static final String DEFAULT_SRE_FOLDER = new File(Application.getUserDataDirectory(),
        getInstance().getString("SRE.Directory")).getAbsolutePath();

    private static final Logger LOGGER = LoggerFactory.getLogger(ExtensionManagerPlugin.class);
    /** Cached root directory of SREs. */
    private File cachedExtensionFolder = null;
    /**This is the selected SRE in the Extension Management. */
    public SRE sre = null;

    public SRE getSre()
    {
        return sre;
    }

    /**
     * Besides storing the selection, pushes it to the extension manager view panel; assigning the
     * public field directly skips that update.
     */
    public void setSre(SRE sre)
    {
        this.sre = sre;
        ExtensionManagerView.getInstance().getViewPanel().setSre(sre);
    }

    /**
     * Filled only by updateOpenedSres, which rebuilds it from the account table; getOpenedSres
     * hands out this same set, not a copy.
     */
    private final Set<File> openedSres = new HashSet<File>();

    /**
     * Each action is created once in the constructor with this plugin; update() forwards every
     * plugin event to all six.
     */
    private NewAction newAction;
    private OpenAction openAction;
    private CloseAction closeAction;
    private SaveExtensionAction saveExtensionAction;
    private SaveAsExtensionAction saveAsExtensionAction;
    private ExportAsJarAction exportAsJarAction;

    private ExtensionManagerPlugin()
    {
        // Setting instance before building the actions means any getInstance() call made while
        // they are constructed returns this object instead of starting another constructor.
        instance = this;
        newAction = new NewAction(instance);
        openAction = new OpenAction(instance);
        closeAction = new CloseAction(instance);
        saveExtensionAction = new SaveExtensionAction(instance);
        saveAsExtensionAction = new SaveAsExtensionAction(instance);
        exportAsJarAction = new ExportAsJarAction(instance);
        // Only these two menu items are enabled at start
        getNewAction().setEnabled(true);
        getOpenAction().setEnabled(true);
        // Close, Save, Save As and Export start disabled; of these, refreshViews enables only
        // Export.
        getCloseAction().setEnabled(false);
        getSaveExtensionAction().setEnabled(false);
        getSaveAsExtentionAction().setEnabled(false);
        getExportAsJarAction().setEnabled(false);
    }

    public SaveExtensionAction getSaveExtensionAction()
    {
        return saveExtensionAction;
    }

    public SaveAsExtensionAction getSaveAsExtentionAction()
    {
        return saveAsExtensionAction;
    }

    public ExportAsJarAction getExportAsJarAction()
    {
        return exportAsJarAction;
    }

    public NewAction getNewAction()
    {
        return newAction;
    }

    public OpenAction getOpenAction()
    {
        return openAction;
    }

    public CloseAction getCloseAction()
    {
        return closeAction;
    }

    /**
     * Creates the plugin lazily on first call; after exit() clears instance, the next call builds
     * a new plugin with new actions.
     */
    public static ExtensionManagerPlugin getInstance()
    {
        if (instance == null) {
            instance = new ExtensionManagerPlugin();
        }
        return instance;
    }

    /**
     * Returns root directory of SREs. Shared resource directory is searched first, if such can
     * found, application user data directory.
     * 
     * @return File object of the directory containing SREs.
     */
    public File getPathToExtensionFolder()
    {
        // The first folder resolved is kept for the life of this instance and returned even if it
        // is later deleted.
        if (cachedExtensionFolder != null) {
            return cachedExtensionFolder;
        }

        // First check that shared resource folder is available.
        File extensionDir = getInstance().getSharedSREDirectory();
        if (extensionDir != null && extensionDir.exists() && extensionDir.canRead()) {
            // The parent of the shared directory is cached, not the directory itself: for a shared
            // directory /data/sre the result is /data.
            cachedExtensionFolder = extensionDir.getParentFile();
            return cachedExtensionFolder;
        }

        // If we are here, that means shared extension dir is not accessible.
        if (cachedExtensionFolder == null) {
            // Without a readable shared directory, the "SRE.Directory" folder under the user data
            // directory is used if it exists, otherwise the user data directory itself.
            File userDataDirPath = Application.getUserDataDirectory();
            File extensionPath =
                new File(userDataDirPath, getString("SRE.Directory"));
            if (extensionPath != null && extensionPath.exists()) {
                cachedExtensionFolder = extensionPath;
            }

            if (cachedExtensionFolder == null) {
                // Fall back to the user data directory.
                cachedExtensionFolder = userDataDirPath;
            }
        }
        return cachedExtensionFolder;
    }

    public File getSharedSREDirectory()
    {
        // Returns null when there is no user data directory; otherwise builds a File from the
        // "sre_directory" application path, passing the local user-data SRE folder as the second
        // argument, and does not check that it exists.
        File userDataDir = Application.getUserDataDirectory();
        File sreLibraryDir = null;
        if (userDataDir != null && userDataDir.exists()) {
            String localSharedPath =
                new File(userDataDir, res.getString("SRE.Directory")).getAbsolutePath();
            sreLibraryDir = new File(ApplicationPaths.getPath("sre_directory", localSharedPath));
        }
        return sreLibraryDir;
    }

    /**
     * Returns the last selected SRE folder, or the shared SRE directory if no valid last folder
     * is stored.
     * 
     * @return extension folder if one is available, null otherwise.
     */
    public File getLastSreFolder()
    {
        // Reads the last selected folder. If none is stored,
        // uses by default the SRE folder in the user data directory.
        String folderPath = preferences.get(LAST_SRE_FOLDER_KEY, DEFAULT_SRE_FOLDER);
        // Example: a stored folder that has since been deleted fails isDirectory(), so the shared
        // SRE directory is returned if it exists, else null.
        File lastResourceFolder = null;
        File extensionDir = getSharedSREDirectory();
        // Check if the path for Last Selected Folder is a directory
        if (folderPath != null && new File(folderPath).isDirectory()) {
            File folder = new File(folderPath);
            if (folder != null && folder.exists()) {
                lastResourceFolder = folder;
            }
        } else {
            /*
             * If the stored folder is not a directory, use the shared SRE directory if it
             * exists.
             */
            if (extensionDir != null && extensionDir.exists()) {
                lastResourceFolder = extensionDir;
            } else {
                lastResourceFolder = null;
            }
        }
        return lastResourceFolder;
    }

    public void setLastSreFolder(File folder)
    {
        // A null folder leaves the stored preference unchanged.
        if (folder != null) {
            preferences.put(LAST_SRE_FOLDER_KEY, folder.getAbsolutePath());
        }
    }

    public File getSavedPath(String Key)
    {
        // Each key stores its own path; an unknown key falls back to the extension root from
        // getPathToExtensionFolder, which may resolve and cache it on this call.
        return new File(preferences.get(Key, getPathToExtensionFolder().getAbsolutePath()));
    }

    public void setSavedPath(String Key, File path)
    {
        if (path != null) {
            preferences.put(Key, path.getAbsolutePath());
        }
    }

    /**
     * Shows a save resource dialog, and if a correct SRE is obtained, saves it.
     * 
     * @return boolean stating if file has been saved or not.
     */
    public boolean saveSreAs(SRE sre)
    {
        // Returns false when sre is null or the dialog is cancelled; only the .sre filter is
        // offered, starting in the last SRE folder.
        boolean saved = false;
        /* Gets the last selected folder */
        File folder = getLastSreFolder();
        FileChooserExtension fileChooser = new FileChooserExtension(folder, SRE_FILTER);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setDialogTitle(getString("SaveAsExtensionAction.NAME"));
        // Make sure that the extensions will have a icon in the filechooser
        FileChooserExtension.registerIcon(SRE_EXTENSION, SRE_ICON);
        if (sre != null) {
            File currentFile = sre.getFile();
            if (currentFile != null && currentFile.exists()) {
                fileChooser.setSelectedFile(currentFile);
            }
            // Even if new file set the name field for convinience

            String sreName = sre.getSreName();
            File selectedFile = new File(sreName);
            if (selectedFile != null) {
                fileChooser.setSelectedFile(selectedFile);
            }
            if (fileChooser.showSaveAsDialog(Application.getApplication().getFrame())) {
                File newFile = fileChooser.getFileWithExtension();
                try {
                    // saveSre catches and reports its own failures and then returns false, so this
                    // catch only sees exceptions from clearing the modified flag or rebuilding the
                    // opened set.
                    saved = saveSre(sre, newFile);
                    if (saved) {
                        sre.setModified(false);
                        // Runs only after a successful save, so the opened set picks up the SRE's
                        // new file.
                        updateOpenedSres();
                    }
                } catch (Exception e) {
                    LOGGER.error("Error in saving of SRE: {}",
                        newFile.getAbsoluteFile().toString(), e);
                }
            }
        }
        return saved;
    }

    /** Updates the opened SRE list */
    private void updateOpenedSres()
    {
        // Clears and refills the set from every row of the account extensions table, so it mirrors
        // the table; an SRE without a file adds a null entry.
        Set<File> sreFiles = getOpenedSres();
        sreFiles.clear();
        AccountExtensionTableModel model =
            (AccountExtensionTableModel) (AccountExtensionsView.getInstance().getPanel()
                .getExtensionsTable().getModel());
        for (int i = 0; i < model.getRowCount(); ++i) {
            sreFiles.add(model.getSreFromTable(i).getFile());
        }
    }

    /**
     * Save SRE under new name/location and sets it visible in views.
     * 
     * @param sre The Renlerex Redox Extension to save.
     * @param newFile The new File where SRE is to be saved.
     */
    public boolean saveSre(SRE sre, File newFile)
    {
        boolean saved = false;
        if (sre != null && newFile != null) {
            try {
                // The type is overwritten with the "SRE.Type" resource string on every save.
                sre.setSreType(res.getString("SRE.Type"));

                // The SRE name is the file name without its four-character extension
                String fileName = newFile.getName();
                // Drops the last four characters, e.g. "Rules.sre" becomes "Rules"; a file name of
                // three or fewer characters makes substring throw, which the catch below reports
                // as a creation error.
                fileName = fileName.substring(0, fileName.length() - 4);
                sre.setSreName(fileName);
                ExtensionManagerView.getInstance().getViewPanel().getSreNameField()
                    .setText(fileName);
                // Write the SRE data to file.
                SreUtils.writeSreToFile(newFile, sre);
                // The file is recorded on the SRE only after the write succeeds, so a failed write
                // leaves its previous file in place.
                sre.setFile(newFile);
                // We need to save the current selected folder

                File selectedFile = newFile.getParentFile();
                // Remembers the target folder so the next Save As or Export chooser opens there.
                if (selectedFile.isDirectory() && selectedFile.exists()) {
                    instance.setLastSreFolder(selectedFile);
                }
                saved = true;
                SREPluginStateChangedEvent sreEvent;
                sreEvent =
                    new SREPluginStateChangedEvent(this, this,
                        SREPluginStateChangedEvent.Type.SRESaved, sre);
                // When this SRESaved event reaches update(), refreshViews updates the info view
                // and enables export without changing the selection.
                instance.firePlugInStateChangedEvent(sreEvent);
                sre.setModified(false);
                if (newFile != null && newFile.exists()) {
                    LOGGER.info("SRE is saved: {}", newFile.getAbsolutePath());
                }
            } catch (Exception e) {
                // On any failure the error is logged and shown with the FileCreation messages, and
                // false is returned.
                LOGGER.error("Error in Saving of SRE: {}", newFile.getAbsoluteFile().toString(), e);
                ResourceBundle res = getInstance().getResources();
                SreUtils.showErrorMessage(e, res.getString("FileCreation.Error"),
                    res.getString("FileCreation.PathNotFound"));
            }
        }
        return saved;
    }

    /**
     * Shows a save dialog and after choosing the file with proper name and path export the SRE in
     * .jar format
     */
    public void exportAsJar()
    {
        // Get the current SRE
        SRE sreToExport = AccountExtensionsView.getInstance().getPanel().getCurrentSre();
        // Without a current SRE in the account extensions panel nothing is exported and no dialog
        // is shown.
        if (sreToExport == null) {
            return;
        }
        showExportJarDialog(sreToExport);
    }

    private void showExportJarDialog(SRE sreToExport)
    {
        // Mirrors saveSreAs with the .jar filter, but never updates the last SRE folder
        // preference.
        File folder = getLastSreFolder();
        String saveMsg = getString("ExportAsJarAction.NAME");

        FileChooserExtension fileChooser = new FileChooserExtension(folder, JAR_FILTER);
        FileChooserExtension.registerIcon(".jar", JAR_ICON);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setDialogTitle(saveMsg);
        /* Get the SREs Name from the file or from the SRE itself */
        File currentFile = sreToExport.getFile();
        if (currentFile != null && currentFile.exists()) {
            fileChooser.setSelectedFile(currentFile);
        }
        // Even if new file set the name field for convenience
        File selectedFile = new File(sreToExport.getSreName());
        if (selectedFile != null) {
            fileChooser.setSelectedFile(selectedFile);
        }
        if (fileChooser.showSaveAsDialog(Application.getApplication().getFrame())) {
            // The file you are going to save the SRE .jar is newFile
            File newFile = fileChooser.getFileWithExtension();
            // The containing folder is opened only when JarCreator reports success.
            boolean saved = (new JarCreator()).exportSreToJar(newFile, sreToExport);
            if (saved) {
                openJarFolder(newFile);
            }
        }
    }

    /**
     * @param newFile - the new file which is saved.
     */
    private void openJarFolder(File newFile)
    {
        if (newFile != null && newFile.exists()) {
            try {
                // Opens the parent folder, not the jar; an IOException is only logged, with no
                // message to the user.
                BrowserLauncher.openURL(newFile.getParentFile());
                LOGGER.info("SRE is exported as Jar: {}", newFile.getAbsolutePath());
            } catch (IOException e) {
                LOGGER.error("Error in exporting of SRE as Jar: {}", newFile.getAbsoluteFile()
                    .toString(), e);
            }
        }
    }

    /**
     * @return boolean which is true if there are one or more SREs, false if there are none.
     */
    public boolean getNumberOfSres()
    {
        // Despite its name, returns true when the extensions table has at least one row.
        SafTable extensionsTable = AccountExtensionsView.getInstance().getPanel().getExtensionsTable();
        int rowCount = extensionsTable.getRowCount();
        return (rowCount > 0);
    }

    @Override
    public void exit()
    {
        // Clearing the singleton makes the next getInstance() build a new plugin; this object's
        // actions and selection are not reused.
        instance = null;
    }

    @Override
    public void update(PluginStateChangedEvent event)
    {
        // Only SRE events change the views; every event, SRE or not, then goes to all six actions,
        // so they react after refreshViews has set enabled states.
        if (event instanceof SREPluginStateChangedEvent) {
            SREPluginStateChangedEvent sreEvent = (SREPluginStateChangedEvent) event;
            SRE sre = sreEvent.getSre();
            SREPluginStateChangedEvent.Type sreEventType = sreEvent.getType();
            onSreStateChanged(sre, sreEventType);
        }
        getNewAction().reactToPluginEvent(event);
        getOpenAction().reactToPluginEvent(event);
        getCloseAction().reactToPluginEvent(event);
        getSaveExtensionAction().reactToPluginEvent(event);
        getSaveAsExtentionAction().reactToPluginEvent(event);
        getExportAsJarAction().reactToPluginEvent(event);
    }

    private void onSreStateChanged(SRE sre, SREPluginStateChangedEvent.Type sreEventType)
    {
        switch (sreEventType) {
        case SREIsNew:
            // The SRE is added to the table before refreshing, so refreshViews sees at least one
            // row and selects it instead of clearing the selection.
            AccountExtensionsViewPanel accountViewPanel =
                AccountExtensionsView.getInstance().getPanel();
            accountViewPanel.addSre(sre);
            refreshViews(sre, true, false, true, true);
            break;
        case SRENameChanged:
            // Now the SRE is altered so make sure the current file is removed
            sre.setFile(null);
            refreshViews(sre, false, false, false, true);
            break;
        case SREIsClosed:
            // set is true, so the selection becomes the passed SRE; if the table is empty or sre
            // is null, everything is cleared instead.
            refreshViews(sre, true, false, true, false);
            break;
        case CurrentSREChanged:
            refreshViews(sre, true, true, true, true);
            break;
        case SREDescriptionChanged:
            refreshViews(sre, true, false, false, true);
            break;
        case SREIsOpened:
            // set is false, so the opened SRE's info is shown without making it the selected SRE.
            AccountExtensionsView.getInstance().getPanel().addSre(sre);
            refreshViews(sre, false, true, true, true);
            break;
        // Both save kinds only refresh the info view and enable export.
        case SRESaved:
        case SRESavedAs:
            refreshViews(sre, false, false, true, true);
            break;
        case SRECanBeExported:
            refreshViews(sre, false, true, false, true);
            break;
        case SRECanNotBeExported:
            // Error is false, so the export action is left in its current state rather than
            // disabled.
            refreshViews(sre, false, true, false, false);
            break;
        default:
            break;
        }
    }

    /**
     * The flags mean: set makes sre the selection, Jar updates the error labels, AndView shows sre
     * in the info panel, Error enables export. With an empty table or a null sre the flags are
     * ignored: selection and info are cleared and Export, Save and Save As are disabled. Example:
     * SRESaved with two rows updates the name field, shows info and enables export but leaves the
     * selection alone.
     */
    private void
        refreshViews(SRE sre, boolean set, boolean Jar, boolean AndView, boolean Error)
    {
        AccountExtensionsViewPanel accountViewPanel =
            (AccountExtensionsViewPanel) AccountExtensionsView.getInstance().getViewPanel();
        ExtensionManagerViewPanel panel2 = ExtensionManagerView.getInstance().getViewPanel();
        CSETInfoView infoView = CSETInfoView.getInstance();
        int numberOfSres = accountViewPanel.getExtensionsTable().getRowCount();
        if (numberOfSres == 0 || sre == null) {
            setSre(null);
            ((InfoPanel) infoView.getViewPanel()).showSreInfo(null);
            getExportAsJarAction().setEnabled(false);
            getSaveExtensionAction().setEnabled(false);
            getSaveAsExtentionAction().setEnabled(false);
        } else if (numberOfSres > 0 && sre != null) {
            accountViewPanel.repaint();
            String name = sre.getSreName();
            // The name field is refreshed whenever an SRE is present, whatever the flags.
            panel2.getSreNameField().setText(name);
            if (set) {
                setSre(sre);
            }
            if (Jar) {
                panel2.updateErrorLabels(sre);
            }
            if (AndView) {
                ((InfoPanel) infoView.getViewPanel()).showSreInfo(sre);
            }
            if (Error) {
                // Error is always true here, so this only ever enables export; disabling happens
                // in the empty branch above.
                getExportAsJarAction().setEnabled(Error);
            }
        }
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        return ResourceBundle.getBundle(
            "com.renlerex.csm.plugins.extensionmanagerplugin.res.ExtensionManagerPlugin", locale);
    }

    @Override
    public CommitablePanel getCommitablePanelForClosing(boolean flag)
    {
        // Returns null when nothing is unsaved; one SRE picks the singular title key, while two or
        // more use "SaveSREPanel.PanelName".
        Vector<SRE> sresToSave = getModifiedFiles();
        if (sresToSave != null && sresToSave.size() > 0) {
            String title =
                sresToSave.size() == 1 ? "SaveSREPanel.PanelName.OnlyOneSRE"
                    : "SaveSREPanel.PanelName";
            return new SaveSREPanel<SRE>(getString(title), SRE_ICON, sresToSave, true);
        }
        return null;
    }

    @Override
    public Vector<SRE> getModifiedFiles()
    {
        AccountExtensionsViewPanel panel =
            (AccountExtensionsViewPanel) AccountExtensionsView.getInstance().getViewPanel();
        SafTable extensionsTable = panel.getExtensionsTable();

        AccountExtensionTableModel model =
            (AccountExtensionTableModel) extensionsTable.getModel();
        Vector<SRE> sres = new Vector<SRE>();
        int rows = extensionsTable.getRowCount();
        for (int i = 0; i < rows; i++) {
            SRE sre = model.getSreFromTable(i);
            // Counts both modified SREs and ones that have no file yet; e.g. rows holding a saved
            // unchanged SRE, a modified one and a new one give two entries. Rows whose object is
            // not an SRE come back null and are skipped.
            if (sre != null && (sre.isModified() || sre.getFile() == null)) {
                sres.add(sre);
            }
        }
        return sres;
    }

    @Override
    public boolean launchSavingDialog(Vector<?> Files2OpenFromTemp, Component parent)
    {
        boolean approve = true;

        // A null list allows closing; an empty list matches no branch and also returns true.
        if (Files2OpenFromTemp == null) {
            return true;
        } else if (Files2OpenFromTemp.size() == 1) {
            // Elements are cast to SRE, so the vector must hold only SRE objects.
            SRE activeSre = (SRE) Files2OpenFromTemp.get(0);
            int answer =
                NoOptionPane
                    .showConfirmDialog(
                        parent,
                        getString("ExtensionManagerPlugin.Exit.Message",
                            activeSre.getSreName()), getString("ExtensionManagerPlugin.Exit.Title"),
                        JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (answer == JOptionPane.YES_OPTION) {

                File fileToSave = activeSre.getFile();
                // An SRE with an existing file is overwritten in place without a chooser;
                // otherwise Save As asks for a location, and cancelling it returns false and stops
                // the close.
                if (fileToSave != null && fileToSave.exists()) {
                    approve = saveSre(activeSre, fileToSave);
                } else {
                    approve = saveSreAs(activeSre);
                }
            } else if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) {
                // Answering No leaves approve true, so closing goes on without saving; only Cancel
                // or closing the dialog stops it.
                approve = false;
            }
        } else if (Files2OpenFromTemp.size() > 1) {
            String title =
                Files2OpenFromTemp.size() == 1 ? "SaveSREPanel.PanelName.OnlyOneSRE"
                    : "SaveSREPanel.PanelName";
            CommitablePanel panel =
                new SaveSREPanel<SRE>(getString(title), SRE_ICON, Files2OpenFromTemp, true);
            CommitChangesDialog changes =
                new CommitChangesDialog(Arrays.asList(panel),
                    getString("ExtensionManagerPlugin.Exit.Title"));
            Ui.setLocationRelativeToComponent(changes, parent, 0.5, 0.5, true);
            changes.setVisible(true);
            int bAnswer = changes.getButton();
            // Button 1 commits the changes, button 0 cancels closing
            if (bAnswer == 1) {
                approve = panel.commit();
            } else {
                // Any button other than 0 or 1 allows closing without committing.
                approve = bAnswer != 0;
            }
        }
        return approve;
    }

    /**
     * @return the files of the opened SREs.
     */
    public Set<File> getOpenedSres()
    {
        // Returns the live set, so callers share and can change the same contents that
        // updateOpenedSres rebuilds.
        return openedSres;
    }

}
