/*
 * Describes a trapezium-shaped profile using three positive length measures and one length offset,
 * on top of the profile type, name and placement inherited from the parameterised profile. Values
 * come in through the seven-argument constructor or the positional setAllAttributes.
 * getAllAttributes returns them in that order, followed by two inherited values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCTRAPEZIUMPROFILEDEF extends IFCPARAMETERIZEDPROFILEDEF
{
  protected IFCPOSITIVELENGTHMEASURE bottomXDim;
  protected IFCPOSITIVELENGTHMEASURE topXDim;
  protected IFCPOSITIVELENGTHMEASURE yDim;
  /**
   * Unlike the three dimensions above, this is typed as a length measure rather than a positive
   * length measure. None of the setters in this class check values.
   */
  protected IFCLENGTHMEASURE topXOffset;
  
  public IFCTRAPEZIUMPROFILEDEF()
  {
  }
  
  public IFCTRAPEZIUMPROFILEDEF(IFCPROFILETYPEENUM profileType,
                                IFCLABEL profileName,
                                IFCAXIS2PLACEMENT2D position,
                                IFCPOSITIVELENGTHMEASURE bottomXDim,
                                IFCPOSITIVELENGTHMEASURE topXDim,
                                IFCPOSITIVELENGTHMEASURE yDim,
                                IFCLENGTHMEASURE topXOffset)
  {
    setProfileType(profileType);
    setProfileName(profileName);
    setPosition(position);
    setBottomXDim(bottomXDim);
    setTopXDim(topXDim);
    setYDim(yDim);
    setTopXOffset(topXOffset);
  }
  
  /**
   * Indices are 0 profileType, 1 profileName, 2 position, 3 bottomXDim, 4 topXDim, 5 yDim and 6
   * topXOffset. Fewer than seven entries throws IndexOutOfBoundsException, and any extra entries
   * are ignored.
   */
  @Override
  public void setAllAttributes(List attributes)
  {
    setProfileType((IFCPROFILETYPEENUM)attributes.get(0));
    setProfileName((IFCLABEL)attributes.get(1));
    setPosition((IFCAXIS2PLACEMENT2D)attributes.get(2));
    setBottomXDim((IFCPOSITIVELENGTHMEASURE)attributes.get(3));
    setTopXDim((IFCPOSITIVELENGTHMEASURE)attributes.get(4));
    setYDim((IFCPOSITIVELENGTHMEASURE)attributes.get(5));
    setTopXOffset((IFCLENGTHMEASURE)attributes.get(6));
  }
  
  /**
   * Returns nine entries: the seven settable values in setAllAttributes order, then two inherited
   * values that setAllAttributes does not read.
   */
  @Override
  public List getAllAttributes()
  {
    ArrayList attributes = new ArrayList();
    attributes.add(getProfileType());
    attributes.add(getProfileName());
    attributes.add(getPosition());
    attributes.add(getBottomXDim());
    attributes.add(getTopXDim());
    attributes.add(getYDim());
    attributes.add(getTopXOffset());
    attributes.add(getHasExternalReference());
    attributes.add(getHasProperties());
    return attributes;
  }
  
  public void setBottomXDim(IFCPOSITIVELENGTHMEASURE bottomXDim)
  {
    this.bottomXDim = bottomXDim;
  }
  
  public IFCPOSITIVELENGTHMEASURE getBottomXDim()
  {
    return this.bottomXDim;
  }
  
  public void setTopXDim(IFCPOSITIVELENGTHMEASURE topXDim)
  {
    this.topXDim = topXDim;
  }
  
  public IFCPOSITIVELENGTHMEASURE getTopXDim()
  {
    return this.topXDim;
  }
  
  public void setYDim(IFCPOSITIVELENGTHMEASURE yDim)
  {
    this.yDim = yDim;
  }
  
  public IFCPOSITIVELENGTHMEASURE getYDim()
  {
    return this.yDim;
  }
  
  public void setTopXOffset(IFCLENGTHMEASURE topXOffset)
  {
    this.topXOffset = topXOffset;
  }
  
  public IFCLENGTHMEASURE getTopXOffset()
  {
    return this.topXOffset;
  }
}
