/*
 * Converts IdentificationType values to and from their name keys without the shared prefix;
 * deserialize accepts keys written with or without it.
 */
package com.renlerex.ruleset.data;

import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;

public class IdentificationTypeSerialization {

    public static final String IDENTIFICATION_TYPE_PREFIX = "IdentificationType.";

    private IdentificationTypeSerialization() {
        // Prevent initialization of utility class
    }

    public static String serialize(IdentificationType identificationType) {
        // replace removes every occurrence of the prefix, not only a leading one.
        return identificationType.getNameKey().replace(IDENTIFICATION_TYPE_PREFIX, "");
    }

    public static IdentificationType deserialize(String identificationTypeSerialized) {
        String key = identificationTypeSerialized.startsWith(IDENTIFICATION_TYPE_PREFIX)
                ? identificationTypeSerialized
                : IDENTIFICATION_TYPE_PREFIX + identificationTypeSerialized;
        return IdentificationType.getType(key);
    }

}
