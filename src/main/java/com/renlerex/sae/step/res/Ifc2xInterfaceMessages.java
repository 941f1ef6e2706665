/*
 * Looks up message strings in a resource bundle loaded once when the class is initialised. A
 * missing key returns the key wrapped in exclamation marks, so "title" becomes "!title!".
 */
package com.renlerex.sae.step.res;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

@ExtensionInterface
public class Ifc2xInterfaceMessages {

    private static final ResourceBundle bundle =
            ResourceBundle.getBundle("com.renlerex.sae.step.res.Ifc2xInterfaceMessages");

    private Ifc2xInterfaceMessages() {
    }

    public static String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
