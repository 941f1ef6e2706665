/*
 * A composite curve that also satisfies IFCCURVEONSURFACE, setting segments and self-intersection
 * exactly as its parent does. Its getAllAttributes matches the parent's list but inserts
 * getBasisSurface at index 5, giving eight entries. Layer assignment and styled-by-item shift to
 * indexes 6 and 7.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCOMPOSITECURVEONSURFACE extends IFCCOMPOSITECURVE implements IFCCURVEONSURFACE
{
  public IFCCOMPOSITECURVEONSURFACE()
  {
  }
  
  public IFCCOMPOSITECURVEONSURFACE(List<IFCSEGMENT> list, IFCLOGICAL ifclogical) 
  {
    setSegments(list);
    setSelfIntersect(ifclogical);
  }
  
  public void setAllAttributes(List list)
  {
    setSegments((List)list.get(0));
    setSelfIntersect((IFCLOGICAL)list.get(1));
  }
  
  public List getAllAttributes()
  {
    ArrayList arraylist = new ArrayList();
    
    arraylist.add(getDim());
    arraylist.add(getSegments());
    arraylist.add(getSelfIntersect());
    arraylist.add(getNSegments());
    arraylist.add(getClosedCurve());
    arraylist.add(getBasisSurface());
    arraylist.add(getLayerAssignment());
    arraylist.add(getStyledByItem());
    
    return arraylist;
  }
  
  public IFCSURFACE getBasisSurface()
  {
    return null;
  }
}
