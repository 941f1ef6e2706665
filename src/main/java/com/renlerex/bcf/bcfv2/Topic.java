/*
 * Binds a topic: title, priority, index, labels, creation and modification details, assignee,
 * description, an optional snippet, document references and related topics, written as child
 * elements in the propOrder sequence, with Guid, TopicType and TopicStatus as attributes. Single
 * values use plain getters and setters, while the three lists are created on first access and
 * returned live for editing in place. Two nested types carry the repeated parts:
 * DocumentReferences holds one referenced document with an optional Guid and external flag, and
 * RelatedTopics names another topic only by its Guid.
 */
package com.renlerex.bcf.bcfv2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Topic", propOrder = {
    "referenceLink",
    "title",
    "priority",
    "index",
    "labels",
    "creationDate",
    "creationAuthor",
    "modifiedDate",
    "modifiedAuthor",
    "assignedTo",
    "description",
    "bimSnippet",
    "documentReferences",
    "relatedTopics"
})
public class Topic {

    // Stored as a plain String; no format is checked.
    @XmlElement(name = "ReferenceLink")
    protected String referenceLink;
    @XmlElement(name = "Title", required = true)
    protected String title;
    @XmlElement(name = "Priority")
    protected String priority;
    // A BigInteger, so an integer of any size parses without overflow; null means no Index
    // element.
    @XmlElement(name = "Index")
    protected BigInteger index;
    // Each label is its own Labels element, and an empty list writes none.
    @XmlElement(name = "Labels")
    protected List<String> labels;
    // CreationDate, CreationAuthor, Title and Guid are marked required, but nothing here sets or
    // checks them, so callers supply them before writing.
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
    @XmlElement(name = "AssignedTo")
    protected String assignedTo;
    @XmlElement(name = "Description")
    protected String description;
    // A null snippet leaves the BimSnippet element out.
    @XmlElement(name = "BimSnippet")
    protected BimSnippet bimSnippet;
    // Each entry becomes one DocumentReferences element, so a list of two writes two sibling
    // elements, not one wrapper.
    @XmlElement(name = "DocumentReferences")
    protected List<Topic.DocumentReferences> documentReferences;
    // Follows the same pattern: one RelatedTopics element per entry, each carrying only a Guid
    // attribute.
    @XmlElement(name = "RelatedTopics")
    protected List<Topic.RelatedTopics> relatedTopics;
    @XmlAttribute(name = "Guid", required = true)
    protected String guid;
    // TopicType and TopicStatus are free strings; no enumeration restricts their values.
    @XmlAttribute(name = "TopicType")
    protected String topicType;
    @XmlAttribute(name = "TopicStatus")
    protected String topicStatus;

    public String getReferenceLink() {
        return referenceLink;
    }

    public void setReferenceLink(String value) {
        this.referenceLink = value;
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

    public BigInteger getIndex() {
        return index;
    }

    public void setIndex(BigInteger value) {
        this.index = value;
    }

    // Creates the list on the first call and returns the same live instance after that; with no
    // setter, labels are changed through this list.
    public List<String> getLabels() {
        if (labels == null) {
            labels = new ArrayList<String>();
        }
        return this.labels;
    }

    public XMLGregorianCalendar getCreationDate() {
        return creationDate;
    }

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

    public BimSnippet getBimSnippet() {
        return bimSnippet;
    }

    public void setBimSnippet(BimSnippet value) {
        this.bimSnippet = value;
    }

    // Returns the live list, created on the first call; DocumentReferences objects are added to it
    // directly.
    public List<Topic.DocumentReferences> getDocumentReferences() {
        if (documentReferences == null) {
            documentReferences = new ArrayList<Topic.DocumentReferences>();
        }
        return this.documentReferences;
    }

    // Returns the live list of related-topic links, created on the first call.
    public List<Topic.RelatedTopics> getRelatedTopics() {
        if (relatedTopics == null) {
            relatedTopics = new ArrayList<Topic.RelatedTopics>();
        }
        return this.relatedTopics;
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

    // Anonymous nested type for one referenced document; all of its parts are optional, including
    // the Guid attribute.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "referencedDocument",
        "description"
    })
    public static class DocumentReferences {

        @XmlElement(name = "ReferencedDocument")
        protected String referencedDocument;
        @XmlElement(name = "Description")
        protected String description;
        @XmlAttribute(name = "Guid")
        protected String guid;
        // Nullable, so an absent attribute stays distinct from false.
        @XmlAttribute(name = "IsExternal")
        protected Boolean isExternal;

        public String getReferencedDocument() {
            return referencedDocument;
        }

        public void setReferencedDocument(String value) {
            this.referencedDocument = value;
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

        // An absent IsExternal reads as false, as in BimSnippet but unlike Header.File, which
        // defaults to true.
        public boolean isIsExternal() {
            if (isExternal == null) {
                return false;
            } else {
                return isExternal;
            }
        }

        public void setIsExternal(Boolean value) {
            this.isExternal = value;
        }

    }

    // Anonymous nested type whose only content is the required Guid of the related topic.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class RelatedTopics {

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
