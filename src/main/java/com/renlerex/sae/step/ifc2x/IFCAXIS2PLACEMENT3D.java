/*
 * A three-dimensional placement: an inherited location, an axis and a reference direction. It
 * implements IFCAXIS2PLACEMENT, as the 2D form does. setAllAttributes loads three entries in the
 * constructor's order. getAllAttributes returns seven, with getDim inserted at index 1, which
 * moves axis to 2 and refDirection to 3.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCAXIS2PLACEMENT3D extends IFCPLACEMENT implements IFCAXIS2PLACEMENT {

   protected IFCDIRECTION                  axis;
   protected IFCDIRECTION                  refDirection;



   public IFCAXIS2PLACEMENT3D()
   {
   }


   public IFCAXIS2PLACEMENT3D(
      IFCCARTESIANPOINT             location,
      IFCDIRECTION                  axis,
      IFCDIRECTION                  refDirection
      )
   {
      this.setLocation                  (location);
      this.setAxis                      (axis);
      this.setRefDirection              (refDirection);
   }


   /**
    * Reads only indexes 0 to 2, cast to IFCCARTESIANPOINT and IFCDIRECTION, so any extra entries
    * are ignored.
    */
   public void setAllAttributes(List attrList)
   {
      setLocation                  ((IFCCARTESIANPOINT)              attrList.get( 0));
      setAxis                      ((IFCDIRECTION)                   attrList.get( 1));
      setRefDirection              ((IFCDIRECTION)                   attrList.get( 2));

   }

   /**
    * Output order: location, dim, axis, refDirection, P, layer assignments, styled-by item.
    */
   public List getAllAttributes()
   {
      ArrayList attrList=new ArrayList();

      attrList.add(getLocation());
      attrList.add(getDim());
      attrList.add(getAxis());
      attrList.add(getRefDirection());
      attrList.add(getP());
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

   public void setRefDirection(IFCDIRECTION refDirection) {
      this.refDirection = refDirection;
   }

   public IFCDIRECTION getRefDirection() {
      return refDirection;
   }

   /**
    * Always returns null, so index 4 of getAllAttributes is null.
    */
   public IFCDIRECTION_VECTOR getP() {
      return null;
   }
}
