/*
 * Builds a screen with two parts: a vertical toolbar on the left and, to its right, a CardLayout
 * area that shows one card panel at a time. The toolbar holds model file commands, one toggle
 * button per licensed card, an optional perspective switch and exit. The constructor creates the
 * card actions, each owning a panel registered under that panel's name. getToolBar then builds the
 * toolbar once and triggers the first licensed card. Selecting a card shows its panel and updates
 * the isSelected flag of every card action, and the toggle buttons recolor from those property
 * changes. showPanel selects a card by key, and update forwards plugin events to the recent card.
 */
package com.renlerex.modelchecker.plugins.fileplugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.icons.Icons;
import com.renlerex.modelchecker.core.ModelChecker;
import com.renlerex.modelchecker.plugins.fileplugin.FilePlugin;
import com.renlerex.modelchecker.plugins.fileplugin.FileView;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultApplication;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.ExtensionHandler;
import com.renlerex.saf.core.Perspective;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.TipManager;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ui.ActionLabel;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;
import com.renlerex.saf.plugins.ifcplugin.actions.IfcUpdateAction;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.actions.CloseModelAction;
import com.renlerex.saf.plugins.modelhandling.actions.MultiModelOpenAction;
import com.renlerex.saf.plugins.modelhandling.actions.SaveAsModelAction;
import com.renlerex.saf.plugins.modelhandling.actions.SaveModelAction;
import com.renlerex.saf.plugins.modelhandling.actions.SetModelSecurityAction;
import com.renlerex.saf.plugins.remoteintegrationsplugin.RemoteIntegrationsPlugin;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.smp.data.dataobject.product.SMPProduct;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

@ExtensionInterface
public class FileViewPanel extends ViewPanel
{
    private static final long serialVersionUID = 1;

    /**
     * Read once when the class loads. Boolean.getBoolean is true only when the system property
     * holds "true" in any case, so setting it later at runtime has no effect.
     */
    private static final boolean webContentDisabled = Boolean.getBoolean("disable-web-content");
    /**
     * When this system property is set, it wins over every other source in createRecentPanel; null
     * means it is unset.
     */
    private static final String inAppUrl = System.getProperty("in-app-url");

    /**
     * Holds every card action in toolbar order, whether or not its license is met. The toolbar
     * shows only licensed ones, but hasPanel, showPanel and the selection loop in performAction
     * walk the whole list.
     */
    private final List<SwitchCardAction> switchCardActions = new ArrayList<>();
    private final SwitchRecentAction switchRecentAction;
    private final SwitchIntegrationsAction switchIntegrationsAction = new SwitchIntegrationsAction();
    /**
     * CardLayout host for the card panels; each panel is registered under its own component name,
     * not under its action key.
     */
    private final SafPanel rightPanel;
    /**
     * Set in getToolBar only when the solution center action gets a button; updateIcon writes the
     * refreshed icon to it.
     */
    private PanelActionToggleButton switchSolutionCenterButton;
    /**
     * Built lazily by getToolBar and kept; it is non-null after the first call.
     */
    private JToolBar toolBar = null;

    public FileViewPanel(FileView fileView)
    {
        super(fileView);
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder());
        // Stays null when the extensions license is unmet or an offline license is active; in
        // those cases no icon refresh is scheduled at the end.
        SwitchSolutionCenterAction switchSolutionCenterAction = null;

        rightPanel = new SafPanel(new CardLayout());
        switchRecentAction = new SwitchRecentAction(createRecentPanel());
        switchCardActions.add(switchRecentAction);
        switchCardActions.add(switchIntegrationsAction);
        switchCardActions.add(new SwitchRolesAction());
        // The extensions card is the offline panel under an offline license, otherwise the online
        // solution center, and never both.
        if (LicenseRequirement.EXTENSIONS_VIEW.isSatisfied()) {
            if (Session.isOfflineLicenseActive()) {
                switchCardActions.add(new SwitchOfflineExtensionsAction());
            } else {
                switchSolutionCenterAction = new SwitchSolutionCenterAction();
                switchCardActions.add(switchSolutionCenterAction);
            }
        }
        switchCardActions.add(new SwitchSettingsAction());
        switchCardActions.add(new SwitchHelpAction());

