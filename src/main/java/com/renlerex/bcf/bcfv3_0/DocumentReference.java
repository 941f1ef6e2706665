/*
 * Maps a document reference to XML with optional DocumentGuid, Url and Description elements
 * written in that order, plus a required Guid attribute that identifies the reference itself. JAXB
 * reads and writes the fields directly, and the setters store strings unchecked.
 */
package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Refers to a document of the documents.xml (DocumentGuid) or to an external one (Url).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentReference", propOrder = {
  "documentGuid",
  "url",
  "description"
})
public class DocumentReference {

  // Nothing here enforces that only one of DocumentGuid and Url is set; both, either or neither
  // are kept and written exactly as stored.
  @XmlElement(name = "DocumentGuid")
  protected String documentGuid;
  @XmlElement(name = "Url")
  protected String url;
  @XmlElement(name = "Description")
  protected String description;
  @XmlAttribute(name = "Guid", required = true)
  protected String guid;

  public String getDocumentGuid() {
    return documentGuid;
  }

  public void setDocumentGuid(String value) {
    this.documentGuid = value;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String value) {
    this.url = value;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String value) {
    this.description = value;
  }

  public String getGuid() {
    return guid;
  }

  public void setGuid(String value) {
    this.guid = value;
  }

}
