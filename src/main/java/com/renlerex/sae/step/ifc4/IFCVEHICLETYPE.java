/*
 * Describes a vehicle type definition that adds one predefined-type value to the inherited type
 * attributes, two of which are lists: property sets and representation maps. The constructor and
 * setAllAttributes fill the same ten attributes in the same order. getAllAttributes reports those
 * ten first and then nine inherited relationship values, so index positions are the contract
 * between reading and writing.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCVEHICLETYPE extends IFCTRANSPORTATIONDEVICETYPE {
   /**
    * Null until assigned by the ten-argument constructor, setAllAttributes or setPredefinedType.
    */
   protected IFCVEHICLETYPEENUM predefinedType;
   
   public IFCVEHICLETYPE() {
   }
   
   public IFCVEHICLETYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCVEHICLETYPEENUM predefinedType) {
      setGlobalId(globalId);
      setOwnerHistory(ownerHistory);
      setName(name);
      setDescription(description);
      setApplicableOccurrence(applicableOccurrence);
      setHasPropertySets(hasPropertySets);
      setRepresentationMaps(representationMaps);
      setTag(tag);
      setElementType(elementType);
      setPredefinedType(predefinedType); }
   
   /**
    * Needs at least ten entries, and a missing index throws IndexOutOfBoundsException after the
    * lower indices are already set. Indices 5 and 6 are cast only to raw List, so this method does
    * not check the element types inside them. Entries past index 9 are ignored.
    */
   public void setAllAttributes(List list) {
      setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
      setOwnerHistory((IFCOWNERHISTORY)list.get(1));
      setName((IFCLABEL)list.get(2));
      setDescription((IFCTEXT)list.get(3));
      setApplicableOccurrence((IFCIDENTIFIER)list.get(4));
      setHasPropertySets((List)list.get(5));
      setRepresentationMaps((List)list.get(6));
      setTag((IFCLABEL)list.get(7));
      setElementType((IFCLABEL)list.get(8));
      setPredefinedType((IFCVEHICLETYPEENUM)list.get(9)); }
   
   /**
    * Returns 19 entries: positions 0 to 9 match setAllAttributes exactly, and positions 10 to 18
    * hold inherited relationship values that are not written back.
    */
   public List getAllAttributes() {
      ArrayList arraylist = new ArrayList();
      arraylist.add(getGlobalId());
      arraylist.add(getOwnerHistory());
      arraylist.add(getName());
      arraylist.add(getDescription());
      arraylist.add(getApplicableOccurrence());
      arraylist.add(getHasPropertySets());
      arraylist.add(getRepresentationMaps());
      arraylist.add(getTag());
      arraylist.add(getElementType());
      arraylist.add(getPredefinedType());
      arraylist.add(getHasAssignments());
      arraylist.add(getNests());
      arraylist.add(getIsNestedBy());
      arraylist.add(getHasContext());
      arraylist.add(getIsDecomposedBy());
      arraylist.add(getDecomposes());
      arraylist.add(getHasAssociations());
      arraylist.add(getTypes());
      arraylist.add(getReferencedBy());
      return arraylist;
   }
   
   public void setPredefinedType(IFCVEHICLETYPEENUM ifcvehicletypeenum) {
      this.predefinedType = ifcvehicletypeenum; }
   
   public IFCVEHICLETYPEENUM getPredefinedType() {
      return this.predefinedType; }
}
