/*
 * Base of typed settings: subclasses give the id, name, description and default, and this class
 * holds the value set on it.
 */
package com.renlerex.smc.api.settings;

import java.util.Optional;

/**
 * A setting that an extension adds to the application's settings, found with the service loader
 * or listed by a {@link SettingGroup}. The application shows it in a settings panel and sets its
 * value; until then the value is the default value.
 *
 * @param <T> the type of the value
 */
public abstract class Setting<T> {

    private T value;

    public abstract String getUniqueId();

    public abstract String getName();

    public abstract String getDescription();

    public abstract T getDefaultValue();

    public T getValue() {
        // A null value falls back to the default, so setValue(null) resets it: with a default of
        // 5, getValue returns 5 again.
        return value != null ? value : getDefaultValue();
    }

    public void setValue(T value) {
        // Does not call invalidReason, so a caller wanting validation tests the value first.
        this.value = value;
    }

    /**
     * Tells why a value may not be set; every value is valid unless overridden.
     *
     * @param value the value to test
     * @return the reason shown to the user, or empty for a valid value
     */
    public Optional<String> invalidReason(T value) {
        return Optional.empty();
    }
}
