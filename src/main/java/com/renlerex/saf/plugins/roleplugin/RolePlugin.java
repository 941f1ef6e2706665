package com.renlerex.saf.plugins.roleplugin;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.resource.ResourceProvider;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationPaths;
import com.renlerex.saf.core.AskBeforeClosingPlugin;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.ExtensionHandler;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.roleplugin.ui.RolesPanel;
import com.renlerex.saf.plugins.roleplugin.ui.SaveRolePanel;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.prefs.Preferences;

/**
 * Plug-in that manages roles.
 */
@ExtensionInterface
public final class RolePlugin extends DefaultPlugIn
    implements AskBeforeClosingPlugin
{
    /**
     * Reads the JVM system property once, when the class loads. It is true only when the property
     * is set to "true"; otherwise it is false.
     */
    private static final boolean autoOpenGetStarted = Boolean.getBoolean("auto-open-get-started-role");

    /**
     * The key carries the preference version, so a role remembered under a different version is
     * not read back.
     */
    public static final String LAST_ROLE_KEY = "role-" + Application.PREFERENCE_VERSION;
    public static final FileTypeFilter ROLE_FILTER = new FileTypeFilter("xml");

    private static RolePlugin instance = null;

    private Role currentRole = new Role();
    private RolesPanel rolesPanel;
    private File roleFolder;

    private final Preferences userPreferences = Preferences.userNodeForPackage(RolePlugin.class);

    /** Whether the task selection dialog is shown, defaulted to false. */
    private static boolean showTaskSelectionDialogState = false;

    /**
     * Get the singleton for the role plugin.
     *
     * @return The instance of the role plugin.
     */
    public static RolePlugin getInstance()
    {
        // Lazy creation without synchronization; exit() clears the field, so the next call builds
        // a fresh instance.
        if (instance == null) {
            instance = new RolePlugin();
        }
        return instance;
    }

    private RolePlugin()
    {
        // The shared static filter gets its description from this instance's resources, so it is
        // set again each time an instance is built.
        ROLE_FILTER.setDescription(getString("Role"));
    }

    /**
     * Get the roles panel.
     *
     * @return The roles panel of this plug-in.
     */
    public RolesPanel getRolesPanel()
    {
        if (rolesPanel == null) {
            rolesPanel = new RolesPanel();
        }
        return rolesPanel;
    }

    /**
     * Returns the user preferences for this plugin.
     * @return plugin user preferences
     */
    public Preferences getUserPref()
    {
        return userPreferences;
    }

    @Override
    public ResourceBundle initResources(
        Locale locale)
    {
        return ResourceBundle.getBundle("com.renlerex.saf.plugins.roleplugin.res.RolePlugin", locale);
    }

    /**
     * Return role that is currently open
     * @return Role that is currently open
     */
    public Role getCurrentRole()
    {
        return currentRole;
    }

    /**
     * Set the current role.
     * @param role New current role
     */
    public void setCurrentRole(
        Role role)
    {
        currentRole = role;
        // Listeners are notified at once. The panel refresh is queued on the event thread.
        firePlugInStateChangedEvent(new RolePluginStateChangedEvent(role, this, RolePluginStateChangedEvent.Type.CurrentRoleChanged));

        Ui.runInEventQueue(new Runnable() {
            @Override
            public void run()
            {
                getRolesPanel().update();
            }
        });
    }

    /**
     * Get the user's role folder for the files belonging to the profile.
     *
     * @return The end user's role folder.
     */
    public File getRoleFolder()
    {
        // The folder is resolved once and cached; setRoleFolder replaces it. The order is: the
        // configured role_directory, then the parent of the last opened role, then ROLES.DIR under
        // the role root path, and finally the user data directory. Only the configured directory
        // returns at once; the later steps run only while roleFolder is still null.
        if (roleFolder == null) {
            // first see if a role directory path has been configured
            String folderPath = getRoleDirectory();
            if (folderPath != null && folderPath.length() > 0) {
                File file = new File(folderPath);
                if (file != null && file.exists()) {
                    setRoleFolder(file);
                    return roleFolder;
                }
            }

            // If there's a last opened role, use its folder
            String lastRole = getUserPref().get(LAST_ROLE_KEY, null);
            if (lastRole != null && lastRole.length() > 0) {
                Resource resource = Resource.parse(lastRole);
                File file = null;
                if (resource != null) {
                    String location = resource.getLocation();
                    if (location != null && location.length() > 0) {
                        file = new File(location);
                    }
                }

                // The last role must still exist and be readable. If it is not, the search falls
                // through to the next step.
                if (file != null && file.exists() && file.canRead()) {
                    File parentFile = file.getParentFile();
                    if (parentFile != null) {
                        setRoleFolder(parentFile);
                    }
                }
            }

            // Otherwise use the roles directory under the role root path, if it exists
            if (roleFolder == null) {
                File file = new File(getCurrentRole().getRootPath(), getString("ROLES.DIR"));
                if (file != null && file.exists()) {
                    setRoleFolder(file);
                }
            }

            // If role folder was not initialized correctly, use the data folder as reserve
            if (roleFolder == null) {
                setRoleFolder(Application.getUserDataDirectory());
            }
        }
        return roleFolder;
    }

    /**
     * Set the user's role folder for the files belonging to the profile.
     *
     * @param roleFolder The role folder.
     */
    public void setRoleFolder(
        File roleFolder)
    {
        this.roleFolder = roleFolder;
    }

    /**
     * Gets latest role resource.
     * <p>
     * The latest role resource is stored as user preference.
     *
     * @return Latest used role file. Returns {@link Optional#empty()} if it can't be opened
     *         for some reason.
     */
    public Optional<Resource> getLatestRoleResource()
    {
        String s = getUserPref().get(LAST_ROLE_KEY, null);
        // A missing or blank preference means no latest role. A parsed value that fails validation
        // is treated the same way.
        if (s == null || s.isBlank()) {
            return Optional.empty();
        }

        Resource resource = Resource.parse(s);
        if (!isValidRoleResource(resource)) {
            return Optional.empty();
        }

        return Optional.of(resource);
    }

    /**
     * Opens and activates the latest role.
     */
    public void openLatestRole()
    {
        Optional<Resource> latestRole = getLatestRoleResource();
        if (latestRole.isPresent()) {
            openRoleResource(latestRole.orElseThrow());
        }
        else {
            // Nullify role resource
            currentRole.setRoleResource(null);
        }
    }

    /**
     * Opens and activates Get Started role.
     * Does not open if the latest used role is something other than the Get Started role.
     */
    public void openGetStartedRole()
    {
        // Feature flag by property
        if (!autoOpenGetStarted)
            return;

        // Only show role get started if the license is known
        if (!LicenseRequirement.GETTING_STARTED.isSatisfied())
            return;

        // Only in English
        if (!Locale.ENGLISH.getLanguage().equals(Locale.getDefault().getLanguage()))
            return;

        // If Get Started role file is not found, just ignore
        Optional<Resource> resourceOptional = getGetStartedRoleResource();
        if (resourceOptional.isEmpty())
            return;

        // Only replace role if there is no role or the role is the Get Started role
        Optional<Resource> latest = getLatestRoleResource();
        // Open only when no valid role is remembered or the remembered one equals the Get Started
        // resource. A user who picked another role keeps it.
        if (latest.isPresent() && !latest.orElseThrow().equals(resourceOptional.orElseThrow()))
            return;

        openRoleResource(resourceOptional.get());
    }

    private Optional<Resource> getGetStartedRoleResource()
    {
        File roleFolder = getRoleFolder();
        if (roleFolder == null)
            return Optional.empty();

        // The Get Started role is looked up by this fixed file name in the role folder.
        File file = new File(roleFolder, "Get Started.xml");
        if (!file.exists())
            return Optional.empty();

        return Optional.of(new ResourceFile(file, ResourceType.Role.name()));
    }

    private static boolean isValidRoleResource(Resource resource)
    {
        // A resource is valid only if it is non-null, typed as a Role, and its name passes the xml
        // filter.
        return resource != null
                && resource.getType().equals(ResourceType.Role.name())
                && ROLE_FILTER.acceptName(resource.getName());
    }

    private void openRoleResource(Resource resource)
    {
        // The panels are refreshed only when opening returned a role.
        if (Role.openRole(resource, true) != null) {
            Ui.runInEventQueue(new Runnable() {
                @Override
                public void run()
                {
                    RolesPanel rolesPanel = getRolesPanel();
                    rolesPanel.update();
                    rolesPanel.updateRolesPanel(getCurrentRole());
                }
            });
        }
    }

    @Override
    public void exit()
    {
        instance = null;
    }

    @Override
    public void update(
        PluginStateChangedEvent event)
    {
        // Only a MODEL_CLOSED event from the product model handling plug-in reacts here. The role
        // is reset only while the task selection dialog is enabled.
        if (event instanceof ModelHandlingPluginStateChangedEvent
            && event.getPlugin() == ProductModelHandlingPlugin.getInstance()
            && ((ModelHandlingPluginStateChangedEvent) event).getType() == ModelHandlingPluginStateEventTypes.MODEL_CLOSED) {
            // Clear the current role when the model is closed and task selection is enabled
            if (isShowTaskSelectionDialog()) {
                setCurrentRole(new Role());
                getRolesPanel().setRevertAndSaveActions(false);
            }
        }
    }

    /**
     * Returns true, if a role is currently loaded and valid.
     *
     * @return true, if an valid current role exists.
     */
    public boolean isRole()
    {
        // A file-backed role counts only while its file exists on disk. Any other resource type
        // counts as soon as it is non-null.
        Resource roleResource = currentRole.getRoleResource();
        if (roleResource instanceof ResourceFile) {
            File file = ((ResourceFile) roleResource).getFile();
            return file != null && file.exists();
        }
        else {
            return roleResource != null;
        }
    }

    @Override
    public CommitablePanel getCommitablePanelForClosing(boolean forceSave)
    {
        // A save panel is offered only for a modified role, and only when task selection is on or
        // the caller forces it. Otherwise null is returned.
        if (currentRole.isModified() && (isShowTaskSelectionDialog() || forceSave)) {
            return new SaveRolePanel<>(getModifiedFiles());
        }

        return null;
    }

    public boolean saveChangedRole()
    {
        Resource roleResource = currentRole.getRoleResource();
        // The revert and save actions are disabled before saving, whether or not the save
        // succeeds.
        getRolesPanel().setRevertAndSaveActions(false);
        // A file that still exists, or any remote resource, is saved in place. Anything else goes
        // through save-as, including a file that was deleted or a null resource.
        if ((roleResource instanceof ResourceFile && roleResource.exists()) || roleResource instanceof RemoteResource) {
            return currentRole.saveRoleToResource(roleResource);
        }
        else {
            return currentRole.saveRoleAs();
        }
    }

    @Override
    public boolean launchSavingDialog(Vector<?> vectorOfCommitablePanels, Component parent)
    {
        if (currentRole.isModified()) {
            // option type 1: yes / no / cancel
            int result = NoOptionPane.showConfirmDialog(
                parent,
                getString("RolePlugin.RoleNotSaved", currentRole.getName()),
                getString("RolePlugin.RoleNotSavedTitle"),
                1);
            // 0: yes
            if (result == 0) {
                return saveChangedRole();
            }
            // 2: cancel, -1: dialog closed
            else if (result == 2 || result == -1) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns a vector containing all modified files.
     * @return A vector containing all modified files.
     */
    @Override
    public Vector<Resource> getModifiedFiles()
    {
        // Returns null rather than an empty vector when nothing is modified. The single entry may
        // be null if the role has no resource yet.
        if (currentRole.isModified()) {
            Vector<Resource> roles = new Vector<Resource>(1);
            roles.add(currentRole.getRoleResource());
            return roles;
        }
        return null;
    }

    /**
     * Get all roles that have valid resources for the given model handling plug-in.
     * @param plugin Model handling plug-in whom to get valid role resources for
     * @return Valid roles
     */
    public Vector<Role> getValidRoles(
        ModelHandlingPlugin<?> plugin)
    {
        Vector<Role> validRoles = new Vector<Role>();
        ArrayList<Resource> allFiles = filterRoleFiles(getRoleResources());

        int i = 0;
        final int n = allFiles.size();

        while (i < n) {
            Resource f = allFiles.get(i);
            // Each role is opened with false, unlike openRoleResource, which passes true.
            Role role = Role.openRole(f, false);
            if (role != null) {
                int validFiles = 0;
                // validFiles stays 0 for any plug-in other than the checking or ITO plug-in, so
                // such callers always get an empty vector.
                if (plugin == CheckingPlugin.getInstance()) {
                    validFiles = role.getExistingFiles(role.getRulesets(true)).size();
                }
                else if (plugin == ItoPlugin.getInstance()) {
                    validFiles = role.getExistingFiles(role.getItos(true)).size();
                }

                if (validFiles > 0) {
                    validRoles.add(role);
                }
            }
            i++;
        }

        return validRoles;
    }

    /**
     * Get all role resources.
     * @return All role resources
     */
    public Resource[] getRoleResources()
    {
        // The set drops duplicates between the folder and the providers by Resource equality. Its
        // order is arbitrary, so callers sort afterwards.
        HashSet<Resource> roleFolders = new HashSet<Resource>();

        // Add role files from the role folder
        File[] files = getRoleFolder().listFiles();
        if (files != null) {
            for (File file : files) {
                // Directories and unreadable entries are skipped. Only the .xml filter in
                // filterRoleFiles narrows the result further.
                if (file != null && file.exists() && file.canRead() && !file.isDirectory()) {
                    roleFolders.add(new ResourceFile(file, ResourceType.Role.name()));
                }
            }
        }

        // Add role files from custom resource providers
        for (ResourceProvider provider : ExtensionHandler.getInstance().getResourceProviders()) {
            roleFolders.addAll(provider.getResources(ResourceType.Role.name()));
        }

        return roleFolders.toArray(new Resource[roleFolders.size()]);
    }

    /**
     * Filter role files from given list.
     * @param input Input file list
     * @return Roles, will not contain directories
     */
    public ArrayList<File> filterRoleFiles(
        File[] input)
    {
        ArrayList<File> filesOut = new ArrayList<File>();
        if (input != null) {
            for (File f : input) {
                // Unlike the Resource overload, this one also excludes directories.
                if (RolePlugin.ROLE_FILTER.acceptName(f.getName()) && !f.isDirectory()) {
                    filesOut.add(f);
                }
            }
        }
        // Files are sorted by the natural File ordering, which compares abstract pathnames.
        Collections.sort(filesOut);
        return filesOut;
    }

    /**
     * Filter role resources from given list.
     * @param input Input resource list
     * @return Role resources
     */
    public ArrayList<Resource> filterRoleFiles(
        Resource[] input)
    {
        ArrayList<Resource> filesOut = new ArrayList<Resource>();
        if (input != null) {
            for (Resource f : input) {
                if (RolePlugin.ROLE_FILTER.acceptName(f.getName())) {
                    filesOut.add(f);
                }
            }
        }
        Collections.sort(filesOut, Resource.RESOURCE_COMPARATOR);
        return filesOut;
    }

    String getRoleDirectory()
    {
        // Returns null when no role_directory path is configured.
        return ApplicationPaths.getPath("role_directory", null);
    }

    public static void setShowTaskSelectionDialogState(boolean showTaskSelectionDialogState) {
        RolePlugin.showTaskSelectionDialogState = showTaskSelectionDialogState;
    }

    /**
     * Is the task selection dialog shown.
     * @return if the task selection dialog is shown
     */
    public static boolean isShowTaskSelectionDialog() {
        return showTaskSelectionDialogState;
    }

}
