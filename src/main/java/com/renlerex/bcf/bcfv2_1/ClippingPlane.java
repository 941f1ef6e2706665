/*
 * Binds one ClippingPlane element as a Location point and a Direction, both required children
 * written in that order. The two fields are independent objects; nothing here normalizes the
 * direction or relates it to the point.
 */
package com.renlerex.bcf.bcfv2_1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClippingPlane", propOrder = {
    "location",
    "direction"
})
public class ClippingPlane {

    // Required in the binding but not checked here; a null value is simply not written.
    @XmlElement(name = "Location", required = true)
    protected Point location;
    @XmlElement(name = "Direction", required = true)
    protected Direction direction;

    public Point getLocation() {
        return location;
    }

    public void setLocation(Point value) {
        this.location = value;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction value) {
        this.direction = value;
    }

}
