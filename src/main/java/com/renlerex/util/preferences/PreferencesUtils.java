/*
 * Each value is turned into UTF-8 bytes, encrypted by an Encrypter built for its node and key, and
 * stored as Base64 text, because preferences hold strings; fetching runs the same steps backwards.
 * Longs are kept as decimal text. A missing, undecodable or unparsable value gives an empty
 * Optional instead of an exception.
 */
package com.renlerex.util.preferences;

import com.renlerex.util.encryption.Encrypter;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Optional;
import java.util.prefs.Preferences;

/**
 * Stores values in preferences encrypted, so that they can't be read or changed as plain text.
 */
public final class PreferencesUtils {

    /**
     * Only static helpers; the private constructor keeps the class from being instantiated.
     */
    private PreferencesUtils() {
    }

    /**
     * The key of the cipher comes from the node and the iv from the preference key, so a value
     * copied under another key or node can't be read.
     */
    private static Encrypter encrypter(Preferences preferences, String key) {
        return new Encrypter(Encrypter.trimStringToLengthOf16Bytes(preferences.absolutePath(), "preferences"),
            Encrypter.trimStringToLengthOf16Bytes(key, "encrypted"));
    }

    public static void storeEncryptedString(Preferences preferences, String key, String value) {
        byte[] encrypted = encrypter(preferences, key).encrypt(value.getBytes(StandardCharsets.UTF_8));
        // Overwrites any earlier value stored under the same key.
        preferences.put(key, Base64.getEncoder().encodeToString(encrypted));
    }

    public static void storeEncryptedLong(Preferences preferences, String key, long value) {
        // Decimal text, so 42 is stored as the encryption of "42" and is read back by
        // Long.valueOf.
        storeEncryptedString(preferences, key, Long.toString(value));
    }

    /**
     * @return the stored value, or empty if there is none or it can't be decrypted
     */
    public static Optional<String> fetchDecryptedString(Preferences preferences, String key) {
        String stored = preferences.get(key, null);
        if (stored == null) {
            return Optional.empty();
        }
        try {
            // Base64 decoding throws IllegalArgumentException on text that is not Base64, and the
            // catch turns that into an empty result.
            byte[] decrypted = encrypter(preferences, key).decrypt(Base64.getDecoder().decode(stored));
            return decrypted == null ? Optional.empty() : Optional.of(new String(decrypted, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return Optional.empty();
        }
    }

    /**
     * @return the stored value, or empty if there is none or it is no number
     */
    public static Optional<Long> fetchDecryptedLong(Preferences preferences, String key) {
        try {
            // Long.valueOf runs inside map, so the NumberFormatException it throws for text such
            // as "abc" reaches the catch below.
            return fetchDecryptedString(preferences, key).map(Long::valueOf);
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }
}
