/*
 * Shows one or more plugin settings panels in an OK/Cancel dialog and drives their commit, cancel
 * and reset. The fields are assigned before initialize() runs, so that state is in place before
 * the dialog is built. OK commits every panel in order and, on success, closes the dialog and
 * notifies custom views asynchronously. Cancel calls cancel on each panel, and the optional
 * restore button resets all panels after a confirmation. The tabbed pane is shared state: it is
 * filled only in tabbed layout and lets a failed commit select the failing tab.
 */
package com.renlerex.saf.core.settings.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.ui.View;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.invoke.MethodHandles;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dialog wrapper for the settings panel.
 *
 */
@ExtensionInterface
public class SettingsDialog extends OkCancelDialog {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final PluginSettingsPanel[] settingsPanels;
    /**
     * Filled only by the tabbed layout; commitSettings uses its tab count to tell whether panel
     * indexes map to tabs.
     */
    private final JTabbedPane tabbedPane = new JTabbedPane();
    private final boolean useTabbedPane;
    private final boolean forceGroupNames;
    /**
     * True when at least one panel supports reset; decides whether the restore button is added to
     * the button row.
     */
    private final boolean needsRestoreDefault;
    /**
     * Both are created on first use by their getters and reused afterwards.
     */
    private JButton restoreButton = null;
    private JPanel buttonPanel = null;

    /**
     * Constructs a settings dialog wrapper.
     *
     * @param title             The title to set for this dialog.
     * @param settingsPanels    Panels to be shown.
     * @param useTabbedPane     True, if the panels are added in a tabbed pane, otherwise a scroller.
     * @param forceGroupNames   If true, adds a group (tab) with the respective panel name
     *                          for each panel (tabbed pane) or a titled border for each panel (scroller).
     *                          This overrides the behavior of not adding a group if the number of panels is one.
     */
    public SettingsDialog(String title, PluginSettingsPanel[] settingsPanels, boolean useTabbedPane,
                          boolean forceGroupNames) {
        super(title);

        this.settingsPanels = settingsPanels;
        this.useTabbedPane = useTabbedPane;
        this.forceGroupNames = forceGroupNames;

        // anyMatch stops at the first panel that supports reset; with an empty array it yields
        // false, so no restore button appears.
        needsRestoreDefault = Stream.of(settingsPanels).anyMatch(PluginSettingsPanel::isResetSupported);

        initialize();
        // Enforces a minimum width of 350 pixels while keeping the computed height.
        if (getWidth() < 350) {
            setSize(350, getHeight());
        }
    }

