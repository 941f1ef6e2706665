/*
 * Solid model bounded by one closed shell. setAllAttributes reads only the shell at index 0.
 * getAllAttributes returns the inherited dimension first, then the shell, then the layer
 * assignments and the styled-by-item value.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCMANIFOLDSOLIDBREP extends IFCSOLIDMODEL {

   protected IFCCLOSEDSHELL   outer;

   public IFCMANIFOLDSOLIDBREP() {
   }

   public IFCMANIFOLDSOLIDBREP(IFCCLOSEDSHELL outer) {
      setOuter(outer);
   }

   @Override
   public void setAllAttributes(List Attributes) {
      setOuter((IFCCLOSEDSHELL) Attributes.get(0));
   }

   @Override
   public List getAllAttributes() {
      List returnList = new ArrayList();
      returnList.add(getDim());
      returnList.add(getOuter());
      returnList.add(getLayerAssignments());
      returnList.add(getStyledByItem());
      return returnList;
   }

   public void setOuter(IFCCLOSEDSHELL outer) {
      this.outer = outer;
   }

   public IFCCLOSEDSHELL getOuter() {
      return this.outer;
   }
}
