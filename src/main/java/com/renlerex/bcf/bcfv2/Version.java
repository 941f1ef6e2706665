/*
 * Binds the root Version element of a version document to a plain bean for JAXB, which reads and
 * writes the fields directly rather than through the accessors. The optional DetailedVersion text
 * becomes a child element and VersionId becomes an attribute on the root.
 */
package com.renlerex.bcf.bcfv2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Root element of a version document (bcf.version).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "detailedVersion"
})
@XmlRootElement(name = "Version")
public class Version {

    // Optional; a null value means no DetailedVersion element is written.
    @XmlElement(name = "DetailedVersion")
    protected String detailedVersion;
    // Marked required in the binding, but nothing here checks it, so callers must set it before
    // marshalling.
    @XmlAttribute(name = "VersionId", required = true)
    protected String versionId;

    public String getDetailedVersion() {
        return detailedVersion;
    }

    public void setDetailedVersion(String value) {
        this.detailedVersion = value;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String value) {
        this.versionId = value;
    }

}
