package com.renlerex.ids.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceBundleWrapper {
    private final ResourceBundle bundle;
    private final Map<String, MessageFormat> formatCache = new ConcurrentHashMap<>();

    public ResourceBundleWrapper(String baseName) {
        // The locale is fixed here. Changing the default locale later does not affect this
        // instance.
        this.bundle = ResourceBundle.getBundle(baseName, Locale.getDefault());
    }

    private ResourceBundle bundle() {
        return bundle;
    }

    /**
     * If key is null, returns null.
     *
     * @param key lookup key
     * @param parameters values to be applied to the result of the key lookup. Key can contain placeholders to enable formatting
     * @return formatted string based on the key
     */
    public String getString(String key, Object... parameters) {
        if (key == null) {
            return null;
        }
        // Without parameters the raw text is returned, so quotes and braces are literal there.
        // With parameters they follow MessageFormat syntax.
        if (parameters.length == 0) {
            return bundle().getString(key);
        }
        // Parsed patterns are cached per key, so each pattern is parsed only once.
        return this.formatCache.computeIfAbsent(key, ignored1 -> new MessageFormat(bundle().getString(key)))
                .format(parameters);
    }


}
