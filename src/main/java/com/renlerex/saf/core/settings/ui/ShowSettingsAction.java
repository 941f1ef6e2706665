/*
 * Swing action that opens a SettingsDialog for one plugin's settings panels. Its label and tooltip
 * come from the plugin's resources, or from a supplied name and resource bundle, or from an API
 * SettingDialog that overrides name, description and icon. When triggered, it checks the license
 * and switches the layout to a target view if one is set. It then builds a fresh dialog from the
 * plugin's current panels using the tabbed and group-name flags.
 */
package com.renlerex.saf.core.settings.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.smc.api.settings.SettingDialog;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.ActionEvent;
import java.util.Optional;
import java.util.ResourceBundle;

import javax.swing.Action;

/**
 * This class can be used to show the settings change dialog. The settings
 * panels of the {@link PlugInInterface} that is given in the constructor will
 * be used for creating the dialog.
 */
@SuppressFBWarnings(value = {"SE_BAD_FIELD", "FCBL_FIELD_COULD_BE_LOCAL"},
        justification = "We do not serialize Swing Actions. optionalSettingDialog could be local variable in one " +
                "of the constructors, but it is expected that the variable might be useful in the future and the " +
                "connection makes sense to keep from code-clarity perspective.")
public class ShowSettingsAction extends AbstractSafAction {
    private static final long serialVersionUID = 1L;
    // May be null, meaning the layout is not switched before the dialog opens.
    private String targetViewId;
    private final PlugInInterface targetPlugin;
    // Both flags are read each time a dialog is built, so their setters affect only later
    // showings.
    private boolean useTabbedPaneInDialog = true;
    private boolean forceGroupNames = false;
    private final Optional<SettingDialog> optionalSettingDialog;

    // Falls back in order: the resource text, then the computed action name if the lookup throws,
    // then the plugin class name if the result is null. A trailing "..." is dropped, so
    // "Settings..." becomes "Settings".
    private static String buildShortDescription(PlugInInterface targetPlugin) {
        String shortDescription = null;
        try {
            shortDescription = targetPlugin.getResources().getString("SettingPanel.SHORT_DESCRIPTION");
        } catch (Exception e) {
            shortDescription = buildName(targetPlugin);
        }
        if (shortDescription == null) {
            shortDescription = targetPlugin.getClass().getName();
        }
        if (shortDescription.endsWith("...")) {
            shortDescription = shortDescription.substring(0, shortDescription.length() - 3);
        }
        return shortDescription;
    }

    // Starts from "Settings"; if the resource lookup throws, uses the first panel's name when
    // there is one. A null result becomes the plugin class name, and "..." is appended unless
    // already present, so "Options" becomes "Options...".
    private static String buildName(PlugInInterface targetPlugin) {
        String name = "Settings";
        try {
            name = targetPlugin.getResources().getString("SettingPanel.NAME");
        } catch (Exception e) {
            PluginSettingsPanel[] settingsPanels = targetPlugin.getSettingsPanels();
            if (settingsPanels.length > 0) {
                name = settingsPanels[0].getName();
            }
        }
        if (name == null) {
            name = targetPlugin.getClass().getName();
        }
        if (!name.endsWith("...")) {
            name = name + "...";
        }
        return name;
    }

    /**
     * Creates an action that can be used to show settings of the given target plugin.
     *
     * @param targetPlugin
     *            <code>PlugInInterface</code> which settings will be shown.
     */
    public ShowSettingsAction(PlugInInterface targetPlugin) {
        // Passes no target view, so showing the dialog never switches the layout.
        this(targetPlugin, null);
    }

    /**
     * Creates an action that can be used to show settings of the given target plugin.
     *
     * @param targetPlugin
     *            <code>PlugInInterface</code> which settings will be shown.
     * @param targetViewId
     *            <code>String</code> of the id of the view that should be displayed before showing the dialog. This
     *            can be <code>null</code>.
     */
    public ShowSettingsAction(PlugInInterface targetPlugin, String targetViewId) {
        // The label is built by static helpers because it must exist before super runs, when no
        // instance fields are usable.
        super(buildName(targetPlugin), buildShortDescription(targetPlugin), targetPlugin.getIcon(), LicenseRequirement.FOR_ANY);
        this.targetPlugin = targetPlugin;
        this.targetViewId = targetViewId;
        this.optionalSettingDialog = Optional.empty();
        setEnabled(true);
    }

    public ShowSettingsAction(PlugInInterface targetPlugin,
                              String name,
                              ResourceBundle resources,
                              LicenseRequirement requirement,
                              String targetViewId) {
        super(name, resources, requirement);
        this.targetPlugin = targetPlugin;
        this.targetViewId = targetViewId;
        this.optionalSettingDialog = Optional.empty();
        setEnabled(true);
    }

    public ShowSettingsAction(PlugInInterface targetPlugin,
                              String name,
                              ResourceBundle resources,
                              LicenseRequirement requirement,
                              String targetViewId,
                              SettingDialog settingDialog) {
        super(name, resources, requirement);
        this.targetPlugin = targetPlugin;
        this.targetViewId = targetViewId;
        this.optionalSettingDialog = Optional.ofNullable(settingDialog);
        setEnabled(true);

        // When an API dialog is given, its name, description and icon replace the values set by
        // the superclass constructor.
        if (optionalSettingDialog.isPresent()) {
            putValue(Action.NAME, optionalSettingDialog.get().getName());
            putValue(Action.SHORT_DESCRIPTION, optionalSettingDialog.get().getDescription());
            putValue(Action.SMALL_ICON, optionalSettingDialog.get().getIcon());
        }
    }

    @Override
    public void performAction(ActionEvent event) {
        showSettingsDialog();
    }

    public void setTargetViewId(String targetViewId) {
        this.targetViewId = targetViewId;
    }

    public void setUseTabbedPaneInDialog(boolean useTabbedPaneInDialog) {
        this.useTabbedPaneInDialog = useTabbedPaneInDialog;
    }

    public void setForceGroupNames(boolean forceGroupNames) {
        this.forceGroupNames = forceGroupNames;
    }

    public void showSettingsDialog() {
        // Does nothing when the license check fails.
        if (isEnabledByLicense()) {
            // Show the target view if to be done so
            if (targetViewId != null) {
                Application.getApplication().getPerspective().getPerspectivePanel()
                        .switchToLayoutContainingView(targetViewId, true);
            }

            // Get the name for the dialog.
            String name = (String) getValue(Action.NAME);
            // The trailing "..." is removed for the title, so an action named "Settings..." gives
            // a dialog titled "Settings".
            if (name.endsWith("...")) {
                name = name.substring(0, name.length() - 3);
            }

            // Show the settings dialog
            SettingsDialog settingsDialog =
                    new SettingsDialog(name, getSettingsPanels(), useTabbedPaneInDialog, forceGroupNames);
            // A new dialog is created on every call and centered over the application frame before
            // it is made visible.
            Ui.centerInContainer(settingsDialog, Application.getApplication().getFrame());
            settingsDialog.setVisible(true);
        }
    }

    public PluginSettingsPanel[] getSettingsPanels() {
        // Asks the plugin each time, so the action never caches panels.
        return targetPlugin.getSettingsPanels();
    }
}
