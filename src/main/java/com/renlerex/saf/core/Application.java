package com.renlerex.saf.core;

import ch.qos.logback.classic.Level;

import com.google.common.annotations.VisibleForTesting;
import com.install4j.api.launcher.Variables;
import com.renlerex.licensing.mock.server.MockBackend;
import com.renlerex.os.integration.WebSnapshotProductHandling;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.ImportProxies;
import com.renlerex.sae.redox.SAEClassLoader;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.smp.Licensing;
import com.renlerex.sae.smp.SignInDialog;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.settings.BooleanSetting;
import com.renlerex.saf.core.resourceprovider.ResourceProvider;
import com.renlerex.saf.core.settings.IntSetting;
import com.renlerex.saf.core.themes.ThemeUtils;
import com.renlerex.saf.core.ui.ApplicationTheme;
import com.renlerex.saf.core.ui.CommitChangesDialog;
import com.renlerex.saf.core.ui.SMCApplicationTheme;
import com.renlerex.saf.plugins.remoteintegrationsplugin.RemoteIntegration;
import com.renlerex.saf.plugins.remoteintegrationsplugin.RemoteIntegrationsPlugin;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.internal.CheckingExecutor;
import com.renlerex.smc.api.internal.SMCInternal;
import com.renlerex.smc.api.ui.View;
import com.renlerex.smp.BackendIntegration;
import com.renlerex.util.application.ApplicationUtils;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.proxy.ProxySettingUtils;
import com.renlerex.util.proxy.ProxySettings;
import com.renlerex.util.testing.CheckIsHeadless;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.desktop.QuitStrategy;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.poi.openxml4j.util.ZipSecureFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class contains the main( String [ ] ) method for an application. <br>
 * <br>
 * The 'Split Field Design' pattern is used in this class, where the non-volatile field is
 * initialized inside a synchronized block first checking whether it has already been initialized.
 */
