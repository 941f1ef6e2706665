/*
 * Builds a charset chooser panel and reads the charset stored in preferences under the key
 * "charset". The list shows all available charset names together with any caller-given names. The
 * combo box offers the platform default, two optional charsets if supported, and the saved one,
 * which it selects.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.sae.ui.CharacterSetChooserPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.SortedMap;
import java.util.prefs.Preferences;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;

@ExtensionInterface
public class CoreUtils {
    /**
     * The list and the combo box use the same renderer. The list holds only name strings, while
     * the combo holds Charset objects.
     */
    public static CharacterSetChooserPanel createCharsetChooser(Preferences preferences, String... fixedCharsetNames) {
        SortedMap<String, Charset> charsets = Charset.availableCharsets();
        DefaultListModel<String> list = new DefaultListModel<>();

        ArrayList<String> names = new ArrayList<>();
        for (Charset charset : charsets.values()) {
            names.add(charset.name());
        }
        // Fixed names are sorted in with the rest and are not deduplicated, so a name that is also
        // available appears twice.
        for (String name : fixedCharsetNames) {
            names.add(name);
        }
        Collections.sort(names);
        for (String name : names) {
            list.addElement(name);
        }
        CharacterSetChooserPanel panel = new CharacterSetChooserPanel(list, false);
        CharsetRenderer renderer = new CharsetRenderer();
        panel.setListCellRenderer(renderer);
        JComboBox<Object> combo = panel.getJComboBox();
        combo.setRenderer(renderer);
        Charset defaultCharset = Charset.defaultCharset();
        combo.addItem(defaultCharset);
        // Each of these charsets is added only where the runtime supports it.
        for (String windows : new String[]{"x-windows-949", "x-MacRoman"}) {
            if (Charset.isSupported(windows)) {
                combo.addItem(Charset.forName(windows));
            }
        }
        Charset currentCharset = getCharset(preferences);
        // This compares by identity. The saved charset is added only when it is not the same
        // object as the default, which avoids a second default entry.
        if (currentCharset != defaultCharset) {
            combo.addItem(currentCharset);
        }
        combo.setSelectedItem(currentCharset);
        return panel;
    }

    public static Charset getCharset(Preferences preferences) {
        // If the key is missing, or the stored name is unknown or illegal (forName throws), the
        // result is the platform default; the error is printed.
        String charsetName = preferences.get("charset", null);
        Charset charset = Charset.defaultCharset();
        if (charsetName != null) {
            try {
                charset = Charset.forName(charsetName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return charset;
    }
}
