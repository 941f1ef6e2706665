/*
 * Holds the settings of a perspective view as a named XML type. It has a view point, direction and
 * up vector, then a field of view and an aspect ratio, and propOrder serializes them in that
 * order. Fields are bound directly by JAXB. The accessors store and return values unchanged, with
 * no range or consistency checks.
 */
package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PerspectiveCamera", propOrder = { "cameraViewPoint",
    "cameraDirection", "cameraUpVector", "fieldOfView", "aspectRatio" })
public class PerspectiveCamera {

  // Declared required for the schema only; the setter accepts null without complaint.
  @XmlElement(name = "CameraViewPoint", required = true)
  protected Point cameraViewPoint;

  @XmlElement(name = "CameraDirection", required = true)
  protected Direction cameraDirection;

  @XmlElement(name = "CameraUpVector", required = true)
  protected Direction cameraUpVector;

  // This primitive double cannot be null, so an absent FieldOfView unmarshals as 0.0, and
  // marshalling always emits the element.
  @XmlElement(name = "FieldOfView")
  protected double fieldOfView;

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

  public double getFieldOfView() {
    return fieldOfView;
  }

  public void setFieldOfView(double fieldOfView) {
    this.fieldOfView = fieldOfView;
  }

  public double getAspectRatio() {
    return aspectRatio;
  }

  public void setAspectRatio(double aspectRatio) {
    this.aspectRatio = aspectRatio;
  }

  // The with methods call the matching setter and return this, which allows chained construction.
  public PerspectiveCamera withCameraViewPoint(Point value) {
    setCameraViewPoint(value);
    return this;
  }

  public PerspectiveCamera withCameraDirection(Direction value) {
    setCameraDirection(value);
    return this;
  }

  public PerspectiveCamera withCameraUpVector(Direction value) {
    setCameraUpVector(value);
    return this;
  }

  public PerspectiveCamera withFieldOfView(double value) {
    setFieldOfView(value);
    return this;
  }

  public PerspectiveCamera withAspectRatio(double value) {
    setAspectRatio(value);
    return this;
  }

}
