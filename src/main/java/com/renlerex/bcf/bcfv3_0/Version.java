/*
 * Binds the root Version element, whose only content is the VersionId attribute held as a string.
 * The field is declared required for the schema, but the setter accepts any value, null included.
 */
package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Version")
public class Version {

  @XmlAttribute(name = "VersionId", required = true)
  protected String versionId;

  public String getVersionId() {
    return versionId;
  }

  public void setVersionId(String versionId) {
    this.versionId = versionId;
  }

  public Version withVersionId(String value) {
    setVersionId(value);
    return this;
  }

}
