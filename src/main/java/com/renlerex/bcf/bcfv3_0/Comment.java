package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Bytom klasy stanowiącej element listy Comments w schemacie `markup.xml`
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "Comment",
    propOrder = { "date", "author", "comment", "viewpoint", "modifiedDate", "modifiedAuthor" })
public class Comment
{
    // Elements are written in propOrder: Date, Author, Comment, Viewpoint, ModifiedDate,
    // ModifiedAuthor. Guid is an attribute, so it is not in that list. Date, Author and Guid are
    // marked required, but no setter checks for null. The dateTime schema type makes the calendars
    // go out in xs:dateTime lexical form.
    @XmlElement(name = "Date", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar date;
    @XmlElement(name = "Author", required = true)
    protected String author;
    @XmlElement(name = "Comment")
    protected String comment;
    // Viewpoint holds only a Guid attribute, and a null here leaves the element out.
    @XmlElement(name = "Viewpoint")
    protected Comment.Viewpoint viewpoint;
    // ModifiedDate and ModifiedAuthor are independent fields; nothing here requires them to be set
    // together.
    @XmlElement(name = "ModifiedDate")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar modifiedDate;
    @XmlElement(name = "ModifiedAuthor")
    protected String modifiedAuthor;
    @XmlAttribute(name = "Guid", required = true)
    protected String guid;

    /*
     * Accessors
     */

    /**
     * @return Zwraca atrybut `Comment.Date`
     */
    public XMLGregorianCalendar getDate()
    {
        return date;
    }

    /**
     * Ustawia atrybut `Comment.Date`
     * @param value Nowa wartość atrybutu `Comment.Date`
     */
    public void setDate(XMLGregorianCalendar value)
    {
        // The calendar is stored by reference, and XMLGregorianCalendar is mutable, so changing it
        // afterwards changes this comment's date too.
        this.date = value;
    }

    /**
     * @return Zwraca atrybut `Comment.Author`
     */
    public String getAuthor()
    {
        return author;
    }

    /**
     * Ustawia atrybut `Comment.Author`
     * @param value Nowa wartość atrybutu `Comment.Author`
     */
    public void setAuthor(String value)
    {
        this.author = value;
    }

    /**
     * @return Zwraca atrybut `Comment.Comment`
     */
    public String getComment()
    {
        return comment;
    }

    /**
     * Ustawia atrybut `Comment.Comment`
     * @param value Nowa wartość atrybutu `Comment.Comment`
     */
    public void setComment(String value)
    {
        this.comment = value;
    }

    /**
     * @return Zwraca atrybut `Comment.Viewpoint`
     */
    public Comment.Viewpoint getViewpoint()
    {
        return viewpoint;
    }

    /**
     * Ustawia atrybut `Comment.Viewpoint`
     * @param value Nowa wartość atrybutu `Comment.Viewpoint`
     */
    public void setViewpoint(Comment.Viewpoint value)
    {
        this.viewpoint = value;
    }

    /**
     * @return Zwraca atrybut `Comment.ModifiedDate`
     */
    public XMLGregorianCalendar getModifiedDate()
    {
        return modifiedDate;
    }

    /**
     * Ustawia atrybut `Comment.ModifiedDate`
     * @param value Nowa wartość atrybutu `Comment.ModifiedDate`
     */
    public void setModifiedDate(XMLGregorianCalendar value)
    {
        this.modifiedDate = value;
    }

    /**
     * @return Zwraca atrybut `Comment.ModifiedAuthor`
     */
    public String getModifiedAuthor()
    {
        return modifiedAuthor;
    }

    /**
     * Ustawia atrybut `Comment.ModifiedAuthor`
     * @param value Nowa wartość atrybutu `Comment.ModifiedAuthor`
     */
    public void setModifiedAuthor(String value)
    {
        this.modifiedAuthor = value;
    }

    /**
     * @return Zwraca atrybut `Comment.Guid`
     */
    public String getGuid()
    {
        return guid;
    }

    /**
     * Ustawia atrybut `Comment.Guid`
     * @param value Nowa wartość atrybutu `Comment.Guid`
     */
    public void setGuid(String value)
    {
        // Guid is kept as plain text; nothing here checks its format or uniqueness.
        this.guid = value;
    }

    /*
     * Mutators
     */

    /**
     * @param value Wartość atrybutu `Comment.Date`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Comment withDate(XMLGregorianCalendar value)
    {
        setDate(value);
        return this;
    }

    /**
     * @param value Wartość atrybutu `Comment.Author`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Comment withAuthor(String value)
    {
        setAuthor(value);
        return this;
    }

    /**
     * @param value Wartość atrybutu `Comment.Comment`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Comment withComment(String value)
    {
        setComment(value);
        return this;
    }

    /**
     * @param value Wartość atrybutu `Comment.Viewpoint`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Comment withViewpoint(Comment.Viewpoint value)
    {
        setViewpoint(value);
        return this;
    }

    /**
     * @param value Wartość atrybutu `Comment.ModifiedDate`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Comment withModifiedDate(XMLGregorianCalendar value)
    {
        setModifiedDate(value);
        return this;
    }

    /**
     * @param value Wartość atrybutu `Comment.ModifiedAuthor`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Comment withModifiedAuthor(String value)
    {
        setModifiedAuthor(value);
        return this;
    }

    /**
     * @param value Wartość atrybutu `Comment.Guid`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Comment withGuid(String value)
    {
        setGuid(value);
        return this;
    }

    /**
     * <p>Bytom klasy stanowiącej element Viewpoint w schemacie `markup.xml`
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Viewpoint
    {
        /**
         * This nested type has an anonymous schema type and carries only the required Guid
         * attribute, with no child elements.
         */
        @XmlAttribute(name = "Guid", required = true)
        protected String guid;

        /*
         * Accessors
         */

        /**
         * @return Zwraca atrybut `Comment.Viewpoint.Guid`
         */
        public String getGuid()
        {
            return guid;
        }

        /**
         * Ustawia atrybut `Comment.Viewpoint.Guid`
         * @param value Nowa wartość atrybutu `Comment.Viewpoint.Guid`
         */
        public void setGuid(String value)
        {
            this.guid = value;
        }

        /*
         * Mutators
         */
        /**
         * @param value Wartość atrybutu `Comment.Viewpoint.Guid`
         * @return Zwraca obiekt, na którym wywołano metodę
         */
        public Comment.Viewpoint withGuid(String value)
        {
            // Returns the Viewpoint, not the outer Comment, so a chain must pass it to
            // withViewpoint to attach it.
            setGuid(value);
            return this;
        }
    }
}
