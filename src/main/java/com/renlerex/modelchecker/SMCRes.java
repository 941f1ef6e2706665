/*
 * Gives static access to the SMCRes strings, loading the bundle lazily.
 */
package com.renlerex.modelchecker;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Provides access to the strings of the SMCRes resource bundle.
 */
@ExtensionInterface
public class SMCRes
{
    private static ResourceBundle bundle;

    public static String getString(String key)
    {
        // Loaded on the first call with the default locale of that moment, then kept for all later
        // calls.
        if (bundle == null)
        {
            bundle = ResourceBundle.getBundle("com.renlerex.modelchecker.SMCRes", Locale.getDefault(), SMCRes.class
                    .getClassLoader());
        }
        return bundle.getString(key);
    }
}
