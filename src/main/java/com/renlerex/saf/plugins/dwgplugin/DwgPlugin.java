/*
 * Exposes DWG reading as a plugin that is available only when DwgSupport yields a native support
 * instance; otherwise there is no import action and no settings panel. One shared plugin is
 * created lazily by getInstance and dropped again on exit. Per-application DWG settings are merged
 * from an XML file in the settings folder and a bundled resource, loaded on first use and handed
 * to the settings panel. They are written back to the same file whenever the map is replaced or a
 * new application name is registered.
 */
package com.renlerex.saf.plugins.dwgplugin;

import com.renlerex.icons.Icons;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.util.reporting.SafElement;
import com.renlerex.saf.plugins.cadplugin.CadPlugin;
import com.renlerex.saf.plugins.dwgplugin.actions.DwgImportAction;
import com.renlerex.saf.plugins.dwgplugin.settings.DwgApplicationName;
import com.renlerex.saf.plugins.dwgplugin.settings.DwgApplicationNameAndSetting;
import com.renlerex.saf.plugins.dwgplugin.settings.DwgApplicationSetting;
import com.renlerex.saf.plugins.dwgplugin.ui.DWGPluginSettingsPanel;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirementSolutionMap;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.util.JDOM2Utils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * The plugin for reading DWG files.
 *
 */