    @Override
    protected JPanel getButtonPanel() {
        // Built once and cached, so repeated calls return the same panel and buttons.
        if (buttonPanel == null) {
            buttonPanel = new SafPanel(new GridBagLayout());
            // Starts in column 1 with weightx 1: the first row gets an empty spacer panel and the
            // second row holds the buttons.
            GridBagConstraints gbc = new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.SOUTHWEST,
                                                            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);

            // Add an empty panel at the top
            SafPanel emptyPanel = new SafPanel();
            buttonPanel.add(emptyPanel, gbc);

            // Add the restore button on the left of the dialog
            gbc.gridy++;

            // With a restore button, it takes column 1 on the left and the OK/Cancel panel moves
            // to column 2; without it, the OK/Cancel panel sits in column 1.
            if (needsRestoreDefault) {
                buttonPanel.add(getRestoreButton(), gbc);
                gbc.gridx++;
            }

            // Add the ok and cancel buttons on the right side of the dialog.
            gbc.anchor = GridBagConstraints.SOUTHEAST;
            SafPanel okcancelPanel = new SafPanel(new GridBagLayout());
            GridBagConstraints gbc2 = new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.SOUTHWEST,
                                                             GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            okcancelPanel.add(getOkButton(), gbc2);
            // Only the Cancel button gets a left inset, leaving a theme-sized gap between OK and
            // Cancel.
            gbc2.insets.left = Theme.getInset();
            gbc2.gridx++;
            okcancelPanel.add(getCancelButton(), gbc2);

            // Add the ok and cancel button panel
            buttonPanel.add(okcancelPanel, gbc);
        }
        return buttonPanel;
    }

    private JButton getRestoreButton() {
        if (restoreButton == null) {
            restoreButton = new JButton(Application.getResources().getString("RESTORE_DEFAULT_SETTINGS_TITLE"));
            // Each click opens the confirmation again; panels are reset only after a yes answer.
            restoreButton.addActionListener(mce -> confirmRestoreDefaults());
        }
        return restoreButton;
    }

    @Override
    protected JComponent getCustomComponent() {
        JComponent custom = null;
        // A null or empty panel array yields a plain empty panel.
        if (settingsPanels != null && settingsPanels.length > 0) {
            // A single panel is shown bare, with no tab or titled border, unless group names are
            // forced.
            if (!this.forceGroupNames && settingsPanels.length == 1) {
                PluginSettingsPanel panel = settingsPanels[0];
                JScrollPane scroller = new JScrollPane(panel);
                scroller.setBorder(BorderFactory.createEmptyBorder());
                // Clears the border on both the scroller and the panel so the single panel sits
                // flush in the dialog.
                panel.setBorder(BorderFactory.createEmptyBorder());

                custom = scroller;
            } else if (useTabbedPane) {
                for (PluginSettingsPanel panel : settingsPanels) {
                    JScrollPane scroller = new JScrollPane(panel);
                    scroller.setBorder(BorderFactory.createEmptyBorder());

                    // Each tab is titled with the panel's component name.
                    tabbedPane.add(panel.getName(), scroller);

                    // Assigned inside the loop; since the array is non-empty here, the result is
                    // always the tabbed pane.
                    custom = tabbedPane;
                }
            } else {
                JPanel containingPanel = new JPanel(new GridBagLayout());
                GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST,
                                                                GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0);
                for (PluginSettingsPanel panel : settingsPanels) {
                    panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(panel.getName()),
                                                                       BorderFactory.createEmptyBorder(10, 10, 0, 10)));
                    // The last panel drops the 5-pixel bottom gap; with three panels, rows 0 and 1
                    // keep it and row 2 sets it to 0.
                    if (gbc.gridy == settingsPanels.length - 1) {
                        gbc.insets.bottom = 0;
                    }
                    containingPanel.add(panel, gbc);
                    gbc.gridy++;
                }
                // A filler panel below the last row takes all extra height, keeping the settings
                // panels packed at the top.
                gbc.weighty = 1.0;
                containingPanel.add(new SafPanel(), gbc);

                JScrollPane scroller = new JScrollPane(containingPanel);
                scroller.setBorder(BorderFactory.createEmptyBorder());

                custom = scroller;
            }
        } else { // No settings panels available
            custom = new JPanel();
        }

        return custom;
    }

    @Override
    protected void okPressed() {
        // The dialog closes and views are notified only after every panel has committed; otherwise
        // an information message is shown and the dialog stays visible.
        if (commitSettings()) {
            setVisible(false);
            dispose();
            notifyViewsSettingsChanged();
        } else {
            ResourceBundle resources = Application.getResources();
            NoOptionPane.showMessageDialog(this, resources.getString("SettingsDialog.YOU_ENTERED_INVALID_VALUES"),
                                           resources.getString("SettingsDialog.INVALID_ENTRY"),
                                           JOptionPane.INFORMATION_MESSAGE);
        }

        super.okPressed();
    }

    private void notifyViewsSettingsChanged() {
        // Each custom view is refreshed in its own task in the common fork-join pool, off the
        // Swing thread, so a slow view does not hold up the dialog. A failure is logged with the
        // view's id; the returned numbers are not used.
        for (View view : (List<View>) (List) SMC.getCustomViews()) {
            CompletableFuture.supplyAsync(() -> {
                view.onSettingsChanged();
                return 0;
            }).exceptionally(e -> {
                logger.error("Updating view {} failed.", view.getUniqueId(), e);
                return 1;
            });
        }
    }

    @Override
    protected void cancelPressed() {
        for (PluginSettingsPanel panel : settingsPanels) {
            // Every panel is told to cancel before the superclass handles the close.
            panel.cancel();
        }
        super.cancelPressed();
    }

    private void confirmRestoreDefaults() {
        ResourceBundle resources = Application.getResources();
        // The confirmation is parented to the main application frame rather than to this dialog.
        if (NoOptionPane.showConfirmDialog(Application.getApplication().getFrame(),
                                           resources.getString("RESTORE_DEFAULT_SETTINGS"),
                                           resources.getString("RESTORE_DEFAULT_SETTINGS_TITLE"), JOptionPane.YES_NO_OPTION,
                                           JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {

            for (PluginSettingsPanel panel : settingsPanels) {
                panel.reset();
            }
        }
    }

    /**
     * Commits panels in array order and stops at the first failure, so later panels are not
     * committed. For example, if panel 1 of 3 fails, panel 2 is never committed and, in tabbed
     * layout, tab 1 is selected.
     */
    protected boolean commitSettings() {
        boolean result = true;
        for (int i = 0; i < settingsPanels.length; i++) {
            result &= settingsPanels[i].commit();
            if (!result) {
                // Only select the failing tab when the panels are shown as tabs
                if (i < tabbedPane.getTabCount()) {
                    tabbedPane.setSelectedIndex(i);
                }
                return result;
            }
        }

        return result;
    }
}
