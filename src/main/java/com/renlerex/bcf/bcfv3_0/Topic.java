/*
 * Maps one markup topic to XML through JAXB field access. It holds scalar data such as title,
 * dates and assignment, alongside lists of reference links, labels, document references, comments
 * and viewpoints. Child elements are written in the propOrder sequence, while Guid, TopicType and
 * TopicStatus go on the Topic start tag as required attributes. Scalar values are replaced through
 * setters, but each list has only a getter that returns the live list, so callers add or remove
 * entries in place. A nested RelatedTopic type carries a single Guid attribute.
 */
package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * A topic of markup.bcf; in BCF 3.0 it holds its comments and viewpoints.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Topic", propOrder = {
  "referenceLinks",
  "title",
  "priority",
  "index",
  "labels",
  "creationDate",
  "creationAuthor",
  "modifiedDate",
  "modifiedAuthor",
  "dueDate",
  "assignedTo",
  "description",
  "stage",
  "bimSnippet",
  "documentReferences",
  "comments",
  "viewpoints"
})
public class Topic {

  // Each list is wrapped, so the XML holds a ReferenceLinks element around repeated ReferenceLink
  // children; the list starts empty rather than null, so a freshly built Topic returns an empty
  // list.
  @XmlElementWrapper(name = "ReferenceLinks")
  @XmlElement(name = "ReferenceLink")
  protected List<String> referenceLinks = new ArrayList<String>();
  @XmlElement(name = "Title", required = true)
  protected String title;
  @XmlElement(name = "Priority")
  protected String priority;
  // Boxed so an absent Index stays null and is left out on output, unlike a primitive, which would
  // default to 0.
  @XmlElement(name = "Index")
  protected Integer index;
  @XmlElementWrapper(name = "Labels")
  @XmlElement(name = "Label")
  protected List<String> labels = new ArrayList<String>();
  // Written in the xs:dateTime lexical form; the XMLGregorianCalendar keeps whatever time zone
  // offset was parsed or set.
  @XmlElement(name = "CreationDate", required = true)
  @XmlSchemaType(name = "dateTime")
  protected XMLGregorianCalendar creationDate;
  @XmlElement(name = "CreationAuthor", required = true)
  protected String creationAuthor;
  @XmlElement(name = "ModifiedDate")
  @XmlSchemaType(name = "dateTime")
  protected XMLGregorianCalendar modifiedDate;
  @XmlElement(name = "ModifiedAuthor")
  protected String modifiedAuthor;
  @XmlElement(name = "DueDate")
  @XmlSchemaType(name = "dateTime")
  protected XMLGregorianCalendar dueDate;
  @XmlElement(name = "AssignedTo")
  protected String assignedTo;
  @XmlElement(name = "Description")
  protected String description;
  @XmlElement(name = "Stage")
  protected String stage;
  // A single optional nested BimSnippet; null leaves the element out.
  @XmlElement(name = "BimSnippet")
  protected BimSnippet bimSnippet;
  @XmlElementWrapper(name = "DocumentReferences")
  @XmlElement(name = "DocumentReference")
  protected List<DocumentReference> documentReferences = new ArrayList<DocumentReference>();
  @XmlElementWrapper(name = "Comments")
  @XmlElement(name = "Comment")
  protected List<Comment> comments = new ArrayList<Comment>();
  // The wrapper is named Viewpoints, but each child element is named ViewPoint, matching the
  // ViewPoint type.
  @XmlElementWrapper(name = "Viewpoints")
  @XmlElement(name = "ViewPoint")
  protected List<ViewPoint> viewpoints = new ArrayList<ViewPoint>();
  // These three strings are attributes of the Topic element, not children, which is why they are
  // absent from propOrder.
  @XmlAttribute(name = "Guid", required = true)
  protected String guid;
  @XmlAttribute(name = "TopicType", required = true)
  protected String topicType;
  @XmlAttribute(name = "TopicStatus", required = true)
  protected String topicStatus;

  // Returns the field itself, not a copy, so edits through the returned list change what is
  // marshalled.
  public List<String> getReferenceLinks() {
    return this.referenceLinks;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String value) {
    this.title = value;
  }

  public String getPriority() {
    return priority;
  }

  public void setPriority(String value) {
    this.priority = value;
  }

  public Integer getIndex() {
    return index;
  }

  public void setIndex(Integer value) {
    this.index = value;
  }

  public List<String> getLabels() {
    return this.labels;
  }

  public XMLGregorianCalendar getCreationDate() {
    return creationDate;
  }

  // The calendar object is stored by reference, so mutating it afterwards also changes this
  // topic's creation date.
  public void setCreationDate(XMLGregorianCalendar value) {
    this.creationDate = value;
  }

  public String getCreationAuthor() {
    return creationAuthor;
  }

  public void setCreationAuthor(String value) {
    this.creationAuthor = value;
  }

  public XMLGregorianCalendar getModifiedDate() {
    return modifiedDate;
  }

  public void setModifiedDate(XMLGregorianCalendar value) {
    this.modifiedDate = value;
  }

  public String getModifiedAuthor() {
    return modifiedAuthor;
  }

  public void setModifiedAuthor(String value) {
    this.modifiedAuthor = value;
  }

  public XMLGregorianCalendar getDueDate() {
    return dueDate;
  }

  public void setDueDate(XMLGregorianCalendar value) {
    this.dueDate = value;
  }

  public String getAssignedTo() {
    return assignedTo;
  }

  public void setAssignedTo(String value) {
    this.assignedTo = value;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String value) {
    this.description = value;
  }

  public String getStage() {
    return stage;
  }

  public void setStage(String value) {
    this.stage = value;
  }

  public BimSnippet getBimSnippet() {
    return bimSnippet;
  }

  public void setBimSnippet(BimSnippet value) {
    this.bimSnippet = value;
  }

  public List<DocumentReference> getDocumentReferences() {
    return this.documentReferences;
  }

  public List<Comment> getComments() {
    return this.comments;
  }

  public List<ViewPoint> getViewpoints() {
    return this.viewpoints;
  }

  public String getGuid() {
    return guid;
  }

  public void setGuid(String value) {
    this.guid = value;
  }

  public String getTopicType() {
    return topicType;
  }

  public void setTopicType(String value) {
    this.topicType = value;
  }

  public String getTopicStatus() {
    return topicStatus;
  }

  public void setTopicStatus(String value) {
    this.topicStatus = value;
  }

  // An anonymous XML type (empty name) holding only a required Guid attribute; being static, it
  // needs no enclosing Topic instance.
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "")
  public static class RelatedTopic {

    @XmlAttribute(name = "Guid", required = true)
    protected String guid;

    public String getGuid() {
      return guid;
    }

    public void setGuid(String value) {
      this.guid = value;
    }

  }

}
