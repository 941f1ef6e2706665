/*
 * Builds the settings panels for custom SMC settings found through the service loader and keeps
 * their values in preferences-backed settings. In the default form it drops groups that any
 * setting dialog claims, converts the remaining API groups and any ungrouped settings into saf
 * settings, and creates one panel per group plus an optional common panel. In the dialog form it
 * instead instantiates only that dialog's group classes and has no common panel. Every panel shows
 * a reason label at its bottom that mirrors one shared label, so changing that shared label's text
 * or colour updates all panels. A listener saves each committed value back to the preferences.
 */
package com.renlerex.modelchecker.core;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.SAEClassLoader;
import com.renlerex.sae.util.RenlerexServiceLoader;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.settings.IntSetting;
import com.renlerex.saf.core.settings.PreferencesSettings;
import com.renlerex.saf.core.settings.SettingChangeListener;
import com.renlerex.saf.core.settings.SettingGroup;
import com.renlerex.saf.core.settings.Settings;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.saf.core.settings.ui.ShowSettingsAction;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.settings.BooleanSetting;
import com.renlerex.smc.api.settings.DoubleSetting;
import com.renlerex.smc.api.settings.IntegerSetting;
import com.renlerex.smc.api.settings.PasswordSetting;
import com.renlerex.smc.api.settings.Setting;
import com.renlerex.smc.api.settings.SettingDialog;
import com.renlerex.smc.api.settings.StringSetting;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Optional;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plugin for the SMC settings panel which deals with loading custom settings.
 * 
 */
