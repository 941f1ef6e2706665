/*
 * Loop made of a single vertex. That vertex is held in one field, which the constructor and
 * setAllAttributes write and which getAllAttributes returns first, ahead of the two inherited
 * values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCVERTEXLOOP extends IFCLOOP {
   protected IFCVERTEX loopVertex;
   
   public IFCVERTEXLOOP() {
   }
   
   public IFCVERTEXLOOP(IFCVERTEX ifcvertex) {
      setLoopVertex(ifcvertex); }
   
   /**
    * Reads only index 0: an empty list throws IndexOutOfBoundsException, and anything other than
    * an IFCVERTEX or null throws ClassCastException.
    */
   public void setAllAttributes(List list) {
      setLoopVertex((IFCVERTEX)list.get(0)); }
   
   public List getAllAttributes() {
      ArrayList arraylist = new ArrayList();
      arraylist.add(getLoopVertex());
      arraylist.add(getLayerAssignment());
      arraylist.add(getStyledByItem());
      return arraylist;
   }
   
   public void setLoopVertex(IFCVERTEX ifcvertex) {
      this.loopVertex = ifcvertex; }
   
   public IFCVERTEX getLoopVertex() {
      return this.loopVertex; }
}
