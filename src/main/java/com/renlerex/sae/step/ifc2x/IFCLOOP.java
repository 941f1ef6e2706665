/*
 * Has no attributes of its own. Its attribute list holds only the inherited layer assignments and
 * styled-by-item values, in that order.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCLOOP extends IFCTOPOLOGICALREPRESENTATIONITEM {
   public IFCLOOP() {
   }

   @Override
   public List getAllAttributes() {
      List returnList = new ArrayList();
      returnList.add(getLayerAssignments());
      returnList.add(getStyledByItem());
      return returnList;
   }
}
