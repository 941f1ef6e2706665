/*
 * Holds the framework's base font, a plain Dialog font the size of a default JLabel font, and
 * installs it across the Swing look-and-feel defaults. installUserInterfaceFont keeps each font
 * default's size but swaps in the base family and style, so it affects components that read their
 * defaults afterwards.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.UIManager;

@ExtensionInterface
public final class Fonts {
    /** The default font for framework user interface components. */
    private static final Font BASE_FONT =
        new Font("Dialog", Font.PLAIN, new JLabel().getFont().getSize());

    private Fonts() {
        // Prevent instantiation
    }

    public static void installUserInterfaceFont() {
        javax.swing.plaf.FontUIResource f = new javax.swing.plaf.FontUIResource(BASE_FONT);

        for (Enumeration<?> e = UIManager.getDefaults().keys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            Object value = UIManager.get(key);

            if (value instanceof javax.swing.plaf.FontUIResource) {
                // For example, a 12-point bold default becomes plain Dialog at 12 points.
                UIManager.put(key, f.deriveFont((float) ((javax.swing.plaf.FontUIResource) value).getSize()));
            }
            // Option pane message and button fonts take the font of a newly created JLabel.
            UIManager.put("OptionPane.messageFont", new JLabel().getFont());
            UIManager.put("OptionPane.buttonFont", new JLabel().getFont());
        }
    }

    public static Font getFont() {
        return BASE_FONT;
    }

}
