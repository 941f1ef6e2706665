/*
 * Maps operators to short keys by dropping the "Operators." prefix and, for keys starting with
 * "Is", also removing "Operator". Deserializing restores both before the lookup.
 */
package com.renlerex.schema.ruleset.parameter;

import com.renlerex.saf.plugins.filteringplugin.OperatorInterface;
import com.renlerex.saf.plugins.filteringplugin.Operators;

/**
 * Serialization of {@link Operators}.
 */
public class OperatorSerialization {

    private OperatorSerialization() {
    }

    public static String serializeOperator(OperatorInterface oi) {
        // A null operator yields an empty string.
        String s = oi == null ? "" : oi.getKey().replace("Operators.", "");
        if (s.startsWith("Is")) {
            s = s.replace("Operator", "");
        }
        return s;
    }

    public static Operators deserializeOperator(String s) {
        return Operators.valueOf("Operators." + (s.startsWith("Is") ? s + "Operator" : s));
    }
}
