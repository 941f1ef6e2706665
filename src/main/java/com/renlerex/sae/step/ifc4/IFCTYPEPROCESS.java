/*
 * Type object for processes: adds identification, long description and process type, and caches
 * the relations that assign objects to this process. It implements IFCPROCESSSELECT, so it can be
 * used wherever that select type is expected. The constructor and setAllAttributes share one
 * order, indices 0 to 8, with the three process attributes last. getAllAttributes returns those
 * nine and then nine inverse values (seven object definition relations, types, then operatesOn),
 * eighteen entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * IFC 4 Entity class: IFCTYPEPROCESS
 *
 */
public class IFCTYPEPROCESS extends IFCTYPEOBJECT implements IFCPROCESSSELECT
{

	// MEMBER VARIABLES

	protected IFCIDENTIFIER identification;
	/**
	 * These fields stay null until set, and their getters return them unchanged, unlike the list
	 * getters.
	 */
	protected IFCTEXT longDescription;
	protected IFCLABEL processType;

	// CACHE INVERSE ATTRIBUTE
	protected List<IFCRELASSIGNSTOPROCESS> operatesOn = null;


	// INITIALIZER

	/**
	 * Creates an IFCTYPEPROCESS.
	 */
	public IFCTYPEPROCESS()
	{
	}


	/**
	 * Creates an IFCTYPEPROCESS with the given attributes.
	 */
	public IFCTYPEPROCESS(IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory,
		IFCLABEL name,
		IFCTEXT description,
		IFCIDENTIFIER applicableOccurrence,
		List<IFCPROPERTYSETDEFINITION> hasPropertySets,
		IFCIDENTIFIER identification,
		IFCTEXT longDescription,
		IFCLABEL processType)
	{

		// IFCROOT
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);

		// IFCTYPEOBJECT
		setApplicableOccurrence(applicableOccurrence);
		// Inherited setters store these two, so the type object rules apply, including the
		// empty-list fallback.
		setHasPropertySets(hasPropertySets);

		// IFCTYPEPROCESS
		setIdentification(identification);
		setLongDescription(longDescription);
		setProcessType(processType);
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
		// The cast is unchecked, so the list's elements are not verified here.
		setHasPropertySets((List<IFCPROPERTYSETDEFINITION>)attrList.get(5));

		// IFCTYPEPROCESS
		setIdentification((IFCIDENTIFIER)attrList.get(6));
		setLongDescription((IFCTEXT)attrList.get(7));
		// Index 8 is the last one read. A list with fewer than nine entries throws after the lower
		// indices were already set.
		setProcessType((IFCLABEL)attrList.get(8));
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
		// Read through IFCTYPEOBJECT's getter, so a null list appears as an empty one.
		retList.add(getHasPropertySets());

		// IFCTYPEPROCESS
		retList.add(getIdentification());
		retList.add(getLongDescription());
		retList.add(getProcessType());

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

		// IFCTYPEPROCESS
		retList.add(getOperatesOn());

		// operatesOn is the last entry, at index 17, and setAllAttributes ignores indices 9 and
		// above.
		return retList;
	}


	// SET & GET METHODS

	public void setIdentification(IFCIDENTIFIER _par)
	{
		identification = _par;
	}


	public IFCIDENTIFIER getIdentification()
	{
		return identification;
	}


	public void setLongDescription(IFCTEXT _par)
	{
		longDescription = _par;
	}


	public IFCTEXT getLongDescription()
	{
		return longDescription;
	}


	public void setProcessType(IFCLABEL _par)
	{
		processType = _par;
	}


	public IFCLABEL getProcessType()
	{
		return processType;
	}

	// CACHE INVERSE ATTRIBUTE

	public void setOperatesOn(List<IFCRELASSIGNSTOPROCESS> _list)
	{
		// Stores the list reference as given, and null is allowed.
		operatesOn = _list;
	}


	public List<IFCRELASSIGNSTOPROCESS> getOperatesOn()
	{
		// A null cache reads as an immutable empty list, so callers cannot add to the result.
		if (operatesOn == null)
			return Collections.emptyList();
		return operatesOn;
	}

}
