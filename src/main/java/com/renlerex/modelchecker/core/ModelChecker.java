/*
 * Starts the model checking desktop application and keeps its user settings. main handles license
 * arguments and the locale, queues startup dialogs, then calls Application.main with this class
 * name put before the user's arguments. The static block builds every setting and group, loads
 * their stored values and applies the theme before any instance exists. The instance listens to
 * setting commits to copy user identity into Session and apply update, backup, tip, role and login
 * options; most startup work is queued through addStartRunnable. start reads fields that
 * parseCommandLineArgs sets, so ports and flags take effect only if parsing runs first.
 */
package com.renlerex.modelchecker.core;

import com.renlerex.csm.CSMPerspective;
import com.renlerex.modelchecker.plugins.about.EULADialog;
import com.renlerex.modelchecker.plugins.archicadplugin.SMCArchiCadPlugin;
import com.renlerex.modelchecker.plugins.modelchecking.ModelCheckingPlugin;
import com.renlerex.modelchecker.plugins.modelhandling.SMCModelHandlingPlugin;
import com.renlerex.modelchecker.proxy.SmcImportProxies;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.GeneralSettingsImpl;
import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.sae.cad.Java3dInterface;
import com.renlerex.sae.redox.ModelBackupper;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.smp.Licensing;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.core.DefaultApplication;
import com.renlerex.saf.core.ExtensionHandler;
import com.renlerex.saf.core.Perspective;
import com.renlerex.saf.core.PluginFactory;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.SMPProductInfo;
import com.renlerex.saf.core.TipManager;
import com.renlerex.saf.core.multitouch.TouchMessageDealer;
import com.renlerex.saf.core.settings.BooleanSetting;
import com.renlerex.saf.core.settings.EnumSetting;
import com.renlerex.saf.core.settings.IntSetting;
import com.renlerex.saf.core.settings.JavaScriptSettingsPanel;
import com.renlerex.saf.core.settings.PreferencesSettings;
import com.renlerex.saf.core.settings.Setting;
import com.renlerex.saf.core.settings.SettingChangeListener;
import com.renlerex.saf.core.settings.SettingGroup;
import com.renlerex.saf.core.settings.Settings;
import com.renlerex.saf.core.settings.StringSetting;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.saf.core.themes.LookAndFeel;
import com.renlerex.saf.core.themes.ThemeUtils;
import com.renlerex.saf.core.ui.FixedWindow;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.core.ui.ViewLayout;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.batchplugin.BatchPlugin;
import com.renlerex.saf.plugins.dwgplugin.DwgPlugin;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.pdfplugin.PdfPlugin;
import com.renlerex.saf.plugins.roleplugin.ResourceTrackingUtil;
import com.renlerex.saf.plugins.roleplugin.Role;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.smc.api.rest.RenlerexRestAPIServer;
import com.renlerex.smc.robot.server.RenlerexRobotServer;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.BackwardLinkedResourceBundle;
import com.renlerex.util.testing.CheckIsHeadless;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.im.InputContext;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.OptionalInt;
import java.util.ResourceBundle;
import java.util.StringJoiner;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileSystemView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Application subclass that is also the listener for its own settings store: the constructor
 * registers it, so every commit in any group below reaches valueCommited and every edit reaches
 * valueEdited.
 */
@ExtensionInterface
public final class ModelChecker extends DefaultApplication implements SettingChangeListener {

    private static final Logger logger = LoggerFactory.getLogger(ModelChecker.class);
    /**
     * Built on the first call to getResources and reused afterwards; the synchronized accessor
     * keeps threads from building it twice.
     */
    private static ResourceBundle resourceBundle;

    /**
     * These flags are still accepted, but parseCommandLineArgs only collects them so the user is
     * shown them as unsupported; they change no setting.
     */
    private static final List<String> knownLicenseFlags = List.of("-anywhere", "-office", "-site");
    /**
     * One preferences-backed store for every group below. It is static and loaded in the static
     * block, so stored values are ready before main runs and before any instance is built.
     */
    private static final Settings settings = new PreferencesSettings(ModelChecker.class);
    private static final BooleanSetting showTipsSetting = new BooleanSetting("show-tips", true);
    private static final BooleanSetting showTaskSelectionSetting = new BooleanSetting("show-task-selection", true);
    private static final BooleanSetting keepLoggedInSetting = new BooleanSetting("keep-logged-in", true);
    private static final BooleanSetting rememberOrganizationSetting = new BooleanSetting("remember-organization", false);
    private static final BooleanSetting compactLayoutSetting = new BooleanSetting("is-compact-layout", false);
    /**
     * The default comes from Language.detectLanguage. The stored value sets the default Locale in
     * initLocale, unless the smc.lan system property overrides it.
     */
    private static final EnumSetting languageSetting = new EnumSetting("language", Language.enabledLanguages(), Language.detectLanguage());
    private static final EnumSetting lookAndFeelSetting;
    private static final EnumSetting updateScheduleSetting;
    /**
     * Maximum lengths handed to the StringSettings; the user-name limit is also used for the
     * alias, position and organization fields.
     */
    private static final int USER_NAME_MAX_LENGTH = 50;
    private static final int USER_INITIALS_MAX_LENGTH = 9;
    private static final StringSetting userNameSetting = new StringSetting("user-name", "", USER_NAME_MAX_LENGTH, true);
    private static final StringSetting userInitialsSetting = new StringSetting("user-initials", "", USER_INITIALS_MAX_LENGTH, true);
    private static final StringSetting bcfAliasSetting = new StringSetting("bcf-alias", "", USER_NAME_MAX_LENGTH, true);
    private static final StringSetting userPositionSetting = new StringSetting("user-position", "", USER_NAME_MAX_LENGTH, true);
    private static final StringSetting userOrganizationSetting = new StringSetting("user-organization", "", USER_NAME_MAX_LENGTH, true);
    private static final SettingGroup uiGroup;
    private static final SettingGroup userGroup;
    private static final SettingGroup updateGroup;
    private static final SettingGroup registrationGroup;
    /**
     * Default 2 backups, minimum 1, upper bound Integer.MAX_VALUE. The value reaches
     * ModelBackupper at construction and again on every commit.
     */
    private static final IntSetting backupFileAmountSetting = new IntSetting("backup-file-amount", 2, 1, Integer.MAX_VALUE);
    private static final SettingGroup backupsGroup = new SettingGroup("backups", backupFileAmountSetting);
    /**
     * Not final because the static block picks its members from a system property.
     */
    private static SettingGroup performanceGroup;
    /**
     * volatile is required for the double-checked locking in getFrame. No initializer: a plugin's
     * worker may build the frame during the super constructor, and an initializer would drop it.
     */
    private volatile ApplicationFrame frame;
    /**
     * Created on first use by getPluginFactory and reused after that.
     */
    private SMCPluginFactory pluginFactory = null;
    /**
     * Set to false by -nostartdialog or by an autorun XML batch file. showModalPopupDialogs
     * returns it, and the startup dialogs and the REST error dialog check it.
     */
    private boolean showModalDialogs = true;
    /**
     * Comes from a -Layout= argument. It stays null when the argument is missing or is not a valid
     * URL, and package code reads it through getLayoutUrl.
     */
    private URL layoutUrl = null;
    /**
     * Empty unless --rest-api-server-port= carries a number Integer.parseInt accepts; start queues
     * the REST server only when a port is present.
     */
    private OptionalInt restApiPort = OptionalInt.empty();
    private OptionalInt robotServerPort = OptionalInt.empty();
    private JLabel keepLoggedInWarningLabel;
    /**
     * Checkbox state before the latest item event. The warning listener compares it with the new
     * state, so only a change from checked to unchecked shows the warning.
     */
    private boolean lastKeepLoggedIn;
    private boolean restApiLocalContent = false;
    /**
     * HTTPS is on unless --rest-api-server-http is given.
     */
    private boolean restApiHttps = true;
    /**
     * Set only when an XML batch file is accepted for autorun; isAutorun returns it.
     */
    private boolean autorun = false;
    /**
     * Both robot flags are passed unchanged to the robot server when it starts.
     */
    private boolean useSwingRobot = false;
    private boolean useSmcRobot = false;

