/*
 * A two-dimensional placement: an inherited location plus a reference direction. As a member of
 * the IFCAXIS2PLACEMENT type, it can stand wherever that type is expected. setAllAttributes reads
 * location and refDirection at 0 and 1. getAllAttributes returns six entries, with refDirection at
 * index 2 behind getDim.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCAXIS2PLACEMENT2D extends IFCPLACEMENT implements IFCAXIS2PLACEMENT {

   protected IFCDIRECTION                  refDirection;



   public IFCAXIS2PLACEMENT2D()
   {
   }


   public IFCAXIS2PLACEMENT2D(
      IFCCARTESIANPOINT             location,
      IFCDIRECTION                  refDirection
      )
   {
      this.setLocation                  (location);
      this.setRefDirection              (refDirection);
   }


   public void setAllAttributes(List attrList)
   {
      setLocation                  ((IFCCARTESIANPOINT)              attrList.get( 0));
      setRefDirection              ((IFCDIRECTION)                   attrList.get( 1));

   }

   /**
    * Output order: location, dim, refDirection, P, layer assignments, styled-by item.
    */
   public List getAllAttributes()
   {
      ArrayList attrList=new ArrayList();

      attrList.add(getLocation());
      attrList.add(getDim());
      attrList.add(getRefDirection());
      attrList.add(getP());
      attrList.add(getLayerAssignments());
      attrList.add(getStyledByItem());

      return attrList;
   }


   public void setRefDirection(IFCDIRECTION refDirection) {
      this.refDirection = refDirection;
   }

   public IFCDIRECTION getRefDirection() {
      return refDirection;
   }

   /**
    * Always returns null, so slot 3 of getAllAttributes holds null.
    */
   public IFCDIRECTION_VECTOR getP() {
      return null;
   }
}
