/*
 * Holds a parameterised trapezium profile: three inherited attributes (profile type, name, 2D
 * placement) plus four dimensions stored here. The constructor, setAllAttributes and
 * getAllAttributes all use the same seven-position order, so a list from getAllAttributes can be
 * passed back to setAllAttributes unchanged.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCTRAPEZIUMPROFILEDEF extends IFCPARAMETERIZEDPROFILEDEF
{
  protected IFCPOSITIVELENGTHMEASURE bottomXDim;
  protected IFCPOSITIVELENGTHMEASURE topXDim;
  protected IFCPOSITIVELENGTHMEASURE yDim;
  /**
   * Typed as a plain length measure rather than a positive one; no setter here checks the sign of
   * any dimension.
   */
  protected IFCLENGTHMEASURE topXOffset;


  public IFCTRAPEZIUMPROFILEDEF()
  {
  }


  public IFCTRAPEZIUMPROFILEDEF(IFCPROFILETYPEENUM pProfileType, IFCLABEL pProfileName, IFCAXIS2PLACEMENT2D pPosition,
      IFCPOSITIVELENGTHMEASURE pBottomXDim, IFCPOSITIVELENGTHMEASURE pTopXDim, IFCPOSITIVELENGTHMEASURE pYDim,
      IFCLENGTHMEASURE pTopXOffset)
  {
    setProfileType(pProfileType);
    setProfileName(pProfileName);
    setPosition(pPosition);
    setBottomXDim(pBottomXDim);
    setTopXDim(pTopXDim);
    setYDim(pYDim);
    setTopXOffset(pTopXOffset);
  }


  @Override
  public void setAllAttributes(List pAttrList)
  {
    // Positions 0 to 2 go to the inherited profile attributes and 3 to 6 to the dimensions. A list
    // shorter than seven throws IndexOutOfBoundsException once the earlier setters have run.
    setProfileType((IFCPROFILETYPEENUM) pAttrList.get(0));
    setProfileName((IFCLABEL) pAttrList.get(1));
    setPosition((IFCAXIS2PLACEMENT2D) pAttrList.get(2));
    setBottomXDim((IFCPOSITIVELENGTHMEASURE) pAttrList.get(3));
    setTopXDim((IFCPOSITIVELENGTHMEASURE) pAttrList.get(4));
    setYDim((IFCPOSITIVELENGTHMEASURE) pAttrList.get(5));
    setTopXOffset((IFCLENGTHMEASURE) pAttrList.get(6));
  }


  @Override
  public List getAllAttributes()
  {
    // Returns exactly seven entries, in the order setAllAttributes reads, with no inverse
    // attributes.
    List r = new ArrayList();
    r.add(getProfileType());
    r.add(getProfileName());
    r.add(getPosition());
    r.add(getBottomXDim());
    r.add(getTopXDim());
    r.add(getYDim());
    r.add(getTopXOffset());
    return r;
  }


  public void setBottomXDim(IFCPOSITIVELENGTHMEASURE pBottomXDim)
  {
    bottomXDim = pBottomXDim;
  }


  public IFCPOSITIVELENGTHMEASURE getBottomXDim()
  {
    return bottomXDim;
  }


  public void setTopXDim(IFCPOSITIVELENGTHMEASURE pTopXDim)
  {
    topXDim = pTopXDim;
  }


  public IFCPOSITIVELENGTHMEASURE getTopXDim()
  {
    return topXDim;
  }


  public void setYDim(IFCPOSITIVELENGTHMEASURE pYDim)
  {
    yDim = pYDim;
  }


  public IFCPOSITIVELENGTHMEASURE getYDim()
  {
    return yDim;
  }


  public void setTopXOffset(IFCLENGTHMEASURE pTopXOffset)
  {
    topXOffset = pTopXOffset;
  }


  public IFCLENGTHMEASURE getTopXOffset()
  {
    return topXOffset;
  }

}
