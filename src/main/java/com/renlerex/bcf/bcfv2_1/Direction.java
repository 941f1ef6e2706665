/*
 * Binds a Direction as three required double elements X, Y and Z, written in that order. The
 * values are stored as given; nothing here normalizes the vector or rejects a zero-length one.
 */
package com.renlerex.bcf.bcfv2_1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Direction", propOrder = {
    "x",
    "y",
    "z"
})
public class Direction {

    // Primitive doubles are always written on marshal and read back as 0.0 when the element is
    // missing, so absent and zero look alike.
    @XmlElement(name = "X", required = true)
    protected double x;
    @XmlElement(name = "Y", required = true)
    protected double y;
    @XmlElement(name = "Z", required = true)
    protected double z;

    public double getX() {
        return x;
    }

    public void setX(double value) {
        this.x = value;
    }

    public double getY() {
        return y;
    }

    public void setY(double value) {
        this.y = value;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double value) {
        this.z = value;
    }

}
