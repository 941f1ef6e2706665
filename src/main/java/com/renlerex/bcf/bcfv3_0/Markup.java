/*
 * Binds the root Markup element to an optional Header and a required Topic, written in that order.
 * JAXB reads and writes the fields directly, and each with method sets a field and returns this
 * for chaining.
 */
package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "header", "topic" })
@XmlRootElement(name = "Markup")
public class Markup {

  @XmlElement(name = "Header")
  protected Header header;

  // required only marks the element as mandatory in the generated schema; setTopic still accepts
  // null.
  @XmlElement(name = "Topic", required = true)
  protected Topic topic;

  public Header getHeader() {
    return header;
  }

  public void setHeader(Header header) {
    this.header = header;
  }

  public Topic getTopic() {
    return topic;
  }

  public void setTopic(Topic topic) {
    this.topic = topic;
  }

  public Markup withHeader(Header value) {
    setHeader(value);
    return this;
  }

  public Markup withTopic(Topic value) {
    setTopic(value);
    return this;
  }

}
