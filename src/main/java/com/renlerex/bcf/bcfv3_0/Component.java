/*
 * Maps a component to XML with optional OriginatingSystem and AuthoringToolId child elements, in
 * that order, and an optional IfcGuid attribute, all strings that JAXB binds through the fields.
 */
package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Component", propOrder = {
  "originatingSystem",
  "authoringToolId"
})
public class Component {

  @XmlElement(name = "OriginatingSystem")
  protected String originatingSystem;
  @XmlElement(name = "AuthoringToolId")
  protected String authoringToolId;
  // Carried as an attribute rather than an element, so it sits on the Component start tag; a null
  // value leaves the attribute out when marshalled.
  @XmlAttribute(name = "IfcGuid")
  protected String ifcGuid;

  public String getOriginatingSystem() {
    return originatingSystem;
  }

  public void setOriginatingSystem(String value) {
    this.originatingSystem = value;
  }

  public String getAuthoringToolId() {
    return authoringToolId;
  }

  public void setAuthoringToolId(String value) {
    this.authoringToolId = value;
  }

  public String getIfcGuid() {
    return ifcGuid;
  }

  public void setIfcGuid(String value) {
    this.ifcGuid = value;
  }

}
