/*
 * Picks a character set in the plugin's first settings panel on the Swing event thread and commits
 * it. It then overwrites the plugin's value and reloads the settings, proving that the choice was
 * stored and not just kept in memory.
 */
package com.renlerex.saf.plugins.reportsettingplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.saf.core.PluginSettingsPanel;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ReportSettingPluginTest {

    /**
     * Returns the first combo box, searched depth first, that holds the item by its string form,
     * or null when none does.
     */
    private static JComboBox<?> comboWith(Container container, String item) {
        for (Component component : container.getComponents()) {
            if (component instanceof JComboBox<?> combo) {
                for (int i = 0; i < combo.getItemCount(); i++) {
                    if (item.equals(String.valueOf(combo.getItemAt(i)))) {
                        return combo;
                    }
                }
            }
            if (component instanceof Container child && comboWith(child, item) != null) {
                return comboWith(child, item);
            }
        }
        return null;
    }

    @Test
    void aCharacterSetChosenInTheTabIsStoredForTheReports() throws Exception {
        ReportSettingPlugin plugin = ReportSettingPlugin.getInstance();
        SwingUtilities.invokeAndWait(() -> {
            PluginSettingsPanel panel = plugin.getSettingsPanels()[0];
            JComboBox<?> charsets = comboWith(panel, "Shift_JIS");
            for (int i = 0; i < charsets.getItemCount(); i++) {
                if ("Shift_JIS".equals(String.valueOf(charsets.getItemAt(i)))) {
                    charsets.setSelectedIndex(i);
                }
            }
            // commit must report success, or nothing was stored.
            assertTrue(panel.commit());
        });
        // Setting a different value after the commit means only loadSettings can bring Shift_JIS
        // back.
        plugin.setCharacterSet("Identity-H");
        plugin.loadSettings();
        assertEquals("Shift_JIS", plugin.getCharacterSet());
    }
}
