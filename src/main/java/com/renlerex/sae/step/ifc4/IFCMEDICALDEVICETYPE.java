/*
 * Holds a medical device type as ten explicit attribute values and maps it to and from a
 * positional list. The constructor and setAllAttributes fill the same ten attributes in the same
 * order. hasPropertySets and representationMaps sit at positions 5 and 6 as lists, and tag is an
 * IFCLABEL here, where the occurrence class uses IFCIDENTIFIER. getAllAttributes returns those ten
 * first and then nine inherited relationship values, so its output can be fed back into
 * setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCMEDICALDEVICETYPE
	extends
		IFCFLOWTERMINALTYPE
{

	protected IFCMEDICALDEVICETYPEENUM predefinedType;

	/**
	 * Leaves all attributes null until setAllAttributes or the setters fill them.
	 */
	public IFCMEDICALDEVICETYPE()
	{

	}

	public IFCMEDICALDEVICETYPE( IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description,
		IFCIDENTIFIER applicableOccurrence,
		List<IFCPROPERTYSETDEFINITION> hasPropertySets,
		List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag,
		IFCLABEL elementType, IFCMEDICALDEVICETYPEENUM predefinedType )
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
	} // IFCMEDICALDEVICETYPE

	/**
	 * Needs at least ten entries. Positions 5 and 6 are cast to a raw List, so their element types
	 * are not checked here, and a list holding other objects is stored without error at this
	 * point.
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
		setPredefinedType( (IFCMEDICALDEVICETYPEENUM) allAttributes.get( 9 ) );
	} // setAllAttributes

	@Override
	public List getAllAttributes()
	{
		// The result has 19 entries. Indices 0 to 9 are the explicit attributes with
		// predefinedType at 9, and indices 10 to 18 are the inherited relationship getters, from
		// getHasAssignments at 10 to getTypes at 17 and getReferencedBy at 18.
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
	 * Accepts any value including null, with no check.
	 */
	public void setPredefinedType( IFCMEDICALDEVICETYPEENUM predefinedType )
	{
		this.predefinedType = predefinedType;
	} // setPredefinedType

	public IFCMEDICALDEVICETYPEENUM getPredefinedType()
	{
		return predefinedType;
	} // getPredefinedType

} // IFCMEDICALDEVICETYPE
