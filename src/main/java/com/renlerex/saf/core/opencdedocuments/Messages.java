/*
 * Loads the DocumentsResources bundle once, for the default locale at class loading, and looks
 * keys up in it. A missing key throws MissingResourceException, and formatted strings fill
 * MessageFormat placeholders such as {0}.
 */
package com.renlerex.saf.core.opencdedocuments;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

final class Messages {
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(
            "com.renlerex.saf.core.opencdedocuments.DocumentsResources",
            Locale.getDefault()
    );

    static ResourceBundle getBundle() {
        return BUNDLE;
    }

    static String getString(String key) {
        return getBundle().getString(key);
    }

    static String getFormattedString(String key, Object... args) {
        return MessageFormat.format(getString(key), args);
    }
}
