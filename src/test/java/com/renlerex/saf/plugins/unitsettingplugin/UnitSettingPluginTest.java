/*
 * Tests the unit settings: choosing millimetres in the length tab, reading typed quantities in
 * value fields, and showing integer quantities. Each test first gets the singleton plugin, and
 * Swing work runs on the event thread through invokeAndWait. The first test commits the settings
 * tab, which writes the "length-unit" user preference; user preferences outlast the test run.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.saf.core.PluginSettingsPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class UnitSettingPluginTest {

    /**
     * Searches depth first for the first combo box whose first item is a LengthUnitType, and
     * returns null if there is none, which makes the caller throw. A child that holds a match is
     * searched a second time to return the match.
     */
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
            // commit must return true for the chosen unit to count as accepted.
            assertTrue(lengthTab.commit());
        });
        // 1500.0 must be shown with the " mm" suffix and parse back to 1500.0, so the format and
        // the parser agree on the unit.
        String text = plugin.getLengthFormat().format(1500.0);
        assertTrue(text.endsWith(" mm"), text);
        assertEquals(1500.0, ValueWithUnitCompiler.parseLength(text), 1e-9);
        // The preference stores the unit's index in getLengthUnits(); the default of -1 would mean
        // that nothing was written.
        assertEquals(Arrays.asList(LengthUnitType.getLengthUnits()).indexOf(LengthUnitType.MILLIMETER),
            Preferences.userNodeForPackage(UnitSettingPlugin.class).getInt("length-unit", -1));
    }

    /** Types the text into the field and presses Enter, as a user fills in a value of a rule. */
    private static double enter(ValueWithUnitField field, String text) {
        // The KEY_TYPED event with '\n' goes straight to the field's listeners, so no focus or
        // event dispatch is needed. The returned value is read after the listeners have run.
        field.setText(text);
        KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n');
        for (KeyListener listener : field.getKeyListeners()) {
            listener.keyTyped(enter);
        }
        return field.getDoubleValue();
    }

    @Test
    void quantitiesTypedInAValueFieldParseAndOthersAreRefused() throws Exception {
        UnitSettingPlugin plugin = UnitSettingPlugin.getInstance();
        SwingUtilities.invokeAndWait(() -> {
            ValueWithUnitField length = new ValueWithUnitField(plugin.getLengthFormat());
            assertEquals(1500.0, enter(length, "1.5 m"), 1e-9);
            // 2 feet 6 inches is 30 inches, and 30 × 25.4 = 762.
            assertEquals(762.0, enter(length, "2' 6\""), 1e-9);
            assertEquals(-1000.0, enter(length, "-1 m"), 1e-9);
            // "-1 m" is accepted as -1000. The square-metre unit and the plain text that follow
            // are refused and are expected to leave -1000 too, so reordering these lines changes
            // what they must return.
            assertEquals(-1000.0, enter(length, "1.5 m2"), 1e-9);
            assertEquals(-1000.0, enter(length, "abc"), 1e-9);
            // Area and volume values are the typed number times their unit's coefficient, so 2 m2
            // is 2 × the square-metre coefficient and 3 l is 3 × the litre coefficient.
            assertEquals(2 * AreaUnitType.SQUARE_METER.getCoefficient(),
                enter(new ValueWithUnitField(plugin.getAreaFormat()), "2 m2"), 1e-9);
            assertEquals(3 * VolumeUnitType.LITER.getCoefficient(),
                enter(new ValueWithUnitField(plugin.getVolumeFormat()), "3 l"), 1e-9);
        });
    }

    @Test
    void anIntegerQuantityShowsWholeNumbers() throws Exception {
        UnitSettingPlugin.getInstance();
        // 2.6 must show as "3", so the integer renderer rounds to the nearest whole number rather
        // than truncating. The renderer's component must be a JLabel for the cast.
        SwingUtilities.invokeAndWait(() -> assertEquals("3", ((JLabel) UnitSettingUtils.Quantities.INTEGER
            .getTableCellRenderer().getTableCellRendererComponent(new JTable(), 2.6, false, false, 0, 0)).getText()));
    }
}
