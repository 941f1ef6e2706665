/*
 * Models a projection element as a feature element addition that adds a predefined type to the
 * inherited product attributes. The constructor and setAllAttributes write nine explicit values
 * through setters: the same first seven as IFCPRODUCT, then tag and predefined type.
 * getAllAttributes returns those nine, then the product inverse lists, then the element inverse
 * lists, in a fixed order that position-based readers depend on.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPROJECTIONELEMENT extends IFCFEATUREELEMENTADDITION
{
	// Constructors
	public IFCPROJECTIONELEMENT() {}
	
	public IFCPROJECTIONELEMENT(
		IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory,
		IFCLABEL name,
		IFCTEXT description,
		IFCLABEL objectType,
		IFCOBJECTPLACEMENT objectPlacement,
		IFCPRODUCTREPRESENTATION representation,
		IFCIDENTIFIER tag,
		IFCPROJECTIONELEMENTTYPEENUM predefinedType)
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

	@Override
	public void setAllAttributes(List attributes)
	{
		// Indexes 0 to 8 are read. A shorter list throws IndexOutOfBoundsException, and a value of
		// the wrong type throws ClassCastException, for example a label at index 8.
		setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
		setName((IFCLABEL) attributes.get(2));
		setDescription((IFCTEXT) attributes.get(3));
		setObjectType((IFCLABEL) attributes.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
		setTag((IFCIDENTIFIER) attributes.get(7));
		setPredefinedType((IFCPROJECTIONELEMENTTYPEENUM) attributes.get(8));
	}

	@Override
	public List getAllAttributes()
	{
		// 36 entries: 0 to 8 are explicit attributes, 9 to 22 are the same inverse lists
		// IFCPRODUCT returns at 7 to 20, and 23 to 35 are element inverse lists ending with
		// getProjectsElements.
		ArrayList attributes = new ArrayList();
		attributes.add(getGlobalId());
		attributes.add(getOwnerHistory());
		attributes.add(getName());
		attributes.add(getDescription());
		attributes.add(getObjectType());
		attributes.add(getObjectPlacement());
		attributes.add(getRepresentation());
		attributes.add(getTag());
		attributes.add(getPredefinedType());
		attributes.add(getHasAssignments());
		attributes.add(getNests());
		attributes.add(getIsNestedBy());
		attributes.add(getHasContext());
		attributes.add(getIsDecomposedBy());
		attributes.add(getDecomposes());
		attributes.add(getHasAssociations());
		attributes.add(getIsDeclaredBy());
		attributes.add(getDeclares());
		attributes.add(getIsTypedBy());
		attributes.add(getIsDefinedBy());
		attributes.add(getReferencedBy());
		attributes.add(getPositionedRelativeTo());
		attributes.add(getReferencedInStructures());
		attributes.add(getFillsVoids());
		attributes.add(getConnectedTo());
		attributes.add(getIsInterferedByElements());
		attributes.add(getInterferesElements());
		attributes.add(getHasProjections());
		attributes.add(getHasOpenings());
		attributes.add(getIsConnectionRealization());
		attributes.add(getProvidesBoundaries());
		attributes.add(getConnectedFrom());
		attributes.add(getContainedInStructure());
		attributes.add(getHasCoverings());
		attributes.add(getHasSurfaceFeatures());
		attributes.add(getProjectsElements());
		return attributes;
	}
	
	// ATTR attributes
	protected IFCPROJECTIONELEMENTTYPEENUM predefinedType;
	/**
	 * setAllAttributes stores this value from index 8, and getAllAttributes returns it at index 8.
	 */
	public void setPredefinedType(IFCPROJECTIONELEMENTTYPEENUM predefinedType) { this.predefinedType = predefinedType; }
	public IFCPROJECTIONELEMENTTYPEENUM getPredefinedType() { return this.predefinedType; }

}
