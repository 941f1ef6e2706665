/*
 * Holds a bounded 2D curve segment defined by a start point, a start direction angle and a
 * positive length, and converts these to and from positional attribute lists. The constructor and
 * setAllAttributes both go through the setters in the same order. The setters store references as
 * given without checking them. getAllAttributes surrounds the three fields with the dimension and
 * the inherited layer and style entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.List;

public class IFCCURVESEGMENT2D extends IFCBOUNDEDCURVE
{

  protected com.renlerex.sae.step.ifc4.IFCCARTESIANPOINT startPoint;
  protected com.renlerex.sae.step.ifc4.IFCPLANEANGLEMEASURE startDirection;
  /**
   * Typed as a positive length measure, but no check here enforces that the value is positive.
   */
  protected com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE segmentLength;

  public IFCCURVESEGMENT2D()
  {
  }

  public IFCCURVESEGMENT2D(com.renlerex.sae.step.ifc4.IFCCARTESIANPOINT startPoint,
          com.renlerex.sae.step.ifc4.IFCPLANEANGLEMEASURE startDirection,
          com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE segmentLength)
  {
    setStartPoint(startPoint);
    setStartDirection(startDirection);
    setSegmentLength(segmentLength);
  }

  /**
   * Reads start point, start direction and segment length from positions 0 to 2. A shorter list or
   * a wrong type throws.
   */
  @Override
  public void setAllAttributes(List list)
  {
    setStartPoint((com.renlerex.sae.step.ifc4.IFCCARTESIANPOINT)list.get(0));
    setStartDirection((com.renlerex.sae.step.ifc4.IFCPLANEANGLEMEASURE)list.get(1));
    setSegmentLength((com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE)list.get(2));
  }

  /**
   * Returns six entries. Position 0 is getDim() and the three fields follow at 1 to 3, one place
   * later than where setAllAttributes reads them.
   */
  @Override
  public List getAllAttributes()
  {
    java.util.ArrayList list = new java.util.ArrayList();
    list.add(getDim());
    list.add(getStartPoint());
    list.add(getStartDirection());
    list.add(getSegmentLength());
    list.add(getLayerAssignment());
    list.add(getStyledByItem());
    return list;
  }
  public void setStartPoint(com.renlerex.sae.step.ifc4.IFCCARTESIANPOINT startPoint)
  {
    this.startPoint = startPoint;
  }
  public com.renlerex.sae.step.ifc4.IFCCARTESIANPOINT getStartPoint()
  {
    return startPoint;
  }
  public void setStartDirection(com.renlerex.sae.step.ifc4.IFCPLANEANGLEMEASURE startDirection)
  {
    this.startDirection = startDirection;
  }
  public com.renlerex.sae.step.ifc4.IFCPLANEANGLEMEASURE getStartDirection()
  {
    return startDirection;
  }
  public void setSegmentLength(com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE segmentLength)
  {
    this.segmentLength = segmentLength;
  }
  public com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE getSegmentLength()
  {
    return segmentLength;
  }
  
}
