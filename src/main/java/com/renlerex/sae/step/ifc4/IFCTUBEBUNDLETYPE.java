/*
 * Adds a predefined tube bundle type to an energy conversion device type and maps it, with the
 * root, type object, type product and element type attributes, to and from a positional list. Ten
 * explicit attributes take indices 0 to 9 in both the constructor and setAllAttributes, ending
 * with the predefined type. getAllAttributes follows them with nine inverse values: seven object
 * definition relations, then types and referencedBy, nineteen entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC 4 Entity class: IFCTUBEBUNDLETYPE
 *
 */
public class IFCTUBEBUNDLETYPE extends IFCENERGYCONVERSIONDEVICETYPE
{

	// MEMBER VARIABLES

	protected IFCTUBEBUNDLETYPEENUM predefinedType;


	// INITIALIZER

	/**
	 * Creates an IFCTUBEBUNDLETYPE.
	 */
	public IFCTUBEBUNDLETYPE()
	{
	}


	/**
	 * Creates an IFCTUBEBUNDLETYPE with the given attributes.
	 */
	public IFCTUBEBUNDLETYPE(IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory,
		IFCLABEL name,
		IFCTEXT description,
		IFCIDENTIFIER applicableOccurrence,
		List<IFCPROPERTYSETDEFINITION> hasPropertySets,
		List<IFCREPRESENTATIONMAP> representationMaps,
		IFCLABEL tag,
		IFCLABEL elementType,
		IFCTUBEBUNDLETYPEENUM predefinedType)
	{

		// IFCROOT
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);

		// IFCTYPEOBJECT
		setApplicableOccurrence(applicableOccurrence);
		// The list is handed to the inherited setter as it is, without a copy.
		setHasPropertySets(hasPropertySets);

		// IFCTYPEPRODUCT
		setRepresentationMaps(representationMaps);
		setTag(tag);

		// IFCELEMENTTYPE
		setElementType(elementType);

		// IFCTUBEBUNDLETYPE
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
		setOwnerHistory((IFCOWNERHISTORY)attrList.get(1));
		setName((IFCLABEL)attrList.get(2));
		setDescription((IFCTEXT)attrList.get(3));

		// IFCTYPEOBJECT
		setApplicableOccurrence((IFCIDENTIFIER)attrList.get(4));
		// Generic casts are unchecked, so element types are not verified here. A wrong element
		// fails only when it is later read as IFCPROPERTYSETDEFINITION.
		setHasPropertySets((List<IFCPROPERTYSETDEFINITION>)attrList.get(5));

		// IFCTYPEPRODUCT
		setRepresentationMaps((List<IFCREPRESENTATIONMAP>)attrList.get(6));
		// The tag here is a label, unlike the identifier that IFCTUBEBUNDLE passes to setTag.
		setTag((IFCLABEL)attrList.get(7));

		// IFCELEMENTTYPE
		setElementType((IFCLABEL)attrList.get(8));

		// IFCTUBEBUNDLETYPE
		setPredefinedType((IFCTUBEBUNDLETYPEENUM)attrList.get(9));
	}


	/**
	 * Returns all attributes in a list. Inverse attributes are included.
	 */
	@Override
	public List getAllAttributes()
	{
		ArrayList retList = new ArrayList();

		// IFCROOT
		retList.add(getGlobalId());
		retList.add(getOwnerHistory());
		retList.add(getName());
		retList.add(getDescription());

		// IFCTYPEOBJECT
		retList.add(getApplicableOccurrence());
		// The getter in IFCTYPEOBJECT turns a null property set list into an empty list, so this
		// entry is never null.
		retList.add(getHasPropertySets());

		// IFCTYPEPRODUCT
		retList.add(getRepresentationMaps());
		retList.add(getTag());

		// IFCELEMENTTYPE
		retList.add(getElementType());

		// IFCTUBEBUNDLETYPE
		retList.add(getPredefinedType());

		// IFCOBJECTDEFINITION
		retList.add(getHasAssignments());
		retList.add(getNests());
		retList.add(getIsNestedBy());
		retList.add(getHasContext());
		retList.add(getIsDecomposedBy());
		retList.add(getDecomposes());
		retList.add(getHasAssociations());

		// IFCTYPEOBJECT
		retList.add(getTypes());

		// IFCTYPEPRODUCT
		retList.add(getReferencedBy());

		// Indices 10 to 18 hold inverse values, while setAllAttributes stops at index 9.
		return retList;
	}


	// SET & GET METHODS

	public void setPredefinedType(IFCTUBEBUNDLETYPEENUM _par)
	{
		predefinedType = _par;
	}


	public IFCTUBEBUNDLETYPEENUM getPredefinedType()
	{
		return predefinedType;
	}

}
