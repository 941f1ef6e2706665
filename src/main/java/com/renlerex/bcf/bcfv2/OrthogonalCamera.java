/*
 * Describes an orthogonal camera by a viewpoint location, a view direction, an up vector and a
 * view-to-world scale, written in that element order.
 */
package com.renlerex.bcf.bcfv2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrthogonalCamera", propOrder = {
    "cameraViewPoint",
    "cameraDirection",
    "cameraUpVector",
    "viewToWorldScale"
})
public class OrthogonalCamera {

    @XmlElement(name = "CameraViewPoint", required = true)
    protected Point cameraViewPoint;
    // The view direction and the up vector are separate Direction objects; nothing here checks
    // that they are perpendicular or non-zero.
    @XmlElement(name = "CameraDirection", required = true)
    protected Direction cameraDirection;
    @XmlElement(name = "CameraUpVector", required = true)
    protected Direction cameraUpVector;
    // This is a primitive double, so it is never null: an absent ViewToWorldScale element reads as
    // 0.0, and the element is always written even though it is not marked required.
    @XmlElement(name = "ViewToWorldScale")
    protected double viewToWorldScale;

    public Point getCameraViewPoint() {
        return cameraViewPoint;
    }

    public void setCameraViewPoint(Point value) {
        this.cameraViewPoint = value;
    }

    public Direction getCameraDirection() {
        return cameraDirection;
    }

    public void setCameraDirection(Direction value) {
        this.cameraDirection = value;
    }

    public Direction getCameraUpVector() {
        return cameraUpVector;
    }

    public void setCameraUpVector(Direction value) {
        this.cameraUpVector = value;
    }

    public double getViewToWorldScale() {
        return viewToWorldScale;
    }

    public void setViewToWorldScale(double value) {
        this.viewToWorldScale = value;
    }

}
