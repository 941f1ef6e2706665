/*
 * Models a right circular cone as a placement plus a height and bottom radius, filled by the
 * constructor or positionally by setAllAttributes. getAllAttributes uses a longer layout that
 * inserts the dimension after the position, so its indices do not line up with the ones
 * setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRIGHTCIRCULARCONE extends IFCCSGPRIMITIVE3D {

  // Instance attributes
  protected IFCPOSITIVELENGTHMEASURE height;
  protected IFCPOSITIVELENGTHMEASURE bottomRadius;

  // Empty constructor
  public IFCRIGHTCIRCULARCONE() {

  }

  public IFCRIGHTCIRCULARCONE(IFCAXIS2PLACEMENT3D Position,
                              IFCPOSITIVELENGTHMEASURE height,
                              IFCPOSITIVELENGTHMEASURE bottomRadius)
  {
    setPosition(Position);
    setHeight(height);
    setBottomRadius(bottomRadius);
  }

  @Override
  public void setAllAttributes(List l) {
    // Reads the position at 0, the height at 1 and the bottom radius at 2; elements of other types
    // throw ClassCastException.
    setPosition((IFCAXIS2PLACEMENT3D)l.get(0));
    setHeight((IFCPOSITIVELENGTHMEASURE)l.get(1));
    setBottomRadius((IFCPOSITIVELENGTHMEASURE)l.get(2));
  }

  // List of all attributes
  @Override
  public List getAllAttributes() {
    ArrayList l = new ArrayList();
    l.add(getPosition());
    // The dimension takes index 1 here, moving the height to 2 and the bottom radius to 3 in the
    // returned list.
    l.add(getDim());
    l.add(getHeight());
    l.add(getBottomRadius());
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

  public void setBottomRadius(IFCPOSITIVELENGTHMEASURE bottomRadius) {
    this.bottomRadius = bottomRadius;
  }

  public IFCPOSITIVELENGTHMEASURE getBottomRadius() {
    return bottomRadius;
  }

}
