/*
 * Builds the issues view with its toolbar, and keeps the process-wide view instance, the default
 * server and project, and a stale-session timer. The constructor registers the instance, reads the
 * default server and project from user preferences and creates the timer without starting it. The
 * host then calls initializePanel and getToolBar to build the UI, and its lifecycle callbacks
 * clear caches or refresh the sync-dialog action. setActionStates enables the toolbar actions and
 * shows the connected server and project. startStaleTimer, restartStaleTimer and stopStaleTimer
 * drive an hourly prompt that either keeps the session or clicks the sync switch off.
 */
package com.renlerex.bcf.live.view;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.action.AddNewIssueAction;
import com.renlerex.bcf.live.action.FilterAction;
import com.renlerex.bcf.live.action.ImportIssueAction;
import com.renlerex.bcf.live.action.OpenFileSynchronizationDialogAction;
import com.renlerex.bcf.live.action.SyncAction;
import com.renlerex.bcf.live.connection.BCFAPIConnectorAccessor;
import com.renlerex.bcf.live.connection.BCFAPIVersion;
import com.renlerex.bcf.live.connection.FileInformationAccessor;
import com.renlerex.bcf.live.datamodel.data.Project;
import com.renlerex.bcf.live.datasync.LiveSyncExecutor;
import com.renlerex.bcf.live.datasync.SlideModificationListener;
import com.renlerex.bcf.live.icons.BLCIcons;
import com.renlerex.bcf.live.track.BLCTrack;
import com.renlerex.bcf.live.ui.AlternateRowViewPort;
import com.renlerex.bcf.live.ui.IssuesTable;
import com.renlerex.bcf.live.ui.IssuesViewpointModePanel;
import com.renlerex.bcf.live.ui.Theme;
import com.renlerex.bcf.live.ui.ToggleSwitchButton;
import com.renlerex.bcf.live.ui.Utils;
import com.renlerex.bcf.live.ui.data.AutodeskServer;
import com.renlerex.bcf.live.ui.data.Server;
import com.renlerex.icons.Icons;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.checking.Ruleset;
import com.renlerex.smc.api.internal.SMCInternal;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.ui.View;
import com.renlerex.util.testing.CheckIsHeadless;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.CardLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.WindowConstants;

public class BCFLiveView implements View {

    /**
     * Holds the last constructed view, set in the constructor; getInstance returns null before any
     * view is built, and each new construction replaces it.
     */
    private static BCFLiveView instance = null;

    /**
     * User-level preference node for the four default server and project keys, written by
     * saveDefaultServerProject and read by loadDefaultServer and loadDefaultProject.
     */
    public static final Preferences PREFERENCES =
            Preferences.userRoot().node("/com/renlerex/bcf/live/view/BCFLiveView");

    /**
     * Localized labels for the stale-session dialog. Index 0 restarts the countdown; any other
     * selected option clicks the sync switch.
     */
    private static final Object[] confirmationOptions = {BLCRes.getString("ConfimationDialog.Option1"),
                                                         BLCRes.getString("ConfimationDialog.Option2")};
    protected static final String CONFIRMATION_DIALOG_TITLE = "ConfirmationDialog.TITLE";

    /**
     * Built in the constructor with a 60-minute delay but not started. As a Swing Timer it repeats
     * and fires on the event dispatch thread.
     */
    private final Timer staleTimer;

    /** The central container containing all display modes. */
    private final JPanel cardPanel = new JPanel(new CardLayout());

    private final IssuesTable issuesTable = IssuesTable.getInstance();

    private final IssuesViewpointModePanel viewpointModePanel = new IssuesViewpointModePanel();

    /**
     * Field initializers run in declaration order, so cardPanel is already built when these
     * actions receive it.
     */
    private final FilterAction filterAction = new FilterAction(cardPanel);

    /**
     * getIssuesViewpointModePanel returns viewpointModePanel, so that field must stay declared
     * above this line or the action would receive null.
     */
    private final AddNewIssueAction addNewIssueAction = new AddNewIssueAction(getIssuesViewpointModePanel());

