/*
 * Holds a surface limited by a list of boundary curves plus a flag, and converts them to and from
 * positional attribute lists. The constructor and setAllAttributes store the three values through
 * the setters in the same order. getAllAttributes returns six entries with these values between
 * the dimension and the inherited layer and style entries. The getters return the stored
 * references, except that a missing boundary list reads as empty.
 */
package com.renlerex.sae.step.ifc4;

import java.util.Collections;
import java.util.List;

public class IFCCURVEBOUNDEDSURFACE extends IFCBOUNDEDSURFACE
{

  protected com.renlerex.sae.step.ifc4.IFCSURFACE basisSurface;
  /**
   * Null until set; getBoundaries turns null into an empty list, but the field itself keeps null.
   */
  protected List<com.renlerex.sae.step.ifc4.IFCBOUNDARYCURVE> boundaries = null;
  protected com.renlerex.sae.step.ifc4.IFCBOOLEAN implicitOuter;

  public IFCCURVEBOUNDEDSURFACE()
  {
  }

  public IFCCURVEBOUNDEDSURFACE(com.renlerex.sae.step.ifc4.IFCSURFACE basisSurface,
          List<IFCBOUNDARYCURVE> boundaries,
          com.renlerex.sae.step.ifc4.IFCBOOLEAN implicitOuter)
  {
    setBasisSurface(basisSurface);
    setBoundaries(boundaries);
    setImplicitOuter(implicitOuter);
  }

  /**
   * Reads basis surface, boundaries and implicit-outer flag from positions 0, 1 and 2. A shorter
   * list or a mismatched type throws, and list elements are not checked by the unchecked cast.
   * getAllAttributes puts getDim() first, so its positions are shifted by one against this layout,
   * for example the flag is at 3 there but 2 here.
   */
  @Override
  public void setAllAttributes(List list)
  {
    setBasisSurface((com.renlerex.sae.step.ifc4.IFCSURFACE)list.get(0));
    setBoundaries((List)list.get(1));
    setImplicitOuter((com.renlerex.sae.step.ifc4.IFCBOOLEAN)list.get(2));
  }

  @Override
  public List getAllAttributes()
  {
    java.util.ArrayList list = new java.util.ArrayList();
    list.add(getDim());
    list.add(getBasisSurface());
    list.add(getBoundaries());
    list.add(getImplicitOuter());
    list.add(getLayerAssignment());
    list.add(getStyledByItem());
    return list;
  }
  public void setBasisSurface(com.renlerex.sae.step.ifc4.IFCSURFACE basisSurface)
  {
    this.basisSurface = basisSurface;
  }
  public com.renlerex.sae.step.ifc4.IFCSURFACE getBasisSurface()
  {
    return basisSurface;
  }
  public void setBoundaries(List<IFCBOUNDARYCURVE> boundaries)
  {
    this.boundaries = boundaries;
  }
  public List<com.renlerex.sae.step.ifc4.IFCBOUNDARYCURVE> getBoundaries()
  {
    // Returns an immutable empty list for a null field, so the boundary slot of getAllAttributes
    // is never null.
    if (boundaries == null) {
      return Collections.emptyList();
    }
    return boundaries;
  }
  public void setImplicitOuter(com.renlerex.sae.step.ifc4.IFCBOOLEAN implicitOuter)
  {
    this.implicitOuter = implicitOuter;
  }
  public com.renlerex.sae.step.ifc4.IFCBOOLEAN getImplicitOuter()
  {
    return implicitOuter;
  }
  
}
