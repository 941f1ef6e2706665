/*
 * Maps the two bitmap formats to XML by constant name; fromValue is case-sensitive, so "png"
 * throws IllegalArgumentException.
 */
package com.renlerex.bcf.bcfv2;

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

    public static BitmapFormat fromValue(String v) {
        return valueOf(v);
    }

}
