/*
 * Holds a member type as ten explicit attribute values and converts it to and from a positional
 * list. The constructor and setAllAttributes share one order, with property sets and
 * representation maps as lists at positions 5 and 6 and predefinedType at 9. getAllAttributes
 * repeats that order and then adds nine inherited relationship values. Its layout matches
 * IFCMEDICALDEVICETYPE except for the enumeration class at position 9.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCMEMBERTYPE
	extends
		IFCBUILTELEMENTTYPE
{

	protected IFCMEMBERTYPEENUM predefinedType;

	/**
	 * Leaves all attributes null until they are filled.
	 */
	public IFCMEMBERTYPE()
	{

	}

	public IFCMEMBERTYPE( IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description,
		IFCIDENTIFIER applicableOccurrence,
		List<IFCPROPERTYSETDEFINITION> hasPropertySets,
		List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag,
		IFCLABEL elementType, IFCMEMBERTYPEENUM predefinedType )
	{
		setGlobalId( globalId );
		setOwnerHistory( ownerHistory );
		setName( name );
		setDescription( description );
		setApplicableOccurrence( applicableOccurrence );
		setHasPropertySets( hasPropertySets );
		setRepresentationMaps( representationMaps );
		setTag( tag );
		setElementType( elementType );
		setPredefinedType( predefinedType );
	} // IFCMEMBERTYPE

	/**
	 * Requires ten entries. The raw List casts at 5 and 6 do not inspect elements, and an
	 * IFCMEMBERTYPEENUM is required at 9.
	 */
	@Override
	@SuppressWarnings( "unchecked" )
	public void setAllAttributes( List allAttributes )
	{
		setGlobalId( (IFCGLOBALLYUNIQUEID) allAttributes.get( 0 ) );
		setOwnerHistory( (IFCOWNERHISTORY) allAttributes.get( 1 ) );
		setName( (IFCLABEL) allAttributes.get( 2 ) );
		setDescription( (IFCTEXT) allAttributes.get( 3 ) );
		setApplicableOccurrence( (IFCIDENTIFIER) allAttributes.get( 4 ) );
		setHasPropertySets( (List) allAttributes.get( 5 ) );
		setRepresentationMaps( (List) allAttributes.get( 6 ) );
		setTag( (IFCLABEL) allAttributes.get( 7 ) );
		setElementType( (IFCLABEL) allAttributes.get( 8 ) );
		setPredefinedType( (IFCMEMBERTYPEENUM) allAttributes.get( 9 ) );
	} // setAllAttributes

	@Override
	public List getAllAttributes()
	{
		// The result has 19 entries: explicit values at 0 to 9, then getHasAssignments at 10
		// through getReferencedBy at 18.
		List result = new ArrayList();
		result.add( getGlobalId() );
		result.add( getOwnerHistory() );
		result.add( getName() );
		result.add( getDescription() );
		result.add( getApplicableOccurrence() );
		result.add( getHasPropertySets() );
		result.add( getRepresentationMaps() );
		result.add( getTag() );
		result.add( getElementType() );
		result.add( getPredefinedType() );
		result.add( getHasAssignments() );
		result.add( getNests() );
		result.add( getIsNestedBy() );
		result.add( getHasContext() );
		result.add( getIsDecomposedBy() );
		result.add( getDecomposes() );
		result.add( getHasAssociations() );
		result.add( getTypes() );
		result.add( getReferencedBy() );
		return result;
	} // getAllAttributes

	/**
	 * Stores the value unchecked, null included.
	 */
	public void setPredefinedType( IFCMEMBERTYPEENUM predefinedType )
	{
		this.predefinedType = predefinedType;
	} // setPredefinedType

	public IFCMEMBERTYPEENUM getPredefinedType()
	{
		return predefinedType;
	} // getPredefinedType

} // IFCMEMBERTYPE
