package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Bytom klasy stanowiącej element o wartości wyliczeniowej `Bitmap.Format` w schemacie `markup.xml`
 */
@XmlType(name = "BitmapFormat")
@XmlEnum
public enum BitmapFormat
{
    @XmlEnumValue("png")
    PNG("png"),
    @XmlEnumValue("jpg")
    JPG("jpg");
    /**
     * The lower-case text is what appears in XML, and value() returns it unchanged.
     */
    private final String value;

    BitmapFormat(String value)
    {
        this.value = value;
    }

    /**
     * @return Zwraca wartość atrybutu `BitmapFormat.Value`
     */
    public String value()
    {
        return value;
    }

    /**
     * @param value Wartość atrybutu `BitmapFormat.Value`
     * @return Wyliczeniowa wartość klasy stanowiącej element o wartości wyliczeniowej `Bitmap.Format` w schemacie `markup.xml`
     */
    public static BitmapFormat fromValue(String value)
    {
        for(BitmapFormat format : BitmapFormat.values())
        {
            // The match is exact and case-sensitive: "png" gives PNG, while "PNG" or null matches
            // nothing and reaches the throw below.
            if(format.value.equals(value))
            {
                return format;
            }
        }
        throw new IllegalArgumentException(value);
    }
}
