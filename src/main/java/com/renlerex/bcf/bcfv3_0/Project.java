/*
 * Maps a project to XML with an optional Name child element and a required ProjectId attribute,
 * both strings that JAXB binds through the fields and the setters store without checks.
 */
package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Project", propOrder = {
  "name"
})
public class Project {

  @XmlElement(name = "Name")
  protected String name;
  @XmlAttribute(name = "ProjectId", required = true)
  protected String projectId;

  public String getName() {
    return name;
  }

  public void setName(String value) {
    this.name = value;
  }

  public String getProjectId() {
    return projectId;
  }

  public void setProjectId(String value) {
    this.projectId = value;
  }

}
