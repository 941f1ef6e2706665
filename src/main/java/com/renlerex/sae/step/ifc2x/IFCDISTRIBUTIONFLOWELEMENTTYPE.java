package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/***************************************************************************
 * 
 * @file	IFCDISTRIBUTIONFLOWELEMENTTYPE
 *
 * 
 *
 **************************************************************************/
public class IFCDISTRIBUTIONFLOWELEMENTTYPE extends IFCDISTRIBUTIONELEMENTTYPE

{	

	/** 
	 * Default constructor.
	 */
	public IFCDISTRIBUTIONFLOWELEMENTTYPE()
	{
	}


	/**
	 * This constructor creates IFCDISTRIBUTIONFLOWELEMENTTYPE instance and assigns
	 * values for all attributes defined in its supertypes.
	 */
	public IFCDISTRIBUTIONFLOWELEMENTTYPE(
			IFCGLOBALLYUNIQUEID globalId,
			IFCOWNERHISTORY ownerHistory,
			IFCLABEL name,
			IFCTEXT description,
			IFCLABEL applicableOccurrence,
			IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
			IFCREPRESENTATIONMAP_VECTOR representationMaps,
			IFCLABEL tag,
			IFCLABEL elementType)
	{
		// Only inherited attributes are set, in the order setAllAttributes uses, with elementType
		// at index 8.
		setGlobalId( globalId );
		setOwnerHistory( ownerHistory );
		setName( name );
		setDescription( description );
		setApplicableOccurrence( applicableOccurrence );
		setHasPropertySets( hasPropertySets );
		setRepresentationMaps( representationMaps );
		setTag( tag );
		setElementType( elementType );
	}


	/**
	 * Sets attribute values for this instance.
	 */
	@Override
	public void setAllAttributes(List parameters)

	{
		// The list needs at least 9 entries. A short list throws IndexOutOfBoundsException and a
		// wrong type throws ClassCastException, while null entries reach the setters unchanged.
		setGlobalId( (IFCGLOBALLYUNIQUEID)parameters.get(0) );
		setOwnerHistory( (IFCOWNERHISTORY)parameters.get(1) );
		setName( (IFCLABEL)parameters.get(2) );
		setDescription( (IFCTEXT)parameters.get(3) );
		setApplicableOccurrence( (IFCLABEL)parameters.get(4) );
		setHasPropertySets( (IFCPROPERTYSETDEFINITION_VECTOR)parameters.get(5) );
		setRepresentationMaps( (IFCREPRESENTATIONMAP_VECTOR)parameters.get(6) );
		setTag( (IFCLABEL)parameters.get(7) );
		setElementType( (IFCLABEL)parameters.get(8) );
	}


	/**
	 * Returns attribute values as list.
	 */
	@Override
	public List getAllAttributes()

	{
		ArrayList parameters = new ArrayList();

		// Indexes 0 to 8 mirror setAllAttributes, so this list can be passed back in. The entries
		// after them are ignored on the way back.
		parameters.add(getGlobalId());
		parameters.add(getOwnerHistory());
		parameters.add(getName());
		parameters.add(getDescription());
		parameters.add(getApplicableOccurrence());
		parameters.add(getHasPropertySets());
		parameters.add(getRepresentationMaps());
		parameters.add(getTag());
		parameters.add(getElementType());
		// Five inverse entries follow, for 14 in all.
		parameters.add(getHasAssignments());
		parameters.add(getIsDecomposedBy());
		parameters.add(getDecomposes());
		parameters.add(getHasAssociations());
		parameters.add(getObjectTypeOf());
	
		return parameters;
	}
}
