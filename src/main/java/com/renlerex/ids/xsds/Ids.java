/*
 * Maps an IDS document onto Java objects through JAXB field access. The root holds one Info header
 * and one SpecificationsType, and the nested Info holds the header fields. Unmarshalling fills the
 * fields directly, so the getters only read what the XML gave. Info has a setter for the title
 * alone, while the root has setters for both of its parts so that a document can be built in code.
 */
package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Java class for the root element ids of an Information Delivery Specification: its info and its
 * specifications. The type is anonymous, so its elements name the IDS namespace themselves.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "info", "specifications" })
@XmlRootElement(name = "ids", namespace = Ids.NAMESPACE)
public class Ids {

    // Package-visible. Every element annotation in this file repeats it, so an element with the
    // same local name in another namespace is not read into these fields.
    static final String NAMESPACE = "http://standards.buildingsmart.org/IDS";

    // Required only in the schema sense. JAXB fills it when an info element is present and
    // otherwise leaves it null, unless a schema validates the input.
    @XmlElement(namespace = NAMESPACE, required = true)
    protected Info info;
    @XmlElement(namespace = NAMESPACE, required = true)
    protected SpecificationsType specifications;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info value) {
        this.info = value;
    }

    public SpecificationsType getSpecifications() {
        return specifications;
    }

    public void setSpecifications(SpecificationsType value) {
        this.specifications = value;
    }

    /**
     * The descriptive header of an IDS document. Only the title is required.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "title", "copyright", "version", "description", "author", "date",
        "purpose", "milestone" })
    public static class Info {

        @XmlElement(namespace = NAMESPACE, required = true)
        protected String title;
        @XmlElement(namespace = NAMESPACE)
        protected String copyright;
        @XmlElement(namespace = NAMESPACE)
        protected String version;
        @XmlElement(namespace = NAMESPACE)
        protected String description;
        @XmlElement(namespace = NAMESPACE)
        protected String author;
        // Read from an xs:date lexical value, so the calendar has date fields only and its time
        // fields stay undefined.
        @XmlElement(namespace = NAMESPACE)
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar date;
        @XmlElement(namespace = NAMESPACE)
        protected String purpose;
        @XmlElement(namespace = NAMESPACE)
        protected String milestone;

        public String getTitle() {
            return title;
        }

        public void setTitle(String value) {
            this.title = value;
        }

        public String getCopyright() {
            return copyright;
        }

        public String getVersion() {
            return version;
        }

        public String getDescription() {
            return description;
        }

        public String getAuthor() {
            return author;
        }

        public XMLGregorianCalendar getDate() {
            return date;
        }

        public String getPurpose() {
            return purpose;
        }

        public String getMilestone() {
            return milestone;
        }
    }
}