@ExtensionInterface
public final class DwgPlugin
        extends CadPlugin
{
    /* class scope */
    private static DwgPlugin instance = null;

    /**
     * After exit clears the field, the next call builds a fresh plugin, which repeats the native
     * support lookup.
     */
    public static DwgPlugin getInstance()
    {
        if (instance == null) {
            instance = new DwgPlugin();
        }
        return instance;
    }

    /* instance scope */
    private final DwgImportAction importDwgAction;
    private final DwgSupport dwgSupport;
    /** Map between application name and the setting for such application */
    private Vector<DwgApplicationNameAndSetting> applicationSettingMap = new Vector<>();
    private final DataSourceRequirementSolutionMap dataSourceRequirementSolutionMap = new DataSourceRequirementSolutionMap();

    private DwgPlugin()
    {
        // The DwgResult passed here is not kept, so a load failure shows up only as a null
        // dwgSupport; the import action exists only when support exists and is null otherwise.
        dwgSupport = DwgSupport.getInstance(new DwgResult());
        importDwgAction = dwgSupport == null ? null : new DwgImportAction(this);
    }

    public String getName()
    {
        return DefaultPlugIn.getResources(DwgPlugin.class).getString("DwgPlugin.Name");
    }

    public String getVersionNumber()
    {
        // Without native support the version text is the localized NOT_SUPPORTED description
        // rather than a library version.
        return new String(dwgSupport == null
                ? new DwgResult().set(DwgResult.NOT_SUPPORTED).toString()
                : dwgSupport.getLibraryVersion());
    }

    public boolean isAvailable()
    {
        // Both fields are final, so availability is fixed when the plugin is constructed.
        return dwgSupport != null;
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        return ResourceBundle.getBundle("com.renlerex.saf.plugins.dwgplugin.res.DwgPlugin", locale);
    }

    @Override
    public void exit()
    {
        clearInstance();
    }

    private static void clearInstance()
    {
        instance = null;
    }

    @Override
    public void update(PluginStateChangedEvent e)
    {
        // The import action is null when support is missing, so this guard keeps the event forward
        // from dereferencing it.
        if (isAvailable()) {
            getImportDwgAction().reactToPluginEvent(e);
        }
    }

    public DataSourceRequirementSolutionMap getDataSourceRequirementSolutionMap()
    {
        return dataSourceRequirementSolutionMap;
    }

    public DwgImportAction getImportDwgAction()
    {
        return importDwgAction;
    }

    @Override
    public PluginSettingsPanel[] getSettingsPanels()
    {
        PluginSettingsPanel[] settingsPanels;
        // An unavailable plugin returns an empty array rather than null, matching
        // hasSettingsPanels returning false.
        if (isAvailable()) {
            settingsPanels = new PluginSettingsPanel[] {
                    new DWGPluginSettingsPanel(getApplicationSettings())
            };
        } else {
            settingsPanels = new PluginSettingsPanel[0];
        }
        return settingsPanels;
    }

    private Vector<DwgApplicationNameAndSetting> getApplicationSettings()
    {
        // Sources are read only while the cached vector is empty; after that the same vector
        // object is returned and passed to the settings panel.
        if (applicationSettingMap.isEmpty()) {
            Vector<DwgApplicationNameAndSetting> settingMap = readApplicationSettings();
            if (!settingMap.isEmpty()) {
                applicationSettingMap.addAll(settingMap);
            } else {
                // Fallback entry so the map does not stay empty: a general application with a
                // fresh setting.
                applicationSettingMap.add(new DwgApplicationNameAndSetting(
                        DwgApplicationName.GENERAL_APPLICATION,
                        new DwgApplicationSetting()));
            }
        }
        return applicationSettingMap;
    }

    public void setApplicationSettingMap(Vector<DwgApplicationNameAndSetting> applicationSettingMap)
    {
        // The passed vector replaces the cache by reference and is written to the settings file
        // immediately.
        this.applicationSettingMap = applicationSettingMap;
        saveApplicationSettings();
    }

    /** 
     * Load settings for all applications.
     */
    private Vector<DwgApplicationNameAndSetting> readApplicationSettings()
    {
        Vector<DwgApplicationNameAndSetting> vectorFS = new Vector<>();
        Vector<DwgApplicationNameAndSetting> vectorJAR = new Vector<>();

        // 1. Load settings file in the settings folder
        File settingsFolder = Application.getSettingsFolder();
        File settingsFile = new File(settingsFolder, "DwgSettings.xml");
        // A missing or unreadable file is skipped, leaving the folder vector empty; read errors
        // are only printed.
        if (settingsFile.exists() && settingsFile.canRead()) {
            try {
                FileInputStream fis = new FileInputStream(settingsFile);
                parseApplicationSettings(fis, vectorFS);
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 2. Load settings file from JAR, if possible
        try {
            // The bundled file name comes from the plugin resources under the key DwgSettings,
            // resolved inside the plugin's res package.
            String jarFilePath = "/com/renlerex/saf/plugins/dwgplugin/res/"
                    + getString("DwgSettings");
            // A missing resource yields null, which parseApplicationSettings skips without adding
            // entries.
            InputStream isJAR = DwgPlugin.class.getResourceAsStream(jarFilePath);
            parseApplicationSettings(isJAR, vectorJAR);
            isJAR.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 3. Unify two vectors, using FS as the highest-priority
        vectorJAR.removeAll(vectorFS); // delete duplicate records in JAR file
        vectorJAR.removeAll(vectorFS);
        // removeAll uses the entries' equals, so a bundled entry equal to a folder entry is
        // dropped, and the rest are appended after the folder ones. Example: folder has A, bundled
        // has A and B, giving A from the folder then B.
        vectorFS.addAll(vectorJAR);
        // When both sources gave nothing, a general entry with default settings is returned, so
        // this method never returns an empty vector.
        if (vectorFS.isEmpty()) {
            DwgApplicationSetting defaultSettings = DwgApplicationSetting.getDefaultApplicationSettings();
            vectorFS.add(new DwgApplicationNameAndSetting(
                    DwgApplicationName.GENERAL_APPLICATION,
                    defaultSettings));
        }
        return vectorFS;
    }

    private void parseApplicationSettings(
            InputStream is,
            Vector<DwgApplicationNameAndSetting> settingMap)
    {
        // A null stream adds nothing to the vector.
        if (is != null) {
            try {
                // Any parse failure is printed and ends reading this source, but entries already
                // added stay in the vector.
                SAXBuilder builder = JDOM2Utils.createSafeSaxBuilder();
                Document doc = builder.build(is);
                Element rootElement = doc.getRootElement();

                @SuppressWarnings("unchecked")
                List<Element> children = rootElement.getChildren();
                for (Element child : children) {
                    String nameStr = child.getAttributeValue("Name");
                    // Boolean.valueOf gives false for a missing attribute, so only an explicit
                    // true marks the general entry, and its Name attribute is then ignored.
                    boolean isGeneral = Boolean.valueOf(child.getAttributeValue("isGeneral"));
                    DwgApplicationName name = isGeneral ? DwgApplicationName.GENERAL_APPLICATION
                            : new DwgApplicationName(nameStr);
                    Element settingElement = child.getChild("Settings");
                    // A missing Settings child passes null to the setting constructor.
                    DwgApplicationSetting setting = new DwgApplicationSetting(settingElement);
                    settingMap.add(new DwgApplicationNameAndSetting(name, setting));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void saveApplicationSettings()
    {
        File settingsFolder = Application.getSettingsFolder();
        File settingsFile = new File(settingsFolder, "DwgSettings.xml");
        // Each map entry becomes one Application element carrying the Name and isGeneral
        // attributes that parseApplicationSettings reads back, with the setting's element nested
        // inside.
        Element docElement = new SafElement("DwgSettings");
        for (DwgApplicationNameAndSetting appSettingPair : applicationSettingMap) {
            Element appElement = new SafElement("Application");
            docElement.addContent(appElement);

            DwgApplicationName applicationName = appSettingPair.getName();
            appElement.setAttribute("Name", applicationName.toString());
            appElement.setAttribute("isGeneral", Boolean.toString(applicationName.isGeneral()));
            DwgApplicationSetting settings = appSettingPair.getSetting();
            Element settingElement = settings.getElement();
            appElement.addContent(settingElement);
        }

        Document doc = new Document(docElement);
        // The whole file is rewritten on each save; write errors are only printed, so the
        // in-memory map and the file can differ afterwards.
        XMLOutputter xmlOut = new XMLOutputter(Format.getPrettyFormat());
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(settingsFile);
            xmlOut.output(doc, new BufferedOutputStream(fos));
            fos.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Get the setting for dwg application with the given name
     */
    public DwgApplicationSetting getApplicationSetting(String appName)
    {
        // The first entry whose name the CONTAINS operator accepts against appName wins; if none
        // matches, the last general entry seen serves as the fallback.
        DwgApplicationSetting generalSetting = null;
        for (DwgApplicationNameAndSetting appSettingPair : getApplicationSettings()) {
            DwgApplicationName applicationName = appSettingPair.getName();
            if (Operators.CONTAINS.accept(appName, applicationName.toString())) {
                // application is registered in map, thus get the corresponding setting for it
                return appSettingPair.getSetting();
            }
            if (applicationName.isGeneral()) {
                // remember the general setting as fallback
                generalSetting = appSettingPair.getSetting();
            }
        }

        // An unmatched, non-empty name other than undefined in any letter case is added with the
        // general setting and the map is saved at once. Example: appName X, no match, one general
        // entry: X is appended, the file is rewritten and the general setting is returned.
        if (generalSetting != null
                && appName != null
                && appName.length() > 0
                && !"undefined".equalsIgnoreCase(appName)) {
            // register the unknown application with the general setting and persist the map
            DwgApplicationName newAppName = new DwgApplicationName(appName);
            DwgApplicationNameAndSetting newAppNameAndSetting = new DwgApplicationNameAndSetting(
                    newAppName,
                    generalSetting);
            applicationSettingMap.add(newAppNameAndSetting);
            saveApplicationSettings();
        }
        // Null when nothing matched and the map holds no general entry.
        return generalSetting;
    }

    @Override
    public Icon getIcon()
    {
        return Icons.getIcon("/icons/file/dwg_16x16.png");
    }

    @Override
    public boolean hasSettingsPanels()
    {
        return isAvailable();
    }
}
