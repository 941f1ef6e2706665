/*
 * Pairs an optional Project with a required ExtensionSchema reference, written in that order under
 * the ProjectExtension root element.
 */
package com.renlerex.bcf.bcfv2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Root element of a project document (project.bcfp).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "project",
    "extensionSchema"
})
@XmlRootElement(name = "ProjectExtension")
public class ProjectExtension {

    // When this is null, no Project element is written.
    @XmlElement(name = "Project")
    protected Project project;
    // Bound as anyURI but stored as a plain String; the setter does not check that the value is a
    // URI.
    @XmlElement(name = "ExtensionSchema", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String extensionSchema;

    public Project getProject() {
        return project;
    }

    public void setProject(Project value) {
        this.project = value;
    }

    public String getExtensionSchema() {
        return extensionSchema;
    }

    public void setExtensionSchema(String value) {
        this.extensionSchema = value;
    }

}
