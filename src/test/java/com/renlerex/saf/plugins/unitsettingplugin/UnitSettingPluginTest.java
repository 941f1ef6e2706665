package com.renlerex.saf.plugins.unitsettingplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.saf.core.PluginSettingsPanel;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class UnitSettingPluginTest {

    private static JComboBox<?> unitCombo(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JComboBox<?> combo && combo.getItemCount() > 0
                && combo.getItemAt(0) instanceof LengthUnitType) {
                return combo;
            }
            if (component instanceof Container child && unitCombo(child) != null) {
                return unitCombo(child);
            }
        }
        return null;
    }

    @Test
    void aLengthUnitChosenInTheTabIsStoredAndShowsInLengths() throws Exception {
        UnitSettingPlugin plugin = UnitSettingPlugin.getInstance();
        SwingUtilities.invokeAndWait(() -> {
            PluginSettingsPanel lengthTab = plugin.getShowSettingsActions()[0].getSettingsPanels()[0];
            unitCombo(lengthTab).setSelectedItem(LengthUnitType.MILLIMETER);
            assertTrue(lengthTab.commit());
        });
        String text = plugin.getLengthFormat().format(1500.0);
        assertTrue(text.endsWith(" mm"), text);
        assertEquals(1500.0, ValueWithUnitCompiler.parseLength(text), 1e-9);
        assertEquals(Arrays.asList(LengthUnitType.getLengthUnits()).indexOf(LengthUnitType.MILLIMETER),
            Preferences.userNodeForPackage(UnitSettingPlugin.class).getInt("length-unit", -1));
    }

    @Test
    void valuesWithUnitsParseAndOthersAreRefused() {
        assertEquals(1500.0, ValueWithUnitCompiler.parseLength("1.5 m"), 1e-9);
        assertEquals(762.0, ValueWithUnitCompiler.parseLength("2' 6\""), 1e-9);
        assertEquals(-1000.0, ValueWithUnitCompiler.parseLength("-1 m"), 1e-9);
        assertEquals(2 * AreaUnitType.SQUARE_METER.getCoefficient(), ValueWithUnitCompiler.parseArea("2 m2"), 1e-9);
        assertEquals(3 * VolumeUnitType.LITER.getCoefficient(), ValueWithUnitCompiler.parseVolume("3 l"), 1e-9);
        assertThrows(ParseException.class, () -> ValueWithUnitCompiler.parseLength("1.5 m2"));
        assertThrows(Exception.class, () -> ValueWithUnitCompiler.parseLength("abc"));
    }
}
