/*
 * Holds the parameters of a parameterized profile: depth, flange, web, radius, slope and
 * centre-of-gravity values on top of the three inherited profile attributes. The full constructor
 * and setAllAttributes both route every value through the setters. getAllAttributes returns the
 * same eleven values in the same order, so its list can be fed back to setAllAttributes to copy a
 * profile.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCUSHAPEPROFILEDEF extends IFCPARAMETERIZEDPROFILEDEF {

  /**
   * Seven of the eight added dimensions are IFCPOSITIVELENGTHMEASURE; only flangeSlope uses
   * IFCPLANEANGLEMEASURE. All start as null and stay null until set.
   */
  protected IFCPOSITIVELENGTHMEASURE depth; // => IfcPositiveLengthMeasure
  protected IFCPOSITIVELENGTHMEASURE flangeWidth; // => IfcPositiveLengthMeasure
  protected IFCPOSITIVELENGTHMEASURE webThickness; // => IfcPositiveLengthMeasure
  protected IFCPOSITIVELENGTHMEASURE flangeThickness; // => IfcPositiveLengthMeasure
  protected IFCPOSITIVELENGTHMEASURE filletRadius; // => IfcPositiveLengthMeasure
  protected IFCPOSITIVELENGTHMEASURE edgeRadius; // => IfcPositiveLengthMeasure
  protected IFCPLANEANGLEMEASURE flangeSlope; // => IfcPlaneAngleMeasure
  protected IFCPOSITIVELENGTHMEASURE centreOfGravityInX; // => IfcPositiveLengthMeasure

  public IFCUSHAPEPROFILEDEF() {}

  public IFCUSHAPEPROFILEDEF(
      IFCPROFILETYPEENUM profileType,
      IFCLABEL profileName,
      IFCAXIS2PLACEMENT2D position,
      IFCPOSITIVELENGTHMEASURE depth,
      IFCPOSITIVELENGTHMEASURE flangeWidth,
      IFCPOSITIVELENGTHMEASURE webThickness,
      IFCPOSITIVELENGTHMEASURE flangeThickness,
      IFCPOSITIVELENGTHMEASURE filletRadius,
      IFCPOSITIVELENGTHMEASURE edgeRadius,
      IFCPLANEANGLEMEASURE flangeSlope,
      IFCPOSITIVELENGTHMEASURE centreOfGravityInX) {
    // The three inherited attributes are set first, in the same order as indices 0 to 2 of
    // setAllAttributes.
    setProfileType(profileType);
    setProfileName(profileName);
    setPosition(position);
    setDepth(depth);
    setFlangeWidth(flangeWidth);
    setWebThickness(webThickness);
    setFlangeThickness(flangeThickness);
    setFilletRadius(filletRadius);
    setEdgeRadius(edgeRadius);
    setFlangeSlope(flangeSlope);
    setCentreOfGravityInX(centreOfGravityInX);
  }

  @Override
  public void setAllAttributes(List all) {
    // Expects a list of at least eleven entries in a fixed order: index 3 is depth and index 10 is
    // centreOfGravityInX. A shorter list throws IndexOutOfBoundsException, and an entry of the
    // wrong class throws ClassCastException at its cast, leaving the earlier setters already
    // applied.
    setProfileType((IFCPROFILETYPEENUM) all.get(0));
    setProfileName((IFCLABEL) all.get(1));
    setPosition((IFCAXIS2PLACEMENT2D) all.get(2));
    setDepth((IFCPOSITIVELENGTHMEASURE) all.get(3));
    setFlangeWidth((IFCPOSITIVELENGTHMEASURE) all.get(4));
    setWebThickness((IFCPOSITIVELENGTHMEASURE) all.get(5));
    setFlangeThickness((IFCPOSITIVELENGTHMEASURE) all.get(6));
    setFilletRadius((IFCPOSITIVELENGTHMEASURE) all.get(7));
    setEdgeRadius((IFCPOSITIVELENGTHMEASURE) all.get(8));
    // Index 9 is the only angle; passing a length measure here fails the cast.
    setFlangeSlope((IFCPLANEANGLEMEASURE) all.get(9));
    setCentreOfGravityInX((IFCPOSITIVELENGTHMEASURE) all.get(10));
  }

  @Override
  public List getAllAttributes() {
    // Null attributes are kept as null entries, so the list always has eleven elements.
    List all = new ArrayList();
    all.add(getProfileType());
    all.add(getProfileName());
    all.add(getPosition());
    all.add(getDepth());
    all.add(getFlangeWidth());
    all.add(getWebThickness());
    all.add(getFlangeThickness());
    all.add(getFilletRadius());
    all.add(getEdgeRadius());
    all.add(getFlangeSlope());
    all.add(getCentreOfGravityInX());
    return all;
  }

  /**
   * Setters store the argument as given, with no check for null or for a positive value.
   */
  public void setDepth(IFCPOSITIVELENGTHMEASURE arg) {
    depth = arg;
  }

  public IFCPOSITIVELENGTHMEASURE getDepth() {
    return this.depth;
  }

  public void setFlangeWidth(IFCPOSITIVELENGTHMEASURE arg) {
    flangeWidth = arg;
  }

  public IFCPOSITIVELENGTHMEASURE getFlangeWidth() {
    return this.flangeWidth;
  }

  public void setWebThickness(IFCPOSITIVELENGTHMEASURE arg) {
    webThickness = arg;
  }

  public IFCPOSITIVELENGTHMEASURE getWebThickness() {
    return this.webThickness;
  }

  public void setFlangeThickness(IFCPOSITIVELENGTHMEASURE arg) {
    flangeThickness = arg;
  }

  public IFCPOSITIVELENGTHMEASURE getFlangeThickness() {
    return this.flangeThickness;
  }

  public void setFilletRadius(IFCPOSITIVELENGTHMEASURE arg) {
    filletRadius = arg;
  }

  public IFCPOSITIVELENGTHMEASURE getFilletRadius() {
    return this.filletRadius;
  }

  public void setEdgeRadius(IFCPOSITIVELENGTHMEASURE arg) {
    edgeRadius = arg;
  }

  public IFCPOSITIVELENGTHMEASURE getEdgeRadius() {
    return this.edgeRadius;
  }

  public void setFlangeSlope(IFCPLANEANGLEMEASURE arg) {
    flangeSlope = arg;
  }

  public IFCPLANEANGLEMEASURE getFlangeSlope() {
    return this.flangeSlope;
  }

  public void setCentreOfGravityInX(IFCPOSITIVELENGTHMEASURE arg) {
    centreOfGravityInX = arg;
  }

  public IFCPOSITIVELENGTHMEASURE getCentreOfGravityInX() {
    return this.centreOfGravityInX;
  }
}
