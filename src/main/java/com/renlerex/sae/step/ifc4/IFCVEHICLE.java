/*
 * Models a vehicle element whose only added state is one predefined-type value, stored on top of
 * the inherited element attributes. Values come in through the nine-argument constructor or
 * through setAllAttributes, which reads them by position from a list. They go out through
 * getAllAttributes, which returns the same nine values in the same order and then the inherited
 * relationship values. The positions used by setAllAttributes and the front of getAllAttributes
 * must stay aligned, because reordering either side breaks a read-then-write round trip.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCVEHICLE extends IFCTRANSPORTATIONDEVICE {
   /**
    * Stays null after the no-argument constructor until setPredefinedType or setAllAttributes
    * assigns it.
    */
   protected IFCVEHICLETYPEENUM predefinedType;
   
   public IFCVEHICLE() {
   }
   
   /**
    * Passes each argument to its setter in parameter order and does no null or range checks of its
    * own.
    */
   public IFCVEHICLE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCVEHICLETYPEENUM predefinedType) {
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
    * Expects at least nine entries: indices 0 to 8 hold global id, owner history, name,
    * description, object type, placement, representation, tag and predefined type. With a list of
    * five entries, indices 0 to 4 are applied before get(5) throws IndexOutOfBoundsException. A
    * wrong type at any index throws ClassCastException with the earlier setters already applied.
    * Entries past index 8 are ignored, so a list from getAllAttributes can be passed straight
    * back.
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
      setPredefinedType((IFCVEHICLETYPEENUM)list.get(8)); }
   
   /**
    * Builds a new list on each call of 35 entries. Positions 0 to 8 mirror setAllAttributes, and
    * positions 9 to 34 add 26 inherited relationship values that setAllAttributes never reads.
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
   
   public void setPredefinedType(IFCVEHICLETYPEENUM ifcvehicletypeenum) {
      this.predefinedType = ifcvehicletypeenum; }
   
   public IFCVEHICLETYPEENUM getPredefinedType() {
      return this.predefinedType; }
}
