/*
 * Represents a duct fitting element whose only own attribute is predefinedType, with every other
 * attribute and inverse relation reached through methods inherited from IFCFLOWFITTING. The full
 * constructor and setAllAttributes set the same nine direct attributes in one fixed order.
 * getAllAttributes returns those nine in that order, followed by inverse relations, so positions
 * must stay aligned across all three.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> <code>IfcDuctFitting</code> is a fitting intended to join duct segments together or to adapt to terminal equipment.
 * </p>
 */
public class IFCDUCTFITTING extends IFCFLOWFITTING {

   /**
    * <p> Identifies the predefined types of duct fitting from which the type required must be set.
    * </p>
    */
   protected IFCDUCTFITTINGTYPEENUM predefinedType;

   /**
    * Sets nothing itself; attributes are filled later through setAllAttributes or the setters.
    */
   public IFCDUCTFITTING()
   {
   }

   /**
    * Passes each argument through its setter, in the same order that setAllAttributes reads
    * indices 0 to 8.
    */
   public IFCDUCTFITTING(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCDUCTFITTINGTYPEENUM predefinedType)
   {
      setGlobalId(globalId);
      setOwnerHistory(ownerHistory);
      setName(name);
      setDescription(description);
      setObjectType(objectType);
      setObjectPlacement(objectPlacement);
      setRepresentation(representation);
      setTag(tag);
      setPredefinedType(predefinedType);
   }	
   
	/**
	 * Casts entries 0 to 8 in turn. A list under nine entries throws IndexOutOfBoundsException,
	 * and a mistyped entry throws ClassCastException. Entries past index 8 are ignored, so a
	 * 37-entry list from getAllAttributes restores only the direct attributes.
	 */
	public void setAllAttributes(List list)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
		setOwnerHistory((IFCOWNERHISTORY)list.get(1));
		setName((IFCLABEL)list.get(2));
		setDescription((IFCTEXT)list.get(3));
		setObjectType((IFCLABEL)list.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT)list.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION)list.get(6));
		setTag((IFCIDENTIFIER)list.get(7));
		setPredefinedType((IFCDUCTFITTINGTYPEENUM)list.get(8));
	}

	/**
	 * Builds a new list of 37 entries: the nine direct attributes at indices 0 to 8, then 28
	 * inverse relations at 9 to 36.
	 */
	public List getAllAttributes()
	{
		List list = new ArrayList();
		list.add(this.getGlobalId());
		list.add(this.getOwnerHistory());
		list.add(this.getName());
		list.add(this.getDescription());
		list.add(this.getObjectType());
		list.add(this.getObjectPlacement());
		list.add(this.getRepresentation());
		list.add(this.getTag());
		list.add(this.getPredefinedType());
		// Inverse relations start here at index 9; setAllAttributes never reads them.
		list.add(this.getHasAssignments());
		list.add(this.getNests());
		list.add(this.getIsNestedBy());
		list.add(this.getHasContext());
		list.add(this.getIsDecomposedBy());
		list.add(this.getDecomposes());
		list.add(this.getHasAssociations());
		list.add(this.getIsDeclaredBy());
		list.add(this.getDeclares());
		list.add(this.getIsTypedBy());
		list.add(this.getIsDefinedBy());
		list.add(this.getReferencedBy());
		list.add(this.getPositionedRelativeTo());
		list.add(this.getReferencedInStructures());	
		list.add(this.getFillsVoids());
		list.add(this.getConnectedTo());
		list.add(this.getIsInterferedByElements());
		list.add(this.getInterferesElements());
		list.add(this.getHasProjections());
		list.add(this.getHasOpenings());
		list.add(this.getIsConnectionRealization());
		list.add(this.getProvidesBoundaries());
		list.add(this.getConnectedFrom());
		list.add(this.getContainedInStructure());
		list.add(this.getHasCoverings());
		list.add(this.getHasSurfaceFeatures());
		list.add(this.getHasPorts());
		list.add(this.getHasControlElements());
		return list;
	}
   

   /**
    * Setter for property predefinedType.
    *
    * @param predefinedType New value of property predefinedType.
    */
   public void setPredefinedType(IFCDUCTFITTINGTYPEENUM predefinedType)
   {
      // Stores the reference as given; null is accepted.
      this.predefinedType = predefinedType;
   }

   /**
    * Getter for property predefinedType.
    *
    * @return Value of property predefinedType.
    */
   public IFCDUCTFITTINGTYPEENUM getPredefinedType()
   {
      return this.predefinedType;
   }

}
