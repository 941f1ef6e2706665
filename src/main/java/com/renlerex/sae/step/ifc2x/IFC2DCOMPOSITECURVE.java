/*
 * Two-dimensional composite curve whose explicit attributes are its segments and its
 * self-intersection flag, set either through the constructor or from a positional list.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.LOGICAL;

import java.util.ArrayList;
import java.util.List;

public class IFC2DCOMPOSITECURVE extends IFCCOMPOSITECURVE
{
 public IFC2DCOMPOSITECURVE()
 {

 }

 public IFC2DCOMPOSITECURVE(IFCCOMPOSITECURVESEGMENT_VECTOR _Segments, LOGICAL _SelfIntersect)
 {
  this.setSegments(_Segments);
  this.setSelfIntersect(_SelfIntersect);
 }

 public void setAllAttributes(List vecAttrValues)
 {
  this.setSegments((IFCCOMPOSITECURVESEGMENT_VECTOR)vecAttrValues.get(0));
  this.setSelfIntersect((LOGICAL)vecAttrValues.get(1));
 }

 /**
  * Returns seven values led by the dimension, so positions here are shifted by one against
  * setAllAttributes, where index 0 is the segments.
  */
 public List getAllAttributes()
 {
  List vecAttrValues = new ArrayList();
  vecAttrValues.add(this.getDim());
  vecAttrValues.add(this.getSegments());
  vecAttrValues.add(this.getSelfIntersect());
  vecAttrValues.add(this.getNSegments());
  vecAttrValues.add(this.getClosedCurve());
  vecAttrValues.add(this.getLayerAssignments());
  vecAttrValues.add(this.getStyledByItem());
  return vecAttrValues;
 }

}