    static {
        // A changed language only takes effect after a restart, because initLocale reads it once
        // in main.
        languageSetting.setRestartNeeded(true);

        // The selected index is later mapped back into the same LookAndFeel.getLookAndFeelValues()
        // array, so that array must keep its order between the two calls.
        lookAndFeelSetting = new EnumSetting("lookAndFeel", LookAndFeel.getLookAndFeelValues(), LookAndFeel.getDefault());
        lookAndFeelSetting.setRadio(true);
        lookAndFeelSetting.setRestartNeeded(true);

        compactLayoutSetting.setRestartNeeded(true);

        // Hidden settings stay members of userGroup, so the group-wide load and save in
        // loadUserSettings and saveUserSettings still include them.
        userInitialsSetting.setHidden(true);
        userPositionSetting.setHidden(true);

        updateScheduleSetting = new EnumSetting("update-schedule", UpdateSchedule.values(), UpdateSchedule.WEEKLY);
        updateScheduleSetting.setRestartNeeded(true);

        uiGroup = new SettingGroup("ui-group", languageSetting, showTipsSetting, showTaskSelectionSetting,
                compactLayoutSetting, lookAndFeelSetting);
        userGroup = new SettingGroup("user-group", userNameSetting, userInitialsSetting, bcfAliasSetting, userPositionSetting,
                userOrganizationSetting);
        updateGroup = new SettingGroup("update-group", updateScheduleSetting);
        // Remember-organization is registered as a child of keep-logged-in and also placed in the
        // registration group; valueCommited and valueEdited keep it disabled and false while
        // keep-logged-in is off.
        keepLoggedInSetting.addChildSettings(rememberOrganizationSetting);
        registrationGroup = new SettingGroup("registration", keepLoggedInSetting, rememberOrganizationSetting);

        // Boolean.getBoolean is true only when the system property parserChoiceEnabled equals
        // "true", ignoring case. Only then does the performance panel offer the parser choice
        // beside the core usage amount; both constants are inherited.
        if (Boolean.getBoolean("parserChoiceEnabled")) {
            performanceGroup = new SettingGroup("performance", CORE_USAGE_AMOUNT, NEW_STEP_PARSER_IN_USE);
        } else {
            performanceGroup = new SettingGroup("performance", CORE_USAGE_AMOUNT);
        }

        // Groups must be added before load, so that stored values reach every setting. All code
        // after this reads the loaded values.
        settings.addSettingGroup(uiGroup, userGroup, updateGroup, registrationGroup, backupsGroup, performanceGroup);
        settings.load();

        // The look and feel is applied once at class load, before the constructor builds any Swing
        // component. A change in the panel only applies after a restart.
        ThemeUtils.setLookAndFeel(LookAndFeel.getLookAndFeelValues()[lookAndFeelSetting.getSelectedIndex()]);

        // The compact flag is set before Theme.init so the theme is set up with the stored layout
        // density.
        Theme.setCompactLayout(compactLayoutSetting.getValue());
        Theme.init();

        /*
        * Track changes in look and feel.
        */
        lookAndFeelSetting.addSettingChangeListener(new SettingChangeListener() {
            // Map.of rejects null values, so a missing look and feel is reported as the text
            // "null".
            private String currentLookAndFeelName() {
                LookAndFeel lookAndFeel = ThemeUtils.getLookAndFeel();
                return lookAndFeel != null ? lookAndFeel.name() : "null";
            }

            // Any setting that is not an EnumSetting is reported as "null" for the same Map.of
            // reason.
            private String newLookAndFeelName(Setting setting) {
                if (setting instanceof EnumSetting settingEnum) {
                    return LookAndFeel.getLookAndFeelValues()[settingEnum.getSelectedIndex()]
                            .name();
                }
                return "null";
            }

            @Override
            public void valueCommited(Setting setting) {
                try {
                    AnalyticsPlugin.getInstance()
                            .track("LookAndFeelSettingsChanged", "UI",
                            Map.of("currentLookAndFeel", currentLookAndFeelName(), "newLookAndFeelAfterRestart",
                                    newLookAndFeelName(setting)));
                } catch (Throwable e) {
                    logger.error("Error while tracking look and feel settings: ", e);
                }
            }

            @Override
            public void valueEdited(Setting setting) {}

            @Override
            public void valueReseted(Setting setting) {}
        });

        // Copies the checkbox into Licensing on commit. When it is turned on, the current
        // organization id and name are stored as the remembered one; when turned off, the
        // remembered organization is cleared.
        rememberOrganizationSetting.addSettingChangeListener(new SettingChangeListener() {
            @Override
            public void valueCommited(Setting setting) {
                if (rememberOrganizationSetting.getValue().booleanValue()) {
                    Licensing licensing = Session.getLicensing();
                    licensing.setRememberedOrganization(licensing.getCurrentOrganizationId(),
                            licensing.getCurrentOrganizationName());
                } else {
                    Session.getLicensing().clearRememberedOrganization();
                }
            }

            @Override
            public void valueEdited(Setting setting) {}

            @Override
            public void valueReseted(Setting setting) {}
        });
    }

    /**
     * Joins the framework's Application bundle with this package's ModelChecker bundle into one
     * bundle, built on the first call.
     */
    public static synchronized ResourceBundle getResources() {
        if (resourceBundle == null) {
            resourceBundle = new BackwardLinkedResourceBundle(Application.getResources(),
                    ResourceBundle.getBundle("com.renlerex.modelchecker.core.resources.ModelChecker"));
        }
        return resourceBundle;
    }

