/*
 * Elements are written in header, topic, comment, viewpoints order. The two lists are created on
 * first access and handed out live, so callers fill them through the getters.
 */
package com.renlerex.bcf.bcfv2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Root element of a markup document (markup.bcf): the header, topic, comments and viewpoints of one topic.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "header",
    "topic",
    "comment",
    "viewpoints"
})
@XmlRootElement(name = "Markup")
public class Markup {

    @XmlElement(name = "Header")
    protected Header header;
    // Topic is marked required and Header is optional; neither setter checks for null.
    @XmlElement(name = "Topic", required = true)
    protected Topic topic;
    @XmlElement(name = "Comment")
    protected List<Comment> comment;
    @XmlElement(name = "Viewpoints")
    protected List<ViewPoint> viewpoints;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header value) {
        this.header = value;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic value) {
        this.topic = value;
    }

    // Returns the live list, created on the first call; each entry is written as its own Comment
    // element, and an empty list writes none.
    public List<Comment> getComment() {
        if (comment == null) {
            comment = new ArrayList<Comment>();
        }
        return this.comment;
    }

    // Each ViewPoint entry is written under the element name Viewpoints, one element per entry.
    public List<ViewPoint> getViewpoints() {
        if (viewpoints == null) {
            viewpoints = new ArrayList<ViewPoint>();
        }
        return this.viewpoints;
    }

}
