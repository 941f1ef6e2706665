/*
 * Holds a curve made of a list of segments plus a self-intersection flag. The constructor sets
 * both, and setAllAttributes reads them from indexes 0 and 1. getAllAttributes returns seven
 * entries that begin with the inherited getDim value, so its layout is shifted by one from the
 * input list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCCOMPOSITECURVE extends IFCBOUNDEDCURVE
{
  protected List<IFCSEGMENT> segments = null;
  protected IFCLOGICAL selfIntersect;
  
  public IFCCOMPOSITECURVE()
  {
  }
  
  public IFCCOMPOSITECURVE(List<IFCSEGMENT> list, IFCLOGICAL ifclogical)
  {
    setSegments(list);
    setSelfIntersect(ifclogical);
  }
  
  public void setAllAttributes(List list)
  {
    setSegments((List)list.get(0));
    setSelfIntersect((IFCLOGICAL)list.get(1));
  }
  
  /**
   * For example, segments are read from index 0 in setAllAttributes but sit at index 1 here, and
   * selfIntersect moves from 1 to 2, so this list cannot be fed straight back.
   */
  public List getAllAttributes()
  {
    ArrayList arraylist = new ArrayList();
    
    arraylist.add(getDim());
    arraylist.add(getSegments());
    arraylist.add(getSelfIntersect());
    arraylist.add(getNSegments());
    arraylist.add(getClosedCurve());
    arraylist.add(getLayerAssignment());
    arraylist.add(getStyledByItem());
    
    return arraylist;
  }
  
  public void setSegments(List<IFCSEGMENT> list)
  {
    segments = list;
  }
  
  public List<IFCSEGMENT> getSegments()
  {
    if (segments == null)
    {
      return (List<IFCSEGMENT>)Collections.EMPTY_LIST;
    }
    return this.segments;
  }
  
  public void setSelfIntersect(IFCLOGICAL ifclogical)
  {
    selfIntersect = ifclogical;
  }
  
  public IFCLOGICAL getSelfIntersect()
  {
    return this.selfIntersect;
  }
  
  public IFCINTEGER getNSegments()
  {
    return null;
  }
  
  public IFCLOGICAL getClosedCurve()
  {
    return null;
  }
}
