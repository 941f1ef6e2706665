/*
 * Builds a character set chooser whose list holds every available charset name plus some fixed
 * names. Its combo box offers the fixed names and the name stored in the preferences, and it
 * starts with that stored name selected. The code only reads the preferences; nothing here writes
 * them back.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.sae.ui.CharacterSetChooserPanel;

import java.nio.charset.Charset;
import java.util.List;
import java.util.TreeSet;
import java.util.prefs.Preferences;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;

/**
 * Builds character set choosers whose choice is kept in the preferences.
 */
public final class CharsetUtils {

    private CharsetUtils() {
    }

    /**
     * @param preferences where the chosen character set is stored
     * @param fixedCharsetNames names offered in addition to the available character sets
     * @param defaultCharsetName the name selected when none is stored
     * @param preferenceKey the key of the stored name
     * @return the chooser, offering the fixed names and the stored one in its combo box
     */
    public static CharacterSetChooserPanel createCharsetChooser(Preferences preferences,
        List<String> fixedCharsetNames, String defaultCharsetName, String preferenceKey) {
        // The TreeSet sorts the names and drops duplicates, so a fixed name that is also an
        // available charset appears once in the list.
        TreeSet<String> names = new TreeSet<>(Charset.availableCharsets().keySet());
        names.addAll(fixedCharsetNames);
        DefaultListModel<String> list = new DefaultListModel<>();
        names.forEach(list::addElement);

        CharacterSetChooserPanel panel = new CharacterSetChooserPanel(list, false);
        // One renderer instance serves both the list and the combo box.
        CharsetRenderer renderer = new CharsetRenderer();
        panel.setListCellRenderer(renderer);
        JComboBox<Object> combo = panel.getJComboBox();
        combo.setRenderer(renderer);
        // With fixed names ["UTF-8"] and the stored name "ISO-8859-1", the combo box ends up
        // holding both, in that order.
        for (String name : fixedCharsetNames) {
            combo.addItem(name);
        }
        // The default name is used only when the key is absent from the preferences.
        String selected = preferences.get(preferenceKey, defaultCharsetName);
        // The check keeps a stored name that is also a fixed one from appearing twice.
        if (!fixedCharsetNames.contains(selected)) {
            combo.addItem(selected);
        }
        combo.setSelectedItem(selected);
        return panel;
    }
}