    URL getLayoutUrl() {
        return layoutUrl;
    }

    public ModelChecker() {
        // The framework superclass is built with this application's import proxies before any of
        // the setup below runs.
        super(new SmcImportProxies());

        // Session user name, organization and alias are filled first, from stored preferences or
        // from the stored login, before perspectives and plugins are set up.
        initSessionSettings();

        // Lightweight popups are painted inside the window and can end up behind heavyweight
        // components; forcing heavyweight popups keeps menus visible above them.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);

        StartupModelOpener.install(this);

        // A failure is only logged, and startup goes on with Swing's own strings.
        try {
            SaeRes.initSwingStringsFromResources();
        } catch (Exception ex) {
            logger.error("Error in initializing Swing resources", ex);
        }

        // The available area is the full screen less a fixed 30-pixel strip at the bottom. For
        // example, a 1920x1080 screen gives the area from (0,0) to (1920,1050), whatever the real
        // taskbar size is.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int taskbarHeight = 30;
        Point screenBottomRight = new Point(screenSize.width, screenSize.height - taskbarHeight);

        Ui.setAvailableScreenArea(new Point(0, 0), screenBottomRight);

        Session.addExternalProgramInterface(Java3dInterface.getInstance());

        setStatus(new SmcPerspectiveStatus());
        SmcPerspective smp = SmcPerspective.getInstance();
        CSMPerspective csm = CSMPerspective.getInstance();
        // ToggleRSMPerspective only works when this array holds exactly two perspectives.
        setPerspectives(new Perspective[] { smp, csm });
        ModelBackupper.setBackupFileAmount(backupFileAmountSetting.getValue());
        // Global actions are registered before the perspective is set and before
        // mapShortcutsOfGlobalActions, so the shortcut mapping sees all of them.
        registerGlobalActions();

        setPerspective(smp);

        // getFrame creates the main window here if nothing has created it yet.
        Ui.mapShortcutsOfGlobalActions(getFrame());

        // From here on every commit in the settings store reaches valueCommited.
        settings.addSettingChangeListener(this);

        if (LicenseRequirement.MODEL_BACKUPS.isSatisfied()) {
            ModelBackupper.setBackupFileAmount(backupFileAmountSetting.getValue());
        }
    }

    /**
     * F1 to F11 map to layout indices 0 to 10, so F3 selects the third layout of the current
     * perspective. F12 is taken by ToggleRSMPerspective.
     */
    private void registerGlobalActions() {
        List<Integer> virtualKeys = List.of(KeyEvent.VK_F1, KeyEvent.VK_F2, KeyEvent.VK_F3, KeyEvent.VK_F4,
                KeyEvent.VK_F5, KeyEvent.VK_F6, KeyEvent.VK_F7, KeyEvent.VK_F8, KeyEvent.VK_F9,
                KeyEvent.VK_F10, KeyEvent.VK_F11);

        for (int i = 0; i < virtualKeys.size(); i++) {
            int key = virtualKeys.get(i);
            Ui.registerGlobalAction(new SwitchLayoutAction(i, key));
        }
        Ui.registerGlobalAction(new ToggleRSMPerspective());
        Ui.registerGlobalAction(SMCModelHandlingPlugin.getInstance().getSaveAction());
        Ui.registerGlobalAction(SelectionPlugin.getInstance().getClearSelectionAction());
    }

    private class SwitchLayoutAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;
        private final int layoutIndex;