@ExtensionInterface
public abstract class Application
    implements PlugInStateChangedListener
{

    private static final String requiredRenlerexVersion = Licensing.REQUIRED_RENLEREX_VERSION.toString();

    public static final String PREFERENCE_VERSION = "v" + requiredRenlerexVersion;

    private static final Logger logger = LoggerFactory.getLogger(Application.class);

    private static volatile Application instance = null;

    private final SMCInternal smc = SMCInternal.INSTANCE;

    private final List<PlugInInterface> plugIns = new CopyOnWriteArrayList<>();

    private final Preferences preferences = Preferences.userNodeForPackage(this.getClass());

    // must not be null
    private static String[] arguments = new String[0];

    private static volatile File userDataDirectory = null;

    private final ImportProxies mediator;

    private PerspectiveStatus status = null;

    private static final List<String> languages = new ArrayList<>(Arrays.asList("en", "fi", "de", "ja", "fr", "pt_BR"));

    private static final Object settingsFolderLock = new Object();

    private static final Object userDataLock = new Object();

    private static final Object resourcesLock = new Object();

    private static final Object imageCacheLock = new Object();

    protected static final IntSetting CORE_USAGE_AMOUNT = new IntSetting(
        "core-usage-amount", 0, 0, 1024);

    /**
     * Whether the new STEP parser is in use.
     */
    protected static final BooleanSetting NEW_STEP_PARSER_IN_USE = new BooleanSetting("use-new-step-parser", true);

    protected static final BooleanSetting USE_IFC_NAME_FOR_REPORT = new BooleanSetting(
        "use-ifc-name-for-report", false);

    private static String licenseText = null;

    private static volatile File settingsFolder = null;

    private static final HashMap classRenameMap = new HashMap();

    static {

        // Maps old class names to their renamed counterparts.
        final String[][] renames = {
          { "com.renlerex.constraints.construction.ValuesOfPropertiesMustBeConstraint$AbstractTypeFilter",
            "com.renlerex.saf.plugins.checkingplugin.rule.utils.typefilter.AbstractTypeFilter" },
          { "com.renlerex.constraints.construction.ValuesOfPropertiesMustBeConstraint$DefaultTypeFilter",
            "com.renlerex.saf.plugins.checkingplugin.rule.utils.typefilter.DefaultTypeFilter" },
          { "com.renlerex.constraints.construction.ValuesOfPropertiesMustBeConstraint$SpaceTypeFilter",
            "com.renlerex.saf.plugins.checkingplugin.rule.utils.typefilter.SpaceTypeFilter" } };

        for (int i = 0; i < renames.length; i++) {
            classRenameMap.put(renames[i][0], renames[i][1]);
        }

        // Set the root logging level from the logging_level system property, if given
        String loggingLevelProperty = System.getProperty("logging_level", null);
        if (loggingLevelProperty != null) {
            Logger rootLogger = LoggerFactory.getLogger("ROOT");
            if (rootLogger instanceof ch.qos.logback.classic.Logger) {
                Level level = Level.toLevel(loggingLevelProperty);
                if (level != null) {
                    ((ch.qos.logback.classic.Logger) rootLogger).setLevel(level);
                }
            }
        }

        // Evaluate if present.
        String useIfcNameForReportProperty = System.getProperty("useIfcNameForReport", null);
        if (useIfcNameForReportProperty != null) {
            USE_IFC_NAME_FOR_REPORT.setValue(true);
        }
    }

    public static String getLicenseText() {
        if (licenseText == null) {
            String key = Session.getLicense().isTierProduct() ? "TERMS_OF_SERVICE_HTML" : "RENLEREX_LICENSE_TXT";
            licenseText = ResourceBundle
                .getBundle("com.renlerex.saf.core.res.installer.renlerex")
                .getString(key);
        }

        return licenseText;
    }

    /**
     * Return the associated mediator
     *
     * @return The mediator
     */
    public ImportProxies getMediator() {
        return mediator;
    }

    public int getCores() {
        int usage = CORE_USAGE_AMOUNT.getValue();
        if (usage < 1) {
            return Math.max(Runtime.getRuntime().availableProcessors() - 1, 1);
        } else {
            return usage;
        }
    }

    /**
     * Returns the number of cores to be used for step parsing.
     *
     * @return The number of cores to be used for step parsing.
     */
    public int getStepParsingCores() {
        int usage = CORE_USAGE_AMOUNT.getValue();
        if (usage < 1) {
            // Limit step parsing to a maximum of 7 cores.
            return Math.max(1, Math.min(7, Runtime.getRuntime().availableProcessors() - 1));
        } else {
            return usage;
        }
    }

    /**
     * Checks if one of the command line arguments is a specific string.
     *
     * @param argument
     *            argument whose presence is to be tested
     * @return true if argument is present, false otherwise
     */
    public static boolean hasCommandLineArgument(String argument) {
        boolean isPresent = false;
        for (String arg : arguments) {
            if (argument.equals(arg)) {
                isPresent = true;
                break;
            }
        }
        return isPresent;
    }

    /**
     * By default the Arguments are empty
     *
     * @return string[] containing the arguments passed to the application by the command
     *         line
     */
    public static String[] getArguments() {
        return arguments;
    }

    /*
     * Returns the user data directory given by the "wd" property, or the current directory.
     */
    public static final File getUserDataDirectory() {
        if (userDataDirectory == null) {
            synchronized (userDataLock) {
                if (userDataDirectory == null) {
                    String wd = System.getProperty("wd");
                    if (wd != null) {
                        userDataDirectory = new File(wd);
                    } else {
                        userDataDirectory = new File(".");
                    }

                    userDataDirectory = userDataDirectory.getAbsoluteFile();
                    String path = userDataDirectory.getAbsolutePath();
                    if (path.endsWith(".") && (path.length() > 2)) {
                        userDataDirectory = new File(path.substring(0, path.length() - 1));
                    }
                }
            }
        }
        return userDataDirectory;
    }

    /**
     * Creates the application with the given mediator
     *
     * @param mediator
     *            The mediator
     */
    protected Application(ImportProxies mediator) {
        this(mediator, true);
    }

    /**
     * Creates the application with the given mediator
     *
     * @param mediator
     *            The mediator
     * @param setThisAsInstanceRef
     *            Set this to true when normal application is created
     */
    @SuppressFBWarnings(value = { "MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR",
        "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD", "WEM_WEAK_EXCEPTION_MESSAGING" },
                        justification = "Call to getPlugins should be moved out, but it is complicated")
    @VisibleForTesting
    protected Application(ImportProxies mediator, boolean setThisAsInstanceRef) {
        this.mediator = mediator;

        if (instance != null && setThisAsInstanceRef) {
            throw new RuntimeException("Only one instance of Application can be created!");
        }

        instance = setThisAsInstanceRef ? this : instance;

        // Make sure the license is loaded
        Session.getLicense();

        addPlugins(getPluginFactory().getPlugins());
    }

    public PlugInInterface[] getPlugIns() {
        return plugIns.toArray(new PlugInInterface[plugIns.size()]);
    }

    public static File getSettingsFolder() {
        if (settingsFolder == null) {
            synchronized (settingsFolderLock) {
                if (settingsFolder == null) {
                    String preferenceFilesPath = getUserHomeDirectory();
                    File folder = new File(
                        preferenceFilesPath + File.separator + "Acme" + File.separator + "ACME" + File.separator
                            + "Settings");
                    if (!folder.exists()) {
                        if (!folder.mkdirs()) {
                            logger.error("Cannot create folder: {}", folder.getAbsolutePath());
                        }
                    }

                    settingsFolder = folder.getAbsoluteFile();
                }
            }
        }
        return settingsFolder;
    }

    /**
     * Gets the system property 'licenseParentFolder', or the 'user.home' path if it is not set
     */
    public static String getUserHomeDirectory() {
        return System.getProperty("licenseParentFolder", System.getProperty("user.home"));
    }

    // -------------------------------------------------------------------------
    // ------------------------ abstract methods -------------------------------

    /**
     * Returns the main frame associated to the application. In case of multiple plugins, this method
     * should return the frame that a newly added plugin should use as parent
     *
     * @return The associated main {@link ApplicationFrame}
     */
    public abstract ApplicationFrame getFrame();

    /**
     * Defines whether modal popup dialogs, such as the saving dialog, are shown. False by default.
     */
    public boolean showModalPopupDialogs() {
        return false;
    }

    /**
     * Method that provides access to the settings of the application
     *
     * @return The settings associated to the application
     */
    protected Preferences getPreferences() {
        return preferences;
    }

    /**
     * Method that adds a {@link PlugInInterface} to the application by initializing it
     *
     * @param plugIns
     *            contains the to be plugIns to be added
     */
    public void addPlugins(PlugInInterface... plugIns) {

        for (PlugInInterface pii : plugIns) {
            try {
                if (!this.plugIns.contains(pii) && pii != null) {
                    this.plugIns.add(pii);
                    pii.setSMC(smc);
                    pii.addPlugInStateChangedListener(this);
                }
            } catch (Exception e) {
                // A failed plugin shall not stop the whole program and a log of the exception is made.
                logger.error("Loading of plugin {} not successfull", pii.getClass(), e);
            }
        }
    }

    /**
     * Method that obtains the {@link PlugInInterface} associated to a certain class
     *
     * @param pluginClass
     *            The Class identifying the plugin
     * @return The associated plugin if it exists; null otherwise
     */
    public PlugInInterface getPlugin(Class pluginClass) {
        Iterator<PlugInInterface> pii = this.plugIns.iterator();

        PlugInInterface result = null;
        while (pii.hasNext()) {
            PlugInInterface tmp = pii.next();
            if (pluginClass.isInstance(tmp)) {
                result = tmp;
                break;
            }
        }
        return result;
    }

    /**
     * This method is invoked once on early stage. Prior to this command line arguments has already
     * configured system properties with the following prefix -D
     */
    public abstract void parseCommandLineArgs(String[] args);

    /**
     * Returns the plugin factory of this instance
     */
    public abstract PluginFactory getPluginFactory();

    /**
     * Returns true if autorun mode in this application instance is on
     */
    public abstract boolean isAutorun();

    /**
     * Returns the current application instance. Not supporting running multiple application
     * instances
     */
    public static Application getApplication() {
        return instance;
    }

    /**
     * Method that informs each plugIn about changes in other plugIns
     *
     * @param event
     *            The event of a certain plugin to be transmitted to all other plugins
     */
    @Override
    public <T extends PlugInInterface> void plugInChanged(PluginStateChangedEvent<T> event) {
        for (PlugInInterface pii : plugIns) {
            try {
                pii.update(event);
            } catch (Exception e) {
                logger.error("Error when updating plugin {} with event {}",
                    pii.toString(), event.toString(), e);
            }
        }
    }

    /**
     * Gets the Model Container
     */
    public SMCInternal getSMC() {
        return smc;
    }

    /**
     * Operations that need to be performed to have the application running and should be indicated
     * to the plugins
     */
    public abstract void start();

    /**
     * Exits the application by issuing a stop method to each plugIn and destroying the SMPs
     */
    public void exit() {
        exit(false);
    }

    /**
     * Show asking to save if there is unsaved data
     *
     * @param closing
     *            Whether the saving dialog is shown while exiting, as opposed to simply saving
     *            before performing some other task.
     * @return true if can close, false otherwise
     */
    public boolean showSavingDialog(boolean closing) {
        // No dialogs when modal popup dialogs are disabled
        if (!showModalPopupDialogs()) {
            return true;
        }

        // get panels that ask for committing
        ArrayList<CommitablePanel> panels = new ArrayList<>();
        // if we have only one panel to ask for commit then this holds modified file
        Vector<?> onePanelModifiedFiles = null;
        PlugInInterface onePanelPlugin = null;

        for (PlugInInterface pii : this.plugIns) {
            if (pii instanceof AskBeforeClosingPlugin) {
                AskBeforeClosingPlugin askPlugin = (AskBeforeClosingPlugin) pii;
                CommitablePanel commitablePanel = askPlugin.getCommitablePanelForClosing(closing);
                if (commitablePanel != null) {
                    panels.add(commitablePanel);
                    if (onePanelPlugin == null) {
                        onePanelModifiedFiles = askPlugin.getModifiedFiles();
                        onePanelPlugin = pii;
                    }
                }
            }
        }
        Collections.sort(panels);

        boolean canClose = true;
        // only one panel to ask
        if (panels.size() == 1) {
            if (onePanelModifiedFiles != null && !onePanelModifiedFiles.isEmpty()) {
                AskBeforeClosingPlugin askPlugin = (AskBeforeClosingPlugin) onePanelPlugin;
                canClose = askPlugin.launchSavingDialog(onePanelModifiedFiles, getFrame());
            }
        } else if (!panels.isEmpty()) {
            CommitChangesDialog dialog = new CommitChangesDialog(panels);
            Ui.centerInContainer(dialog, getFrame());
            dialog.setVisible(true);

            int result = dialog.getButton();
            boolean committed = result == 1;
            if (committed) { // commit changes for all panels
                for (CommitablePanel panel : panels) {
                    if (!panel.commit()) {
                        return false;
                    }
                }
            }
            canClose = !(result == 0);
        }
        return canClose;
    }

    /**
     * To exit the system use this method. This can be invoked by any {@link PlugInInterface} in
     * order to terminate the application
     *
     * @param confirmed
     *            Whether the exit has been confirmed through a utility application (i.e. doing some
     *            other stuff before invoking this)
     */
    public void exit(boolean confirmed) {
        if (!confirmed) {

            for (View view : SMC.getCustomViews()) {
                try {
                    if (!view.onApplicationExit()) {
                        return;
                    }
                } catch (Exception exception) {
                    logger.error("Custom view {} failed at onApplicationExit.", view.getName(), exception);
                }
            }

            new SwingWorker("Exiting") {
                @Override
                public Object construct() {

                    boolean canClose = showSavingDialog(true);
                    if (canClose) {
                        for (PlugInInterface pii : plugIns) {
                            if (!pii.isReadyToExit()) {
                                return null;
                            }
                        }

                        exit(true);
                    }
                    return null;
                }
            }.start();

            return;
        }

        CheckingExecutor.shutdownExecutor();

        for (PlugInInterface pii : this.plugIns) {
            try {
                pii.exit();
            } catch (Exception e) {
                logger.error("Unable to exit plugin: {}", pii, e);
            }
        }

        for (Perspective perspective : getPerspectives()) {
            if (perspective.isLayoutsLoaded()) {
                perspective.saveLayouts();
            }
        }

        Session.exit();

        // This static app reference is set in the constructor and is not needed when the
        // application is closing. Clearing it helps if the same JVM runs the application
        // multiple times.
        instance = null;
    }

    public abstract Perspective[] getPerspectives();

    public abstract Perspective getPerspective();

    void addViewsToPerspectives(PlugInInterface[] pluginsToAdd, boolean loadLayout) {
        Perspective[] perspectives = getPerspectives();
        if (perspectives.length > 0) {
            for (Perspective perspective : perspectives) {
                for (PlugInInterface pii : pluginsToAdd) {
                    // This try catch block is needed to avoid the potential error when a plugin is
                    // not completely removed.
                    try {
                        IView views[] = pii.getViews(perspective);
                        if (views.length > 0) {
                            perspective.addViews(views);
                            if (loadLayout) {
                                perspective.addPluginLayouts(pii);
                            }
                        }
                    } catch (NoSuchFieldError nsfe) {
                        logger.error("An error was encountered when trying to add a view from: {}", pii);
                    }

                }
                perspective.loadCustomViews();
            }
        }
    }

    public static HashMap getClassRenameMap() {
        return classRenameMap;
    }

    // --------------------- main method ---------------------------------------------

    /**
     * The string arguments must be the fully qualified name of a class that isA Application
     *
     * @param args
     *            Command line arguments
     */
    @SuppressFBWarnings(value = "DM_DEFAULT_ENCODING", justification = "Keep default encoding system dependent")
    public static void main(String[] args) {
        if (args.length == 0) {
            System.out.println("At least one argument must be provided.\n"
                + "This argument should be a fully qualified class name of an Application");
        }

        try {
            CheckIsHeadless.disable(); // This is a Non-test environment
            long time = System.currentTimeMillis();

            logger.info("Acme version: {}", Application.getBuildNumber());
            logger.info("Java version: {}", System.getProperty("java.version"));
            logger.info("Java VM name: {}", System.getProperty("java.vm.name"));
            logger.info("Java VM version: {}", System.getProperty("java.vm.version"));
            logger.info("Operating System: {} Version: {} Architecture: {}",
                System.getProperty("os.name"), System.getProperty("os.version"),
                System.getProperty("os.arch"));

            arguments = new String[args.length - 1];

            if (args.length > 0) {
                System.arraycopy(args, 1, arguments, 0, arguments.length);
                // Put VM arguments to System properties
                ApplicationUtils.setSystemPropertiesFromArgs(arguments);
                // Check autorun
                ApplicationUtils.checkIfAutorun(arguments);
            }

            // handle local profile paths overriding defaults
            loadProfilePaths();

            // handle non-default paths
            String paths = System.getProperty("SAF_shared_paths", null);
            if (paths != null) {
                ApplicationPaths.initialize(paths);
            }

            Class appClass = Class.forName(args[0]);
            if (!Application.class.isAssignableFrom(appClass)) {
                logger.error("{} is not a subclass of Application", args[0]);
                System.exit(-1);
            }

            configureZipSecurity();

            if (Utils.isMac) {
                System.setProperty("apple.laf.useScreenMenuBar", "true");
                // Initialize font metrics early
                JLabel label = new JLabel();
                label.getFontMetrics(label.getFont());
            } else if (Utils.isWindows) {
                UIManager.put("FileChooser.useSystemExtensionHiding", false);
            }

            // Set look and feel theme
            ThemeUtils.setLookAndFeelTheme();

            // Applies the proxy settings to System properties
            applySystemProxySettings();

            // Use the application class loader as the context class loader
            ClassLoader classLoader = getClassLoader();
            Thread.currentThread().setContextClassLoader(classLoader);

            // Installs the mock Client-Backend server if the property is set in the UI tests
            if (System.getProperty("mockIdentityPassRobot") != null) {
                installMockBackend();
            }

            Application application = (Application) appClass.newInstance();

            initializeIntegrations();

            // Add installed plugin to the application
            application.addPlugins(ExtensionHandler.getInstance().loadInstalledExtensions());

            // Add preinstalled resources if the basic checking rule package is licensed
            if (LicenseRequirement.CHECKING_BASIC_RULE_PACKAGE.isSatisfied()) {
                ExtensionHandler.getInstance().addResourceProvider(new PreinstalledResourceProvider());
            }

            application.parseCommandLineArgs(arguments);

            logger.info("Command line arguments parsed");

            application.addViewsToPerspectives(application.getPlugIns(), false);
            application.getPerspective().loadLayouts();

            JFrame mainFrame = application.getFrame();

            logger.info("Starting application");
            application.start();
            logger.info("Application started");

            if (Utils.isMac) {
                if (Desktop.isDesktopSupported()) {
                    Desktop desktop = Desktop.getDesktop();
                    desktop.disableSuddenTermination();
                    // This makes the application exit also when its window is closed.
                    desktop.setQuitStrategy(QuitStrategy.CLOSE_ALL_WINDOWS);
                }
            }

            if (mainFrame != null) { // we have a main frame
                logger.info("Showing application main frame");

                // Make sure that the starting dialog isn't left behind the main frame.
                SignInDialog.hideStartingDialog();
                mainFrame.setVisible(true);

            }

            showDeprecatedPluginWarning(application);

            ToolTipManager manager = ToolTipManager.sharedInstance();
            // Make sure that tool tips always show in dialog under main frame
            manager.setLightWeightPopupEnabled(false);

            // Make the tool-tips stay quite long on the screen
            manager.setDismissDelay(6 * 1000);

            for (Runnable runn : startRunnables) {
                if (runn != null) {
                    Thread t = new Thread(runn);
                    t.setContextClassLoader(classLoader);
                    t.start();
                }
            }

            startRunnables.clear();

            time = System.currentTimeMillis() - time;
            logger.info("Application started in {} ms", time);
            ThemeUtils.checkIfLookAndFeelThemeIsInUse();

        } catch (ClassNotFoundException e) {
            logger.error("Class {} was not found", args[0]);
            System.exit(-1);
        } catch (IllegalAccessException e) {
            logger.error("IllegalAccessException", e);
            System.exit(-1);
        } catch (InstantiationException e) {
            logger.error("InstantiationException", e);
            System.exit(-1);
        } catch (UnsupportedLookAndFeelException e) {
            logger.error("UnsupportedLookAndFeelException", e);
            System.exit(-1);
        } catch (Exception e) {
            logger.error("Exception", e);
            System.exit(-1);
        }
    }

    /**
     * Loads the integration details from the backend and initializes all Remote Integrations.
     */
    private static void initializeIntegrations() {
        IntegrationDetailsLoader.loadIntegrationDetails(Session.getLicensing().getBackendIntegration());
        RemoteIntegrationsPlugin.getInstance().getIntegrations().forEach(RemoteIntegration::initialize);
    }

    /**
     * Installs the mock Client-Backend server to {@link Licensing} object.
     */
    private static void installMockBackend() {
        Licensing licensing = Session.getLicensing();
        Arrays.stream(Licensing.class.getDeclaredFields())
            .filter(field -> BackendIntegration.class.getSimpleName().equals(field.getType().getSimpleName()))
            .toList()
            .forEach(field -> {
                field.setAccessible(true);
                try {
                    field.set(licensing, new MockBackend("Office"));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            });
    }

    private static void applySystemProxySettings() {
        ProxySettings proxySettings = ProxySettingUtils.getProxySettings();
        if (proxySettings != null) {
            ProxySettingUtils.setSystemProxySettings(proxySettings);
        }
    }

    private static void loadProfilePaths() {
        File f = new File("profile.ini");
        if (f.exists()) {
            ApplicationPaths paths = new ApplicationPaths(f);
            for (Object o : paths.keySet()) {
                System.setProperty("SAF_" + o, paths.getPath(o.toString()));
            }
        }
    }

    public static List<Runnable> getStartRunnables() {
        return startRunnables;
    }

    public static void addStartRunnable(Runnable runnable) {
        startRunnables.add(runnable);
    }

    private static List<Runnable> startRunnables = new CopyOnWriteArrayList<>();

    // ----------------- other -------------------------

    /*
     * Method that determines whether the product with the given identifier is licensed.
     */
    protected boolean isLicensedId(String identifier) {
        return Session.getLicensing().isLicensedProduct(identifier);
    }

    // --------------------- inner classes -------------------------------------------

    /**
     * ExitAction is used to close this application
     */
    private static final class ExitAction extends AbstractSafAction {

        private static final long serialVersionUID = 1L;

        private ExitAction() {
            super("ExitAction", getResources(), LicenseRequirement.FOR_ANY);
            this.setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e) {
            getApplication().exit();
        }
    }

    private ExitAction exitAction = null;

    public ExitAction getExitAction() {
        if (exitAction == null) {
            exitAction = new ExitAction();
        }
        return exitAction;
    }

    public PerspectiveStatus getStatus() {
        return status;
    }

    // -------------------------------------- languages handling

    /**
     * Returns supported language codes. The language code must conform the first part of the
     * java.util.ResourceBundle class name. E.g. in order to use EN_us, there must exists locale
     * resource file with name Core_en_US.properties
     *
     * @return supported language codes
     */
    public static String[] getLanguages() {
        return languages.toArray(new String[languages.size()]);
    }

    /**
     * Appends a new language code to {@link #getLanguages()}. The language code must conform the
     * first part of the java.util.ResourceBundle class name. E.g. in order to use EN_us, there must
     * exists locale resource file with name Core_en_US.properties
     *
     * @param language
     *            to be added
     */
    public static void addLanguage(String language) {
        languages.add(language);
    }

    // ---------------------------------------- protected
    protected void setStatus(PerspectiveStatus status) {
        this.status = status;
    }

    public static final String getTimestamp() {
        String timestamp = null;
        try {
            timestamp = Variables.getCompilerVariable("sys.date");
            if ((timestamp != null) && (timestamp.length() == 8)) {
                timestamp = convertCompactDate(timestamp);
            }
        } catch (Exception e) {
            // No can be done
        }

        if (timestamp == null) {
            synchronized (isoDateFormat) {
                timestamp = isoDateFormat.format(new Date());
            }
        }

        return timestamp;
    }

    /**
     * @return the path to the directory where the application is run, ending with a file separator
     */
    public static final String getApplicationPath() {
        String result = System.getProperty("user.dir");
        String fileSeparator = File.separator;
        return result.endsWith(fileSeparator) ? result : result.concat(fileSeparator);
    }

    private static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");

    private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static String convertCompactDate(String date) throws ParseException {
        Date result = null;
        synchronized (isoDateFormat) {
            result = parseCompactDate(date);
            return isoDateFormat.format(result);
        }
    }

    private static Date parseCompactDate(String date) throws ParseException {
        Date result = null;
        synchronized (compactDateFormat) {
            result = compactDateFormat.parse(date);
        }
        return result;
    }

    /**
     * @return the real build number when running from the installer or the required version
     *         with a "-SNAPSHOT" suffix otherwise
     */
    public static final String getBuildNumber() {
        String result = null;
        try {
            result = Variables.getCompilerVariable("sys.version");
        } catch (Exception e) {
            // Do nothing
        }

        if (result == null) {
            result = requiredRenlerexVersion + "-SNAPSHOT";
        }

        if (result.startsWith("v")) {
            result = result.substring(1);
        }
        return result;
    }

    public static final String getInstallerVariable(String varName) {
        String result = null;
        try {
            result = Variables.getCompilerVariable(varName);
        } catch (Exception e) {
            // Do nothing
        }
        return result == null ? "" : result;
    }

    /**
     * @return the major and minor version when running from the installer or the preference
     *         version with a "-SNAPSHOT" suffix otherwise
     */
    public static final String getVersionNumber() {
        String result = null;
        try {
            result = Variables.getCompilerVariable("sys.version");
            if (result != null) {
                // We need to extract only the first two things so for instance "7.7.7"
                // should return "7.7".
                String[] arr = result.split("\\.");
                if (arr.length > 2) {
                    result = arr[0] + "." + arr[1];
                }
            }
        } catch (Exception e) {
            // Do nothing
        }

        if (result == null) {
            result = PREFERENCE_VERSION + "-SNAPSHOT";
        }

        if (result.startsWith("v")) {
            result = result.substring(1);
        }
        return result;
    }

    /**
     * @return true if the build is a snapshot build or beta build, false otherwise
     */
    public static final boolean isSnapshot() {
        String buildNumber = getBuildNumber().toUpperCase();
        return buildNumber.contains("SNAPSHOT") || buildNumber.contains("BETA");
    }

    public String getDefaultHelpUrl() {
        return "https://www.help-site.example/help/" + Locale.getDefault().getLanguage();
    }

    /**
     * @param helpId
     *            Suffix to append to the url string which points to the specific help url/page
     * @return A proper help url which points to the help page of the current version and language
     */
    public String getHelpUrl(String helpId) {
        String defaultHelpUrl = getDefaultHelpUrl();
        StringBuilder sb = new StringBuilder(defaultHelpUrl);
        if (!defaultHelpUrl.endsWith("/")) {
            sb.append("/");
        }
        sb.append(helpId);
        return sb.toString();
    }

    // =====================================================================================
    // Static methods

    private static volatile ResourceBundle resources = null;

    private static volatile File imageCacheFolder = null;

    /**
     * @return Core resources
     */
    public static ResourceBundle getResources() {
        if (resources == null) {
            synchronized (resourcesLock) {
                if (resources == null) {
                    resources = ResourceBundle.getBundle("com.renlerex.saf.core.res.Core");
                }
            }
        }
        return resources;
    }

    private static String getResourceString(String id) {
        String str = id;
        try {
            str = getResources().getString(id);
        } catch (MissingResourceException mre) {
            logger.error("{}", mre);
        }
        return str;
    }

    /**
     * @return java.lang.ClassLoader
     */
    public static ClassLoader getClassLoader() {
        return SAEClassLoader.getInstance();
    }

    private static void showDeprecatedPluginWarning(Application application) {
        boolean deprecatedPluginsFound = ExtensionHandler.getInstance().isPluginDeprecated();
        if (deprecatedPluginsFound) {
            String title = getResourceString("DeprecatedPlugin.TITLE");
            String message = getResourceString("DeprecatedPlugin.DESCRIPTION");
            NoOptionPane.showMessageDialog(application.getFrame(), message, title, JOptionPane.INFORMATION_MESSAGE);
            ExtensionHandler.getInstance().setPluginDeprecated(false);
        }
    }

    /**
     * Sets the minimum inflate ratio for Apache POI zip handling. Defaults to 0.001 and can be
     * overridden with the apachePoiMinInflateRatio VM option.
     */
    private static void configureZipSecurity() {
        double minInflateRatio = 0.001;
        String minInflateRatioString = System.getProperty("apachePoiMinInflateRatio");
        try {
            if (minInflateRatioString != null) {
                minInflateRatio = Double.parseDouble(minInflateRatioString);
            }
        } catch (NumberFormatException e) {
            logger.error(
                "VM Option is not a number, {} = {}", "apachePoiMinInflateRatio", minInflateRatioString, e);
        }
        ZipSecureFile.setMinInflateRatio(minInflateRatio);
    }

    /**
     * Gets the image cache folder, which, if missing, is created.
     *
     * @return The target folder for the image cache.
     */
    public static File getImageCacheFolder() {
        if (imageCacheFolder == null || !imageCacheFolder.exists()) {
            synchronized (imageCacheLock) {
                if (imageCacheFolder == null || !imageCacheFolder.exists()) {
                    String preferenceFilesPath = getUserHomeDirectory();
                    File folder = new File(
                        preferenceFilesPath + File.separator + "Acme" + File.separator + "ACME" + File.separator
                            + "Images");
                    if (!folder.exists()) {
                        if (!folder.mkdirs()) {
                            logger.error("Cannot create folder: {}", folder.getAbsolutePath());
                        }
                    }

                    imageCacheFolder = folder.getAbsoluteFile();
                }
            }
        }
        return imageCacheFolder;
    }

    /**
     * Getter for the value that indicates whether the new IFC parser is being used or not.
     *
     * @return true if the new parser is in use, false if the old parser is in use
     */
    public static boolean isNewStepParserInUse() {
        return (NEW_STEP_PARSER_IN_USE.getValue() || !Boolean.getBoolean("parserChoiceEnabled"))
            && !Boolean.getBoolean("useOldParser");
    }

    // Whether null characters (unicode \u0000) should be removed from STEP data.
    public static boolean isRemoveInvalidCharacters() {
        return Boolean.getBoolean("remove-null-characters")
            || Boolean.getBoolean("remove-null-characters-blc-force-update");
    }

    // Whether null characters should be removed in the special case of a forced blc update.
    public static boolean isRemoveInvalidCharactersBlcForceUpdate() {
        return Boolean.getBoolean("remove-null-characters-blc-force-update");
    }

    /**
     * @return true for web snapshot license, false for other types of licenses
     */
    public boolean isWebSnapshotLicense() {
        return Session
            .getLicensing()
            .isLicensedProduct(
                WebSnapshotProductHandling.WebSnapshotLicenseType.WEB_VIEWER.getSnapshotLicenseType())
            || Session.getLicensing()
                .isLicensedProduct(
                    WebSnapshotProductHandling.WebSnapshotLicenseType.WEB_VIEWER_PREMIUM
                        .getSnapshotLicenseType());
    }

    /**
     * Returns true if IFC names should be used in the report if present.
     */
    public static boolean useIfcNameForReport() {
        return USE_IFC_NAME_FOR_REPORT.getValue();
    }

    public static void setUseIfcNameForReport(boolean value) {
        USE_IFC_NAME_FOR_REPORT.setValue(value);
    }

    /**
     * Returns the texts of the product that the licence is for.
     */
    public static ResourceProvider getResourceProvider() {
        return ResourceProvider.getInstance();
    }

    /**
     * Returns the colour of the look and feel under the key, or the given colour if it has none.
     */
    public static Color getColor(String key, Color defaultColor) {
        Color color = UIManager.getColor(key);
        return color != null ? color : defaultColor;
    }

    /**
     * Returns the global application theme.
     */
    public static ApplicationTheme getApplicationTheme() {
        return SMCApplicationTheme.getInstance();
    }
}
