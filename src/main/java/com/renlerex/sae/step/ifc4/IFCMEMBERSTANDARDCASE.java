/*
 * Specialises the member occurrence without adding state: the constructor and setAllAttributes set
 * the same nine attributes through inherited setters, including setPredefinedType from IFCMEMBER.
 * The difference in behaviour lies in getAllAttributes, which returns a shorter list whose tail is
 * ordered differently from the parent's.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCMEMBERSTANDARDCASE
	extends
		IFCMEMBER
{

	/**
	 * Leaves every inherited attribute null until setAllAttributes or the setters fill it.
	 */
	public IFCMEMBERSTANDARDCASE()
	{

	}

	/**
	 * Takes the same arguments in the same order as the IFCMEMBER constructor. Every value lands
	 * in inherited fields.
	 */
	public IFCMEMBERSTANDARDCASE( IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description,
		IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement,
		IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag,
		IFCMEMBERTYPEENUM predefinedType )
	{
		setGlobalId( globalId );
		setOwnerHistory( ownerHistory );
		setName( name );
		setDescription( description );
		setObjectType( objectType );
		setObjectPlacement( objectPlacement );
		setRepresentation( representation );
		setTag( tag );
		setPredefinedType( predefinedType );
	} // IFCMEMBERSTANDARDCASE

	/**
	 * Same positions and casts as IFCMEMBER: indices 0 to 8, with a ClassCastException or
	 * IndexOutOfBoundsException on a wrong or short list.
	 */
	@Override
	@SuppressWarnings( "unchecked" )
	public void setAllAttributes( List allAttributes )
	{
		setGlobalId( (IFCGLOBALLYUNIQUEID) allAttributes.get( 0 ) );
		setOwnerHistory( (IFCOWNERHISTORY) allAttributes.get( 1 ) );
		setName( (IFCLABEL) allAttributes.get( 2 ) );
		setDescription( (IFCTEXT) allAttributes.get( 3 ) );
		setObjectType( (IFCLABEL) allAttributes.get( 4 ) );
		setObjectPlacement( (IFCOBJECTPLACEMENT) allAttributes.get( 5 ) );
		setRepresentation( (IFCPRODUCTREPRESENTATION) allAttributes.get( 6 ) );
		setTag( (IFCIDENTIFIER) allAttributes.get( 7 ) );
		setPredefinedType( (IFCMEMBERTYPEENUM) allAttributes.get( 8 ) );
	} // setAllAttributes

	@Override
	public List getAllAttributes()
	{
		// Returns 33 entries rather than the parent's 35. After getReferencedBy at 20 it goes
		// straight to getFillsVoids at 21 and leaves out getPositionedRelativeTo and
		// getHasSurfaceFeatures. It also moves getReferencedInStructures to 26, after
		// getHasProjections, and ends with getHasCoverings at 32. Code that reads positions above
		// 8 by index must use this layout for this class.
		List result = new ArrayList();
		result.add( getGlobalId() );
		result.add( getOwnerHistory() );
		result.add( getName() );
		result.add( getDescription() );
		result.add( getObjectType() );
		result.add( getObjectPlacement() );
		result.add( getRepresentation() );
		result.add( getTag() );
		result.add( getPredefinedType() );
		result.add( getHasAssignments() );
		result.add( getNests() );
		result.add( getIsNestedBy() );
		result.add( getHasContext() );
		result.add( getIsDecomposedBy() );
		result.add( getDecomposes() );
		result.add( getHasAssociations() );
		result.add( getIsDeclaredBy() );
		result.add( getDeclares() );
		result.add( getIsTypedBy() );
		result.add( getIsDefinedBy() );
		result.add( getReferencedBy() );
		result.add( getFillsVoids() );
		result.add( getConnectedTo() );
		result.add( getIsInterferedByElements() );
		result.add( getInterferesElements() );
		result.add( getHasProjections() );
		result.add( getReferencedInStructures() );
		result.add( getHasOpenings() );
		result.add( getIsConnectionRealization() );
		result.add( getProvidesBoundaries() );
		result.add( getConnectedFrom() );
		result.add( getContainedInStructure() );
		result.add( getHasCoverings() );
		return result;
	} // getAllAttributes

} // IFCMEMBERSTANDARDCASE
