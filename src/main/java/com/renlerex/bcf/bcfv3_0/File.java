package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Bytom klasy stanowiącej element listy Files w schemacie `markup.xml`
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "File",
    propOrder = { "filename", "date", "reference" })
public class File
{
    // Filename, Date and Reference are optional elements in that order, while IfcProject,
    // IfcSpatialStructureElement and IsExternal are attributes.
    @XmlElement(name = "Filename")
    protected String filename;
    // Because of the dateTime schema type, the date goes out in xs:dateTime lexical form.
    @XmlElement(name = "Date")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar date;
    @XmlElement(name = "Reference")
    protected String reference;
    // Both Ifc attributes are plain strings, and nothing here checks their format.
    @XmlAttribute(name = "IfcProject")
    protected String ifcProject;
    @XmlAttribute(name = "IfcSpatialStructureElement")
    protected String ifcSpatialStructureElement;
    // The field is a boxed Boolean, so an unset attribute is left out on write. The getter below
    // fills in a default.
    @XmlAttribute(name = "IsExternal")
    protected Boolean isExternal;

    /*
     * Accessors
     */

    /**
     * @return Zwraca atrybut `File.Filename`
     */
    public String getFilename()
    {
        return filename;
    }

    /**
     * Ustawia atrybut `File.Filename`
     * @param value Nowa wartość atrybutu `File.Filename`
     */
    public void setFilename(String value)
    {
        this.filename = value;
    }

    /**
     * @return Zwraca atrybut `File.Date`
     */
    public XMLGregorianCalendar getDate()
    {
        return date;
    }

    /**
     * Ustawia atrybut `File.Date`
     * @param value Nowa wartość atrybutu `File.Date`
     */
    public void setDate(XMLGregorianCalendar value)
    {
        // The calendar is kept by reference, so later changes to it show up here.
        this.date = value;
    }

    /**
     * @return Zwraca atrybut `File.Reference`
     */
    public String getReference()
    {
        return reference;
    }

    /**
     * Ustawia atrybut `File.Reference`
     * @param value Nowa wartość atrybutu `File.Reference`
     */
    public void setReference(String value)
    {
        this.reference = value;
    }

    /**
     * @return Zwraca atrybut `File.IfcProject`
     */
    public String getIfcProject()
    {
        return ifcProject;
    }

    /**
     * Ustawia atrybut `File.IfcProject`
     * @param value Nowa wartość atrybutu `File.IfcProject`
     */
    public void setIfcProject(String value)
    {
        this.ifcProject = value;
    }

    /**
     * @return Zwraca atrybut `File.IfcSpatialStructureElement`
     */
    public String getIfcSpatialStructureElement()
    {
        return ifcSpatialStructureElement;
    }

    /**
     * Ustawia atrybut `File.IfcSpatialStructureElement`
     * @param value Nowa wartość atrybutu `File.IfcSpatialStructureElement`
     */
    public void setIfcSpatialStructureElement(String value)
    {
        this.ifcSpatialStructureElement = value;
    }

    /**
     * @return Zwraca atrybut `File.IsExternal`
     */
    public boolean isIsExternal()
    {
        // A missing IsExternal reads as true, the opposite of DefaultVisibility in
        // ComponentVisibility. Through this getter, null and an explicit true can't be told apart.
        if(isExternal == null)
        {
            return true;
        }
        else
        {
            return isExternal;
        }
    }

    /**
     * Ustawia atrybut `File.IsExternal`
     * @param value Nowa wartość atrybutu `File.IsExternal`
     */
    public void setIsExternal(Boolean value)
    {
        // Passing null clears the attribute, after which isIsExternal reports true again.
        this.isExternal = value;
    }

    /*
     * Mutators
     */

    /**
     * @param value Wartość atrybutu `File.Filename`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public File withFilename(String value)
    {
        setFilename(value);
        return this;
    }

    /**
     * @param value Wartość atrybutu `File.Date`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public File withDate(XMLGregorianCalendar value)
    {
        setDate(value);
        return this;
    }

    /**
     * @param value Wartość atrybutu `File.Reference`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public File withReference(String value)
    {
        setReference(value);
        return this;
    }

    /**
     * @param value Wartość atrybutu `File.IfcProject`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public File withIfcProject(String value)
    {
        setIfcProject(value);
        return this;
    }

    /**
     * @param value Wartość atrybutu `File.IfcSpatialStructureElement`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public File withIfcSpatialStructureElement(String value)
    {
        setIfcSpatialStructureElement(value);
        return this;
    }

    /**
     * @param value Wartość atrybutu `File.IsExternal`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public File withIsExternal(Boolean value)
    {
        // Takes a Boolean, so null is accepted and means the default of true.
        setIsExternal(value);
        return this;
    }
}
