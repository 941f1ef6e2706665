package com.renlerex.saf.core.ui;

import com.renlerex.saf.core.TipInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Point;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;

/**
 * A check box that supports a mechanism for tips.
 */
@ExtensionInterface
public class SafCheckBox extends JCheckBox implements TipInterface {

    /**
     * Default serial version UID.
     */
    private static final long serialVersionUID = 1L;

    private String tip = null;
    private int tipPriority = 0;

    /**
     * Creates a new SafCheckBox with the given set of keys.
     * 
     * @param key the key of which text matching to each of NAME, SHORT_DESCRIPTION, TIP and
     *            TIP_PRIORITY.
     * @param r ResourceBundle containing the text for the keys
     */
    public SafCheckBox(String key, ResourceBundle r) {
        // All four keys come from the given key. For example, "X" reads "X.NAME",
        // "X.SHORT_DESCRIPTION", "X.TIP" and "X.TIP_PRIORITY". A missing key gives null.
        setText(lookupString(r, key + ".NAME"));
        setToolTipText(lookupString(r, key + ".SHORT_DESCRIPTION"));
        tip = lookupString(r, key + ".TIP");

        String tmpPriority = lookupString(r, key + ".TIP_PRIORITY");
        int priority = 0;
        if (tmpPriority != null) {
            try {
                // A non-numeric priority prints the stack trace and leaves the priority at 0.
                priority = Integer.parseInt(tmpPriority);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tipPriority = priority;

    }

    /**
     * Method that looks up the resource and returns the text found with the key.
     * 
     * @param r ResourceBundle containing the possible text
     * @param key the key to look for
     * @return the text associated with the key, or null if no key in resources
     */
    private final String lookupString(ResourceBundle r, String key) {
        String s = null;
        try {
            // Only a missing key is caught, so every entry is optional. Any other failure still
            // propagates.
            s = r.getString(key);
        } catch (MissingResourceException e) {
            // do nothing
        }
        return s;
    }

    @Override
    public String getTip() {
        return tip;
    }

    @Override
    public int getTipPriority() {
        return tipPriority;
    }

    @Override
    public Point getTipLocation() {
        return new Point(8, 8);
    }
}
