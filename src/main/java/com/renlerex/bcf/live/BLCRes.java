package com.renlerex.bcf.live;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A class for easy retrieval of localized strings from resources.
 */
public final class BLCRes
{
    private static final ResourceBundle bundle;

    static
    {
        // Loaded once at class initialization with the default locale at that moment; a later
        // locale change does not reload it.
        bundle = ResourceBundle.getBundle(
            BLCRes.class.getPackage().getName() + ".BLCRes",
            Locale.getDefault(),
            BLCRes.class.getClassLoader());
    }


    private BLCRes()
    {
    }


    /**
     * Retrieves a localized string from resources.
     *
     * @param key
     *            the key of the resource to be read.
     * @return the localized string.
     */
    public static String getString(String key)
    {
        // An unknown key throws MissingResourceException rather than returning null.
        return bundle.getString(key);
    }
}
