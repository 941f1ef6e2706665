/*
 * PreferencesStore backed by java.util.prefs user preferences on the CdeState package node, so
 * values such as serverinfo_uid persist per user across runs; each method delegates straight to
 * Preferences get, remove or put.
 */
package com.renlerex.saf.core.opencdedocuments;

import java.util.prefs.Preferences;

class UserPreferencesStore implements PreferencesStore {

    private final Preferences preferences = Preferences.userNodeForPackage(CdeState.class);

    @Override
    public String getValue(final String key, final String defaultValue) {
        return preferences.get(key, defaultValue);
    }

    @Override
    public void removeValue(final String key) {
        preferences.remove(key);
    }

    @Override
    public void setValue(final String key, final String value) {
        preferences.put(key, value);
    }
}
