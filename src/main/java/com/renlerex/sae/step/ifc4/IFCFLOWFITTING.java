/*
 * Represents one flow fitting element whose eight own attributes live behind setters inherited
 * from IFCDISTRIBUTIONFLOWELEMENT. The full constructor and setAllAttributes write them and
 * getAllAttributes reads them out. Both list methods rely on one order: global id, owner history,
 * name, description, object type, placement, representation, tag.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFLOWFITTING extends IFCDISTRIBUTIONFLOWELEMENT {	

	/* constructors */
	public IFCFLOWFITTING() { }

	/**
	 * Argument order matches list indexes 0 to 7 in setAllAttributes; the empty constructor leaves
	 * every attribute unset.
	 */
	public IFCFLOWFITTING(IFCGLOBALLYUNIQUEID globalid, 
					 IFCOWNERHISTORY ownerhistory, 
					 IFCLABEL name, 
					 IFCTEXT description, 
					 IFCLABEL objecttype, 
					 IFCOBJECTPLACEMENT objectplacement, 
					 IFCPRODUCTREPRESENTATION representation, 
					 IFCIDENTIFIER tag)
	{
		setGlobalId(globalid);
		setOwnerHistory(ownerhistory);
		setName(name);
		setDescription(description);
		setObjectType(objecttype);
		setObjectPlacement(objectplacement);
		setRepresentation(representation);
		setTag(tag);
	}

	/* public member functions  */
	
	/* setAllAttributes : 
	 * @param list
	 */
	public void setAllAttributes(List list)	{
		// Each index is read and cast in turn, so a list shorter than eight or holding a wrong
		// type throws with the earlier setters already applied; extra elements are ignored.
		setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		setName((IFCLABEL) list.get(2));
		setDescription((IFCTEXT) list.get(3));
		setObjectType((IFCLABEL) list.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) list.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) list.get(6));
		setTag((IFCIDENTIFIER) list.get(7));
	}
	
	/* getAllAttributes : 
	 * @return list
	 */
	public List getAllAttributes() {
		// Builds a new list of 36 values: indexes 0 to 7 as in setAllAttributes, then 28 inherited
		// values that setAllAttributes never reads.
		List list = new ArrayList();
		
		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getObjectType());
		list.add(getObjectPlacement());
		list.add(getRepresentation());
		list.add(getTag());
		list.add(getHasAssignments());
		list.add(getNests());
		list.add(getIsNestedBy());
		list.add(getHasContext());
		list.add(getIsDecomposedBy());
		list.add(getDecomposes());
		list.add(getHasAssociations());
		list.add(getIsDeclaredBy());
		list.add(getDeclares());
		list.add(getIsTypedBy());
		list.add(getIsDefinedBy());
		list.add(getReferencedBy());
		list.add(getPositionedRelativeTo());
		list.add(getReferencedInStructures());
		list.add(getFillsVoids());
		list.add(getConnectedTo());
		list.add(getIsInterferedByElements());
		list.add(getInterferesElements());
		list.add(getHasProjections());
		list.add(getHasOpenings());
		list.add(getIsConnectionRealization());
		list.add(getProvidesBoundaries());
		list.add(getConnectedFrom());
		list.add(getContainedInStructure());
		list.add(getHasCoverings());
		list.add(getHasSurfaceFeatures());
		list.add(getHasPorts());
		list.add(getHasControlElements());
		
		return list;
	}
}