    private final ImportIssueAction importIssueAction = new ImportIssueAction(cardPanel, null, viewpointModePanel);

    private final SlideModificationListener slideModificationListener = new SlideModificationListener();

    private final OpenFileSynchronizationDialogAction openSyncDialogAction = new OpenFileSynchronizationDialogAction();

    /**
     * The separator and the sync-dialog button are fields so setActionStates can show them only
     * for API 3.0 after getToolBar has placed them.
     */
    private final JSeparator separator = new JSeparator(SwingConstants.VERTICAL);

    private final JButton openSyncDialogButton = new JButton(openSyncDialogAction);

    /**
     * Bold label above the cards that shows "server : project" while connected and is hidden when
     * disconnected.
     */
    private final JLabel connectedInfoLabel = new JLabel();

    /**
     * Static defaults shared by every instance; each stays null when no usable values are stored.
     */
    private static Server defaultServer = null;

    private static Project defaultProject = null;

    /**
     * Created lazily by getSyncStateSwitcherButton, so the toolbar and the stale-timer callback
     * click the same button.
     */
    ToggleSwitchButton syncStateSwitcherButton = null;

    public static synchronized BCFLiveView getInstance() {
        return instance;
    }

    private static void setInstance(BCFLiveView instance) {
        BCFLiveView.instance = instance;
    }

    @SuppressFBWarnings(value = "PCOA_PARTIALLY_CONSTRUCTED_OBJECT_ACCESS")
    public BCFLiveView() {
        CheckIsHeadless.addNonHeadlessInitialization(Arrays.asList(Thread.currentThread().getStackTrace()),
                                                     this,
                                                     this.getClass().toString());

        setInstance(this);
        // Loading the defaults here makes getDefaultServer and getDefaultProject reflect the
        // stored preferences as soon as the view exists.
        loadDefaultServer();
        loadDefaultProject();

        openSyncDialogButton.setHorizontalTextPosition(SwingConstants.LEFT);
        SMC.getInternalViews().getCheckingResultsView().hideCustomColumn("BLC Checking Result Topic Column");

        registerSlideModifiedListener();

        // The dialog from createDialog is modal, so setVisible blocks until the user picks an
        // option, closes the dialog, or the auto-hide listener hides it. The value read afterwards
        // decides between restarting the countdown and toggling sync.
        staleTimer = new Timer((int) TimeUnit.MINUTES.toMillis(60), e -> {
            JLabel label = new JLabel(BLCRes.getString("ConfirmationDialog.MESSAGE"));
            final JOptionPane pane = new JOptionPane(label, JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION,
                                                     null, confirmationOptions);
            final JDialog dialog = pane.createDialog(SMC.getApplicationFrame(),
                                                     BLCRes.getString(CONFIRMATION_DIALOG_TITLE));
            label.setLabelFor(pane);
            dialog.setAlwaysOnTop(true);
            dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            dialog.addComponentListener(new AutoHideDialogListener(dialog));
            dialog.setVisible(true);

            Object selectedValue = pane.getValue();
            if (selectedValue == null) {
                // The dialog has been closed or hidden in timeout before user has selected an option, restart timer
                restartStaleTimer();
            } else if (selectedValue.equals(confirmationOptions[0])) {
                // First option -> restart timer
                restartStaleTimer();
            } else {
                // Other option -> turn off switcher state
                getSyncStateSwitcherButton().doClick();
            }
        });
    }

    @Override
    public Icon getIcon() {
        return Icons.getIcon(BCFLiveView.class, "/com/renlerex/bcf/live/icons/live_issues_view_16x16.png");
    }

    public static Server getDefaultServer() {
        return defaultServer;
    }

    public static Project getDefaultProject() {
        return defaultProject;
    }

    @Override
    public String getUniqueId() {
        return "BCF-Live-Connector";
    }

