/*
 * Holds one viewpoint entry as JAXB binds it: two optional text elements, written as Viewpoint
 * then Snapshot, plus a required Guid attribute. JAXB reads and writes the fields directly, so the
 * getters and setters serve only Java callers.
 */
package com.renlerex.bcf.bcfv2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ViewPoint", propOrder = {
    "viewpoint",
    "snapshot"
})
public class ViewPoint {

    // Kept as a plain string; nothing here opens or checks what it names, and null leaves the
    // element out.
    @XmlElement(name = "Viewpoint")
    protected String viewpoint;
    @XmlElement(name = "Snapshot")
    protected String snapshot;
    // Required in the binding only; no code here rejects a null Guid.
    @XmlAttribute(name = "Guid", required = true)
    protected String guid;

    public String getViewpoint() {
        return viewpoint;
    }

    public void setViewpoint(String value) {
        this.viewpoint = value;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String value) {
        this.snapshot = value;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String value) {
        this.guid = value;
    }

}
