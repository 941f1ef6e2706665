/*
 * Holds a local placement made of two parts: a reference to another object placement and an axis
 * placement relative to it. Both parts are set through the setters, either from the full
 * constructor or from a positional attribute list. getAllAttributes adds two inherited values
 * after these two, so its list is longer than the one setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCLOCALPLACEMENT extends IFCOBJECTPLACEMENT {

   protected IFCOBJECTPLACEMENT placementRelTo;
   protected IFCAXIS2PLACEMENT   relativePlacement;

   public IFCLOCALPLACEMENT() {
   }

   public IFCLOCALPLACEMENT(IFCOBJECTPLACEMENT placementRelTo, IFCAXIS2PLACEMENT relativePlacement) {
      setPlacementRelTo(placementRelTo);
      setRelativePlacement(relativePlacement);
   }

   @Override
   public void setAllAttributes(List Attributes) {
      // Index 0 must hold the placement this one is relative to, and index 1 the axis placement. A
      // list with fewer than two entries throws, and an element of another type fails its cast.
      setPlacementRelTo((IFCOBJECTPLACEMENT) Attributes.get(0));
      setRelativePlacement((IFCAXIS2PLACEMENT) Attributes.get(1));
   }

   @Override
   public List getAllAttributes() {
      List returnList = new ArrayList();
      returnList.add(getPlacementRelTo());
      returnList.add(getRelativePlacement());
      returnList.add(getPlacesObject());
      returnList.add(getReferencedByPlacements());
      return returnList;
   }

   public void setPlacementRelTo(IFCOBJECTPLACEMENT placementRelTo) {
      this.placementRelTo = placementRelTo;
   }

   public IFCOBJECTPLACEMENT getPlacementRelTo() {
      return this.placementRelTo;
   }

   public void setRelativePlacement(IFCAXIS2PLACEMENT relativePlacement) {
      this.relativePlacement = relativePlacement;
   }

   public IFCAXIS2PLACEMENT getRelativePlacement() {
      return this.relativePlacement;
   }
}
