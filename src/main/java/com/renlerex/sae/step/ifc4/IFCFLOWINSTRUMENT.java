/*
 * Represents one flow instrument element: eight attributes inherited from
 * IFCDISTRIBUTIONCONTROLELEMENT plus its own predefined type. The full constructor and
 * setAllAttributes fill them in one order, with the predefined type last at index 8.
 * getAllAttributes emits them in that same order before appending inherited values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFCFLOWINSTRUMENT = IFCDISTRIBUTIONCONTROLELEMENT with ATTRIBUTES 
 * predefinedtype	(IFCFLOWINSTRUMENTTYPEENUM)
 */
public class IFCFLOWINSTRUMENT extends IFCDISTRIBUTIONCONTROLELEMENT {	
	/* member variables */
	protected IFCFLOWINSTRUMENTTYPEENUM predefinedType;

	/* constructors */
	public IFCFLOWINSTRUMENT() { }

	/**
	 * Sets the inherited eight first and the predefined type last, matching indexes 0 to 8 of
	 * setAllAttributes; the empty constructor leaves predefinedType null.
	 */
	public IFCFLOWINSTRUMENT(IFCGLOBALLYUNIQUEID globalid, 
					 IFCOWNERHISTORY ownerhistory, 
					 IFCLABEL name, 
					 IFCTEXT description, 
					 IFCLABEL objecttype, 
					 IFCOBJECTPLACEMENT objectplacement, 
					 IFCPRODUCTREPRESENTATION representation, 
					 IFCIDENTIFIER tag, 
					 IFCFLOWINSTRUMENTTYPEENUM predefinedtype)
	{
		setGlobalId(globalid);
		setOwnerHistory(ownerhistory);
		setName(name);
		setDescription(description);
		setObjectType(objecttype);
		setObjectPlacement(objectplacement);
		setRepresentation(representation);
		setTag(tag);
		setPredefinedType(predefinedtype);
	}

	/* public member functions  */
	
	/* setAllAttributes : 
	 * @param list
	 */
	public void setAllAttributes(List list)	{
		// The list needs at least nine elements of these types; a short list or a wrong type
		// throws after the earlier setters have already run, and extra elements are ignored.
		setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		setName((IFCLABEL) list.get(2));
		setDescription((IFCTEXT) list.get(3));
		setObjectType((IFCLABEL) list.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) list.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) list.get(6));
		setTag((IFCIDENTIFIER) list.get(7));
		setPredefinedType((IFCFLOWINSTRUMENTTYPEENUM) list.get(8));
	}
	
	/* getAllAttributes : 
	 * @return list
	 */
	public List getAllAttributes() {
		// Returns 37 values: the nine settable ones at indexes 0 to 8, then 28 inherited values.
		// Unlike the flow controller and flow fitting lists, the last value comes from
		// getAssignedToFlowElement rather than getHasControlElements.
		List list = new ArrayList();
		
		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getObjectType());
		list.add(getObjectPlacement());
		list.add(getRepresentation());
		list.add(getTag());
		list.add(getPredefinedType());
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
		list.add(getAssignedToFlowElement());
		
		return list;
	}
	
	/**
	 * Plain field write with no check, so null is accepted, later returned by getPredefinedType
	 * and placed at index 8 of getAllAttributes.
	 */
	public void setPredefinedType(IFCFLOWINSTRUMENTTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;	
	}
	public IFCFLOWINSTRUMENTTYPEENUM getPredefinedType() {
		return predefinedType;	
	}
}
