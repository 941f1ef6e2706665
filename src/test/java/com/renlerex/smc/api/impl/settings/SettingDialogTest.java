/*
 * Finds the settings plugin whose first show-settings action carries the dialog's name and takes
 * the first boolean setting control in its first panel. It compares that control with the
 * automatic synchronization setting that SMC hands out. The test clicks the control, commits and
 * checks the new value, then clicks and commits again to put the setting back.
 */
package com.renlerex.smc.api.impl.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.bcf.live.settings.AutomaticSynchronization;
import com.renlerex.bcf.live.settings.BLCSettingDialog;
import com.renlerex.modelchecker.core.CustomSettingsPlugin;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.smc.api.SMC;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;

import javax.swing.Action;

import org.junit.jupiter.api.Test;

/**
 * The setting dialog that an extension registers gets its own settings plugin in the running
 * application, behind the licence check: its panel shows the settings of the dialog's group with
 * the values of the API, and a committed edit reaches the setting that the API hands out.
 */
class SettingDialogTest {

    @Test
    void committedEditReachesTheApiSetting() throws Exception {
        SignedInApplication.start();
        // A new dialog is built only to learn its name, which picks out the plugin made for it
        // among all plugins of the application.
        String name = new BLCSettingDialog().getName();
        CustomSettingsPlugin plugin = Arrays.stream(Application.getApplication().getPlugIns())
            .filter(CustomSettingsPlugin.class::isInstance).map(CustomSettingsPlugin.class::cast)
            .filter(candidate -> name.equals(candidate.getShowSettingsActions()[0].getValue(Action.NAME)))
            .findFirst().orElseThrow();
        SettingsPanel panel = (SettingsPanel) plugin.getSettingsPanels()[0];
        // The first boolean control found depth first is taken to be the automatic synchronization
        // control. If there is none, the null fails the next assertion with a
        // NullPointerException.
        SettingsPanel.BooleanSettingUI autoSync = find(panel);
        AutomaticSynchronization setting = SMC.getSettings().getSetting(AutomaticSynchronization.class);
        assertEquals(setting.getValue(), autoSync.isSelected());

        boolean before = setting.getValue();
        autoSync.doClick();
        assertEquals(before, setting.getValue(), "an edit alone changes nothing");
        // commit must return true, and only after it is the flipped value seen through the API.
        assertTrue(panel.commit());
        assertEquals(!before, SMC.getSettings().getSetting(AutomaticSynchronization.class).getValue());
        // A second click and commit restore the value from before, so the stored setting is the
        // same for later tests. The result of this commit is not checked.
        autoSync.doClick();
        panel.commit();
    }

    /**
     * Searches the component tree depth first, with children in order, and returns the first
     * BooleanSettingUI it meets, or null when the tree has none.
     */
    private static SettingsPanel.BooleanSettingUI find(Container container) {
        for (Component child : container.getComponents()) {
            // A matching child is returned as it is. Any other container is searched recursively
            // before the next sibling. Any other component gives null.
            SettingsPanel.BooleanSettingUI found = child instanceof SettingsPanel.BooleanSettingUI ui ? ui
                : child instanceof Container inner ? find(inner) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
