/*
 * Base type object: adds an applicable occurrence and a property set list to the inherited root
 * attributes and keeps a cached inverse list of defining relations. The constructor and
 * setAllAttributes fill indices 0 to 5 in one order. getAllAttributes appends seven object
 * definition inverse values and then types, fourteen entries. Both list getters return an empty
 * list instead of null, so callers can iterate without a null check.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * IFC 4 Entity class: IFCTYPEOBJECT
 *
 */
public class IFCTYPEOBJECT extends IFCOBJECTDEFINITION
{

	// MEMBER VARIABLES

	protected IFCIDENTIFIER applicableOccurrence;
	/**
	 * Null means unset, and getHasPropertySets turns it into an empty list.
	 */
	protected List<IFCPROPERTYSETDEFINITION> hasPropertySets = null;

	// CACHE INVERSE ATTRIBUTE
	protected List<IFCRELDEFINESBYTYPE> types = null;


	// INITIALIZER

	/**
	 * Creates an IFCTYPEOBJECT.
	 */
	public IFCTYPEOBJECT()
	{
	}


	/**
	 * Creates an IFCTYPEOBJECT with the given attributes.
	 */
	public IFCTYPEOBJECT(IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory,
		IFCLABEL name,
		IFCTEXT description,
		IFCIDENTIFIER applicableOccurrence,
		List<IFCPROPERTYSETDEFINITION> hasPropertySets)
	{

		// IFCROOT
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);

		// IFCTYPEOBJECT
		setApplicableOccurrence(applicableOccurrence);
		// The list reference is stored, not copied.
		setHasPropertySets(hasPropertySets);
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
		// The generic cast is unchecked, so element types are checked only when the elements are
		// read.
		setHasPropertySets((List<IFCPROPERTYSETDEFINITION>)attrList.get(5));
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
		// Never null here, because of the empty-list fallback in getHasPropertySets.
		retList.add(getHasPropertySets());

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

		return retList;
	}


	// SET & GET METHODS

	public void setApplicableOccurrence(IFCIDENTIFIER _par)
	{
		applicableOccurrence = _par;
	}


	public IFCIDENTIFIER getApplicableOccurrence()
	{
		return applicableOccurrence;
	}


	/**
	 * Storing null is allowed and reads back as an empty list.
	 */
	public void setHasPropertySets(List<IFCPROPERTYSETDEFINITION> _list)
	{
		hasPropertySets = _list;
	}


	public List<IFCPROPERTYSETDEFINITION> getHasPropertySets()
	{
		if (hasPropertySets == null)
		{
			// Collections.emptyList is immutable, so adding to this result throws
			// UnsupportedOperationException. To add sets, store a new list first.
			return Collections.emptyList();
		}

		// The stored list itself is returned, so changes made through it alter this object.
		return hasPropertySets;
	}

	// CACHE INVERSE ATTRIBUTE

	public void setTypes(List<IFCRELDEFINESBYTYPE> _list)
	{
		// Within this class only this setter writes the cache, and it keeps whatever list it is
		// given.
		types = _list;
	}


	public List<IFCRELDEFINESBYTYPE> getTypes()
	{
		// Uses the same empty-list fallback as getHasPropertySets.
		if (types == null)
			return Collections.emptyList();
		return types;
	}

}