        SafPanel rightAndToolBarPanel = new SafPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.insets = new Insets(0, 0, 0, 0);
        // getToolBar runs here, before any card is added to rightPanel. The show call made when it
        // selects the first licensed card therefore finds no matching name and does nothing.
        // CardLayout then displays the first card added below, which is the recent panel.
        rightAndToolBarPanel.add(getToolBar(), constraints);

        // Adding in list order makes the recent panel the first card, which CardLayout shows by
        // default.
        for (SwitchCardAction switchCardAction : switchCardActions) {
            JPanel panel = switchCardAction.panel;
            rightPanel.add(panel, panel.getName());
        }

        setLayout(new GridBagLayout());
        constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0;
        // Toolbar column: weightx 0 keeps it at its preferred width and weighty 1 stretches it to
        // full height.
        constraints.weighty = 1;
        constraints.insets = new Insets(0, 0, 0, 0);
        add(rightAndToolBarPanel, constraints);

        constraints.gridx = 1;
        // Content column: it takes all spare width and is padded on top, left and right, but not
        // at the bottom.
        constraints.insets = new Insets(
            Theme.getViewPadding(), Theme.getViewPadding(), 0, Theme.getViewPadding());
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.BOTH;
        add(rightPanel, constraints);

        // This runs last because updateIcon writes to switchSolutionCenterButton, which getToolBar
        // has set by now; the work itself is deferred to the event thread.
        if (switchSolutionCenterAction != null) {
            switchSolutionCenterAction.updateIcon();
        }
    }

    /**
     * Chooses the recent card in this order: the in-app-url property, then the backend web content
     * URL, then a plain RecentPanel. The URL is used only when web content is allowed and the
     * application shows modal popups. Example: property unset, web content allowed, popups on, and
     * the backend has no URL gives a RecentPanel.
     */
    private JPanel createRecentPanel()
    {
        if (inAppUrl != null) {
            return new RecentAndBrowserPanel(inAppUrl);
        }

        if (!webContentDisabled && Application.getApplication().showModalPopupDialogs()) {
            Optional<String> optionalUrl = Session.getLicensing().getBackendIntegration().getSmcWebContentUrl();
            if (optionalUrl.isPresent()) {
                return new RecentAndBrowserPanel(optionalUrl.get());
            } else {
                return new RecentPanel();
            }
        } else {
            return new RecentPanel();
        }
    }

    private static Color getToolBarBackground()
    {
        return Colors.getColor("FileViewPanel.toolBar.background");
    }

    private static Color getToolBarFontColor()
    {
        return Colors.getColor("FileViewPanel.toolBar.font.color");
    }

    /**
     * Builds rows top-down by raising constraints.gridy. The rows are a gradient strip, the
     * licensed file actions, a separator, the licensed card toggles, a separator, the optional
     * ruleset switch with its separator, exit, then a filler. Reusing one constraints object works
     * because GridBagLayout copies the constraints on add, so later edits leave earlier rows
     * untouched.
     */
    private JToolBar getToolBar()
    {
        if (toolBar == null) {
            MultiModelOpenAction multiModelOpenAction =
                ModelChecker.getModelHandlingPlugin().getMultiModelOpenAction();
            MultiModelOpenAction multiModelAddAction =
                ProductModelHandlingPlugin.getInstance().getMultiModelAddAction();
            IfcUpdateAction ifcUpdateAction =
                IfcPlugin.getInstance().getIfcUpdateAction();
            SaveModelAction saveModelAction =
                ModelChecker.getModelHandlingPlugin().getSaveAction();
            SaveAsModelAction saveModelAsAction =
                ModelChecker.getModelHandlingPlugin().getSaveAsAction();
            SetModelSecurityAction setModelSecurityAction =
                ModelChecker.getModelHandlingPlugin().getSetModelSecurityAction();
            CloseModelAction closeModelAction =
                ModelChecker.getModelHandlingPlugin().getCloseAction();

            multiModelOpenAction.setLargeIcon(Icons.getIcon("/icons/file/open_24x24.png"));
            multiModelOpenAction.setDisabledLargeIcon(
                Icons.getIcon("/icons/file/open_disabled_24x24.png"));

            multiModelAddAction.setLargeIcon(Icons.getIcon("/icons/file/add_models_24x24.png"));
            multiModelAddAction.setDisabledLargeIcon(
                Icons.getIcon("/icons/file/add_models_disabled_24x24.png"));

            ifcUpdateAction.setLargeIcon(Icons.getIcon("/icons/file/update_models_24x24.png"));
            ifcUpdateAction.setDisabledLargeIcon(
                Icons.getIcon("/icons/file/update_models_disabled_24x24.png"));

            saveModelAction.setLargeIcon(Icons.getIcon("/icons/file/save_24x24.png"));
            saveModelAction.setDisabledLargeIcon(
                Icons.getIcon("/icons/file/save_disabled_24x24.png"));

            saveModelAsAction.setLargeIcon(Icons.getIcon("/icons/file/saveas_24x24.png"));
            saveModelAsAction.setDisabledLargeIcon(
                Icons.getIcon("/icons/file/saveas_disabled_24x24.png"));

            // Only a large icon is set here, before the toggle button below reads it; this action
            // gets no disabled variant.
            switchIntegrationsAction.setLargeIcon(Icons.getIcon("/icons/integrations/Integrations_24x24.png"));

            setModelSecurityAction.setLargeIcon(Icons.getIcon("/icons/file/security_settings_24x24.png"));
            setModelSecurityAction.setDisabledLargeIcon(
                Icons.getIcon("/icons/file/security_settings_disabled_24x24.png"));

            closeModelAction.setLargeIcon(Icons.getIcon("/icons/file/close_24x24.png"));
            closeModelAction.setDisabledLargeIcon(
                Icons.getIcon("/icons/file/close_disabled_24x24.png"));

            AbstractSafAction[] actions = {
                multiModelOpenAction, multiModelAddAction, ifcUpdateAction, saveModelAction,
                saveModelAsAction, setModelSecurityAction, closeModelAction
            };

            // Assigned before the card loop, so the performAction call below, which repaints
            // through getToolBar, reuses this instance instead of building another.
            toolBar = new ColoredToolBar("FileViewPanel.toolbar",
                getToolBarBackground(), getToolBarFontColor());
            toolBar.setLayout(new GridBagLayout());
            toolBar.setOrientation(SwingConstants.VERTICAL);
            toolBar.setFloatable(false);
            toolBar.setRollover(true);
            toolBar.setBorder(BorderFactory.createEmptyBorder());

            // weightx 1 with BOTH fill stretches every row to the toolbar's full width.
            GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0);

            TransparentGradientPanel transparentGradientPanel = new TransparentGradientPanel(5);
            toolBar.add(transparentGradientPanel, constraints);

            constraints.gridy += 1;
            // The first enabled card is selected initially
            boolean top = true;

            for (int i = 0; i < actions.length; i++) {
                AbstractSafAction action = actions[i];
                // The padding depends on the array index: only index 0 gets top padding, and every
                // other row sits flush.
                constraints.insets.top = i == 0 ? Theme.getPadding() : 0;
                // An action whose license is unmet gets no button and takes no row.
                if (action.isEnabledByLicense()) {
                    addMenuButton(toolBar, action, constraints);
                    constraints.gridy += 1;
                }
            }

            constraints.insets = new Insets(Theme.getPadding(), 0, Theme.getPadding(), 0);
            toolBar.add(createSeparator(), constraints);
            constraints.gridy += 1;

            constraints.insets = new Insets(0, 0, 0, 0);
            for (SwitchCardAction switchCardAction : switchCardActions) {
                if (switchCardAction.isEnabledByLicense()) {
                    // Toggle buttons follow switchCardActions order, and only licensed cards get
                    // one.
                    PanelActionToggleButton button = new PanelActionToggleButton(switchCardAction);
                    if (switchCardAction instanceof SwitchSolutionCenterAction) {
                        // Kept so updateIcon can push the refreshed icon onto this button.
                        switchSolutionCenterButton = button;
                    }
                    button.setIcon(switchCardAction.getLargeIcon());
                    button.setDisabledIcon(switchCardAction.getDisabledLargeIcon());
                    toolBar.add(button, constraints);
                    if (top) {
                        switchCardAction.actionPerformed(null);
                        top = false;
                    }
                    constraints.gridy += 1;
                }
            }
            constraints.insets = new Insets(Theme.getPadding(), 0, Theme.getPadding(), 0);
            toolBar.add(createSeparator(), constraints);
            constraints.gridy += 1;

            // The ruleset switch appears only for this user kind and only when licensed, and it
            // brings its own trailing separator.
            if (DefaultPlugIn.isSMCMainUser()) {
                AbstractSafAction switchRsmAction = new FileViewPanel.SwitchRSMAction();
                if (switchRsmAction.isEnabledByLicense()) {
                    constraints.insets = new Insets(0, 0, 0, 0);
                    addMenuButton(toolBar, switchRsmAction, constraints);
                    constraints.gridy += 1;
                    constraints.insets = new Insets(Theme.getPadding(), 0, Theme.getPadding(), 0);
                    toolBar.add(createSeparator(), constraints);
                    constraints.gridy += 1;
                }
            }

            constraints.insets = new Insets(0, 0, 0, 0);
            addMenuButton(toolBar, Application.getApplication().getExitAction(), constraints);
            // The filler row after exit takes all leftover height (weighty 1), which pushes every
            // button to the top.
            constraints.weighty = 1;
            constraints.gridy += 1;

            ColoredPanel fillerPanel =
                new ColoredPanel(getToolBarBackground(), new GridBagLayout());
            toolBar.add(fillerPanel, constraints);
            // The width comes from the content and the height from the largest screen height.
            // Setting both preferred and minimum size keeps the toolbar from shrinking below that
            // height.
            Dimension size = new Dimension(toolBar.getPreferredSize().width,
                Ui.getMaximumScreenRectangle().height);
            toolBar.setPreferredSize(size);
            toolBar.setMinimumSize(size);
        }

        return toolBar;
    }

    private void addMenuButton(JToolBar toolbar, AbstractSafAction action,
                               GridBagConstraints constraints)
    {
        MenuButton extButton = new MenuButton(action);
        toolbar.add(extButton, constraints);
    }

    /**
     * Draws a 1-pixel line in the separator color, inset by double padding left and right;
     * HORIZONTAL fill stretches its width while its height stays 1.
     */
    private static SafPanel createSeparator()
    {
        SafPanel safpanel = new SafPanel();
        safpanel.setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints(0, 0,
            1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, Theme.getDoublePadding(), 0, Theme.getDoublePadding()), 0, 0);

        JPanel newComp = new ColoredPanel(Colors.getColor("FileViewPanel.toolBar.separator.color"),
            new GridBagLayout());
        newComp.setOpaque(true);
        newComp.setBackground(Colors.getColor("FileViewPanel.toolBar.separator.color"));
        newComp.setMinimumSize(new Dimension(1, 1));
        newComp.setPreferredSize(new Dimension(1, 1));
        safpanel.add(newComp, constraints);

        return safpanel;
    }

    /**
     * Matches on the action key, not the panel name, and also counts cards whose license is unmet.
     */
    @VisibleForTesting
    public boolean hasPanel(String key)
    {
        return switchCardActions.stream().anyMatch(action -> action.key.equals(key));
    }

    /**
     * Triggers only the first action with this key; an unknown key does nothing.
     */
    public void showPanel(String key)
    {
        for (SwitchCardAction action : switchCardActions) {
            if (action.key.equals(key)) {
                action.actionPerformed(null);
                break;
            }
        }
    }

    /**
     * Forwards the event to whichever recent panel createRecentPanel chose; any other panel type
     * gets nothing.
     */
    public void update(PluginStateChangedEvent<?> referenceObject)
    {
        if (switchRecentAction.panel instanceof RecentPanel) {
            ((RecentPanel) switchRecentAction.panel).onPluginStateChanged(referenceObject);
        } else if (switchRecentAction.panel instanceof RecentAndBrowserPanel) {
            ((RecentAndBrowserPanel) switchRecentAction.panel).reactToPluginEvent(referenceObject);
        }
    }

    /**
     * Base for every card. It pairs a resource key, also used for analytics, with the panel shown
     * in rightPanel. Its selected and rollover flags drive the toggle button colors through
     * property change events.
     */
    private class SwitchCardAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;
        protected final JPanel panel;
        private boolean isRollOver = false;
        protected boolean isSelected = false;
        private final String key;

        SwitchCardAction(String key, JPanel panel, LicenseRequirement licenseRequirement)
        {
            super(key, FilePlugin.getInstance().getResources(), licenseRequirement);

            this.key = key;
            // Every card panel gets the shared card background here.
            panel.setBackground(Colors.getColor("FileViewPanel.card.background"));
            this.panel = panel;
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // When the action cannot be enabled, the shown card stays as it is and only the
            // toolbar repaints.
            if (canBeEnabled()) {
                String key = panel.getName();
                CardLayout cardLayout = (CardLayout) rightPanel.getLayout();
                cardLayout.show(rightPanel, key);

                // Flips only actions whose state differs, so a click fires at most two SELECTED
                // events and tracks only the newly selected card. Example: Recent is selected and
                // Help is clicked: Recent becomes false and Help becomes true, tracked as
                // "SwitchHelpAction". Clicking Help again changes and tracks nothing.
                for (SwitchCardAction secondAction : switchCardActions) {
                    boolean isSelected = secondAction == SwitchCardAction.this;
                    if (secondAction.isSelected != isSelected) {
                        secondAction.setSelected(isSelected);
                        if (isSelected) {
                            AnalyticsPlugin.getInstance().track(secondAction.key, "FileViewPanel");
                        }
                    }
                }
            }
            getToolBar().repaint();
        }

        private void setSelected(boolean selected)
        {
            boolean wasChosen = isSelected;
            isSelected = selected;
            // Listeners read isSelected from the action rather than from the event. AbstractAction
            // fires nothing when old and new values are equal, and here they differ only when the
            // flag changes.
            firePropertyChange("SELECTED", isSelected, wasChosen);
        }

        private void setRollOver(boolean rollOver)
        {
            boolean wasRollOver = isRollOver;
            isRollOver = rollOver;
            // A repeated enter or exit with an unchanged value fires no event.
            firePropertyChange("ROLLOVER", isRollOver, wasRollOver);
        }
    }

    private final class SwitchSolutionCenterAction extends SwitchCardAction
    {
        private static final long serialVersionUID = 1;

        private SwitchSolutionCenterAction()
        {
            super(getActionKey(), new SolutionCenterPanel(), LicenseRequirement.EXTENSIONS_VIEW);
        }

        /**
         * The key doubles as the resource prefix for the ".ICON" and ".UPDATE_ICON" entries read
         * in updateIcon.
         */
        private static String getActionKey()
        {
            return "ExtensionsAction";
        }

        @Override
        public void performAction(ActionEvent e)
        {
            updateIcon();

            // Products load only when switching to this card from another; clicking it while it is
            // shown does not reload.
            if (!isSelected) {
                SolutionCenterPanel panel = (SolutionCenterPanel) this.panel;
                panel.loadProducts();
            }

            super.performAction(e);
        }

        /**
         * On the event thread it starts from the ICON resource and switches to UPDATE_ICON once a
         * licensed product is NotInstalled or has updates. The first match ends the scan. Example:
         * with three products where the second has UpdatesAvailable, the update icon is used and
         * the third is not checked.
         */
        void updateIcon()
        {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run()
                {
                    final ResourceBundle rb = FilePlugin.getResources(FilePlugin.class);
                    String iconPath = getString(rb, getActionKey() + ".ICON");

                    for (SMPProduct product : Session.getLicensing().getProductList(false)) {
                        ExtensionHandler.Status status =
                            ExtensionHandler.getInstance().getExtensionStatus(product);

                        if (status.equals(ExtensionHandler.Status.UpdatesAvailable) ||
                            status.equals(ExtensionHandler.Status.NotInstalled)) {
                            iconPath = getString(rb, getActionKey() + ".UPDATE_ICON");
                            break;
                        }
                    }

                    // Stores the chosen icon on the action under "ICON", then copies it onto the
                    // toggle button and invalidates the button for relayout.
                    setIcon(iconPath, "ICON");

                    switchSolutionCenterButton.setIcon(
                        (Icon) SwitchSolutionCenterAction.this.getValue("ICON"));
                    switchSolutionCenterButton.invalidate();
                }
            });
        }
    }

    private final class SwitchOfflineExtensionsAction extends SwitchCardAction
    {
        private static final long serialVersionUID = 1L;
        private final OfflineExtensionsPanel offlinePanel;

        private SwitchOfflineExtensionsAction()
        {
            super("OfflineExtensionsAction", new OfflineExtensionsPanel(),
                LicenseRequirement.EXTENSIONS_VIEW);
            // Typed handle to the same panel that was passed to super, used for refreshing.
            this.offlinePanel = (OfflineExtensionsPanel) panel;
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // Refreshes only when switching from another card, not on a repeated click.
            if (!isSelected) {
                offlinePanel.refreshExtensions();
            }

            super.performAction(e);
        }
    }

    private final class SwitchRolesAction extends SwitchCardAction
    {
        private static final long serialVersionUID = 1;

        private SwitchRolesAction()
        {
            super("SwitchRolesAction", RolePlugin.getInstance().getRolesPanel(),
                LicenseRequirement.FOR_ANY);
        }
    }

    private final class SwitchRecentAction extends SwitchCardAction
    {
        private static final long serialVersionUID = 1;

        private SwitchRecentAction(JPanel panel)
        {
            super("SwitchRecentAction", panel, LicenseRequirement.FOR_ANY);
        }
    }

    private final class SwitchSettingsAction extends SwitchCardAction
    {
        private static final long serialVersionUID = 1;

        private SwitchSettingsAction()
        {
            super("SwitchSettingsAction", new SettingsPanel(), LicenseRequirement.FOR_ANY);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // Refreshed before super shows the card, so the settings card opens with current
            // actions. It is skipped under the same canBeEnabled check that the base uses.
            if (canBeEnabled()) {
                ((SettingsPanel) this.panel).refreshSettingsActions();
            }
            super.performAction(e);
        }
    }

    private final class SwitchHelpAction extends SwitchCardAction
    {
        private static final long serialVersionUID = 1;

        private SwitchHelpAction()
        {
            super("SwitchHelpAction", new HelpPanel(), LicenseRequirement.FOR_ANY);
        }
    }

    /**
     * Not a card: it switches the application perspective instead of the right panel, so it stays
     * outside switchCardActions and never shows as selected.
     */
    private static final class SwitchRSMAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private SwitchRSMAction()
        {
            super("SwitchRSMAction", FilePlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);
            setEnabled(true);
            // F12 with no modifiers; the true flag makes the stroke fire on key release.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0, true));
            Shortcuts.addAcceleratorToTooltip(this);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            AnalyticsPlugin.getInstance().track("Open Ruleset Manager", "Ruleset Manager");
            // Switches to the perspective at index 1. The first visit loads its layouts; later
            // visits show the next tip callout instead.
            Perspective[] perspectives = Application.getApplication().getPerspectives();
            if (perspectives.length > 0) {
                Perspective perspective = perspectives[1];
                ((DefaultApplication) Application.getApplication()).setPerspective(perspective);
                if (!perspective.isLayoutsLoaded()) {
                    perspective.loadLayouts();
                } else {
                    TipManager.showNextCallout();
                }
            }
        }
    }

    private final class SwitchIntegrationsAction extends SwitchCardAction
    {
        private static final long serialVersionUID = 1;

        /**
         * The panel is built once from the integrations known at construction. As a field
         * initializer, this runs before the FileViewPanel constructor body.
         */
        SwitchIntegrationsAction()
        {
            super("SwitchIntegrationsAction",
                RemoteIntegrationPanels.buildPanel(RemoteIntegrationsPlugin.getInstance().getIntegrations()), LicenseRequirement.FOR_ANY);
        }
    }

    /**
     * Paints its whole area in the fixed color instead of the look and feel's background painting;
     * children still paint afterwards.
     */
    private static class ColoredPanel extends SafPanel
    {
        private static final long serialVersionUID = 1L;
        private final Color color;

        ColoredPanel(Color color, LayoutManager layout)
        {
            super(layout);
            this.color = color;
            setBackground(color);
            setOpaque(true);
        }

        @Override
        protected void paintComponent(Graphics g)
        {
            g.setColor(color);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Fills its area with the stored color the same way, and uses the font color as its
     * foreground.
     */
    private static class ColoredToolBar extends JToolBar
    {
        private static final long serialVersionUID = 1L;
        private final Color color;
        private final Color fontColor;

        ColoredToolBar(String name, Color color, Color fontColor)
        {
            super(name);
            this.color = color;
            this.fontColor = fontColor;
            setForeground(fontColor);
            setBackground(color);
            setOpaque(true);
        }

        @Override
        protected void paintComponent(Graphics g)
        {
            g.setColor(color);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * A shadow strip at the top of the toolbar, painted as a vertical gradient from the top color
     * to the bottom color.
     */
    static class TransparentGradientPanel extends SafPanel
    {
        Color topGradienColor = Colors.getColor("FileViewPanel.topShadow.color.top");
        Color bottomGradienColor = Colors.getColor("FileViewPanel.topShadow.color.bottom");

        TransparentGradientPanel(int height)
        {
            // Only the height matters; the toolbar's BOTH fill sets the width at layout.
            setPreferredSize(new Dimension(this.getWidth(), height));
        }

        @Override
        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);

            // Paints on a copy of the Graphics, so setPaint does not carry over to later painting;
            // the copy is disposed after.
            Graphics2D g2d = (Graphics2D) g.create();

            int width = getWidth();
            int height = getHeight();

            GradientPaint gp = new GradientPaint(0, 0, topGradienColor, 0, height, bottomGradienColor);
            g2d.setPaint(gp);
            g2d.fill(new Rectangle2D.Double(0, 0, width, height));
            g2d.dispose();
        }
    }

    /**
     * Card toggle whose background follows its action's hover and selection state, received
     * through property changes.
     */
    private static final class PanelActionToggleButton extends ActionLabel implements MouseListener
    {
        private static final long serialVersionUID = 1;

        private final SwitchCardAction switchCardAction;
        private final Color rolloverBackgroundColor;
        private final Color selectedBackgroundColor;
        private final Color enabledTextColor;
        private final Color backgroundColor;

        public PanelActionToggleButton(SwitchCardAction action)
        {
            super(action);

            setOpaque(true);
            rolloverBackgroundColor = Colors.getColor("FileViewPanel.ButtonBackground.hover.color");
            selectedBackgroundColor = Colors.getColor("FileViewPanel.ButtonBackground.selected.color");
            enabledTextColor = Colors.getColor("FileViewPanel.ButtonText.enable.color");
            backgroundColor = getToolBarBackground();
            setForeground(enabledTextColor);
            setBackground(backgroundColor);
            switchCardAction = action;
            setHorizontalAlignment(SwingConstants.LEFT);
            int paddingVert = Theme.getPadding();
            int paddingHoriz = Theme.getDoublePadding();
            setBorder(BorderFactory.createEmptyBorder(paddingVert, paddingHoriz, paddingVert, paddingHoriz));
            addMouseListener(this);
        }

        @Override
        public void setForeground(Color color)
        {
            // Compares by reference, so only this exact Color instance passes and the text color
            // stays fixed. During the superclass constructor the field is still null, so every
            // non-null color is dropped.
            if (color == enabledTextColor) {
                super.setForeground(color);
            }
        }

        @Override
        public void setBackground(Color color)
        {

            // Accepts only its three stored instances by reference; any other color the base label
            // sets is ignored.
            if (color == rolloverBackgroundColor || color == selectedBackgroundColor ||
                color == backgroundColor) {
                super.setBackground(color);
            }
        }

        @Override
        public void mouseExited(MouseEvent mouseEvent)
        {
            // Rollover goes through the action, so the new background arrives via propertyChange;
            // the repaint shows it.
            switchCardAction.setRollOver(false);
            repaint();
        }

        @Override
        public void mouseEntered(MouseEvent mouseEvent)
        {
            switchCardAction.setRollOver(true);
            repaint();
        }

        @Override
        public void propertyChange(PropertyChangeEvent propertyChangeEvent)
        {
            if ("ROLLOVER".equals(propertyChangeEvent.getPropertyName()) ||
                "SELECTED".equals(propertyChangeEvent.getPropertyName())) {
                // Rollover wins over selection: hovering the selected card shows the hover color,
                // and leaving it returns to the selected color.
                if (switchCardAction.isRollOver) {
                    setBackground(rolloverBackgroundColor);
                } else if (switchCardAction.isSelected) {
                    setBackground(selectedBackgroundColor);
                } else {
                    setBackground(backgroundColor);
                }
            }

            super.propertyChange(propertyChangeEvent);
        }
    }

    /**
     * Plain command button with a hover highlight only and no selected state.
     */
    private static class MenuButton extends ActionLabel
    {
        private static final long serialVersionUID = 1;
        private final Color rolloverBackgroundColor;
        private final Color enabledTextColor;
        private final Color backgroundColor;
        private final Color foregroundColor;

        private MenuButton(AbstractSafAction action)
        {
            super(action);
            setOpaque(true);
            rolloverBackgroundColor = Colors.getColor("FileViewPanel.ButtonBackground.hover.color");
            enabledTextColor = Colors.getColor("FileViewPanel.ButtonText.enable.color");
            backgroundColor = getToolBarBackground();
            foregroundColor = getToolBarFontColor();
            setBackground(backgroundColor);
            setForeground(foregroundColor);
            setHorizontalAlignment(SwingConstants.LEFT);
            int paddingVert = Theme.getPadding();
            int paddingHoriz = Theme.getDoublePadding();
            setBorder(
                BorderFactory.createEmptyBorder(paddingVert, paddingHoriz, paddingVert,
                    paddingHoriz));
            setIcon(action.getLargeIcon());
            setDisabledIcon(action.getDisabledLargeIcon());
            // Re-runs the override so an enabled button takes enabledTextColor; a disabled one
            // keeps the toolbar font color.
            setEnabled(isEnabled());
        }

        @Override
        public void setForeground(Color color)
        {
            // Reference comparison: only the two stored instances change the text color.
            if (color == enabledTextColor || color == foregroundColor) {
                super.setForeground(color);
            }
        }

        @Override
        public void setBackground(Color color)
        {
            if (color == rolloverBackgroundColor || color == backgroundColor) {
                super.setBackground(color);
            }
        }

        @Override
        public void setEnabled(boolean isEnabled)
        {
            super.setEnabled(isEnabled);
            if (isEnabled) {
                setForeground(enabledTextColor);
            }
        }

        @Override
        public void mouseExited(MouseEvent mouseEvent)
        {
            setBackground(backgroundColor);
        }

        @Override
        public void mouseEntered(MouseEvent mouseEvent)
        {
            // Disabled buttons get no hover highlight.
            if (isEnabled()) {
                setBackground(rolloverBackgroundColor);
            }
        }

        @Override
        public void mouseReleased(MouseEvent mouseEvent)
        {
            setBackground(backgroundColor);
        }

        @Override
        public void mousePressed(MouseEvent mouseEvent)
        {
            // Both press and release clear the highlight; a press is then passed on to the base
            // label.
            setBackground(backgroundColor);
            super.mousePressed(mouseEvent);
        }
    }
}
