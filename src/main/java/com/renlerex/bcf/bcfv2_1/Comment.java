/*
 * Binds one comment entry for JAXB, written in this order: a required date and author, optional
 * text, an optional link to a viewpoint, and an optional modification date and author. A required
 * Guid attribute sits on the element. Dates are XMLGregorianCalendar values mapped to xsd
 * dateTime, so any time zone a calendar carries is written with it. The nested Viewpoint type
 * holds only a Guid attribute, which refers to a viewpoint by identifier rather than embedding it.
 */
package com.renlerex.bcf.bcfv2_1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Comment", propOrder = {
    "date",
    "author",
    "comment",
    "viewpoint",
    "modifiedDate",
    "modifiedAuthor"
})
public class Comment {

    // Required, but nothing here fills in a default, so a new Comment has no date until one is
    // set.
    @XmlElement(name = "Date", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar date;
    @XmlElement(name = "Author", required = true)
    protected String author;
    @XmlElement(name = "Comment")
    protected String comment;
    // Null omits the Viewpoint element; when set, its Guid is the only link to the viewpoint, and
    // nothing here checks that it matches one.
    @XmlElement(name = "Viewpoint")
    protected Comment.Viewpoint viewpoint;
    // Set independently of the creation date; nothing here keeps it later than that date or ties
    // it to modifiedAuthor.
    @XmlElement(name = "ModifiedDate")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar modifiedDate;
    @XmlElement(name = "ModifiedAuthor")
    protected String modifiedAuthor;
    @XmlAttribute(name = "Guid", required = true)
    protected String guid;

    public XMLGregorianCalendar getDate() {
        return date;
    }

    public void setDate(XMLGregorianCalendar value) {
        this.date = value;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String value) {
        this.author = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String value) {
        this.comment = value;
    }

    public Comment.Viewpoint getViewpoint() {
        return viewpoint;
    }

    public void setViewpoint(Comment.Viewpoint value) {
        this.viewpoint = value;
    }

    public XMLGregorianCalendar getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(XMLGregorianCalendar value) {
        this.modifiedDate = value;
    }

    public String getModifiedAuthor() {
        return modifiedAuthor;
    }

    public void setModifiedAuthor(String value) {
        this.modifiedAuthor = value;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String value) {
        this.guid = value;
    }

    // Refers to a viewpoint by Guid only, so the element is written empty apart from its
    // attribute.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Viewpoint {

        @XmlAttribute(name = "Guid", required = true)
        protected String guid;

        public String getGuid() {
            return guid;
        }

        public void setGuid(String value) {
            this.guid = value;
        }

    }

}
