/*
 * Binds the root VisualizationInfo element to optional components, an orthogonal and a perspective
 * camera, three lists of lines, clipping planes and bitmaps, and a required Guid attribute.
 * Elements are written in propOrder sequence, and each list sits inside its own wrapper, such as
 * Lines around Line children. Each list field starts as an empty ArrayList, so appending through a
 * getter works on a new object. The with overloads either append to the current list or swap in
 * the caller's list.
 */
package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "components", "orthogonalCamera",
    "perspectiveCamera", "lines", "clippingPlanes", "bitmaps" })
@XmlRootElement(name = "VisualizationInfo")
public class VisualizationInfo {

  @XmlElement(name = "Components")
  protected Components components;

  @XmlElement(name = "OrthogonalCamera")
  protected OrthogonalCamera orthogonalCamera;

  @XmlElement(name = "PerspectiveCamera")
  protected PerspectiveCamera perspectiveCamera;

  @XmlElementWrapper(name = "Lines")
  @XmlElement(name = "Line")
  protected List<Line> lines = new ArrayList<Line>();

  @XmlElementWrapper(name = "ClippingPlanes")
  @XmlElement(name = "ClippingPlane")
  protected List<ClippingPlane> clippingPlanes = new ArrayList<ClippingPlane>();

  @XmlElementWrapper(name = "Bitmaps")
  @XmlElement(name = "Bitmap")
  protected List<Bitmap> bitmaps = new ArrayList<Bitmap>();

  // Stored as a plain string, with no format check on set.
  @XmlAttribute(name = "Guid", required = true)
  protected String guid;

  public Components getComponents() {
    return components;
  }

  public void setComponents(Components components) {
    this.components = components;
  }

  public OrthogonalCamera getOrthogonalCamera() {
    return orthogonalCamera;
  }

  public void setOrthogonalCamera(OrthogonalCamera orthogonalCamera) {
    this.orthogonalCamera = orthogonalCamera;
  }

  public PerspectiveCamera getPerspectiveCamera() {
    return perspectiveCamera;
  }

  public void setPerspectiveCamera(PerspectiveCamera perspectiveCamera) {
    this.perspectiveCamera = perspectiveCamera;
  }

  public String getGuid() {
    return guid;
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  // Returns the live list, so adding to it changes what gets marshalled.
  public List<Line> getLines() {
    return lines;
  }

  // Keeps the caller's list itself, so later changes to either side are seen by the other.
  public void setLines(List<Line> lines) {
    this.lines = lines;
  }

  public List<ClippingPlane> getClippingPlanes() {
    return clippingPlanes;
  }

  public void setClippingPlanes(List<ClippingPlane> clippingPlanes) {
    this.clippingPlanes = clippingPlanes;
  }

  public List<Bitmap> getBitmaps() {
    return bitmaps;
  }

  public void setBitmaps(List<Bitmap> bitmaps) {
    this.bitmaps = bitmaps;
  }

  public VisualizationInfo withComponents(Components value) {
    setComponents(value);
    return this;
  }

  public VisualizationInfo withOrthogonalCamera(OrthogonalCamera value) {
    setOrthogonalCamera(value);
    return this;
  }

  public VisualizationInfo withPerspectiveCamera(PerspectiveCamera value) {
    setPerspectiveCamera(value);
    return this;
  }

  public VisualizationInfo withGuid(String value) {
    setGuid(value);
    return this;
  }

  // Appends each argument in order to the current list. A null array is ignored, but null entries
  // inside it are added as they are. For example, with two lines already present, withLines(a, b)
  // leaves four.
  public VisualizationInfo withLines(Line... values) {
    if (values != null) {
      for (Line value: values) {
        getLines().add(value);
      }
    }
    return this;
  }

  // Appends every element of the collection to the current list; a null collection is ignored.
  public VisualizationInfo withLines(Collection<Line> values) {
    if (values != null) {
      getLines().addAll(values);
    }
    return this;
  }

  // An argument whose static type is List matches this overload before the Collection one. So
  // withLines(someList) replaces the stored list instead of appending, and the field then shares
  // that list.
  public VisualizationInfo withLines(List<Line> list) {
    setLines(list);
    return this;
  }

  // Follows the same append rules as the Lines varargs overload, for clipping planes.
  public VisualizationInfo withClippingPlanes(ClippingPlane... values) {
    if (values != null) {
      for (ClippingPlane value: values) {
        getClippingPlanes().add(value);
      }
    }
    return this;
  }

  public VisualizationInfo withClippingPlanes(
      Collection<ClippingPlane> values) {
    if (values != null) {
      getClippingPlanes().addAll(values);
    }
    return this;
  }

  // Like withLines(List), this replaces the list instead of appending to it.
  public VisualizationInfo withClippingPlanes(List<ClippingPlane> list) {
    setClippingPlanes(list);
    return this;
  }

  public VisualizationInfo withBitmaps(Bitmap... values) {
    if (values != null) {
      for (Bitmap value: values) {
        getBitmaps().add(value);
      }
    }
    return this;
  }

  public VisualizationInfo withBitmaps(Collection<Bitmap> values) {
    if (values != null) {
      getBitmaps().addAll(values);
    }
    return this;
  }

  // Replaces the bitmap list with the caller's list, while the varargs and Collection overloads
  // above append.
  public VisualizationInfo withBitmaps(List<Bitmap> list) {
    setBitmaps(list);
    return this;
  }

}
