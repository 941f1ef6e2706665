/*
 * Models a right circular cylinder as a placement plus a height and radius. setAllAttributes takes
 * a three-item list of position, height and radius. getAllAttributes returns six items, with the
 * dimension at index 1 and layer and style data appended, so the two layouts are not
 * interchangeable.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRIGHTCIRCULARCYLINDER extends IFCCSGPRIMITIVE3D {

  // Instance attributes
  protected IFCPOSITIVELENGTHMEASURE height;
  protected IFCPOSITIVELENGTHMEASURE radius;

  // Empty constructor
  public IFCRIGHTCIRCULARCYLINDER() {

  }

  public IFCRIGHTCIRCULARCYLINDER(IFCAXIS2PLACEMENT3D Position,
                                  IFCPOSITIVELENGTHMEASURE height,
                                  IFCPOSITIVELENGTHMEASURE radius)
  {
    setPosition(Position);
    setHeight(height);
    setRadius(radius);
  }

  @Override
  public void setAllAttributes(List l) {
    // Expects the position at 0, the height at 1 and the radius at 2; a shorter list throws
    // IndexOutOfBoundsException.
    setPosition((IFCAXIS2PLACEMENT3D)l.get(0));
    setHeight((IFCPOSITIVELENGTHMEASURE)l.get(1));
    setRadius((IFCPOSITIVELENGTHMEASURE)l.get(2));
  }

  // List of all attributes
  @Override
  public List getAllAttributes() {
    ArrayList l = new ArrayList();
    l.add(getPosition());
    // Because the dimension is inserted here, the radius ends up at index 3 rather than the 2 that
    // setAllAttributes uses.
    l.add(getDim());
    l.add(getHeight());
    l.add(getRadius());
    l.add(getLayerAssignments());
    l.add(getStyledByItem());
    return l;
  }

  public void setHeight(IFCPOSITIVELENGTHMEASURE height) {
    this.height = height;
  }

  public IFCPOSITIVELENGTHMEASURE getHeight() {
    return height;
  }

  public void setRadius(IFCPOSITIVELENGTHMEASURE radius) {
    this.radius = radius;
  }

  public IFCPOSITIVELENGTHMEASURE getRadius() {
    return radius;
  }

}
