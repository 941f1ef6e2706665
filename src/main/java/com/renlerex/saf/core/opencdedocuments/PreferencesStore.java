/*
 * String key-value store with read-with-default, remove and put operations.
 */
package com.renlerex.saf.core.opencdedocuments;

interface PreferencesStore {
    String getValue(String key, String defaultValue);

    void removeValue(String key);

    void setValue(String key, String value);
}
