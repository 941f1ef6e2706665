/*
 * Binds one Line as a required StartPoint and EndPoint, each a Point, written in that order. The
 * points are held by reference, so if two lines share one Point object, a change made through one
 * line shows in the other.
 */
package com.renlerex.bcf.bcfv2_1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Line", propOrder = {
    "startPoint",
    "endPoint"
})
public class Line {

    @XmlElement(name = "StartPoint", required = true)
    protected Point startPoint;
    @XmlElement(name = "EndPoint", required = true)
    protected Point endPoint;

    public Point getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(Point value) {
        this.startPoint = value;
    }

    public Point getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(Point value) {
        this.endPoint = value;
    }

}
