package com.renlerex.saf.plugins.layoutsettingsplugin;

import com.renlerex.icons.Icons;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationPaths;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.Perspective;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.FileChooserExtension;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.core.ui.SafSaveDialog;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.saf.plugins.roleplugin.RoleUtils;
import com.renlerex.saf.plugins.roleplugin.ui.RolesPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plugin for saving and restoring perspective layouts.
 */
@ExtensionInterface
public class LayoutSettingsPlugin
    extends DefaultPlugIn
{
    public final static String OPEN = "open";
    /**
     * The instance is created while the class initializes, before LAYOUT_FILE_FILTER and logger
     * are assigned. The constructor may only use constants such as LAYOUT_EXTENSION.
     */
    private static LayoutSettingsPlugin INSTANCE = getInstance();
    public static final String LAYOUT_EXTENSION = ".layout";
    public static final FileTypeFilter LAYOUT_FILE_FILTER =
        new FileTypeFilter("layout", SaeRes.getString("FileTypeFilter.LAYOUT"));

    private static final Logger logger =
        LoggerFactory.getLogger(LayoutSettingsPlugin.class);

    private Resource layoutResource = null;

    /**
     * Sets layout resource.
     *
     * @param layoutResource
     */
    public void setLayoutResource(Resource layoutResource)
    {
        this.layoutResource = layoutResource;
    }

    @Override
    public void exit()
    {
        // Clears the shared instance so that the next getInstance call builds a new plugin.
        INSTANCE = null;
    }

    @Override
    public void update(PluginStateChangedEvent e)
    {
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        return ResourceBundle
            .getBundle("com.renlerex.saf.plugins.layoutsettingsplugin.res.LayoutSettingPlugin", locale);
    }

    @Override
    public PluginSettingsPanel[] getSettingsPanels()
    {
        return new PluginSettingsPanel[] { new LayoutSettingsPanel() };
    }

    /**
     * Gets a layout settings plugin.
     *
     * @return the shared plugin instance
     */
    public static LayoutSettingsPlugin getInstance()
    {
        // This lazy creation is not synchronized. It relies on being called from a single thread.
        if (INSTANCE == null)
        {
            INSTANCE = new LayoutSettingsPlugin();
        }
        return INSTANCE;
    }

    /**
     * Constructs a LayoutSettingsPlugin
     */
    public LayoutSettingsPlugin()
    {
        FileChooserExtension.registerIcon(LAYOUT_EXTENSION, Icons
            .getIcon("/icons/file/layout_set_icon_16x16.png"));
    }

    /**
     * Gets the default directory for layout files.
     *
     * @return The default directory for layout files, or null if it is not available.
     */
    public File getDefaultLayoutFolder()
    {
        File layoutDir = getSharedLayoutDirectory();

        if (layoutDir == null || !layoutDir.exists())
        {
            return null;
        }
        return layoutDir;
    }

    /**
     * Gets the shared layout directory.
     *
     * @return the shared layout directory or null, in case the user data directory is not available.
     */
    public File getSharedLayoutDirectory()
    {
        // Without a usable user data directory there is no place for layouts, so callers get null.
        File userDataDirectory = Application.getUserDataDirectory();

        if (userDataDirectory == null || !userDataDirectory.exists())
        {
            return null;
        }

        String path = new File(userDataDirectory, res.getString("Layout.Directory")).getAbsolutePath();

        File layoutDir = new File(ApplicationPaths.getPath("layout_directory", path));
        // Returns the configured layout directory only if it exists. Otherwise it returns the user
        // data directory, so the result is non-null whenever that directory exists.
        if (layoutDir.exists())
        {
            return layoutDir;
        }

        // If the directory is not available, fallback to the user data directory.
        return userDataDirectory;
    }

    /**
     * Saves current layout as user defined layout set.
     *
     * @return {@code true} if the current layout was saved successfully.
     */
    public boolean saveAsLayout()
    {
        File layoutDir = getDefaultLayoutFolder();
        SafSaveDialog saveDialog = new SafSaveDialog(
            Application.getApplication().getFrame(),
            getString("SaveCurrentLayoutAction.SaveDialog.TITLE"),
            ResourceType.LayoutSets.name(),
            LAYOUT_FILE_FILTER);
        boolean result = false;

        if (saveDialog.showSaveDialog() == JFileChooser.APPROVE_OPTION)
        {
            Resource resource = saveDialog.getSelectedResource();
            saveDialog.setDefaultResource(new ResourceFile(layoutDir, ResourceType.LayoutSets.name()));

            if (resource instanceof ResourceFile)
            {
                File file = ((ResourceFile)resource).getFile();
                final Perspective perspective = Application.getApplication().getPerspective();
                String path = file.getAbsolutePath();

                // The extension check is case-sensitive. For example, "office" becomes
                // "office.layout" and "office.layout" is unchanged, but "office.LAYOUT" becomes
                // "office.LAYOUT.layout".
                if (!file.getName().endsWith(LAYOUT_EXTENSION))
                {
                    path = path.concat(LAYOUT_EXTENSION);
                    file = new File(path);
                }

                result = perspective.saveLayout(file);

                // If saving of the current layout fails, do not proceed to commit changes and close the settings
                // dialog
                if (!result)
                {
                    // The "save" branch of showMessageDialog ignores the resource argument, so a
                    // null layoutResource is acceptable here.
                    showMessageDialog("save", null, layoutResource);
                }
            }
        }
        return result;
    }

    /**
     * Opens settings layout from existing user or company defined layout set.
     */
    public void openLayout()
    {
        File layoutDir = getDefaultLayoutFolder();
        String title = getString("OpenLayoutAction.OpenDialog.TITLE");
        SafOpenDialog openDialog =
            new SafOpenDialog(Application.getApplication().getFrame(), title, ResourceType.LayoutSets.name(),
                LAYOUT_FILE_FILTER);
        SafOpenDialog.registerIcon(LAYOUT_EXTENSION, Icons.getIcon("/icons/file/layout_set_icon_16x16.png"));

        // Without an available layout folder the dialog opens in its own default location.
        if (layoutDir != null && layoutDir.exists())
        {
            openDialog.setDefaultDirectory(layoutDir);
        }

        Ui.centerInContainer(openDialog, Application.getApplication().getFrame());

        if (openDialog.showOpenDialog() == JFileChooser.APPROVE_OPTION)
        {
            Resource resource = openDialog.getSelectedResource();
            if (resource != null)
            {
                try
                {
                    // openLayoutFile already reports a false result itself. This catch handles
                    // only exceptions thrown while reading.
                    openLayoutFile(resource);
                }
                catch(Exception e)
                {
                    logger.error("Error in reading Layout file. {}", resource.getName(), e);
                    showMessageDialog("open", e, resource);
                }
            }
        }
    }

    /**
     * Opens an existing layout file and restores its settings.
     *
     * @param layoutFile layout file.
     * @return true if the layout file is available and opened successfully, otherwise false.
     */
    public boolean openLayoutFile(Resource layoutFile)
    {
        // A null file yields false. The dialog call below then shows nothing, because the "open"
        // branch needs a non-null resource.
        boolean result = false;
        if(layoutFile != null)
        {
            result = RoleUtils.openLayoutResource(layoutFile, logger);
        }

        if (result)
        {
            // The resource is remembered only on success.
            setLayoutResource(layoutFile);
        }
        else // This means the layout file is either null or the various reading processes failed
        {
            showMessageDialog("open", null, layoutFile);
        }
        return result;
    }

    /**
     * Shows error message in case that loading or saving of the layouts fails
     *
     * @param action open or save
     * @param ex Exception occurs
     * @param layoutFileResource layout.File resource to read. If not found, print its name.
     */
    public void showMessageDialog(String action, Exception ex, Resource layoutFileResource)
    {
        // Any action other than "open" or "save" shows nothing.
        if (StringUtils.equals(action, "open"))
        {
            final String errorTitle = INSTANCE.getString("OpenLayout.Error");
            if (layoutFileResource != null)
            {
                // Quotes the full location only for an existing ResourceFile. Any other resource
                // is named by its name alone.
                String message =
                    INSTANCE.getString("OpenLayout.FileReadingError", layoutFileResource.exists()
                        && layoutFileResource instanceof ResourceFile ? "\'" + layoutFileResource.getLocation()
                            + "\' " : layoutFileResource.getName());

                Utils.showErrorMessage(ex, errorTitle, message);
            }
        }
        else if (StringUtils.equals(action, "save"))
        {
            final String errorTitle = INSTANCE.getString("SaveLayout.Error");
            final String message = INSTANCE.getString("SaveLayout.FileSavingError");
            Utils.showErrorMessage(ex, errorTitle, message);
        }
    }

    /**
     * Removes the default layout set associated with the current role.
     */
    public void removeDefaultLayoutSet()
    {
        // Requires a current role. The rest of this method dereferences it without a check.
        RolePlugin rolePlugin = RolePlugin.getInstance();
        RolesPanel rolesPanel = rolePlugin.getRolesPanel();
        // Clears the displayed name, both layout references of the role, then enables revert and
        // save and disables this removal action, since nothing is left to remove.
        rolesPanel.getLayoutFileChooserPanel().getLayoutFileNameField().setText("");
        rolePlugin.getCurrentRole().setLayoutFile(null);
        rolePlugin.getCurrentRole().setDefaultLayoutFile(null);
        rolesPanel.setRevertAndSaveActions(true);
        rolesPanel.enableRemoveDefaultLayoutSetAction(false);
    }
}
