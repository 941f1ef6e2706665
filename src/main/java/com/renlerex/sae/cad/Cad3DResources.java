/*
 * Serves localized strings from the CadRes bundle, which is loaded on the first request with the
 * default locale and this class's loader and then reused.
 */
package com.renlerex.sae.cad;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

@ExtensionInterface
public class Cad3DResources {

    private static ResourceBundle bundle;

    public static String getString(final String key) {
        if (bundle == null) {
            bundle = ResourceBundle.getBundle("com.renlerex.sae.cad.CadRes",
                Locale.getDefault(),
                Cad3DResources.class.getClassLoader());
        }
        // A missing key throws MissingResourceException.
        return bundle.getString(key);
    }
}
