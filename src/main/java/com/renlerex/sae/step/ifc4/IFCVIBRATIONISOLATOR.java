/*
 * Represents a vibration isolator element, extending the inherited element attributes with one
 * predefined-type value. The constructor and setAllAttributes set nine attributes in a fixed
 * order. getAllAttributes lists the same nine in that order before the inherited relationship
 * values. Keeping those leading positions identical lets a list returned by getAllAttributes be
 * passed back into setAllAttributes, since the extra trailing entries are ignored.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCVIBRATIONISOLATOR extends IFCELEMENTCOMPONENT {
   /**
    * Holds null after the no-argument constructor until explicitly set.
    */
   protected IFCVIBRATIONISOLATORTYPEENUM predefinedType;
   
   public IFCVIBRATIONISOLATOR() {
   }
   
   /**
    * Calls each setter in parameter order and adds no checks of its own.
    */
   public IFCVIBRATIONISOLATOR(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCVIBRATIONISOLATORTYPEENUM predefinedType) {
      setGlobalId(globalId);
      setOwnerHistory(ownerHistory);
      setName(name);
      setDescription(description);
      setObjectType(objectType);
      setObjectPlacement(objectPlacement);
      setRepresentation(representation);
      setTag(tag);
      setPredefinedType(predefinedType); }
   
   /**
    * Needs at least nine entries, and indices beyond 8 are never read. An entry of the wrong class
    * throws ClassCastException, and a list shorter than nine throws IndexOutOfBoundsException.
    * Either way, the setters for lower indices have already run, so the object may be left partly
    * updated.
    */
   public void setAllAttributes(List list) {
      setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
      setOwnerHistory((IFCOWNERHISTORY)list.get(1));
      setName((IFCLABEL)list.get(2));
      setDescription((IFCTEXT)list.get(3));
      setObjectType((IFCLABEL)list.get(4));
      setObjectPlacement((IFCOBJECTPLACEMENT)list.get(5));
      setRepresentation((IFCPRODUCTREPRESENTATION)list.get(6));
      setTag((IFCIDENTIFIER)list.get(7));
      setPredefinedType((IFCVIBRATIONISOLATORTYPEENUM)list.get(8)); }
   
   /**
    * Returns a new list of 35 entries: positions 0 to 8 follow setAllAttributes, and positions 9
    * to 34 carry 26 inherited relationship values that are read-only from this method's point of
    * view.
    */
   public List getAllAttributes() {
      ArrayList arraylist = new ArrayList();
      arraylist.add(getGlobalId());
      arraylist.add(getOwnerHistory());
      arraylist.add(getName());
      arraylist.add(getDescription());
      arraylist.add(getObjectType());
      arraylist.add(getObjectPlacement());
      arraylist.add(getRepresentation());
      arraylist.add(getTag());
      arraylist.add(getPredefinedType());
      arraylist.add(getHasAssignments());
      arraylist.add(getNests());
      arraylist.add(getIsNestedBy());
      arraylist.add(getHasContext());
      arraylist.add(getIsDecomposedBy());
      arraylist.add(getDecomposes());
      arraylist.add(getHasAssociations());
      arraylist.add(getIsDeclaredBy());
      arraylist.add(getDeclares());
      arraylist.add(getIsTypedBy());
      arraylist.add(getIsDefinedBy());
      arraylist.add(getReferencedBy());
      arraylist.add(getPositionedRelativeTo());
      arraylist.add(getReferencedInStructures());
      arraylist.add(getFillsVoids());
      arraylist.add(getConnectedTo());
      arraylist.add(getIsInterferedByElements());
      arraylist.add(getInterferesElements());
      arraylist.add(getHasProjections());
      arraylist.add(getHasOpenings());
      arraylist.add(getIsConnectionRealization());
      arraylist.add(getProvidesBoundaries());
      arraylist.add(getConnectedFrom());
      arraylist.add(getContainedInStructure());
      arraylist.add(getHasCoverings());
      arraylist.add(getHasSurfaceFeatures());
      return arraylist;
   }
   
   public void setPredefinedType(IFCVIBRATIONISOLATORTYPEENUM ifcvibrationisolatortypeenum) {
      this.predefinedType = ifcvibrationisolatortypeenum; }
   
   public IFCVIBRATIONISOLATORTYPEENUM getPredefinedType() {
      return this.predefinedType; }
}
