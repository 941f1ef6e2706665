/*
 * Holds a plane cut out by one outer boundary curve and any number of inner boundary curves, and
 * converts these to and from positional attribute lists. The constructor and setAllAttributes both
 * store the three values through the setters. getAllAttributes places the three values between the
 * dimension and the inherited layer and style entries. The getters return the stored references
 * unchanged, except that a missing inner boundary list reads as empty.
 */
package com.renlerex.sae.step.ifc4;

import java.util.Collections;
import java.util.List;

public class IFCCURVEBOUNDEDPLANE extends IFCBOUNDEDSURFACE
{

  protected com.renlerex.sae.step.ifc4.IFCPLANE basisSurface;
  protected com.renlerex.sae.step.ifc4.IFCCURVE outerBoundary;
  /**
   * Stays null until set; a null value is only hidden when read through getInnerBoundaries.
   */
  protected List<com.renlerex.sae.step.ifc4.IFCCURVE> innerBoundaries = null;

  public IFCCURVEBOUNDEDPLANE()
  {
  }

  public IFCCURVEBOUNDEDPLANE(com.renlerex.sae.step.ifc4.IFCPLANE basisSurface,
          com.renlerex.sae.step.ifc4.IFCCURVE outerBoundary, List<IFCCURVE> innerBoundaries)
  {
    setBasisSurface(basisSurface);
    setOuterBoundary(outerBoundary);
    setInnerBoundaries(innerBoundaries);
  }

  /**
   * Reads basis surface, outer boundary and inner boundaries from positions 0, 1 and 2. Extra
   * entries are ignored, and a shorter list or a wrong element type throws. Element types inside
   * the inner list are not checked by the unchecked cast. These positions do not match
   * getAllAttributes, where position 0 holds getDim() and the basis surface sits at position 1.
   */
  @Override
  public void setAllAttributes(List list)
  {
    setBasisSurface((com.renlerex.sae.step.ifc4.IFCPLANE)list.get(0));
    setOuterBoundary((com.renlerex.sae.step.ifc4.IFCCURVE)list.get(1));
    setInnerBoundaries((List)list.get(2));
  }

  @Override
  public List getAllAttributes()
  {
    java.util.ArrayList list = new java.util.ArrayList();
    list.add(getDim());
    list.add(getBasisSurface());
    list.add(getOuterBoundary());
    list.add(getInnerBoundaries());
    list.add(getLayerAssignment());
    list.add(getStyledByItem());
    return list;
  }
  public void setBasisSurface(com.renlerex.sae.step.ifc4.IFCPLANE basisSurface)
  {
    this.basisSurface = basisSurface;
  }
  public com.renlerex.sae.step.ifc4.IFCPLANE getBasisSurface()
  {
    return basisSurface;
  }
  public void setOuterBoundary(com.renlerex.sae.step.ifc4.IFCCURVE outerBoundary)
  {
    this.outerBoundary = outerBoundary;
  }
  public com.renlerex.sae.step.ifc4.IFCCURVE getOuterBoundary()
  {
    return outerBoundary;
  }
  public void setInnerBoundaries(List<IFCCURVE> innerBoundaries)
  {
    this.innerBoundaries = innerBoundaries;
  }
  public List<com.renlerex.sae.step.ifc4.IFCCURVE> getInnerBoundaries()
  {
    // A null field yields an immutable empty list, so this method and getAllAttributes never
    // return null here, but callers cannot add to that list.
    if (innerBoundaries == null) {
      return Collections.emptyList();
    }
    return innerBoundaries;
  }
  
}
