/*
 * Holds the settings of an orthographic view as a named XML type. It has a view point, a viewing
 * direction and an up vector, then a view-to-world scale and an aspect ratio, and propOrder writes
 * them in that order. JAXB reads and writes the fields directly. The setters and with methods only
 * assign, so they do not check values or normalize vectors.
 */
package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrthogonalCamera", propOrder = { "cameraViewPoint",
    "cameraDirection", "cameraUpVector", "viewToWorldScale", "aspectRatio" })
public class OrthogonalCamera {

  // The three vector elements are declared required in the schema, but nothing here rejects a
  // null.
  @XmlElement(name = "CameraViewPoint", required = true)
  protected Point cameraViewPoint;

  @XmlElement(name = "CameraDirection", required = true)
  protected Direction cameraDirection;

  @XmlElement(name = "CameraUpVector", required = true)
  protected Direction cameraUpVector;

  // This is a primitive double, so an element missing on input leaves 0.0, and marshalling always
  // writes a value. No separate unset state exists.
  @XmlElement(name = "ViewToWorldScale")
  protected double viewToWorldScale;

  @XmlElement(name = "AspectRatio")
  protected double aspectRatio;

  public Point getCameraViewPoint() {
    return cameraViewPoint;
  }

  public void setCameraViewPoint(Point cameraViewPoint) {
    this.cameraViewPoint = cameraViewPoint;
  }

  public Direction getCameraDirection() {
    return cameraDirection;
  }

  public void setCameraDirection(Direction cameraDirection) {
    this.cameraDirection = cameraDirection;
  }

  public Direction getCameraUpVector() {
    return cameraUpVector;
  }

  public void setCameraUpVector(Direction cameraUpVector) {
    this.cameraUpVector = cameraUpVector;
  }

  public double getViewToWorldScale() {
    return viewToWorldScale;
  }

  public void setViewToWorldScale(double viewToWorldScale) {
    this.viewToWorldScale = viewToWorldScale;
  }

  public double getAspectRatio() {
    return aspectRatio;
  }

  public void setAspectRatio(double aspectRatio) {
    this.aspectRatio = aspectRatio;
  }

  // Each with method calls its setter and returns this, so a camera can be built in one chained
  // expression.
  public OrthogonalCamera withCameraViewPoint(Point value) {
    setCameraViewPoint(value);
    return this;
  }

  public OrthogonalCamera withCameraDirection(Direction value) {
    setCameraDirection(value);
    return this;
  }

  public OrthogonalCamera withCameraUpVector(Direction value) {
    setCameraUpVector(value);
    return this;
  }

  public OrthogonalCamera withViewToWorldScale(double value) {
    setViewToWorldScale(value);
    return this;
  }

  public OrthogonalCamera withAspectRatio(double value) {
    setAspectRatio(value);
    return this;
  }

}
