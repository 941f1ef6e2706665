/*
 * Holds a segment's placement, start and length measures and parent curve on top of the transition
 * code handled by IFCSEGMENT. It converts these values to and from positional attribute lists. The
 * constructor and setAllAttributes both set the transition first, then the four own fields in one
 * fixed order. getAllAttributes adds the dimension and three inherited relation entries around
 * those fields. So its output has a different layout from what setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc4;

import java.util.List;

public class IFCCURVESEGMENT extends IFCSEGMENT
{

  protected com.renlerex.sae.step.ifc4.IFCPLACEMENT placement;
  /**
   * Start and length accept any IFCCURVEMEASURESELECT implementation, and nothing here checks
   * their values or their signs.
   */
  protected com.renlerex.sae.step.ifc4.IFCCURVEMEASURESELECT segmentStart;
  protected com.renlerex.sae.step.ifc4.IFCCURVEMEASURESELECT segmentLength;
  protected com.renlerex.sae.step.ifc4.IFCCURVE parentCurve;

  public IFCCURVESEGMENT()
  {
  }

  public IFCCURVESEGMENT(com.renlerex.sae.step.ifc4.IFCTRANSITIONCODE transition,
          com.renlerex.sae.step.ifc4.IFCPLACEMENT placement,
          com.renlerex.sae.step.ifc4.IFCCURVEMEASURESELECT segmentStart,
          com.renlerex.sae.step.ifc4.IFCCURVEMEASURESELECT segmentLength,
          com.renlerex.sae.step.ifc4.IFCCURVE parentCurve)
  {
    setTransition(transition);
    setPlacement(placement);
    setSegmentStart(segmentStart);
    setSegmentLength(segmentLength);
    setParentCurve(parentCurve);
  }

  /**
   * Reads transition, placement, start, length and parent curve from positions 0 to 4. Entries
   * past position 4 are ignored, and a shorter list or a mismatched type throws.
   */
  @Override
  public void setAllAttributes(List list)
  {
    setTransition((com.renlerex.sae.step.ifc4.IFCTRANSITIONCODE)list.get(0));
    setPlacement((com.renlerex.sae.step.ifc4.IFCPLACEMENT)list.get(1));
    setSegmentStart((com.renlerex.sae.step.ifc4.IFCCURVEMEASURESELECT)list.get(2));
    setSegmentLength((com.renlerex.sae.step.ifc4.IFCCURVEMEASURESELECT)list.get(3));
    setParentCurve((com.renlerex.sae.step.ifc4.IFCCURVE)list.get(4));
  }

  /**
   * Builds nine entries: transition, getDim(), the four own fields, then layer assignment,
   * styled-by item and using curves. Position 1 is therefore getDim() here, while setAllAttributes
   * reads placement at position 1, so this list cannot be passed back unchanged.
   */
  @Override
  public List getAllAttributes()
  {
    java.util.ArrayList list = new java.util.ArrayList();
    list.add(getTransition());
    list.add(getDim());
    list.add(getPlacement());
    list.add(getSegmentStart());
    list.add(getSegmentLength());
    list.add(getParentCurve());
    list.add(getLayerAssignment());
    list.add(getStyledByItem());
    list.add(getUsingCurves());
    return list;
  }
  public void setPlacement(com.renlerex.sae.step.ifc4.IFCPLACEMENT placement)
  {
    this.placement = placement;
  }
  public com.renlerex.sae.step.ifc4.IFCPLACEMENT getPlacement()
  {
    return placement;
  }
  public void setSegmentStart(com.renlerex.sae.step.ifc4.IFCCURVEMEASURESELECT segmentStart)
  {
    this.segmentStart = segmentStart;
  }
  public com.renlerex.sae.step.ifc4.IFCCURVEMEASURESELECT getSegmentStart()
  {
    return segmentStart;
  }
  public void setSegmentLength(com.renlerex.sae.step.ifc4.IFCCURVEMEASURESELECT segmentLength)
  {
    this.segmentLength = segmentLength;
  }
  public com.renlerex.sae.step.ifc4.IFCCURVEMEASURESELECT getSegmentLength()
  {
    return segmentLength;
  }
  public void setParentCurve(com.renlerex.sae.step.ifc4.IFCCURVE parentCurve)
  {
    this.parentCurve = parentCurve;
  }
  public com.renlerex.sae.step.ifc4.IFCCURVE getParentCurve()
  {
    return parentCurve;
  }
  
}
