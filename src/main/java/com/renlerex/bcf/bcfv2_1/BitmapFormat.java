/*
 * Binds the two allowed bitmap format names to enum constants for XML binding.
 */
package com.renlerex.bcf.bcfv2_1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "BitmapFormat")
@XmlEnum
public enum BitmapFormat {

    PNG,
    JPG;

    public String value() {
        return name();
    }

    /**
     * Case-sensitive: "png" throws IllegalArgumentException.
     */
    public static BitmapFormat fromValue(String v) {
        return valueOf(v);
    }

}
