/*
 * Adds a predefined tube bundle type to an energy conversion device and maps it, with the
 * inherited root, object, product and element attributes, to and from a positional list. The
 * constructor and setAllAttributes assign nine explicit attributes in one order, at indices 0 to
 * 8, with the predefined type last. getAllAttributes returns those nine, then twenty-eight
 * inherited inverse relation values from index 9 on, thirty-seven entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC 4 Entity class: IFCTUBEBUNDLE
 *
 */
public class IFCTUBEBUNDLE extends IFCENERGYCONVERSIONDEVICE
{

	// MEMBER VARIABLES

	protected IFCTUBEBUNDLETYPEENUM predefinedType;


	// INITIALIZER

	/**
	 * Creates an IFCTUBEBUNDLE.
	 */
	public IFCTUBEBUNDLE()
	{
	}


	/**
	 * Creates an IFCTUBEBUNDLE with the given attributes.
	 */
	public IFCTUBEBUNDLE(IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory,
		IFCLABEL name,
		IFCTEXT description,
		IFCLABEL objectType,
		IFCOBJECTPLACEMENT objectPlacement,
		IFCPRODUCTREPRESENTATION representation,
		IFCIDENTIFIER tag,
		IFCTUBEBUNDLETYPEENUM predefinedType)
	{

		// IFCROOT
		setGlobalId(globalId);
		// Parent setters store these values, and this class adds only the predefined type field.
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);

		// IFCOBJECT
		setObjectType(objectType);

		// IFCPRODUCT
		setObjectPlacement(objectPlacement);
		setRepresentation(representation);

		// IFCELEMENT
		setTag(tag);

		// IFCTUBEBUNDLE
		setPredefinedType(predefinedType);

	}


	/**
	 * Sets the attributes in the given list.
	 */
	@Override
	public void setAllAttributes(List attrList)
	{

		// IFCROOT
		setGlobalId((IFCGLOBALLYUNIQUEID)attrList.get(0));
		// A list with fewer than nine entries, or an element of the wrong type, throws part way
		// through and leaves the lower indices already set.
		setOwnerHistory((IFCOWNERHISTORY)attrList.get(1));
		setName((IFCLABEL)attrList.get(2));
		setDescription((IFCTEXT)attrList.get(3));

		// IFCOBJECT
		setObjectType((IFCLABEL)attrList.get(4));

		// IFCPRODUCT
		setObjectPlacement((IFCOBJECTPLACEMENT)attrList.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION)attrList.get(6));

		// IFCELEMENT
		setTag((IFCIDENTIFIER)attrList.get(7));

		// IFCTUBEBUNDLE
		setPredefinedType((IFCTUBEBUNDLETYPEENUM)attrList.get(8));
	}


	/**
	 * Returns all attributes in a list. Inverse attributes are included.
	 */
	@Override
	public List getAllAttributes()
	{
		// A raw list, because it mixes single attributes with relation lists.
		ArrayList retList = new ArrayList();

		// IFCROOT
		retList.add(getGlobalId());
		retList.add(getOwnerHistory());
		retList.add(getName());
		retList.add(getDescription());

		// IFCOBJECT
		retList.add(getObjectType());

		// IFCPRODUCT
		retList.add(getObjectPlacement());
		retList.add(getRepresentation());

		// IFCELEMENT
		retList.add(getTag());

		// IFCTUBEBUNDLE
		retList.add(getPredefinedType());

		// IFCOBJECTDEFINITION
		retList.add(getHasAssignments());
		// The inverse values start at index 9, after all explicit attributes, rather than next to
		// the explicit attributes of the same parent class.
		retList.add(getNests());
		retList.add(getIsNestedBy());
		retList.add(getHasContext());
		retList.add(getIsDecomposedBy());
		retList.add(getDecomposes());
		retList.add(getHasAssociations());

		// IFCPRODUCT
		retList.add(getIsDeclaredBy());
		// Object definition relations fill indices 9 to 15, and these product relations fill 16 to
		// 22.
		retList.add(getDeclares());
		retList.add(getIsTypedBy());
		retList.add(getIsDefinedBy());
		retList.add(getReferencedBy());
		retList.add(getPositionedRelativeTo());
		retList.add(getReferencedInStructures());

		// IFCELEMENT
		retList.add(getFillsVoids());
		// Element relations fill indices 23 to 34.
		retList.add(getConnectedTo());
		retList.add(getIsInterferedByElements());
		retList.add(getInterferesElements());
		retList.add(getHasProjections());
		retList.add(getHasOpenings());
		retList.add(getIsConnectionRealization());
		retList.add(getProvidesBoundaries());
		retList.add(getConnectedFrom());
		retList.add(getContainedInStructure());
		retList.add(getHasCoverings());
		retList.add(getHasSurfaceFeatures());

		// IFCDISTRIBUTIONELEMENT
		retList.add(getHasPorts());
		// These are the last two entries, indices 35 and 36.
		retList.add(getHasControlElements());

		// setAllAttributes reads only indices 0 to 8, so a list from here can be passed back and
		// its inverse entries are ignored.
		return retList;
	}


	// SET & GET METHODS

	public void setPredefinedType(IFCTUBEBUNDLETYPEENUM _par)
	{
		// Null is accepted and stored, and nothing here falls back to NOTDEFINED.
		predefinedType = _par;
	}


	public IFCTUBEBUNDLETYPEENUM getPredefinedType()
	{
		return predefinedType;
	}

}
