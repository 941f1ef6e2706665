/*
 * Type object for products: adds representation maps and a tag to the type object attributes and
 * caches the relations that assign objects to this product type. It implements IFCPRODUCTSELECT.
 * The constructor and setAllAttributes fill indices 0 to 7 in one order. getAllAttributes appends
 * seven object definition inverse values, then types and referencedBy, seventeen entries. Both
 * list getters here return an empty list for null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * IFC 4 Entity class: IFCTYPEPRODUCT
 *
 */
public class IFCTYPEPRODUCT extends IFCTYPEOBJECT implements IFCPRODUCTSELECT
{

	// MEMBER VARIABLES

	protected List<IFCREPRESENTATIONMAP> representationMaps = null;
	/**
	 * The tag is a label, may stay null, and getTag returns it as it is.
	 */
	protected IFCLABEL tag;

	// CACHE INVERSE ATTRIBUTE
	protected List<IFCRELASSIGNSTOPRODUCT> referencedBy = null;


	// INITIALIZER

	/**
	 * Creates an IFCTYPEPRODUCT.
	 */
	public IFCTYPEPRODUCT()
	{
	}


	/**
	 * Creates an IFCTYPEPRODUCT with the given attributes.
	 */
	public IFCTYPEPRODUCT(IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory,
		IFCLABEL name,
		IFCTEXT description,
		IFCIDENTIFIER applicableOccurrence,
		List<IFCPROPERTYSETDEFINITION> hasPropertySets,
		List<IFCREPRESENTATIONMAP> representationMaps,
		IFCLABEL tag)
	{

		// IFCROOT
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);

		// IFCTYPEOBJECT
		setApplicableOccurrence(applicableOccurrence);
		setHasPropertySets(hasPropertySets);

		// IFCTYPEPRODUCT
		setRepresentationMaps(representationMaps);
		// The maps list is stored by reference, so later edits to the caller's list show here.
		setTag(tag);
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
		// The generic cast is unchecked, so wrong element types surface only on read.
		setHasPropertySets((List<IFCPROPERTYSETDEFINITION>)attrList.get(5));

		// IFCTYPEPRODUCT
		setRepresentationMaps((List<IFCREPRESENTATIONMAP>)attrList.get(6));
		// Index 7 is the last one read, so the list needs at least eight entries.
		setTag((IFCLABEL)attrList.get(7));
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
		retList.add(getHasPropertySets());

		// IFCTYPEPRODUCT
		retList.add(getRepresentationMaps());
		// The maps entry above never holds null, because getRepresentationMaps falls back to an
		// empty list.
		retList.add(getTag());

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

		// Indices 8 to 16 hold inverse values, which are ignored if this list is fed back to
		// setAllAttributes.
		return retList;
	}


	// SET & GET METHODS

	public void setRepresentationMaps(List<IFCREPRESENTATIONMAP> _list)
	{
		// Null is accepted and reads back as an empty list.
		representationMaps = _list;
	}


	public List<IFCREPRESENTATIONMAP> getRepresentationMaps()
	{
		if (representationMaps == null)
		{
			// The empty list is immutable, so adding to it throws UnsupportedOperationException.
			return Collections.emptyList();
		}

		return representationMaps;
	}


	public void setTag(IFCLABEL _par)
	{
		tag = _par;
	}


	public IFCLABEL getTag()
	{
		return tag;
	}

	// CACHE INVERSE ATTRIBUTE

	public void setReferencedBy(List<IFCRELASSIGNSTOPRODUCT> _list)
	{
		// Only this setter fills the cache in this class, and it keeps the list as given.
		referencedBy = _list;
	}


	public List<IFCRELASSIGNSTOPRODUCT> getReferencedBy()
	{
		// A null cache reads as an immutable empty list rather than null.
		if (referencedBy == null)
			return Collections.emptyList();
		return referencedBy;
	}

}
