/*
 * Vertex topology item with no fields of its own; getAllAttributes reports only the two inherited
 * values for layer assignment and styling, in that order.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCVERTEX extends IFCTOPOLOGICALREPRESENTATIONITEM {
   public IFCVERTEX() {
   }
   
   public List getAllAttributes() {
      ArrayList arraylist = new ArrayList();
      arraylist.add(getLayerAssignment());
      arraylist.add(getStyledByItem());
      return arraylist;
   }
}
