/*
 * Representation item that pairs a representation map as its source with a Cartesian
 * transformation operator as its target. setAllAttributes reads the source at index 0 and the
 * target at index 1. getAllAttributes returns those two first and then the inherited layer
 * assignments and styled-by-item values, so only its first two entries line up with the input
 * list.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCMAPPEDITEM extends IFCREPRESENTATIONITEM {

   protected IFCREPRESENTATIONMAP                  mappingSource;
   protected IFCCARTESIANTRANSFORMATIONOPERATOR    mappingTarget;

   public IFCMAPPEDITEM() {
   }

   public IFCMAPPEDITEM(IFCREPRESENTATIONMAP map, IFCCARTESIANTRANSFORMATIONOPERATOR mappingTarget) {
      setMappingSource(map);
      setMappingTarget(mappingTarget);
   }

   @Override
   public void setAllAttributes(List Attributes) {
      // A list with fewer than two entries throws, and an entry of the wrong type fails its cast.
      setMappingSource((IFCREPRESENTATIONMAP)Attributes.get(0));
      setMappingTarget((IFCCARTESIANTRANSFORMATIONOPERATOR)Attributes.get(1));
   }

   @Override
   public List getAllAttributes() {
      List returnList = new ArrayList();
      returnList.add(getMappingSource());
      returnList.add(getMappingTarget());
      returnList.add(getLayerAssignments());
      returnList.add(getStyledByItem());
      return returnList;
   }

   public void setMappingSource(IFCREPRESENTATIONMAP map) {
      this.mappingSource = map;
   }

   public IFCREPRESENTATIONMAP getMappingSource() {
      return this.mappingSource;
   }

   public void setMappingTarget(IFCCARTESIANTRANSFORMATIONOPERATOR mappingTarget) {
      this.mappingTarget = mappingTarget;
   }

   public IFCCARTESIANTRANSFORMATIONOPERATOR getMappingTarget() {
      return this.mappingTarget;
   }
}
