/*
 * Binds the root ProjectInfo element, which wraps a single Project child declared required. JAXB
 * accesses the field directly, and withProject sets it and returns this for chaining.
 */
package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "project" })
@XmlRootElement(name = "ProjectInfo")
public class ProjectInfo {

  @XmlElement(name = "Project", required = true)
  protected Project project;

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  public ProjectInfo withProject(Project value) {
    setProject(value);
    return this;
  }

}
