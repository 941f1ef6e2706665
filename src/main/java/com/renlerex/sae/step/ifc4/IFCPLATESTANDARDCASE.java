/*
 * Standard-case plate that stores the same nine attributes as IFCPLATE through the inherited
 * setters and predefinedType field. It overrides both list methods; the setter side matches
 * IFCPLATE index for index, but the getter side builds its own shorter list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IfcPlateStandardCase is the subtype of IfcPlate for standard case plates.
 * 
 * Attribute definitions inherited from IfcPlate:
 * predefinedType : IfcPlateTypeEnum
 */
public class IFCPLATESTANDARDCASE extends IFCPLATE 
{


	/**
	 * Default constructor for IFCPLATESTANDARDCASE
	 */
	public IFCPLATESTANDARDCASE()
	{
		super();
	}

	/**
	 * Constructor for IFCPLATESTANDARDCASE
	 * 
	 * 
	 * @param globalId
	 * @param ownerHistory
	 * @param name
	 * @param description
	 * @param objectType
	 * @param objectPlacement
	 * @param representation
	 * @param tag
	 * @param predefinedType
	 */
	public IFCPLATESTANDARDCASE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, 
			IFCLABEL name, IFCTEXT description, IFCLABEL objectType, 
			IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, 
			IFCIDENTIFIER tag, IFCPLATETYPEENUM predefinedType)
	{
		// Runs after the implicit no-argument supertype constructor and assigns attributes in the
		// same order that setAllAttributes reads them.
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

	public void setAllAttributes(List list)
	{
		// Reads indices 0 to 8 in constructor order; fewer than nine entries raise
		// IndexOutOfBoundsException and a mistyped entry raises ClassCastException.
		setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
		setOwnerHistory((IFCOWNERHISTORY)list.get(1));
		setName((IFCLABEL)list.get(2));
		setDescription((IFCTEXT)list.get(3));
		setObjectType((IFCLABEL)list.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT)list.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION)list.get(6));
		setTag((IFCIDENTIFIER)list.get(7));
		setPredefinedType((IFCPLATETYPEENUM)list.get(8));
	}
	
	public List getAllAttributes()
	{
		List list = new ArrayList();
		// Returns 33 entries, not the 35 of IFCPLATE: PositionedRelativeTo and HasSurfaceFeatures
		// are absent and ReferencedInStructures comes after HasProjections, so from index 9 on,
		// positions must be matched against this class's order, not the parent's.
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
		list.add(getFillsVoids());
		list.add(getConnectedTo());
		list.add(getIsInterferedByElements());
		list.add(getInterferesElements());
		list.add(getHasProjections());
		list.add(getReferencedInStructures());
		list.add(getHasOpenings());
		list.add(getIsConnectionRealization());
		list.add(getProvidesBoundaries());
		list.add(getConnectedFrom());
		list.add(getContainedInStructure());
		list.add(getHasCoverings());

		return list;
	}

}
