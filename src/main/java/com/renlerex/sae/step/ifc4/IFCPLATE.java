/*
 * Holds a plate element: eight attributes inherited from the built-element chain plus its own
 * predefined type, all assigned through setters. The nine-argument constructor and
 * setAllAttributes take the same nine values in the same order. getAllAttributes returns those
 * nine first and then the inverse relationship collections inherited from supertypes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * A plate element with an optional predefined plate type.
 */
public class IFCPLATE extends IFCBUILTELEMENT 
{

	/**
	 * Null until set; the setter stores whatever it is given, null included.
	 */
	protected IFCPLATETYPEENUM predefinedType;

	/**
	 * Default constructor for IFCPLATE
	 */
	public IFCPLATE()
	{
		super();
	}

	/**
	 * Constructor for IFCPLATE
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
	public IFCPLATE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, 
			IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, 
			IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, 
			IFCPLATETYPEENUM predefinedType)
	{
		// The implicit no-argument supertype constructor runs first, then each attribute goes
		// through its setter, so any subclass override of these setters takes effect during
		// construction.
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
		// Positions 0 to 8 follow the constructor's parameter order; a list with fewer than nine
		// entries makes get throw IndexOutOfBoundsException, an entry of the wrong type throws
		// ClassCastException, and a null entry simply clears that attribute.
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
		// Returns 35 entries: indices 0 to 8 mirror setAllAttributes and indices 9 to 34 hold the
		// inherited inverse relationships, so passing this list back into setAllAttributes
		// restores only the first nine.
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

		return list;
	}
	public void setPredefinedType(IFCPLATETYPEENUM predefinedType)
	{
		this.predefinedType = predefinedType;
	}

	public IFCPLATETYPEENUM getPredefinedType()
	{
		return predefinedType;
	}

}
