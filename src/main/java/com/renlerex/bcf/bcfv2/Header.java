/*
 * Binds a header that holds a list of File entries, each naming a referenced model file by
 * filename, date, reference and IFC identifiers. The outer list is created on first access and
 * returned live, so callers add File objects through getFile().add rather than through a setter.
 * Each File writes its elements in filename, date, reference order, with its identifiers and
 * isExternal flag as attributes.
 */
package com.renlerex.bcf.bcfv2;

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
@XmlType(name = "", propOrder = {
    "file"
})
public class Header {

    // Every list entry becomes its own File element, and an empty list writes no File elements.
    @XmlElement(name = "File", required = true)
    protected List<Header.File> file;

    // Creates the list on the first call and returns the same instance after that; there is no
    // setter, so replacing the contents means clearing and refilling this list.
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
        @XmlElement(name = "Date")
        @XmlSchemaType(name = "dateTime")
        protected XMLGregorianCalendar date;
        @XmlElement(name = "Reference")
        protected String reference;
        @XmlAttribute(name = "IfcProject")
        protected String ifcProject;
        @XmlAttribute(name = "IfcSpatialStructureElement")
        protected String ifcSpatialStructureElement;
        // The attribute name is the lowercase isExternal, and XML names are case-sensitive, so an
        // IsExternal attribute in the input would not bind here.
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

        // An absent attribute reads as true here, which is the opposite default from the
        // isExternal getters of BimSnippet and Topic.DocumentReferences.
        public boolean isIsExternal() {
            if (isExternal == null) {
                return true;
            } else {
                return isExternal;
            }
        }

        public void setIsExternal(Boolean value) {
            this.isExternal = value;
        }

    }

}
