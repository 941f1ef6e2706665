/*
 * Builds a SettingsPanel over a SettingGroup of real settings, clicks the BooleanSetting's own
 * control with doClick, and checks that the value changes only once panel.commit() returns true.
 * The first test also registers a listener that saves each committed setting through the
 * PreferencesSettings object. It then reads the value back through a second PreferencesSettings
 * made for the same test class and deletes that preferences node. The other two tests put a
 * setting with no row, or a hidden child, in the group next to the clicked one and check that
 * commit still succeeds.
 */
package com.renlerex.saf.core.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.settings.ui.SettingsPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

/**
 * A settings page of the settings dialog: the user's edit reaches the setting and its listeners
 * only when the dialog commits, and the committed value is kept in the preferences.
 */
class SettingsPanelTest {

    @Test
    void committedEditIsSavedAndNotified() throws Exception {
        BooleanSetting showTips = new BooleanSetting("show-tips", true);
        SettingGroup group = new SettingGroup("ui-group", showTips);
        // Keyed by this test class, the same class the reload and the node removal below use, so
        // they reach what save writes here.
        PreferencesSettings settings = new PreferencesSettings(SettingsPanelTest.class);
        settings.addSettingGroup(group);
        List<Setting> committed = new ArrayList<>();
        settings.addSettingChangeListener(new SettingChangeListener() {
            @Override
            public void valueCommited(Setting setting) {
                committed.add(setting);
                // Saving inside valueCommited is what puts the value into the preferences; without
                // it the reload below would find nothing written by this test.
                settings.save(setting);
            }

            @Override
            public void valueEdited(Setting setting) {
            }

            @Override
            public void valueReseted(Setting setting) {
            }
        });

        SettingsPanel panel = new SettingsPanel(group, Application.getResources(), "Settings.");
        showTips.getBooleanSettingUI().doClick();
        assertTrue(showTips.getValue(), "an edit alone changes nothing");

        assertTrue(panel.commit());
        assertFalse(showTips.getValue());
        assertEquals(List.of(showTips), committed);

        BooleanSetting reloaded = new BooleanSetting("show-tips", true);
        new PreferencesSettings(SettingsPanelTest.class, reloaded).load(reloaded);
        assertFalse(reloaded.getValue());
        // Removes the node so that a later run does not start with the stored false.
        Preferences.userNodeForPackage(SettingsPanelTest.class).removeNode();
    }

    @Test
    void settingWithoutControlIsPassedByOnCommit() {
        // A choice with one value, as the language setting with one language enabled, gets no row.
        EnumSetting language = new EnumSetting("language", new Object[] {"en"}, "en");
        BooleanSetting showTips = new BooleanSetting("show-tips", true);
        SettingsPanel panel = new SettingsPanel(new SettingGroup("ui-group", language, showTips),
            Application.getResources(), "Settings.");
        showTips.getBooleanSettingUI().doClick();

        // Commit has to step over the language setting that got no row instead of failing on it.
        assertTrue(panel.commit());
        assertFalse(showTips.getValue());
    }

    @Test
    void hiddenChildSettingIsPassedByWhenThePanelIsBuilt() {
        BooleanSetting showTips = new BooleanSetting("show-tips", false);
        BooleanSetting tipSound = new BooleanSetting("tip-sound", true);
        // Hidden before being added as a child of showTips, so building the panel has to pass it
        // by; the commit below shows that neither step trips on it.
        tipSound.setHidden(true);
        showTips.addChildSettings(tipSound);
        SettingsPanel panel = new SettingsPanel(new SettingGroup("ui-group", showTips, tipSound),
            Application.getResources(), "Settings.");
        showTips.getBooleanSettingUI().doClick();

        assertTrue(panel.commit());
        // showTips starts false, so one click followed by a commit turns it true.
        assertTrue(showTips.getValue());
    }
}
