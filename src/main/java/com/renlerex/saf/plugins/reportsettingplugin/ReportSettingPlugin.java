/*
 * Holds the font name and character set used for reports, in one lazily created instance. The
 * constructor and loadSettings read both values from the user's Preferences, with defaults that
 * depend on locale and platform. saveSettings writes them back, and the settings panel reads and
 * writes them through the accessors. Registered font names come from FontFactory's directory scan
 * and are cached after the first request. exit clears the instance, so the next getInstance builds
 * a new one that loads the settings again.
 */
package com.renlerex.saf.plugins.reportsettingplugin;

import com.lowagie.text.FontFactory;
import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.settings.ui.ShowSettingsAction;
import com.renlerex.saf.plugins.reportsettingplugin.ui.ReportSettingPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This plugin holds the font and character set settings used for reports.
 */
@ExtensionInterface
public final class ReportSettingPlugin extends DefaultPlugIn {
    private String fontName = null;

    /**
     * Set by getInstance and cleared by exit.
     */
    private static ReportSettingPlugin instance = null;
    private ShowSettingsAction showSettingsAction = null;

    private static final Logger logger = LoggerFactory.getLogger(ReportSettingPlugin.class);

    private String[] registeredFontNames = null;

    private String characterSet = null;

    /**
     * A per-user preferences node for this class's package, holding the keys "ReportFont" and
     * getCharsetKey().
     */
    private final Preferences userPref = Preferences.userNodeForPackage(ReportSettingPlugin.class);

    public Preferences getUserPref() {
        return userPref;
    }

    public static String getCharsetKey() {
        return "report-charset";
    }

    private ReportSettingPlugin() {
        // Loads the settings here, so the getters return stored or default values from the first
        // access.
        loadSettings();
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }

    public String getCharacterSet() {
        return characterSet;
    }

    public void setCharacterSet(String set) {
        characterSet = set;
    }

    @Override
    public void exit() {
        instance = null;
    }

    @Override
    public void update(PluginStateChangedEvent event) {
        // nothing to update
    }

    @Override
    public ResourceBundle initResources(Locale locale) {
        return ResourceBundle.getBundle("com.renlerex.saf.plugins.reportsettingplugin.res.ReportSettingPlugin", locale);
    }

    public void saveSettings() {
        // Preferences.put throws NullPointerException for a null value, so both fields must be
        // non-null here. loadSettings always fills them.
        userPref.put("ReportFont", fontName);
        userPref.put(getCharsetKey(), characterSet);
    }

    @Override
    public Icon getIcon() {
        return Icons.getIcon("/icons/menu/write_report_16x16.png");
    }

    public String[] getRegisteredFontNames() {
        // Cached after the first call. When no fonts register, an empty array is cached, so the
        // directories are not scanned again.
        if (registeredFontNames == null) {
            if (FontFactory.registerDirectories() > 0) {
                Set<String> fontLists = FontFactory.getRegisteredFonts();
                registeredFontNames = fontLists.toArray(new String[fontLists.size()]);
                // Sorted in natural String order for display.
                Arrays.sort(registeredFontNames);
                logger.info("{} Fonts Registered.", registeredFontNames.length);
            } else {
                registeredFontNames = new String[0];
                logger.info("No Fonts Registered.");
            }
        }
        return registeredFontNames;
    }

    @Override
    public PluginSettingsPanel[] getSettingsPanels() {
        if (hasSettingsPanels()) {
            // Reloads from preferences before building the panel, so the panel shows the stored
            // values and any unsaved changes made through the setters are discarded.
            loadSettings();
            return new PluginSettingsPanel[]{new ReportSettingPanel(this)};
        } else {
            return new PluginSettingsPanel[0];
        }
    }

    @Override
    public boolean hasSettingsPanels() {
        return true;
    }

    @Override
    public ShowSettingsAction[] getShowSettingsActions() {
        return new ShowSettingsAction[]{createShowSettingsAction()};
    }

    private ShowSettingsAction createShowSettingsAction() {
        // Created once with the PRESENTATION_REPORT requirement and returned on every later call.
        if (showSettingsAction == null) {
            showSettingsAction = new ShowSettingsAction(this,
                    "ShowSettingsAction",
                    getResources(),
                    LicenseRequirement.PRESENTATION_REPORT,
                    null);
        }
        return showSettingsAction;
    }

    /**
     * Loads the report font and character set from the user preferences, using
     * locale and platform dependent defaults.
     */
    public void loadSettings() {
        String language = Locale.getDefault().getLanguage();
        // The default is Arial. Only a Japanese default locale on Mac or Windows switches to a
        // Japanese system font, and other platforms keep Arial.
        String fontKey = "Arial";
        if (StringUtils.equals(language, Locale.JAPANESE.getLanguage())) {
            if (Utils.isMac) {
                fontKey = "システムフォント";
            } else if (Utils.isWindows) {
                fontKey = "宋体";
            }
        }
        // A stored value takes precedence over the computed default.
        fontName = userPref.get("ReportFont", fontKey);

        String defaultCharset = getDefaultCharacterSet();
        characterSet = userPref.get(getCharsetKey(), defaultCharset);
    }

    private String getDefaultCharacterSet() {
        String language = Locale.getDefault().getLanguage();
        // Shift_JIS only for Japanese on Mac. For example, Japanese on Windows gets a Japanese
        // font but still uses Identity-H.
        if (Utils.isMac && StringUtils.equals(language, Locale.JAPANESE.getLanguage())) {
            return "Shift_JIS";
        }
        return "Identity-H";
    }

    public static ReportSettingPlugin getInstance() {
        // Builds the instance on the first call and again after exit has cleared it.
        if (instance == null) {
            instance = new ReportSettingPlugin();
        }
        return instance;
    }
}
