/*
 * Maps the two allowed cardinality words to enum constants, and keeps each word for conversion in
 * both directions.
 */
package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "simpleCardinality", namespace = "http://standards.buildingsmart.org/IDS")
@XmlEnum
public enum SimpleCardinality {

    @XmlEnumValue("required")
    REQUIRED("required"),
    @XmlEnumValue("prohibited")
    PROHIBITED("prohibited");
    private final String value;

    SimpleCardinality(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants for an exact, case-sensitive match. "Required", or null, falls through
     * and throws IllegalArgumentException with the input as its message.
     */
    public static SimpleCardinality fromValue(String v) {
        for (SimpleCardinality c: SimpleCardinality.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
