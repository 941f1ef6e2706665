/*
 * Represents a vibration damper element that adds a predefined-type value to the inherited element
 * attributes. The nine-argument constructor and setAllAttributes assign the same nine values in
 * one fixed order. getAllAttributes returns those nine first and then appends inherited
 * relationship values. Because setAllAttributes and getAllAttributes agree only through list
 * positions, any change to the order must be made on both sides.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCVIBRATIONDAMPER extends IFCELEMENTCOMPONENT {
   /**
    * Left null by the no-argument constructor; nothing here supplies a default.
    */
   protected IFCVIBRATIONDAMPERTYPEENUM predefinedType;
   
   public IFCVIBRATIONDAMPER() {
   }
   
   /**
    * Forwards each argument to its setter in order, with no validation added here.
    */
   public IFCVIBRATIONDAMPER(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCVIBRATIONDAMPERTYPEENUM predefinedType) {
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
    * Requires at least nine entries, in the order global id, owner history, name, description,
    * object type, placement, representation, tag and predefined type. A short list fails with
    * IndexOutOfBoundsException at the first missing index, and a mistyped entry fails with
    * ClassCastException. In both cases the entries before it have already been set.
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
      setPredefinedType((IFCVIBRATIONDAMPERTYPEENUM)list.get(8)); }
   
   /**
    * Creates a new 35-entry list each time. Entries 0 to 8 line up with setAllAttributes, while
    * entries 9 to 34 are 26 inherited relationship values that setAllAttributes skips.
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
   
   public void setPredefinedType(IFCVIBRATIONDAMPERTYPEENUM ifcvibrationdampertypeenum) {
      this.predefinedType = ifcvibrationdampertypeenum; }
   
   public IFCVIBRATIONDAMPERTYPEENUM getPredefinedType() {
      return this.predefinedType; }
}