    @Override
    public boolean onApplicationExit() {
        boolean exitApplication = true;
        LiveSyncExecutor executor = LiveSyncExecutor.getInstance();
        if (executor != null && executor.isAlive() && !issuesTable.getUnsyncedIssues().isEmpty()) {
            int option = NoOptionPane.showOptionDialog(SMC.getApplicationFrame(),
                                                       BLCRes.getString("OnExitWarning.MESSAGE"),
                                                       BLCRes.getString("OnExitWarning.TITLE"),
                                                       JOptionPane.YES_NO_OPTION,
                                                       JOptionPane.WARNING_MESSAGE,
                                                       null, null, null);
            exitApplication = (option == JOptionPane.OK_OPTION);
        }
        if (exitApplication) {
            // Column visibility is saved only when the exit is actually going ahead.
            issuesTable.rememberVisibleColumnsInfo();
        }
        return exitApplication;
    }

    @Override
    public void onCheckingEnded() {
        Utils.clearSlideIconCache();
    }

    @Override
    public void onCheckingStarted() {
        Utils.clearSlideIconCache();
    }

    @Override
    public void onModelClosed() {
        // Closing a model drops all cached file information as well as the slide icons.
        FileInformationAccessor.clear();
        Utils.clearSlideIconCache();
    }

    @Override
    public void onModelModified(Model model) {
        // Drops file information for models that are gone, then refreshes the sync-dialog button's
        // icon and tooltip to match.
        FileInformationAccessor.removeDeletedModels();
        openSyncDialogAction.updateIconAndTooltip();
    }

    @Override
    public void onModelLoaded(Model model) {
        Utils.clearSlideIconCache();
        openSyncDialogAction.updateIconAndTooltip();
    }

    @Override
    public void onRulesetRemoved(Ruleset ruleset) {
        Utils.clearSlideIconCache();
    }

    @Override
    public void initializePanel(JPanel parent) {
        // One-column grid. Row 0 holds the info label with no vertical weight; row 1 holds the
        // card panel with weighty 1, so it takes all the extra height.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                                        Theme.DEFAULT_FIVE_INSETS, 0, 0);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());

        connectedInfoLabel.setLabelFor(null);
        Font font = connectedInfoLabel.getFont();
        connectedInfoLabel.setFont(font.deriveFont(font.getStyle() | Font.BOLD));
        gbc.insets.top = 0;
        mainPanel.add(connectedInfoLabel, gbc);

        gbc.gridy++;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);

        getIssuesViewpointModePanel().setName("VIEWPOINT_MODE");
        // These card names must match the strings the view toggle passes to CardLayout.show.
        cardPanel.add(getIssuesViewpointModePanel(), "VIEWPOINT_MODE");

        JScrollPane pane = new JScrollPane();
        pane.setBorder(BorderFactory.createEmptyBorder());
        pane.setViewport(new AlternateRowViewPort(issuesTable));
        pane.setName("ISSUES_LIST_MODE");
        cardPanel.add(pane, "ISSUES_LIST_MODE");

        // Default is Issues view
        ((CardLayout) cardPanel.getLayout()).show(cardPanel, "ISSUES_LIST_MODE");

