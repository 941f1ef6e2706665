/*
 * Wraps one property key string in an immutable value that can only be built through of. toString
 * prefixes the key with "Property: ". Equality stays identity-based because equals is not
 * overridden.
 */
package com.renlerex.os.integration.resources;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * A property key that can be localized.
 */
@ExtensionInterface
public final class LocalizableProperty {
    private final String property;

    private LocalizableProperty(final String property) {
        this.property = property;
    }

    public String getProperty() {
        return property;
    }

    public static LocalizableProperty of(final String property) {
        return new LocalizableProperty(property);
    }

    @Override
    public String toString() {
        return "Property: " + getProperty();
    }
}
