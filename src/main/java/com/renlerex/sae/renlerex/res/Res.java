/*
 * Looks up localized strings from a resource bundle loaded on first use.
 */
package com.renlerex.sae.renlerex.res;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

@ExtensionInterface
public class Res {
  private static ResourceBundle bundle = null;

  public static String getString(final String key) {
    // Loaded once with the default locale of that moment, so a later locale change has no effect.
    if (bundle == null) {
      bundle = ResourceBundle.getBundle("com.renlerex.sae.renlerex.res.RenlerexRes",
                                        Locale.getDefault(),
                                        Res.class.getClassLoader());
    }

    // An absent key throws MissingResourceException.
    return bundle.getString(key);
  }
}
