/*
 * Converts identification types to and from a short string by removing or restoring the
 * "IdentificationType." prefix on the type's name key.
 */
package com.renlerex.schema.ruleset;

import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;

/**
 * Serialization of {@link IdentificationType}.
 */
public class IdentificationTypeSerialization {

    public static final String IDENTIFICATION_TYPE_PREFIX = "IdentificationType.";

    private IdentificationTypeSerialization() {
    }

    /**
     * Serializes identification type.
     */
    public static String serialize(IdentificationType type) {
        return type.getNameKey().replace(IDENTIFICATION_TYPE_PREFIX, "");
    }

    /**
     * Deserializes identification type.
     */
    public static IdentificationType deserialize(String s) {
        // Both forms are accepted, e.g. "Foo" and "IdentificationType.Foo" both look up
        // "IdentificationType.Foo".
        return IdentificationType.getType(s.startsWith(IDENTIFICATION_TYPE_PREFIX) ? s
                : IDENTIFICATION_TYPE_PREFIX + s);
    }
}