public final class CustomSettingsPlugin extends DefaultPlugIn<CustomSettingsPlugin>
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Guards the creation of the cached instance in getInstance.
     */
    private static final Object instanceLock = new Object();

    /**
     * Alpha is zero, so reason labels painted in this colour stay invisible until their foreground
     * is changed.
     */
    public static final Color TRANSPARENT = new Color(0.0F, 0.0F, 0.0F, 0.0F);

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * plugin; exit sets it back to null.
     */
    private static volatile CustomSettingsPlugin instance = null;

    /** Dialog whose setting groups this plugin shows, if any. */
    private final Optional<SettingDialog> settingDialog;

    /** Action for showing the settings panel. */
    private final ShowSettingsAction showSettingsAction;

    /** The panels of this plugin. */
    private final List<SettingsPanel> settingsPanels;

    /** Panel for the settings that are not contained in any group. */
    private final Optional<SettingsPanel> commonPanel;

    /** Settings instance for the settings dialog. */
    private final Settings settings = new PreferencesSettings(CustomSettingsPlugin.class);

    /** Label shown at the bottom of the settings panels. */
    private final JLabel reasonLabel = new JLabel();

    /** Returns all {@link Setting}s from the RenlerexServiceLoader. */
    @SuppressFBWarnings("PSC_PRESIZE_COLLECTIONS")
    private static List<Setting<?>> loadSettings()
    {
        // The loaded settings are copied into a list so that the constructor can pass them on to
        // filterSettings as an Iterable.
        List<Setting<?>> result = new ArrayList<>();
        for (Setting<?> setting : RenlerexServiceLoader.loadSettings())
        {
            result.add(setting);
        }
        return result;
    }

    /** Returns all {@link SettingDialog}s from the RenlerexServiceLoader. */
    @SuppressFBWarnings("PSC_PRESIZE_COLLECTIONS")
    private static List<SettingDialog> loadSettingDialogs()
    {
        List<SettingDialog> dialogs = new ArrayList<>();
        for (SettingDialog setting : RenlerexServiceLoader.loadSettingDialogs())
        {
            dialogs.add(setting);
        }
        return dialogs;
    }

    /** Create a panel with custom settings. */
    @SuppressFBWarnings(value = "S508C_SET_COMP_COLOR",
        justification = "We don't support custom colors yet.")
    private Optional<SettingsPanel> createCommonPanel(Optional<SettingGroup> settingGroup)
    {
        if (settingGroup.isPresent())
        {
            // Uses this plugin's own resources, while group panels look up a bundle per API group.
            SettingsPanel customSettingPanel = new SettingsPanel(settingGroup.get(), getResources(), "");
            // The shared label itself goes into this panel, so, as a Swing component has only one
            // parent, only the common panel holds the original and group panels hold mirrors.
            getReasonLabel().setForeground(TRANSPARENT);
            getReasonLabel().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            customSettingPanel.add(getReasonLabel(), BorderLayout.SOUTH);
            return Optional.of(customSettingPanel);
        }
        else
        {
            return Optional.empty();
        }
    }

    /** Create the panels. */
    @SuppressFBWarnings(value = "S508C_SET_COMP_COLOR",
        justification = "We don't support custom colors yet.")
    private List<SettingsPanel> createPanels(Collection<SettingGroup> settingGroups)
    {
        // Create panels for setting groups
        List<SettingsPanel> panels = new ArrayList<>(settingGroups.size());
        for (SettingGroup settingGroup : settingGroups)
        {
            // Falls back to the application bundle; for an API group of class a.b.FooGroup the
            // bundle a.b.FooGroup is tried through the SAE class loader, and a missing bundle is
            // only logged at info level.
            ResourceBundle gsaResources = Application.getResources();
            if (settingGroup.getApiGroup().isPresent())
            {
                String gsaResourceName =
                        settingGroup.getApiGroup().get().getClass().getCanonicalName();
                try
                {
                    gsaResources =
                            ResourceBundle.getBundle(gsaResourceName, Locale.getDefault(), SAEClassLoader
                                    .getInstance());
                }
                catch (MissingResourceException exception)
                {
                    logger.info("Could not find resource bundle {}", gsaResourceName, exception);
                }
            }

            SettingsPanel newPanel = new SettingsPanel(settingGroup, gsaResources, "");

            // Styling the shared label first means the mirror created on the next line copies a
            // transparent foreground and a 10-pixel empty border.
            getReasonLabel().setForeground(TRANSPARENT);
            getReasonLabel().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            newPanel.add(createPanelReasonLabel(), BorderLayout.SOUTH);
            panels.add(newPanel);
        }
        return panels;
    }

    /** Creates a label for one panel that follows the text and color of the shared reason label. */
    @SuppressFBWarnings(value = "S508C_SET_COMP_COLOR",
        justification = "We don't support custom colors yet.")
    private JLabel createPanelReasonLabel()
    {
        // The mirror starts as a copy of the shared label's text, foreground and border.
        JLabel label = new JLabel(getReasonLabel().getText());
        label.setForeground(getReasonLabel().getForeground());
        label.setBorder(getReasonLabel().getBorder());
        // Each mirror adds its own listener, so one text or foreground change on the shared label
        // reaches every panel; border changes are not forwarded.
        getReasonLabel().addPropertyChangeListener(event -> {
            if ("text".equals(event.getPropertyName()))
            {
                label.setText(getReasonLabel().getText());
            }
            else if ("foreground".equals(event.getPropertyName()))
            {
                label.setForeground(getReasonLabel().getForeground());
            }
        });
        return label;
    }

    /** Creates a new setting group for the settings that are not contained in any of the groups. */
    private Optional<SettingGroup> createCustomGroup(Collection<Setting<?>> unregisteredSettings)
    {
        // With no ungrouped settings there is no custom group, so no common panel is created and
        // nothing extra is added to the settings.
        if (unregisteredSettings.isEmpty())
        {
            return Optional.empty();
        }
        List<com.renlerex.saf.core.settings.Setting> converted =
                new ArrayList<>(unregisteredSettings.size());
        for (Setting<?> setting : unregisteredSettings)
        {
            // Converts the instance that SMC.getSettings() holds for this setting's class rather
            // than the loaded object, the same lookup convertGroups uses.
            converted.add(convertSetting(SMC.getSettings().getSetting(setting.getClass())));
        }
        // The group id is fixed as "CustomSettings".
        return Optional.of(new SettingGroup("CustomSettings", converted));
    }

    /**
     * Converts a collection of {@link com.renlerex.smc.api.settings.SettingGroup}s to the gsa equivalent.
     */
    private List<SettingGroup> convertGroups(Collection<com.renlerex.smc.api.settings.SettingGroup> apiGroups)
    {
        List<SettingGroup> groups = new ArrayList<>(apiGroups.size());
        for (com.renlerex.smc.api.settings.SettingGroup apiGroup : apiGroups)
        {
            List<Class<? extends Setting<?>>> settingTypes = apiGroup.getSettings();
            // Empty groups get no panel and are not added to the settings collection.
            if (settingTypes.isEmpty())
            {
                continue; // Skip empty groups.
            }

            List<com.renlerex.saf.core.settings.Setting> convertedSettings =
                    new ArrayList<>(settingTypes.size());
            for (Class<? extends Setting<?>> settingType : settingTypes)
            {
                convertedSettings.add(convertSetting(SMC.getSettings().getSetting(settingType)));
            }
            // Passing the API group keeps the link that createPanels reads through getApiGroup to
            // find the group's resource bundle.
            groups.add(new SettingGroup(apiGroup.getUniqueId(), convertedSettings, apiGroup));
        }
        return groups;
    }

    /** Converts an SMC {@link Setting} to the gsa equivalent. */
    @SuppressFBWarnings(
        value = "ITC_INHERITANCE_TYPE_CHECKING",
        justification = "We cannot add this logic to the smc-api module, since it doesn't see smc-core.")
    private com.renlerex.saf.core.settings.Setting convertSetting(Setting<?> apiSetting)
    {
        // The calling thread keeps the SAE class loader as its context class loader after this
        // method returns.
        Thread.currentThread().setContextClassLoader(SAEClassLoader.getInstance());
        // Checks run in this order, so an object that is both a PasswordSetting and a
        // StringSetting becomes a password setting; each branch casts the default value, which
        // fails with ClassCastException if its type does not match.
        if (apiSetting instanceof PasswordSetting)
        {
            com.renlerex.saf.core.settings.Setting setting =
                    new com.renlerex.saf.core.settings.PasswordSetting(apiSetting.getUniqueId(),
                            (String)apiSetting.getDefaultValue(), Integer.MAX_VALUE, false,
                            (PasswordSetting)apiSetting, this);
            // Every branch sets the custom-strings flag the same way and copies the name and
            // description from the API setting.
            setting.setUseCustomStrings(true);
            setting.setDescription(apiSetting.getDescription());
            setting.setName(apiSetting.getName());
            return setting;
        }
        else if (apiSetting instanceof StringSetting)
        {
            com.renlerex.saf.core.settings.Setting setting =
                    new com.renlerex.saf.core.settings.StringSetting(apiSetting.getUniqueId(),
                            (String)apiSetting.getDefaultValue(), Integer.MAX_VALUE, false,
                            (StringSetting)apiSetting, this);
            setting.setUseCustomStrings(true);
            setting.setDescription(apiSetting.getDescription());
            setting.setName(apiSetting.getName());
            return setting;
        }
        else if (apiSetting instanceof IntegerSetting)
        {
            // The allowed range is the full int range.
            com.renlerex.saf.core.settings.Setting setting =
                    new IntSetting(apiSetting.getUniqueId(), (Integer)apiSetting.getDefaultValue(),
                            Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0, (IntegerSetting)apiSetting,
                            this);
            setting.setUseCustomStrings(true);
            setting.setDescription(apiSetting.getDescription());
            setting.setName(apiSetting.getName());
            return setting;
        }
        else if (apiSetting instanceof DoubleSetting)
        {
            // -Double.MAX_VALUE is the most negative finite double (Double.MIN_VALUE would be the
            // smallest positive), so the range covers every finite double.
            com.renlerex.saf.core.settings.Setting setting =
                    new com.renlerex.saf.core.settings.DoubleSetting(apiSetting.getUniqueId(),
                            (Double)apiSetting.getDefaultValue(), -Double.MAX_VALUE, Double.MAX_VALUE,
                            null, (DoubleSetting)apiSetting, this);
            setting.setUseCustomStrings(true);
            setting.setDescription(apiSetting.getDescription());
            setting.setName(apiSetting.getName());
            return setting;
        }
        else if (apiSetting instanceof BooleanSetting)
        {
            com.renlerex.saf.core.settings.Setting setting =
                    new com.renlerex.saf.core.settings.BooleanSetting(apiSetting.getUniqueId(),
                            (Boolean)apiSetting.getDefaultValue(), (BooleanSetting)apiSetting, this);
            setting.setUseCustomStrings(true);
            setting.setDescription(apiSetting.getDescription());
            setting.setName(apiSetting.getName());
            return setting;
        }
        else
        {
            // Inside the constructor this exception propagates out, so getInstance fails and
            // leaves the cached instance null.
            throw new RuntimeException("Custom setting of type " + apiSetting.getClass()
                    + " is not yet supported.");
        }
    }

    /** Constructor for default usage. */
    CustomSettingsPlugin()
    {
        // settingDialog has to be assigned before the action is created, because the action's
        // constructor reads it and calls getIcon, which reads it as well.
        this.settingDialog = Optional.empty();
        this.showSettingsAction = new ShowCustomSettingsAction(this);

        List<SettingDialog> dialogs = loadSettingDialogs();
        List<Setting<?>> apiSettings = loadSettings();
        // Example: if a dialog lists group class G1 and the loader returns G1 and G2,
        // filteredGroups is [G2]; settings S1 in G1, S2 in G2 and S3 in no group give a custom
        // group of just S3, because filterSettings checks against all loaded groups, G1 included.
        List<com.renlerex.smc.api.settings.SettingGroup> groups = RenlerexServiceLoader.loadSettingGroups();

        // Filter out groups registered by dialogs and settings already contained in groups.
        List<com.renlerex.smc.api.settings.SettingGroup> filteredGroups = filterGroups(dialogs, groups);
        Optional<SettingGroup> customGroup = createCustomGroup(filterSettings(groups, apiSettings));

        List<SettingGroup> gsaGroups = convertGroups(filteredGroups);
        // Panels follow the order of the converted groups; the common panel is kept apart and
        // added last by getSettingsPanels.
        this.settingsPanels = createPanels(gsaGroups);
        this.commonPanel = createCommonPanel(customGroup);

        // Add groups (and their settings) to the collection
        for (SettingGroup settingGroup : gsaGroups)
        {
            // Group settings are registered before the custom group, then the saver is attached
            // and stored values are loaded.
            this.settings.addSettingGroup(settingGroup);
        }
        if (customGroup.isPresent())
        {
            this.settings.addSettingGroup(customGroup.get());
        }
        this.settings.addSettingChangeListener(new SettingChangeSaver(this.settings));
        this.settings.load();
    }

    /**
     * Constructor which shows only the setting groups of the given settings dialog.
     */
    CustomSettingsPlugin(SettingDialog settingDialog)
    {
        // Only the dialog's own group classes are used here: there is no service-loader filtering,
        // no ungrouped settings and no common panel.
        super();
        this.settingDialog = Optional.of(settingDialog);
        this.showSettingsAction = new ShowCustomSettingsAction(this);

        List<com.renlerex.smc.api.settings.SettingGroup> instances =
                instantiateGroups(settingDialog.getSettingGroups());

        List<SettingGroup> gsaGroups = convertGroups(instances);
        this.settingsPanels = createPanels(gsaGroups);
        this.commonPanel = Optional.empty();

        // Add groups (and their settings) to the collection
        for (SettingGroup settingGroup : gsaGroups)
        {
            this.settings.addSettingGroup(settingGroup);
        }
        this.settings.addSettingChangeListener(new SettingChangeSaver(this.settings));
        this.settings.load();
    }

    /** Takes the java classes of setting group implementations and replaces them by actual instances. */
    private static List<com.renlerex.smc.api.settings.SettingGroup> instantiateGroups(
            List<Class<? extends com.renlerex.smc.api.settings.SettingGroup>> groupClasses)
    {
        // Groups keep the order of the given classes; a class without an accessible no-argument
        // constructor is logged and skipped instead of failing the whole list.
        List<com.renlerex.smc.api.settings.SettingGroup> groups = new ArrayList<>(groupClasses.size());
        for (Class<? extends com.renlerex.smc.api.settings.SettingGroup> groupClass : groupClasses)
        {
            com.renlerex.smc.api.settings.SettingGroup loadedGroup = null;
            try
            {
                loadedGroup = groupClass.getDeclaredConstructor().newInstance();
            }
            catch (InstantiationException | IllegalAccessException | IllegalArgumentException
                    | InvocationTargetException | NoSuchMethodException | SecurityException error)
            {
                logger.error("Custom SettingGroup implementation {} must have a publicly available constructor.",
                        groupClass.getName(), error);
                continue;
            }
            groups.add(loadedGroup);
        }
        return groups;
    }

    /** Get the plugin's instance. */
    public static CustomSettingsPlugin getInstance()
    {
        // Only the default constructor is cached here; plugins built for a dialog are not stored
        // in this field.
        if (instance == null)
        {
            synchronized (instanceLock)
            {
                if (instance == null)
                {
                    instance = new CustomSettingsPlugin();
                }
            }
        }
        return instance;
    }

    @Override
    @SuppressFBWarnings(
        value = "BED_BOGUS_EXCEPTION_DECLARATION",
        justification = "False positive. Throwing must be declared because this implements interface "
                + "method. See https://github.com/mebigfatguy/fb-contrib/issues/364")
    public void exit()
    {
        // The next getInstance call builds a new plugin, which loads settings, groups and dialogs
        // again.
        instance = null;
    }

    @Override
    public <T extends PlugInInterface> void update(PluginStateChangedEvent<T> event)
    {
        // Nothing to do
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        // The bundle is named after this class and loaded for the given locale.
        return ResourceBundle.getBundle("com.renlerex.modelchecker.core.CustomSettingsPlugin", locale);
    }

    @Override
    public boolean hasSettingsPanels()
    {
        // With a dialog there are always panels; otherwise panels exist when the service loader
        // returns at least one setting, which it loads again on each call.
        if (this.settingDialog.isPresent())
        {
            return true;
        }
        else
        {
            return !RenlerexServiceLoader.loadSettings().isEmpty();
        }
    }

    /** {@inheritDoc} */
    @Override
    public ShowSettingsAction[] getShowSettingsActions()
    {
        // Exactly one action is offered, the one created in the constructor.
        return new ShowSettingsAction[]{ getSettingsAction() };
    }

    private ShowSettingsAction getSettingsAction()
    {
        return this.showSettingsAction;
    }

    @SuppressFBWarnings(value = "S508C_SET_COMP_COLOR",
        justification = "We don't support custom colors yet.")
    @Override
    public PluginSettingsPanel[] getSettingsPanels()
    {
        // Returns a new array on each call: group panels in creation order, then the common panel,
        // if any.
        List<PluginSettingsPanel> list = new ArrayList<>(this.settingsPanels.size());
        list.addAll(this.settingsPanels);
        if (this.commonPanel.isPresent())
        {
            list.add(this.commonPanel.get());
        }
        return list.toArray(new PluginSettingsPanel[list.size()]);
    }

    /** Returns all settings that are not present in the groups. */
    private static List<Setting<?>> filterSettings(Collection<com.renlerex.smc.api.settings.SettingGroup> groups,
            Iterable<Setting<?>> settings)
    {
        // A setting is kept only if no group lists its exact class.
        List<Setting<?>> filteredSettings = new ArrayList<>();
        for (Setting<?> setting : settings)
        {
            if (!containsSetting(groups, setting))
            {
                filteredSettings.add(setting);
            }
        }
        return filteredSettings;
    }

    /** Returns all groups that are not registered by the dialogs. */
    private static List<com.renlerex.smc.api.settings.SettingGroup> filterGroups(
            Collection<SettingDialog> dialogs, Iterable<com.renlerex.smc.api.settings.SettingGroup> groups)
    {
        // A group is kept only if no dialog lists its exact class.
        List<com.renlerex.smc.api.settings.SettingGroup> filteredGroups = new ArrayList<>();
        for (com.renlerex.smc.api.settings.SettingGroup group : groups)
        {
            if (!containsGroup(dialogs, group))
            {
                filteredGroups.add(group);
            }
        }
        return filteredGroups;
    }

    /** Returns whether the collection contains the given setting. */
    private static boolean containsSetting(Collection<com.renlerex.smc.api.settings.SettingGroup> groups,
            Setting<?> setting)
    {
        for (com.renlerex.smc.api.settings.SettingGroup group : groups)
        {
            for (Class<? extends Setting<?>> settingType : group.getSettings())
            {
                // Uses equals on Class objects, so a subclass of a listed setting type does not
                // count as contained.
                if (settingType.equals(setting.getClass()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /** Returns whether the collection contains the given group. */
    private static boolean containsGroup(Collection<SettingDialog> dialogs,
            com.renlerex.smc.api.settings.SettingGroup group)
    {
        for (SettingDialog dialog : dialogs)
        {
            for (Class<? extends com.renlerex.smc.api.settings.SettingGroup> groupClass : dialog
                    .getSettingGroups())
            {
                // Compares the group's runtime class with each dialog's listed group classes, so a
                // subclass does not match.
                if (groupClass.equals(group.getClass()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Icon getIcon()
    {
        if (settingDialog.isPresent())
        {
            // With a dialog the dialog's icon is used; otherwise a general icon from the icon
            // resources.
            return this.settingDialog.get().getIcon();
        }
        else
        {
            return Icons.getIcon("/icons/file/general_16x16.png");
        }
    }

    /** Returns the label shown at the bottom of the settings panels. */
    public JLabel getReasonLabel()
    {
        return this.reasonLabel;
    }

    /**
     * Class that saves new setting values.
     */
    private static class SettingChangeSaver implements SettingChangeListener
    {
        /**
         * The settings collection that committed values are written into.
         */
        private final Settings settings;

        SettingChangeSaver(Settings settings)
        {
            this.settings = settings;
        }

        @Override
        public void valueReseted(com.renlerex.saf.core.settings.Setting setting)
        {
            // No save here
        }

        @Override
        public void valueEdited(com.renlerex.saf.core.settings.Setting setting)
        {
            // No save here
        }

        @Override
        public void valueCommited(com.renlerex.saf.core.settings.Setting setting)
        {
            // Only committed values are persisted; edits and resets in progress are not.
            this.settings.save(setting);
        }
    }

    /**
     * Action to show settings dialog
     */
    @SuppressFBWarnings(
        value = { "SE_BAD_FIELD", "SE_BAD_FIELD_STORE" },
        justification = "We do not serialize Swing Actions.")
    private static class ShowCustomSettingsAction extends ShowSettingsAction
    {
        private static final long serialVersionUID = 1L;
        private final PlugInInterface plugin;

        /**
         * Constructor.
         * 
         * @param plugin
         *            the plugin
         */
        ShowCustomSettingsAction(CustomSettingsPlugin plugin)
        {
            // Passes the plugin's dialog, or null without one, so the action targets that dialog
            // when it exists.
            super(plugin, "ShowSettingsAction.CustomSettings", plugin.getResources(),
                    LicenseRequirement.FOR_ANY, null, plugin.settingDialog.isPresent() ? plugin.settingDialog
                            .get() : null);
            this.plugin = plugin;
            // The panels are shown without a tabbed pane, and the icon is taken once from the
            // plugin at construction.
            setUseTabbedPaneInDialog(false);
            putValue(Action.SMALL_ICON, plugin.getIcon());
        }

        @Override
        public PluginSettingsPanel[] getSettingsPanels()
        {
            // Delegates on each call, so the dialog always receives the plugin's current panel
            // list.
            return this.plugin.getSettingsPanels();
        }
    }
}
