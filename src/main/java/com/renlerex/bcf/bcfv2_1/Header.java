/*
 * Maps a header listing the files an XML document refers to. Each File entry holds an optional
 * name, timestamp and reference as child elements, and a project, a spatial structure element and
 * an external flag as attributes. JAXB fills the outer list and each entry's fields directly;
 * callers read and edit them through the getters and setters.
 */
package com.renlerex.bcf.bcfv2_1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Header", propOrder = {
    "file"
})
public class Header {

    @XmlElement(name = "File", required = true)
    protected List<Header.File> file;

    // Creates the list on first use and returns the field itself, so entries added through the
    // result go into this header.
    public List<Header.File> getFile() {
        if (file == null) {
            file = new ArrayList<Header.File>();
        }
        return this.file;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "filename",
        "date",
        "reference"
    })
    public static class File {

        @XmlElement(name = "Filename")
        protected String filename;
        // dateTime text becomes an XMLGregorianCalendar, which keeps the time zone offset given in
        // the text, or leaves it undefined when none is given.
        @XmlElement(name = "Date")
        @XmlSchemaType(name = "dateTime")
        protected XMLGregorianCalendar date;
        @XmlElement(name = "Reference")
        protected String reference;
        @XmlAttribute(name = "IfcProject")
        protected String ifcProject;
        @XmlAttribute(name = "IfcSpatialStructureElement")
        protected String ifcSpatialStructureElement;
        // Boxed so an absent attribute stays distinct from false; isIsExternal folds null to true.
        @XmlAttribute(name = "isExternal")
        protected Boolean isExternal;

        public String getFilename() {
            return filename;
        }

        public void setFilename(String value) {
            this.filename = value;
        }

        public XMLGregorianCalendar getDate() {
            return date;
        }

        public void setDate(XMLGregorianCalendar value) {
            this.date = value;
        }

        public String getReference() {
            return reference;
        }

        public void setReference(String value) {
            this.reference = value;
        }

        public String getIfcProject() {
            return ifcProject;
        }

        public void setIfcProject(String value) {
            this.ifcProject = value;
        }

        public String getIfcSpatialStructureElement() {
            return ifcSpatialStructureElement;
        }

        public void setIfcSpatialStructureElement(String value) {
            this.ifcSpatialStructureElement = value;
        }

        // An absent attribute counts as external.
        public boolean isIsExternal() {
            if (isExternal == null) {
                return true;
            } else {
                return isExternal;
            }
        }

        // Passing null brings back the default, so isIsExternal again reports true.
        public void setIsExternal(Boolean value) {
            this.isExternal = value;
        }

    }

}