        /**
         * The action name uses a 1-based number, so index 0 becomes "SwitchLayout-F1". The
         * keystroke is built with onKeyRelease true, so the action fires when the key is released.
         */
        public SwitchLayoutAction(int layoutIndex, int key) {
            super("SwitchLayout-F" + (layoutIndex + 1), null, null, LicenseRequirement.FOR_ANY);
            this.layoutIndex = layoutIndex;
            putValue(AbstractSafAction.ACCELERATOR_KEY,
                    KeyStroke.getKeyStroke(key, 0, true));
            this.setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e) {
            // Layouts are looked up when the key is pressed, in whichever perspective is current.
            // The same key can pick different layouts in each perspective, and an index past the
            // end of the list does nothing.
            PerspectivePanel perspectivePanel = ModelChecker.this.getPerspective().getPerspectivePanel();
            Vector<ViewLayout> layouts = perspectivePanel.getViewLayouts();
            if (layoutIndex < layouts.size()) {
                perspectivePanel.setSelectedLayout(layouts.get(layoutIndex));
            }
        }
    }

    /**
     * Switches between the two perspectives with F12. When returning to a perspective it selects
     * again the layout that was last used there, if that layout exists.
     */
    private class ToggleRSMPerspective extends AbstractSafAction {

        private static final long serialVersionUID = 1L;

        /**
         * Name of the layout selected in the perspective that was left on the previous toggle.
         * With two perspectives this is exactly the layout to restore in the perspective being
         * entered.
         */
        private String lastSelectedLayoutName = null;

        private ToggleRSMPerspective() {
            super("ToggleRSMPerspective", null, null, LicenseRequirement.FOR_ANY);

            putValue(AbstractSafAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0, true));

            this.setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e) {
            // The toggle is tracked before the perspective count is checked, so aborted toggles
            // are tracked too.
            AnalyticsPlugin.getInstance().track("Toggle Ruleset Manager", "Ruleset Manager");

            Perspective[] perspectives = getPerspectives();
            if (perspectives.length != 2) {
                return;
            }
            Perspective perspective = getPerspective();
            ViewLayout currentLayout = perspective.getPerspectivePanel().getSelectedLayout();

            // Trace: in A with layout "Check", toggle: nothing is restored and "Check" is saved.
            // In B with "Rules", toggle: "Check" is restored in A and "Rules" is saved for the
            // next return to B.
            String layoutToRemember = lastSelectedLayoutName;
            lastSelectedLayoutName = currentLayout != null ? currentLayout.getName() : null;

            Perspective newPerspective = perspective == perspectives[0] ? perspectives[1] : perspectives[0];
            setPerspective(newPerspective);

            // On the first visit the perspective loads its layouts and the remembered name is not
            // applied; on later visits a name with no matching layout is ignored.
            if (!newPerspective.isLayoutsLoaded()) {
                newPerspective.loadLayouts();
            } else if (layoutToRemember != null) {
                PerspectivePanel perspectivePanel = newPerspective.getPerspectivePanel();
                ViewLayout layout = perspectivePanel.getLayout(layoutToRemember);
                if (layout != null) {
                    perspectivePanel.setSelectedLayout(layout);
                }
            }
        }
    }

    /**
     * With an offline license the user fields become editable and are loaded from preferences and
     * pushed to Session. Online, a stored login supplies the user name, while the organization and
     * alias are loaded from preferences, replaced by stored session values, pushed and saved.
     * Without a stored login, preferences are loaded and all three values are pushed.
     */
    private void initSessionSettings() {
        rememberOrganizationSetting.setValue(Session.getLicensing().hasRememberedOrganization());

        if (Session.isOfflineLicenseActive()) {
            enableUserFieldsEditing();
            loadUserSettings();
            pushSessionValuesOffline();
        } else {
            String storedUserName = Session.getUserName(false);
            String storedOrganizationName = Session.getOrganizationName();
            String storedBcfAlias = Session.getBcfAlias();
            // Online, the organization field is read-only and the alias stays editable; the user
            // name keeps its earlier read-only state.
            userOrganizationSetting.setReadOnly(true);
            bcfAliasSetting.setReadOnly(false);

            if (storedUserName != null && !storedUserName.isEmpty()) {
                userNameSetting.setValue(storedUserName);
                loadOrganizationSettings();

                if (storedOrganizationName != null && !storedOrganizationName.isEmpty()) {
                    userOrganizationSetting.setValue(storedOrganizationName);
                }
                // The session alias is taken only when it differs from the user name, ignoring
                // case. A stored alias "ann" for user "Ann" leaves the alias loaded from
                // preferences in place.
                if (storedBcfAlias != null && !storedBcfAlias.equalsIgnoreCase(storedUserName)) {
                    bcfAliasSetting.setValue(storedBcfAlias);
                }
                pushOrganizationSession();
                saveUserSettings();
            } else {
                loadUserSettings();
                pushSessionValuesOffline();
            }
            // The keep-logged-in option is only made visible for online licenses.
            keepLoggedInSetting.setHidden(false);
        }

        ResourceBundle resources = getResources();

        // Fixed names from this bundle replace the resource-derived labels, and the descriptions
        // are cleared.
        userNameSetting.setUseCustomStrings(true);
        userNameSetting.setName(resources.getString("Settings.user-name.NAME"));
        userNameSetting.setDescription(null);

        userOrganizationSetting.setUseCustomStrings(true);
        userOrganizationSetting.setName(resources.getString("Settings.user-organization.NAME"));
        userOrganizationSetting.setDescription(null);

        bcfAliasSetting.setUseCustomStrings(true);
        bcfAliasSetting.setName(resources.getString("Settings.bcf-alias.NAME"));
        bcfAliasSetting.setDescription(null);

        // The task selection option is hidden when the license does not satisfy ROLES; start only
        // uses it for role licenses.
        showTaskSelectionSetting.setHidden(!LicenseRequirement.ROLES.isSatisfied());

        // When UpdateSchedule.findCurrent finds a schedule already in effect, it overrides the
        // stored value; otherwise the loaded value stays.
        UpdateSchedule.findCurrent().ifPresent(schedule -> updateScheduleSetting.setValue(schedule));
    }

    private void enableUserFieldsEditing() {
        userNameSetting.setReadOnly(false);
        userOrganizationSetting.setReadOnly(false);
        bcfAliasSetting.setReadOnly(false);
    }

    /**
     * Loads each member of userGroup one at a time, hidden ones included.
     */
    private void loadUserSettings() {
        userGroup.getSettings().forEach(settings::load);
    }

    /**
     * Only organization and alias are read from preferences; online, the user name comes from the
     * stored login.
     */
    private void loadOrganizationSettings() {
        settings.load(userOrganizationSetting);
        settings.load(bcfAliasSetting);
    }

    private void saveUserSettings() {
        userGroup.getSettings().forEach(settings::save);
    }

    /**
     * Copies all three user fields into Session, whether they came from preferences or were just
     * edited offline.
     */
    private void pushSessionValuesOffline() {
        Session.setUserName(userNameSetting.getValue());
        Session.setOrganizationName(userOrganizationSetting.getValue());
        Session.setBcfAlias(bcfAliasSetting.getValue());
    }

    /**
     * The user name is left out because online it is the login name already held by Session.
     */
    private void pushOrganizationSession() {
        Session.setOrganizationName(userOrganizationSetting.getValue());
        Session.setBcfAlias(bcfAliasSetting.getValue());
    }

    /**
     * Mirrors one committed identity setting into Session; a setting outside the three is ignored.
     */
    private void syncOfflineSettings(Setting setting) {
        if (setting == userNameSetting) {
            Session.setUserName(userNameSetting.getValue());
        } else if (setting == userOrganizationSetting) {
            Session.setOrganizationName(userOrganizationSetting.getValue());
        } else if (setting == bcfAliasSetting) {
            Session.setBcfAlias(bcfAliasSetting.getValue());
        }
    }

    /**
     * Online sync leaves out the user name for the same reason as pushOrganizationSession.
     */
    private void syncOnlineSettings(Setting setting) {
        if (setting == userOrganizationSetting) {
            Session.setOrganizationName(userOrganizationSetting.getValue());
        } else if (setting == bcfAliasSetting) {
            Session.setBcfAlias(bcfAliasSetting.getValue());
        }
    }

    /**
     * Every commit is first mirrored into Session by license mode, then handled by kind. The
     * update schedule is applied, and the backup count goes to ModelBackupper and is saved.
     * Keep-logged-in goes to Licensing instead of the store, and every other setting is saved,
     * with tips and task selection also pushed to their owners.
     */
    @Override
    public void valueCommited(Setting setting) {

        if (Session.isOfflineLicenseActive()) {
            syncOfflineSettings(setting);
        } else {
            syncOnlineSettings(setting);
        }

        if (setting == updateScheduleSetting) {
            Object value = updateScheduleSetting.getValue();
            if (value instanceof UpdateSchedule schedule) {
                schedule.apply();
            }
        } else if (setting == backupFileAmountSetting) {
            ModelBackupper.setBackupFileAmount(backupFileAmountSetting.getValue());
            settings.save(setting);
        } else {
            Licensing licensing = Session.getLicensing();
            if (setting == keepLoggedInSetting) {
                licensing.setKeepLogged(keepLoggedInSetting.getValue());
                // With a borrowed license, getSettingsPanels has already forced and locked both
                // login options, so remember-organization is left as it is.
                if (!licensing.isLicenseBorrowed()) {
                    if (keepLoggedInSetting.getValue()) {
                        rememberOrganizationSetting.setEnabled(true);
                        // The checkbox is looked up and null-checked each time, because the
                        // setting may have no checkbox UI at this point.
                        if (rememberOrganizationSetting.getBooleanSettingUI() != null) {
                            rememberOrganizationSetting.getBooleanSettingUI().setEnabled(true);
                        }
                    } else {
                        // Turning keep-logged-in off forces remember-organization to false, which
                        // through its own listener clears the remembered organization, and then
                        // locks it.
                        rememberOrganizationSetting.setValue(false);
                        rememberOrganizationSetting.setEnabled(false);
                        if (rememberOrganizationSetting.getBooleanSettingUI() != null) {
                            rememberOrganizationSetting.getBooleanSettingUI().setEnabled(false);
                        }
                    }
                }
            } else {
                settings.save(setting);
                if (setting == showTipsSetting) {

                    TipManager.setEnabled(showTipsSetting.getValue());
                } else if (setting == showTaskSelectionSetting) {

                    RolePlugin.setShowTaskSelectionDialogState(showTaskSelectionSetting.getValue());
                }
            }
        }
    }

    @Override
    public void valueReseted(Setting s) {
    }

    /**
     * Mirrors the commit-time enabling logic on the pending edit value, so the
     * remember-organization checkbox follows the keep-logged-in checkbox while the panel is still
     * open.
     */
    @Override
    public void valueEdited(Setting setting) {
        if (setting == keepLoggedInSetting) {

            if (Session.getLicensing().isLicenseBorrowed()) {
                return;
            }
            if (keepLoggedInSetting.getEditValue()) {
                rememberOrganizationSetting.setEnabled(true);
                if (rememberOrganizationSetting.getBooleanSettingUI() != null) {
                    rememberOrganizationSetting.getBooleanSettingUI().setEnabled(true);
                }
            } else {
                // Only the edit value is cleared here; Licensing changes on commit, not while the
                // user is editing.
                rememberOrganizationSetting.setEditValue(false);
                rememberOrganizationSetting.setEnabled(false);
                if (rememberOrganizationSetting.getBooleanSettingUI() != null) {
                    rememberOrganizationSetting.getBooleanSettingUI().setEnabled(false);
                }
            }
        }
    }

    /**
     * Each tooltip is set only when its checkbox exists; getSettingsPanels calls this right after
     * building the login panel.
     */
    private void setKeepLoggedInTooltips() {
        if (keepLoggedInSetting.getBooleanSettingUI() != null) {
            keepLoggedInSetting.getBooleanSettingUI()
                    .setToolTipText(getResources().getString("Settings.keep-logged-in.SHORT_DESCRIPTION"));
        }
        if (rememberOrganizationSetting.getBooleanSettingUI() != null) {
            rememberOrganizationSetting.getBooleanSettingUI()
                    .setToolTipText(getResources().getString("Settings.remember-organization.SHORT_DESCRIPTION"));
        }
    }

    /**
     * Copies the live tip, task selection and keep-logged-in state back into the settings before
     * the framework exits, then saves the tips setting.
     */
    @Override
    public void exit(boolean force) {

        showTipsSetting.setValue(TipManager.isEnabled());
        showTaskSelectionSetting.setValue(RolePlugin.isShowTaskSelectionDialog());
        keepLoggedInSetting.setValue(Session.getLicensing().isKeepLogged());
        settings.save(showTipsSetting);

        super.exit(force);
    }

    /**
     * Sets the JVM default Locale before the framework starts. A smc.lan of "pt_BR" selects
     * Brazilian Portuguese; any other value must be an ISO 639 language code, combined with the
     * country of the input locale. Without the property the stored language setting is used, or
     * English if it is null.
     */
    @SuppressFBWarnings({ "MDM_SETDEFAULTLOCALE" })
    private static void initLocale() {

        Locale currentLocale = InputContext.getInstance().getLocale();
        if (currentLocale == null) {
            // No locale from the input context, fall back to the default locale
            currentLocale = Locale.getDefault();
        }

        String country = currentLocale.getCountry();

        // For example, smc.lan=de with an input locale of en_US gives the default Locale de_US.
        String language = System.getProperty("smc.lan");
        if ("pt_BR".equals(language)) {

            Locale.setDefault(new Locale("pt", "BR"));
        } else if (language != null) {

            String[] languages = Locale.getISOLanguages();
            boolean found = false;
            // Linear search that stops at the first match. Locale.getISOLanguages returns
            // lowercase codes, so "DE" does not match.
            for (int i = 0; !found && i < languages.length; i++) {

                found = language.equals(languages[i]);
            }
            if (found) {

                addLanguage(language);
                Locale.setDefault(new Locale(language, country));
            } else {

                // An unknown code stops the program before any window opens, after the user has
                // confirmed the error dialog.
                JOptionPane.showMessageDialog(null, language + " is not a valid language. See the list " + "for valid " +
                        "languages in http://www.loc.gov/standards/iso639-2/php/English_list.php" + "Renlerex will now exit.", "Invalid Language.", JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }
        } else {

            // The static block has already loaded this value, because main can only run after
            // class initialization.
            Language lan = (Language) languageSetting.getValue();
            if (lan == null) {

                lan = Language.English;
            }
            Locale.setDefault(lan.toLocale(country));
        }
    }

    /**
     * Queues startup work instead of running it now. The REST server starts only with a port and a
     * REST_API license, the robot server whenever a port is given, then a 3D engine probe and the
     * analytics and role setup.
     */
    @Override
    public void start() {
        if (restApiPort.isPresent()) {
            // Port and HTTPS mode are copied when start runs, while restApiLocalContent is read
            // from the field when the runnable runs.
            final int port = restApiPort.getAsInt();
            final boolean https = restApiHttps;
            if (LicenseRequirement.REST_API.isSatisfied()) {
                addStartRunnable(() -> startRestApiServer(port, https, restApiLocalContent));
            } else {
                logger.warn("Renlerex Rest API requires Renlerex Office or Renlerex Site license.");
            }
        }

        if (robotServerPort.isPresent()) {
            final int port = robotServerPort.getAsInt();
            addStartRunnable(() -> startRobotServer(port));
        }

        // Any failure, errors included, is only logged.
        addStartRunnable(() -> {
            try {
                Java3dPlugin.getInstance().getEngine().getInfo(new ArrayList<>());
            } catch (Throwable e) {
                logger.error("Error getting 3d engine information", e);
            }
        });

        addStartRunnable(() -> {
            // Analytics is started before the role and extension tracking in this same runnable,
            // which depend on it.
            AnalyticsPlugin.getInstance().start(Session.getLicensing().getBackendIntegration());
            if (LicenseRequirement.ROLES.isSatisfied()) {
                RolePlugin rolePlugin = RolePlugin.getInstance();
                ResourceTrackingUtil.readInstalledFileHashesFromManifest();
                // see if the user has chosen not to see the task selection dialog on startup
                if (showTaskSelectionSetting.getValue()) {
                    rolePlugin.openGetStartedRole();
                } else {
                    rolePlugin.openLatestRole();
                }

                Role role = rolePlugin.getCurrentRole();
                if (role.getRoleResource() != null) {
                    ResourceTrackingUtil.sendRoleTrackingData("Startup_Role", role);
                }
            }

            // Track installed extensions.
            try {
                trackExtensionInfo();
            } catch (Throwable e) {
                logger.error("Error while tracking extension information: ", e);
            }

            // Track application shown event.
            try {
                // The shown event is tracked only if the frame exists and is visible when this
                // runnable runs.
                ApplicationFrame mainFrame = getFrame();
                if (mainFrame != null && mainFrame.isVisible()) {
                    trackApplicationShown();
                }
            } catch (Throwable e) {
                logger.error("Error while tracking application shown event: ", e);
            }

        });
    }

    private static void trackApplicationShown() {
        try {
            LookAndFeel lookAndFeel = ThemeUtils.getLookAndFeel();
            AnalyticsPlugin.getInstance()
                    .trackInternal(
                            "APPLICATION_SHOWN",
                            "UI",
                            Map.of("lookAndFeel",
                                    lookAndFeel != null ? lookAndFeel.name() : "null"));
        } catch (Throwable e) {
            logger.error("Failed to track application shown event: ", e);
        }
    }

    /**
     * Sends one EXTENSION_LOADED event per installed product, with its name, version and id.
     */
    private static void trackExtensionInfo() {
        for (SMPProductInfo extension : ExtensionHandler.getInstance().getProducts()) {
            Map<String, String> properties = new HashMap<>();
            properties.put("extension_name", extension.getName());
            properties.put("extension_version", extension.getVersionNumber());
            properties.put("extension_id", extension.getId());
            AnalyticsPlugin.getInstance().trackInternal(
                    "EXTENSION_LOADED",
                    "EXTENSIONS",
                    properties);
        }
    }

    /**
     * Failures are only logged; unlike the REST server, no dialog is shown.
     */
    private void startRobotServer(int port) {
        try {
            RenlerexRobotServer.startRobotServer(port, useSmcRobot, useSwingRobot);
        } catch (Exception e) {
            logger.error("Failed to start Renlerex Robot Server", e);
        }
    }

    /**
     * A start failure is logged and, when modal dialogs are allowed, shown with the port and the
     * exception message, or "?" when there is none.
     */
    private void startRestApiServer(int port, boolean https, boolean localContent) {
        try {
            RenlerexRestAPIServer.start(port, https, localContent);
        } catch (Exception e) {
            logger.error("Failed to start Renlerex Rest API Server", e);
            if (showModalPopupDialogs()) {
                String exceptionMessage = e.getMessage();
                if (exceptionMessage == null) {
                    exceptionMessage = "?";
                }

                ResourceBundle res = getResources();
                String title = res.getString("RenlerexRestApiServer.StartupFailedTitle");
                String message = MessageFormat.format(res.getString("RenlerexRestApiServer.StartupFailedMessage"),
                        Integer.toString(port), exceptionMessage);
                NoOptionPane.showMessageDialog(JOptionPane.getRootFrame(), message, title, JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    @Override
    public boolean showModalPopupDialogs() {
        return showModalDialogs;
    }

    /**
     * Each argument goes to the first branch that matches. A repeated option overrides an earlier
     * one. Dash arguments the program does not know are logged, and any other argument is taken as
     * a file to open, import or run as a batch after startup.
     */
    @Override
    public void parseCommandLineArgs(String[] args) {
        List<String> unsupportedArguments = new ArrayList<>();
        for (final String arg : args) {
            if (arg.startsWith("--rest-api-server-port=")) {
                // A value Integer.parseInt rejects leaves the port empty, so the server is not
                // started.
                restApiPort = parseOptionalPort(arg.substring("--rest-api-server-port=".length()));
            } else if ("--rest-api-server-http".equals(arg)) {
                restApiHttps = false;
            } else if ("--rest-api-server-local-content".equals(arg)) {
                restApiLocalContent = true;
            } else if ("-nostartdialog".equals(arg)) {
                showModalDialogs = false;
            } else if (arg.startsWith("-Layout=")) {
                try {
                    layoutUrl = new URL(arg.substring("-Layout=".length()));
                } catch (MalformedURLException e) {
                    logger.error("Malformed layout url", e);
                }
            } else if (arg.startsWith("--robot-server-port=")) {
                robotServerPort = parseOptionalPort(arg.substring("--robot-server-port=".length()));
            } else if ("--use-swing-robot".equals(arg)) {
                useSwingRobot = true;
            } else if ("--use-smc-robot".equals(arg)) {
                useSmcRobot = true;
            } else if ("-ac".equals(arg)) {
                // Started by Archicad: open the link and tell Archicad once the program runs.
                addStartRunnable(SMCArchiCadPlugin.getInstance()::sendStartOK);
            } else if (knownLicenseFlags.contains(arg)) {
                unsupportedArguments.add(arg);
            } else if (arg.startsWith("-")) {
                logger.warn("Unrecognized command line argument: {}", arg);
            } else {
                // The absolute path is fixed now, so the queued open does not depend on later path
                // resolution.
                File file = FileSystemView.getFileSystemView().createFileObject(arg);
                if (file != null && !file.isDirectory()) {
                    final String modelPath = file.getAbsolutePath();
                    // The file types are checked in this order: native model, IFC, DWG (only when
                    // the DWG plugin is available), PDF, then XML batch. A file matching none of
                    // them is ignored.
                    if (file.exists() && ProductModelHandlingPlugin.isValidFile(file)) {
                        addStartRunnable(() -> openModelFromPath(modelPath));
                    } else if (file.exists() && ProductModelHandlingPlugin.IFC_FILTER.accept(file)) {
                        addStartRunnable(() -> IfcPlugin.getInstance().getImportIFCAction().importIfcModel(file));
                    } else if (file.exists() && ProductModelHandlingPlugin.DWG_FILTER.accept(file)
                            && DwgPlugin.getInstance().isAvailable()) {
                        addStartRunnable(() -> {
                            try {
                                DwgPlugin.getInstance().getImportDwgAction().importDwgFile(file);
                            } catch (Exception e) {
                                logger.error("Failed to import dwg file: {}", file);
                            }
                        });
                    } else if (file.exists() && ProductModelHandlingPlugin.PDF_FILTER.accept(file)) {
                        addStartRunnable(() -> PdfPlugin.getInstance().getImportPdfAction().importPdfFile(file));
                    } else if (FileTypeFilter.XML_FILE_FILTER.accept(file)) {
                        // A batch run needs the AUTORUN license. When it is allowed, every modal
                        // and NoOptionPane dialog is switched off so the batch runs unattended.
                        if (!LicenseRequirement.AUTORUN.isSatisfied()) {
                            logger.error("Autorun is not enabled for this license");
                        } else {
                            autorun = true;
                            showModalDialogs = false;
                            NoOptionPane.setShowDialogs(false);
                            addStartRunnable(() -> BatchPlugin.getInstance().getBatchAction().runBatch(file));
                        }
                    }
                }
            }
        }
        // Called once after all arguments are seen, so every collected flag is listed in one
        // dialog.
        showUnsupportedArgumentsWarning(unsupportedArguments);
    }

    /**
     * Queues one dialog listing the unsupported flags. Whether dialogs are allowed is checked when
     * the runnable runs, so a -nostartdialog anywhere in the arguments suppresses it.
     */
    private void showUnsupportedArgumentsWarning(List<String> unsupportedArguments) {
        if (unsupportedArguments.isEmpty()) {
            return;
        }

        Application.addStartRunnable(() -> {
            if (!Application.getApplication().showModalPopupDialogs()) {
                return;
            }

            StringJoiner joiner = new StringJoiner(System.lineSeparator());
            unsupportedArguments.forEach(joiner::add);

            String title = getResources().getString("UnsupportedCommandLineArgumentsWarning.Title");

            JPanel panel = new JPanel(new BorderLayout(0, 8));
            panel.add(new JLabel(getResources().getString("UnsupportedCommandLineArgumentsWarning.Message")), "North");
            JTextArea argumentArea = new JTextArea(joiner.toString());
            argumentArea.setEditable(false);
            // The text area is as tall as the list but at most 6 rows: 2 flags give 2 rows, 8
            // flags give 6 rows with scrolling.
            argumentArea.setRows(Math.min(unsupportedArguments.size(), 6));
            argumentArea.setColumns(32);
            panel.add(new JScrollPane(argumentArea), "Center");
            panel.add(new JLabel(getResources().getString("UnsupportedCommandLineArgumentsWarning.Footer")), "South");

            NoOptionPane.showMessageDialog(Application.getApplication().getFrame(), panel, title,
                    JOptionPane.INFORMATION_MESSAGE);
        });
    }

    @Override
    public boolean isAutorun() {
        return autorun;
    }

    /**
     * For example, "8443" gives OptionalInt.of(8443), while null or "abc" gives an empty value;
     * the non-numeric case is also logged.
     */
    private OptionalInt parseOptionalPort(String portStr) {
        if (portStr != null) {
            try {
                return OptionalInt.of(Integer.parseInt(portStr));
            } catch (NumberFormatException e) {
                logger.error("Invalid REST API server port: {}", portStr, e);
            }
        }
        return OptionalInt.empty();
    }

    private static void openModelFromPath(String path) {
        File modelfile = new File(path);
        getModelHandlingPlugin().getOpenAction().openModel(modelfile, true);
    }

    /**
     * Lazily creates the main window under double-checked locking. When modal dialogs are allowed
     * and touch input is available, a touch message dealer is started and its frame used.
     * Otherwise a plain ApplicationFrame is built.
     */
    @Override
    @SuppressFBWarnings({ "STS_SPURIOUS_THREAD_STATES", "UW_UNCOND_WAIT", "NOS_NON_OWNED_SYNCHRONIZATION" })
    public ApplicationFrame getFrame() {
        if (frame == null) {
            synchronized (this) {
                if (frame == null) {
                    if (showModalPopupDialogs() && TouchMessageDealer.isAvailable()) {
                        TouchMessageDealer messageDealer = TouchMessageDealer.getInstance();
                        messageDealer.start();

                        try {
                            // Waits at most 10 seconds for the dealer. Object.wait needs the
                            // dealer's monitor, so the call is inside a block synchronized on it;
                            // it returns on notify, on timeout or spuriously.
                            final long timeoutMillis = 10000;
                            synchronized (messageDealer) {
                                messageDealer.wait(timeoutMillis);
                            }
                        } catch (InterruptedException e) {
                            logger.error("Touch message dealer interrupted", e);
                        }

                        frame = messageDealer.getApplicationFrame();
                    } else {
                        frame = new ApplicationFrame();
                    }
                }
            }
        }
        return frame;
    }

    /**
     * One factory is created on first use and returned on every later call.
     */
    @Override
    public PluginFactory getPluginFactory() {
        if (pluginFactory == null) {
            pluginFactory = new SMCPluginFactory();
        }
        return pluginFactory;
    }

    /**
     * @return the model handling plugin of Renlerex Model Checker
     */
    public static SMCModelHandlingPlugin getModelHandlingPlugin() {
        return (SMCModelHandlingPlugin) Application.getApplication().getPlugin(SMCModelHandlingPlugin.class);
    }

    /**
     * Same lookup as getModelHandlingPlugin, for the model checking plugin.
     */
    public static ModelCheckingPlugin getModelCheckingPlugin() {
        return (ModelCheckingPlugin) Application.getApplication().getPlugin(ModelCheckingPlugin.class);
    }

    /**
     * Runs before the framework starts. License options are turned into system properties, the
     * Locale is set, and the startup dialogs are queued. The framework is then started with this
     * class name in front of the arguments, and the tip and task selection states are applied.
     */
    public static void main(String[] args) {
        CheckIsHeadless.disable();

        List<String> argList = Arrays.asList(args);

        // -returnLicense may appear anywhere in the arguments.
        if (argList.contains("-returnLicense")) {
            System.setProperty("enableLicenseReturn", "true");
            logger.info("License returning enabled");
        }

        for (String arg : args) {
            // Each -licenseParentFolder= value must be an existing directory, or the process exits
            // with status -1. With several valid values, the last one wins.
            if (arg.startsWith("-licenseParentFolder=")) {
                String parentFolder = arg.substring("-licenseParentFolder=".length());
                if (Files.isDirectory(Paths.get(parentFolder))) {
                    System.setProperty("licenseParentFolder", parentFolder);
                } else {
                    logger.error("Directory {} doesn't exist", parentFolder);
                    System.exit(-1);
                }
            }
        }

        initLocale();

        // For example, arguments ["-nostartdialog"] become [this class name, "-nostartdialog"].
        String[] productArgs = new String[args.length + 1];
        productArgs[0] = ModelChecker.class.getName();
        System.arraycopy(args, 0, productArgs, 1, args.length);

        showEulaDialog();
        showTrialInfoDialog();
        showNullCharactersWarning();

        Application.main(productArgs);

        // Tips are enabled only when the setting is on and the framework allows modal dialogs.
        TipManager.setEnabled(showTipsSetting.getValue() && Application.getApplication().showModalPopupDialogs());
        RolePlugin.setShowTaskSelectionDialogState(showTaskSelectionSetting.getValue());

        UserPreference.initGeneralSettings(new GeneralSettingsImpl());
    }

    /**
     * Whether dialogs are allowed is checked when the runnable runs, after arguments such as
     * -nostartdialog have been parsed.
     */
    private static void showEulaDialog() {
        Application.addStartRunnable(() -> {
            if (Application.getApplication().showModalPopupDialogs()) {
                EULADialog.showEULADialogActionWithAcceptAndExit();
            }
        });
    }

    /**
     * The dialog appears only for trial licenses with a known expiration date.
     */
    private static void showTrialInfoDialog() {
        Application.addStartRunnable(() -> {
            if (Session.getLicense().isTrial()) {
                Date expirationDate = Session.getLicensing().getUserExpirationDate();

                if (expirationDate != null) {
                    new TrialInfoDialog(expirationDate).setVisible(true);
                }
            }
        });
    }

    /**
     * Queued only when the remove-invalid-characters flag is already set before Application.main
     * is called.
     */
    private static void showNullCharactersWarning() {
        if (Application.isRemoveInvalidCharacters()) {
            Application.addStartRunnable(() -> {
                NoOptionPane.showMessageDialog(Application.getApplication().getFrame(),
                        getResources().getString("RemoveNullCharactersWarning.Message"),
                        getResources().getString("RemoveNullCharactersWarning.Title"), JOptionPane.WARNING_MESSAGE);
            });
        }
    }

    /**
     * Fixed-size dialog with a single close button that shows the trial expiration date and an
     * information text.
     */
    private static final class TrialInfoDialog extends OkCancelDialog implements FixedWindow {

        private static final long serialVersionUID = 1L;

        private Date expirationDate;

        private TrialInfoDialog(Date expirationDate) {
            super(Application.getApplication().getFrame(), Application.getResources().getString("TrialInfoDialog.Title"));
            this.expirationDate = expirationDate;
            initialize();
            pack();
            Ui.centerInContainer(this, Application.getApplication().getFrame());
        }

        @Override
        protected Vector<JButton> getButtons() {
            Vector<JButton> buttons = new Vector<>();
            buttons.add(getCloseButton());
            return buttons;
        }

        @Override
        protected JComponent getCustomComponent() {
            // The date is shown as a four-digit year, then two-digit month and day, joined by
            // hyphens.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            GridBagLayout layout = new GridBagLayout();
            JPanel panel = new JPanel(layout);

            String dateString = format.format(expirationDate);

            ResourceBundle resources = Application.getResources();

            String expires = MessageFormat.format(resources.getString("TrialInfoDialog.TrialExpires"), dateString);
            int padding = 5;
            // Row 0 holds the expiry line with a 5-pixel gap below it, and row 1 holds the info
            // text; both fill their cells horizontally.
            panel.add(new JLabel(expires),
                    new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

            panel.add(new JLabel(resources.getString("TrialInfoDialog.Info")),
                    new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 0), 0, 0));
            return panel;
        }
    }

    /**
     * Builds new panels on every call. Live tip and task selection state is copied into the
     * settings first. The login panel is added only for online licenses, backups and performance
     * only when licensed, and the JavaScript panel always comes last.
     */
    public PluginSettingsPanel[] getSettingsPanels() {

        // Let settings panel updated settings
        showTipsSetting.setValue(TipManager.isEnabled());
        showTaskSelectionSetting.setValue(RolePlugin.isShowTaskSelectionDialog());
        settings.save(showTipsSetting);

        ArrayList<PluginSettingsPanel> panels = new ArrayList<>();

        ResourceBundle resources = getResources();
        panels.add(new SettingsPanel(uiGroup, resources, "Settings."));
        panels.add(new SettingsPanel(userGroup, resources, "Settings."));
        panels.add(new SettingsPanel(updateGroup, resources, "Settings."));
        if (!Session.isOfflineLicenseActive()) {
            Licensing licensing = Session.getLicensing();
            boolean keepLoggedIn = licensing.isKeepLogged();

            // A borrowed license forces both login options on and locks them; valueEdited and
            // valueCommited skip their enabling logic in that case.
            if (licensing.isLicenseBorrowed()) {
                keepLoggedInSetting.setValue(true);
                rememberOrganizationSetting.setValue(true);
                keepLoggedInSetting.setEnabled(false);
                rememberOrganizationSetting.setEnabled(false);
            } else {
                keepLoggedInSetting.setValue(keepLoggedIn);
                if (keepLoggedIn) {
                    rememberOrganizationSetting.setValue(licensing.hasRememberedOrganization());
                } else {
                    rememberOrganizationSetting.setValue(false);
                }
                keepLoggedInSetting.setEnabled(true);
                // Remember-organization can only be changed while keep-logged-in is on.
                rememberOrganizationSetting.setEnabled(keepLoggedIn);
            }

            SettingsPanel loginPanel = new SettingsPanel(registrationGroup, resources, "Settings.");
            // Tooltips and the warning listener both attach to the checkbox returned by
            // getBooleanSettingUI, and each step is skipped when it is null.
            setKeepLoggedInTooltips();
            loginPanel.add(createKeepLoggedInWarningPanel(), "Center");
            panels.add(loginPanel);
        }

        if (LicenseRequirement.MODEL_BACKUPS.isSatisfied()) {
            panels.add(new SettingsPanel(backupsGroup, resources, "Settings."));
        }

        if (LicenseRequirement.MULTI_THREADING.isSatisfied()) {
            panels.add(new SettingsPanel(performanceGroup, resources, "Settings."));
        }

        panels.add(new JavaScriptSettingsPanel());

        return panels.toArray(new PluginSettingsPanel[panels.size()]);
    }

    /**
     * Builds a hidden warning label that appears only when the keep-logged-in checkbox moves from
     * checked to unchecked. Trace starting checked: unchecking shows it, checking again hides it.
     * Starting unchecked, the first check does nothing and the next uncheck shows it.
     */
    private JPanel createKeepLoggedInWarningPanel() {
        lastKeepLoggedIn = keepLoggedInSetting.getValue();

        keepLoggedInWarningLabel = new JLabel(getResources().getString("Settings.keep-logged-in.Warning"));
        keepLoggedInWarningLabel.setForeground(Colors.getColor("errorTextColor"));
        keepLoggedInWarningLabel.setVisible(false);

        SettingsPanel.BooleanSettingUI keepLoggedInCheckBox = keepLoggedInSetting.getBooleanSettingUI();
        if (keepLoggedInCheckBox != null) {
            keepLoggedInCheckBox.addItemListener(e -> {
                boolean keepLoggedInChecked = e.getStateChange() == ItemEvent.SELECTED;
                boolean shouldShowWarning = lastKeepLoggedIn && !keepLoggedInChecked;

                keepLoggedInWarningLabel.setVisible(shouldShowWarning);

                lastKeepLoggedIn = keepLoggedInChecked;
            });
        }

        JPanel warningPanel = new JPanel(new BorderLayout());
        warningPanel.add(keepLoggedInWarningLabel, "West");
        // Empty 8-pixel border above and below the warning.
        warningPanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 8, 0)); // margin around warning

        return warningPanel;
    }
}
