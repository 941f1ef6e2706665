/*
 * Vertex tied to a point geometry, usable wherever an IFCPOINTORVERTEXPOINT is expected. Its
 * single field is written by the constructor or by setAllAttributes from index 0. getAllAttributes
 * returns it first, ahead of the two inherited layer and style values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCVERTEXPOINT extends IFCVERTEX implements IFCPOINTORVERTEXPOINT {
   protected IFCPOINT vertexGeometry;
   
   public IFCVERTEXPOINT() {
   }
   
   public IFCVERTEXPOINT(IFCPOINT ifcpoint) {
      setVertexGeometry(ifcpoint); }
   
   /**
    * Index 0 must hold an IFCPOINT or null, otherwise the cast throws ClassCastException; an empty
    * list throws IndexOutOfBoundsException.
    */
   public void setAllAttributes(List list) {
      setVertexGeometry((IFCPOINT)list.get(0)); }
   
   public List getAllAttributes() {
      ArrayList arraylist = new ArrayList();
      arraylist.add(getVertexGeometry());
      arraylist.add(getLayerAssignment());
      arraylist.add(getStyledByItem());
      return arraylist;
   }
   
   public void setVertexGeometry(IFCPOINT ifcpoint) {
      this.vertexGeometry = ifcpoint; }
   
   public IFCPOINT getVertexGeometry() {
      return this.vertexGeometry; }
}
