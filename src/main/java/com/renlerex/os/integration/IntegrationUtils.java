/*
 * Returns a random UUID stored under "anonymous-token" in this package's user preferences,
 * creating and storing it on the first call.
 */
package com.renlerex.os.integration;

import java.util.UUID;
import java.util.prefs.Preferences;

/**
 * The anonymous token identifies this installation in telemetry without naming the user. It is
 * created once and kept in the preferences.
 */
final class IntegrationUtils {

    private static final Preferences preferences = Preferences.userNodeForPackage(IntegrationUtils.class);

    private IntegrationUtils() {
    }

    /**
     * Synchronized so two first calls in this JVM cannot store two different tokens.
     */
    static synchronized String getAnonToken() {
        String token = preferences.get("anonymous-token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.put("anonymous-token", token);
        }
        return token;
    }
}
