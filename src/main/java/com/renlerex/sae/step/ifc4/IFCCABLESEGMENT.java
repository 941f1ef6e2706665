/*
 * Models a cable segment product record with nine explicit attributes: eight reached through
 * inherited setters and getters, plus the predefined type held here. They can be set one by one
 * through the full constructor, or in bulk from a positional list, and read back as a positional
 * list. setAllAttributes and getAllAttributes use the same order for indices 0 to 8, so the first
 * nine entries returned by getAllAttributes line up with what setAllAttributes reads.
 * getAllAttributes then appends the inverse relationship values, which setAllAttributes never
 * reads.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

//* Entity IFCCableSegment definition.
public class IFCCABLESEGMENT extends IFCFLOWSEGMENT {
	//- Instance variables
	//* cable segment object's type
	protected IFCCABLESEGMENTTYPEENUM predefinedType;
	//- Constructors
	public IFCCABLESEGMENT() {
		// Empty constructor
	}
	
	/**
	 * Routes every argument through its setter instead of assigning fields, so any behaviour added
	 * to a setter also applies to objects built here.
	 */
	public IFCCABLESEGMENT(IFCGLOBALLYUNIQUEID aSuper_GlobalId, IFCOWNERHISTORY aSuper_OwnerHistory, IFCLABEL aSuper_Name, IFCTEXT aSuper_Description, IFCLABEL aSuper_ObjectType, IFCOBJECTPLACEMENT aSuper_ObjectPlacement, IFCPRODUCTREPRESENTATION aSuper_Representation, IFCIDENTIFIER aTag, IFCCABLESEGMENTTYPEENUM aPredefinedType) {
		this.setGlobalId(aSuper_GlobalId);
		this.setOwnerHistory(aSuper_OwnerHistory);
		this.setName(aSuper_Name);
		this.setDescription(aSuper_Description);
		this.setObjectType(aSuper_ObjectType);
		this.setObjectPlacement(aSuper_ObjectPlacement);
		this.setRepresentation(aSuper_Representation);
		this.setTag(aTag);
		this.setPredefinedType(aPredefinedType);
	}
	
	//- Public methods
	
	//* Set all attributes.
	@Override
	public void setAllAttributes(List aList) {
		// Needs at least nine entries in this order. A shorter list throws
		// IndexOutOfBoundsException and a wrong class throws ClassCastException, leaving
		// attributes set before the failure already replaced. Extra entries, such as the inverse
		// values from getAllAttributes, are ignored.
		this.setGlobalId((IFCGLOBALLYUNIQUEID)aList.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY)aList.get(1));
		this.setName((IFCLABEL)aList.get(2));
		this.setDescription((IFCTEXT)aList.get(3));
		this.setObjectType((IFCLABEL)aList.get(4));
		this.setObjectPlacement((IFCOBJECTPLACEMENT)aList.get(5));
		this.setRepresentation((IFCPRODUCTREPRESENTATION)aList.get(6));
		this.setTag((IFCIDENTIFIER)aList.get(7));
		this.setPredefinedType((IFCCABLESEGMENTTYPEENUM)aList.get(8));
	}
	
	//* Get all attributes.
	@Override
	public List getAllAttributes() {
	   ArrayList attributes = new ArrayList();
	   attributes.add(this.getGlobalId());
	   attributes.add(this.getOwnerHistory());
	   attributes.add(this.getName());
	   attributes.add(this.getDescription());
	   attributes.add(this.getObjectType());
	   attributes.add(this.getObjectPlacement());
	   attributes.add(this.getRepresentation());
	   attributes.add(this.getTag());
	   // Positions 0 to 8 mirror the indices read by setAllAttributes, so add or reorder
	   // attributes in both methods together.
	   attributes.add(this.getPredefinedType());
	   
	   // Inverse attributes
	   attributes.add(this.getHasAssignments());
	   // Counting HasAssignments above, 28 inverse values follow, so the list has 37 entries; the
	   // last two, HasPorts and HasControlElements, are absent from the caisson foundation's
	   // 35-entry list.
	   attributes.add(this.getNests());
	   attributes.add(this.getIsNestedBy());
	   attributes.add(this.getHasContext());
	   attributes.add(this.getIsDecomposedBy());
	   attributes.add(this.getDecomposes());
	   attributes.add(this.getHasAssociations());
	   attributes.add(this.getIsDeclaredBy());
	   attributes.add(this.getDeclares());
	   attributes.add(this.getIsTypedBy());
	   attributes.add(this.getIsDefinedBy());
	   attributes.add(this.getReferencedBy());
	   attributes.add(this.getPositionedRelativeTo());
	   attributes.add(this.getReferencedInStructures());
	   attributes.add(this.getFillsVoids());
	   attributes.add(this.getConnectedTo());
	   attributes.add(this.getIsInterferedByElements());
	   attributes.add(this.getInterferesElements());
	   attributes.add(this.getHasProjections());
	   attributes.add(this.getHasOpenings());
	   attributes.add(this.getIsConnectionRealization());
	   attributes.add(this.getProvidesBoundaries());
	   attributes.add(this.getConnectedFrom());
	   attributes.add(this.getContainedInStructure());
	   attributes.add(this.getHasCoverings());
	   attributes.add(this.getHasSurfaceFeatures());
	   attributes.add(this.getHasPorts());
	   attributes.add(this.getHasControlElements());
	   return attributes;
	}
	
	//- Setters
	public void setPredefinedType(IFCCABLESEGMENTTYPEENUM aPredefinedType) {
		this.predefinedType = aPredefinedType;
	}
	
	//- Getters
	public IFCCABLESEGMENTTYPEENUM getPredefinedType() {
		return this.predefinedType;
	}
}
