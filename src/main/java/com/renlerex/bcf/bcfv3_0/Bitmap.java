package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Bytom klasy stanowiącej element listy Bitmaps w schemacie `markup.xml`
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "Bitmap",
    propOrder = { "format", "reference", "location", "normal", "up", "height" })
public class Bitmap
{
    // Fields are bound directly by JAXB, and propOrder fixes the written order Format, Reference,
    // Location, Normal, Up, Height, so a new field needs a propOrder entry too. required = true
    // shapes the schema only; no setter here rejects null. With the string schema type, the enum
    // is written by its XmlEnumValue, e.g. PNG as "png".
    @XmlElement(name = "Format", required = true)
    @XmlSchemaType(name = "string")
    protected BitmapFormat format;
    @XmlElement(name = "Reference", required = true)
    protected String reference;
    @XmlElement(name = "Location", required = true)
    protected Point location;
    @XmlElement(name = "Normal", required = true)
    protected Direction normal;
    @XmlElement(name = "Up", required = true)
    protected Direction up;
    // Height is a primitive double, so a missing Height element leaves 0.0, and a stored zero
    // can't be told apart from an absent value.
    @XmlElement(name = "Height")
    protected double height;

    /*
     * Accessors
     */

    /**
     * @return Zwraca atrybut `Bitmap.Format`
     */
    public BitmapFormat getFormat()
    {
        return format;
    }

    /**
     * Ustawia atrybut `Bitmap.Format`
     * @param value Nowa wartość atrybutu `Bitmap.Format`
     */
    public void setFormat(BitmapFormat value)
    {
        this.format = value;
    }

    /**
     * @return Zwraca atrybut `Bitmap.Reference`
     */
    public String getReference()
    {
        return reference;
    }

    /**
     * Ustawia atrybut `Bitmap.Reference`
     * @param value Nowa wartość atrybutu `Bitmap.Reference`
     */
    public void setReference(String value)
    {
        this.reference = value;
    }

    /**
     * @return Zwraca atrybut `Bitmap.Location`
     */
    public Point getLocation()
    {
        return location;
    }

    /**
     * Ustawia atrybut `Bitmap.Location`
     * @param value Nowa wartość atrybutu `Bitmap.Location`
     */
    public void setLocation(Point value)
    {
        this.location = value;
    }

    /**
     * @return Zwraca atrybut `Bitmap.Normal`
     */
    public Direction getNormal()
    {
        return normal;
    }

    /**
     * Ustawia atrybut `Bitmap.Normal`
     * @param value Nowa wartość atrybutu `Bitmap.Normal`
     */
    public void setNormal(Direction value)
    {
        this.normal = value;
    }

    /**
     * @return Zwraca atrybut `Bitmap.Up`
     */
    public Direction getUp()
    {
        return up;
    }

    /**
     * Ustawia atrybut `Bitmap.Up`
     * @param value Nowa wartość atrybutu `Bitmap.Up`
     */
    public void setUp(Direction value)
    {
        this.up = value;
    }

    /**
     * @return Zwraca atrybut `Bitmap.Height`
     */
    public double getHeight()
    {
        return height;
    }

    /**
     * Ustawia atrybut `Bitmap.Height`
     * @param value Nowa wartość atrybutu `Bitmap.Height`
     */
    public void setHeight(double value)
    {
        this.height = value;
    }

    /*
     * Mutators
     */

    /**
     * @param value Wartość atrybutu `Bitmap.Format`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Bitmap withFormat(BitmapFormat value)
    {
        // Like every with-method, this changes this object in place and returns it for chaining;
        // no copy is made.
        setFormat(value);
        return this;
    }

    /**
     * @param value Wartość atrybutu `Bitmap.Reference`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Bitmap withReference(String value)
    {
        setReference(value);
        return this;
    }

    /**
     * @param value Wartość atrybutu `Bitmap.Location`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Bitmap withLocation(Point value)
    {
        setLocation(value);
        return this;
    }

    /**
     * @param value Wartość atrybutu `Bitmap.Normal`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Bitmap withNormal(Direction value)
    {
        setNormal(value);
        return this;
    }

    /**
     * @param value Wartość atrybutu `Bitmap.Up`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Bitmap withUp(Direction value)
    {
        setUp(value);
        return this;
    }

    /**
     * @param value Wartość atrybutu `Bitmap.Height`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Bitmap withHeight(double value)
    {
        setHeight(value);
        return this;
    }
}