        mainPanel.add(cardPanel, gbc);
        parent.add(mainPanel);
    }

    @Override
    @SuppressFBWarnings(value = "PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS",
            justification = "We do want to create new button (getBorderlessButton) every time when required")
    public Optional<JToolBar> getToolBar() {

        // Each call builds a new toolbar and new borderless buttons, but the separator, the
        // sync-dialog button and the actions are shared fields. Since Swing moves a component to
        // its newest parent, only the latest toolbar shows them.
        JToolBar toolBar = new JToolBar("", SwingConstants.HORIZONTAL);
        toolBar.setRollover(false);
        toolBar.setFloatable(false);
        toolBar.setOpaque(false);

        toolBar.add(getSyncStateSwitcherButtonPanel());

        // Hidden until setActionStates finds an API 3.0 connection.
        separator.setVisible(false);
        openSyncDialogButton.setVisible(false);
        toolBar.add(separator);
        toolBar.add(openSyncDialogButton);

        // The button's name records the card it will switch to next. It starts as VIEWPOINT_MODE
        // because the list card is shown first.
        final JButton changeViewButton = createBorderlessButton();
        final ImageIcon viewpointIcon = BLCIcons.getIcon(BLCRes.getString("ViewpointListView.ICON"));
        changeViewButton.setIcon(viewpointIcon);
        changeViewButton.setName("VIEWPOINT_MODE");
        final String viewpointTooltip = BLCRes.getString("ViewpointListView.SWITCH");
        changeViewButton.setToolTipText(viewpointTooltip);
        changeViewButton.addActionListener(new ActionListener() {

            // Example: the first click reads the name VIEWPOINT_MODE, so goToIssuesListMode is
            // false. The viewpoint card is shown and the name, icon and tooltip flip to the list
            // target; the next click reverses all three.
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Current mode is the viewpoint mode -> go to issue list
                boolean goToIssuesListMode = "ISSUES_LIST_MODE".equals(changeViewButton.getName());
                ((CardLayout) cardPanel.getLayout()).show(cardPanel,
                                                          goToIssuesListMode
                                                          ? "ISSUES_LIST_MODE"
                                                          : "VIEWPOINT_MODE");

                changeViewButton.setIcon(goToIssuesListMode
                                         ? viewpointIcon
                                         : BLCIcons.getIcon(BLCRes.getString("IssuesListView.ICON")));

                changeViewButton.setName(goToIssuesListMode
                                         ? "VIEWPOINT_MODE"
                                         : "ISSUES_LIST_MODE");

                changeViewButton.setToolTipText(goToIssuesListMode
                                                ? viewpointTooltip
                                                : BLCRes.getString("IssuesListView.SWITCH"));

                // Keep table selected indices in sync with the viewpoint panel indices,
                // so that when switching between Issues Table and Viewpoint panel, the selected issue stays the same.
                int[] indices = issuesTable.getSelectedRows();
                // The selection work sits between valueIsAdjusting true and false, so listeners
                // can treat it as one adjustment.
                ListSelectionModel tableSelectionModel = issuesTable.getSelectionModel();
                tableSelectionModel.setValueIsAdjusting(true);
                if (!goToIssuesListMode) {
                    // Entering viewpoint mode hands the table's selected rows to the panel;
                    // returning to the list scrolls the table to those same rows.
                    getIssuesViewpointModePanel().updateSelectedIndices(indices);
                } else {
                    IntStream intStream = Arrays.stream(indices);
                    List<Integer> list = intStream.boxed().collect(Collectors.toList());
                    issuesTable.scrollRowToSelected(list);
                }
                tableSelectionModel.setValueIsAdjusting(false);
            }
        });

        toolBar.add(new JSeparator(SwingConstants.VERTICAL));

        final JButton filterButton = createBorderlessButton();
        filterButton.setAction(filterAction);
        // The filter, import and add-issue actions start disabled until setActionStates enables
        // them.
        filterAction.setEnabled(false);
        filterButton.setText(null);
        toolBar.add(filterButton);

        toolBar.add(new JSeparator(SwingConstants.VERTICAL));

        toolBar.add(changeViewButton);

        toolBar.add(new JSeparator(SwingConstants.VERTICAL));

        // Import button
        final JButton importButton = createBorderlessButton();
        importButton.setAction(importIssueAction);
        importIssueAction.setEnabled(false);
        toolBar.add(importButton);

        // Add new issue button
        final JButton addNewIssueButton = createBorderlessButton();
        addNewIssueButton.setAction(addNewIssueAction);
        addNewIssueAction.setEnabled(false);
        // Registers the add action's accelerator in the table's WHEN_IN_FOCUSED_WINDOW map, keyed
        // by the action name, so the shortcut works anywhere in the focused window.
        String addNewIssueActionName = (String) addNewIssueAction.getValue(Action.NAME);
        issuesTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
              .put((KeyStroke) addNewIssueAction.getValue(Action.ACCELERATOR_KEY),
                   addNewIssueActionName);
        issuesTable.getActionMap()
              .put(addNewIssueActionName,
                   addNewIssueAction);
        toolBar.add(addNewIssueButton);

        // toolBar is never null here, so the returned Optional is always present.
        return Optional.ofNullable(toolBar);
    }

    @VisibleForTesting
    public ToggleSwitchButton getSyncStateSwitcherButton() {
        // Only one switch and one SyncAction listener are ever created; the stale-timer callback's
        // doClick fires that same listener.
        if (syncStateSwitcherButton == null) {
            ToggleSwitchButton createSwitcherButton = new ToggleSwitchButton();
            createSwitcherButton.addActionListener(new SyncAction());
            syncStateSwitcherButton = createSwitcherButton;
        }
        return syncStateSwitcherButton;
    }

    @VisibleForTesting
    public JPanel getSyncStateSwitcherButtonPanel() {
        GridBagConstraints gbcSyncState = new GridBagConstraints();
        gbcSyncState.fill = GridBagConstraints.BOTH;
        gbcSyncState.anchor = GridBagConstraints.CENTER;
        // A new wrapper panel is built on each call around the single shared switch button.
        JPanel panel = new JPanel();
        panel.add(getSyncStateSwitcherButton(), gbcSyncState);
        return panel;
    }

    /**
     * Flat, non-focusable buttons with zero margin, so clicking them does not take keyboard focus.
     */
    private JButton createBorderlessButton() {
        JButton button = new JButton();
        button.setOpaque(false);
        button.setBorderPainted(false);
        button.setFocusPainted(false);
        button.setFocusable(false);
        button.setMargin(new Insets(0, 0, 0, 0));
        return button;
    }

    private void loadDefaultServer() {
        // Both keys must be present. A stored URL equal to the fixed constant below is skipped,
        // which leaves defaultServer null.
        String savedIDString = PREFERENCES.get("DefaultServerId", null);
        String savedURLString = PREFERENCES.get("DefaultServerUrl", null);
        if (savedIDString != null && savedURLString != null) {
            boolean autodeskServer = Objects.equals("https://developer.api.evrinex.com", savedURLString);
            if (!autodeskServer) {
                defaultServer = new Server(savedIDString);
                defaultServer.setUrl(savedURLString);
            }
        }
    }

    private void loadDefaultProject() {
        // Both the id and the name are needed; otherwise defaultProject stays null.
        String savedIdString = PREFERENCES.get("DefaultProjectId", null);
        String savedNameString = PREFERENCES.get("DefaultProjectName", null);
        if (savedIdString != null && savedNameString != null) {
            defaultProject = new Project();
            defaultProject.setName(savedNameString);
            defaultProject.setProjectId(savedIdString);
        }
    }

    /**
     * Sets the static defaults first, then writes all four keys. Preferences.put rejects null
     * values, so a server without a URL or a project without an id or name throws after the fields
     * have already changed.
     */
    public static void saveDefaultServerProject(Server server, Project project) {
        defaultServer = server;
        defaultProject = project;
        PREFERENCES.put("DefaultServerId", server.getUniqueId());
        PREFERENCES.put("DefaultServerUrl", server.getUrl());
        PREFERENCES.put("DefaultProjectId", project.getProjectId());
        PREFERENCES.put("DefaultProjectName", project.getName());
    }

    @SuppressFBWarnings(value = "PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS",
            justification = "Method call with different properties.")
    public static String getAppDataFolder() {
        // Picks a folder by substring of the upper-cased OS name. "Windows 10" gives the APPDATA
        // environment variable (null if unset), "Mac OS X" gives ~/Library/Application Support,
        // "Linux" gives the home folder, and any other name gives the working directory.
        String OS = (System.getProperty("os.name")).toUpperCase(Locale.ROOT);
        if (OS.contains("WIN"))
            return System.getenv("APPDATA");
        else if (OS.contains("MAC"))
            return System.getProperty("user.home") + "/Library/Application Support";
        else if (OS.contains("NUX"))
            return System.getProperty("user.home");
        return System.getProperty("user.dir");
    }

    public IssuesViewpointModePanel getIssuesViewpointModePanel() {
        return viewpointModePanel;
    }

    public FilterAction getFilterAction() {
        return filterAction;
    }

    public ImportIssueAction getImportIssueAction() {
        return importIssueAction;
    }

    public AddNewIssueAction getAddNewIssueAction() {
        return addNewIssueAction;
    }

    /**
     * The constructor already calls this once, so a further call registers the same listener
     * object again.
     */
    public void registerSlideModifiedListener() {
        SMCInternal.INSTANCE.getListeners().addSlideModifiedListener(slideModificationListener);
    }

    /**
     * Pass true once connected and false when disconnected; the import action sets its own enabled
     * state.
     */
    public void setActionStates(boolean state) {
        getFilterAction().setEnabled(state);
        getImportIssueAction().setEnableState();
        getAddNewIssueAction().setEnabled(state && Utils.isBCFEnabled());

        // File selection is only available for API 3.0.
        boolean isBCFv3 = state && BCFAPIConnectorAccessor.getConnector().getVersion() == BCFAPIVersion.v3_0;
        openSyncDialogButton.setVisible(isBCFv3);
        separator.setVisible(isBCFv3);
        openSyncDialogAction.setEnabled(isBCFv3);
        openSyncDialogAction.updateIconAndTooltip();

        if (!state) {
            // Disconnecting also resets the filter icon to its not-in-use icon.
            getFilterAction().putValue(Action.SMALL_ICON, Theme.FILTER_NOT_IN_USE_ICON);
            hideConnectedServerAndProject();
        } else {
            showConnectedServerAndProject();
        }
    }

    private void showConnectedServerAndProject() {
        // If either default is missing, the label keeps its previous text and visibility. The
        // server part is the display name for the AutodeskServer subclass and the unique id for
        // other servers, for example "srv-1 : Tower A".
        if (defaultServer != null && defaultProject != null) {
            String serverNameString =
                    (defaultServer instanceof AutodeskServer) ? defaultServer.getName() : defaultServer.getUniqueId();
            String text = serverNameString + " : " + defaultProject.getName();
            connectedInfoLabel.setText(text);
            connectedInfoLabel.setToolTipText(text);
            connectedInfoLabel.setVisible(true);
        }
    }

    private void hideConnectedServerAndProject() {
        connectedInfoLabel.setText("");
        connectedInfoLabel.setToolTipText("");
        connectedInfoLabel.setVisible(false);
    }

    @VisibleForTesting
    public JLabel getConnectedServerAndProjectInfo() {
        return connectedInfoLabel;
    }

    public void startStaleTimer() {
        // Starts only when idle, so repeated calls do not reset a running countdown.
        if (!staleTimer.isRunning()) {
            staleTimer.start();
        }
    }

    public void restartStaleTimer() {
        // Restarts only a running timer, so this never starts a stopped one; inside the timer
        // callback it resets the 60-minute count.
        if (staleTimer.isRunning()) {
            staleTimer.restart();
        }
    }

    public void stopStaleTimer() {
        if (staleTimer.isRunning()) {
            staleTimer.stop();
        }
    }

    @Override
    public void onViewShown() {
        BLCTrack.trackEventUsage("BCF_LIVE_VIEW_SHOWN");
    }

    private static final class AutoHideDialogListener extends ComponentAdapter {

        private final JDialog dialog;

        private AutoHideDialogListener(JDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void componentShown(ComponentEvent e) {
            // Hides the stale dialog five minutes after it appears, which ends the blocking
            // setVisible call in the stale-timer callback.
            new Timer((int) TimeUnit.MINUTES.toMillis(5),  timerEvent -> dialog.setVisible(false)).start();
        }
    }
}
