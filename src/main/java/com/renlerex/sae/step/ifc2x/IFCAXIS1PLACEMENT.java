/*
 * Places a point with one direction: a location from IFCPLACEMENT and an axis held here.
 * setAllAttributes reads two entries, location at 0 and axis at 1. getAllAttributes returns six
 * entries, with axis at index 2 because getDim comes before it.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCAXIS1PLACEMENT extends IFCPLACEMENT {

   protected IFCDIRECTION                  axis;



   public IFCAXIS1PLACEMENT()
   {
   }


   public IFCAXIS1PLACEMENT(
      IFCCARTESIANPOINT             location,
      IFCDIRECTION                  axis
      )
   {
      this.setLocation                  (location);
      this.setAxis                      (axis);
   }


   public void setAllAttributes(List attrList)
   {
      setLocation                  ((IFCCARTESIANPOINT)              attrList.get( 0));
      setAxis                      ((IFCDIRECTION)                   attrList.get( 1));

   }

   /**
    * Output order: location, dim, axis, Z, layer assignments, styled-by item. Only indexes 0 and 2
    * match fields that setAllAttributes loads.
    */
   public List getAllAttributes()
   {
      ArrayList attrList=new ArrayList();

      attrList.add(getLocation());
      attrList.add(getDim());
      attrList.add(getAxis());
      attrList.add(getZ());
      attrList.add(getLayerAssignments());
      attrList.add(getStyledByItem());

      return attrList;
   }


   public void setAxis(IFCDIRECTION axis) {
      this.axis = axis;
   }

   public IFCDIRECTION getAxis() {
      return axis;
   }

   /**
    * Always returns null, so slot 3 of getAllAttributes is null.
    */
   public IFCDIRECTION getZ() {
      return null;
   }
}
