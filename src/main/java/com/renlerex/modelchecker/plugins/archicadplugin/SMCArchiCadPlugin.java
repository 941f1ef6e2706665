package com.renlerex.modelchecker.plugins.archicadplugin;

import com.renlerex.icons.Icons;
import com.renlerex.modelchecker.plugins.archicadplugin.ui.ArchiCADSettingsPanel;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.BackwardLinkedResourceBundle;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.plugins.archicadplugin.ArchicadPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;

/** This class is the smc side communication with archicad support. */
@ExtensionInterface
public final class SMCArchiCadPlugin extends ArchicadPlugin {
    /** Separator used in the messages sent to Archicad. */
    public static final char TILDE = 0x7e;

    
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final SMCArchiCadPlugin INSTANCE = new SMCArchiCadPlugin();

    /** @return the single instance of this class. */
    public static SMCArchiCadPlugin getInstance() {
        return INSTANCE;
    }

    /** Constructor. */
    private SMCArchiCadPlugin() {
        // Empty body.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void exit() {
        super.exit();

        // Archicad is only contacted when it is in use; otherwise only the inherited shutdown
        // runs.
        if (ArchicadPlugin.archicadInUse) {
            getInterface().exit();
            getInterface().send("programClosed", false);
        }
    }

    /**
     *@return icon for common archicad plugin
     */
    public Icon getIcon() {
        return Icons.getIcon("/icons/file/ArchiCAD_16x16.png");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PluginSettingsPanel[] getSettingsPanels() {
        // The settings panel is offered only while Archicad is in use, matching hasSettingsPanels.
        return ArchicadPlugin.archicadInUse
                ? new PluginSettingsPanel[] { new ArchiCADSettingsPanel(this) }
                : super.getSettingsPanels();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasSettingsPanels() {
        return ArchicadPlugin.archicadInUse;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ResourceBundle initResources(Locale locale) {
        ResourceBundle resourceBundle = super.initResources(locale);
        // Combines the inherited bundle with this plugin's own bundle for the same locale;
        // getBundle throws MissingResourceException if that bundle cannot be found.
        return new BackwardLinkedResourceBundle(resourceBundle, ResourceBundle.getBundle(
                "com.renlerex.modelchecker.plugins.archicadplugin.res.SMCArchiCadPlugin", locale));
    }

    /**
     * Notify Archicad about the successful start of Renlerex.
     */
    public void sendStartOK() {
        // The message ends with the separator, giving "startOK~".
        getInterface().send("startOK" + TILDE);
    }

    /**
     * Notify Archicad about the main model saving.
     * @param model
     *          saved
     */
    public void sendModelSaved(SModel model) {
        // The regex matches a single backslash, so C:\models\a.smc is sent as C:/models/a.smc.
        final String fileName =
                ProductModelHandlingPlugin.getInstance().getFile(model).getAbsolutePath()
                        .replaceAll("\\\\", "/");
        // Fields are joined with TILDE, e.g. RoxSaveUserModel~SMC_PATH~C:/models/a.smc.
        getInterface().send("RoxSaveUserModel" + TILDE +  "SMC_PATH" + TILDE +  fileName);
    }
}
