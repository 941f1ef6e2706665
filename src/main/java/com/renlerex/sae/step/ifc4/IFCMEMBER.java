/*
 * Holds one member occurrence, a built element, as nine explicit attribute values and maps it to
 * and from a positional list. The constructor and setAllAttributes set globalId, ownerHistory,
 * name, description, objectType, objectPlacement, representation, tag and predefinedType in that
 * order. getAllAttributes writes the same nine first and then appends inherited relationship
 * values. IFCMEMBERSTANDARDCASE extends this class and reuses its predefinedType field and
 * accessors.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCMEMBER
	extends
		IFCBUILTELEMENT
{

	/**
	 * Also serves IFCMEMBERSTANDARDCASE, which declares no field of its own and stores its type
	 * through this one.
	 */
	protected IFCMEMBERTYPEENUM predefinedType;

	/**
	 * Leaves every attribute null for later filling through setAllAttributes.
	 */
	public IFCMEMBER()
	{

	}

	public IFCMEMBER( IFCGLOBALLYUNIQUEID globalId,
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
	} // IFCMEMBER

	/**
	 * Uses positions 0 to 8. Tag at 7 must be an IFCIDENTIFIER and predefinedType at 8 must be an
	 * IFCMEMBERTYPEENUM, or a ClassCastException stops the method after the earlier setters have
	 * run. Fewer than nine entries throws IndexOutOfBoundsException.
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
		// The result has 35 entries. After the nine explicit values come getHasAssignments at 9,
		// getPositionedRelativeTo at 21 and getReferencedInStructures at 22, ending with
		// getHasSurfaceFeatures at 34. It has no port or control-element entries.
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
		result.add( getPositionedRelativeTo() );
		result.add( getReferencedInStructures() );
		result.add( getFillsVoids() );
		result.add( getConnectedTo() );
		result.add( getIsInterferedByElements() );
		result.add( getInterferesElements() );
		result.add( getHasProjections() );
		result.add( getHasOpenings() );
		result.add( getIsConnectionRealization() );
		result.add( getProvidesBoundaries() );
		result.add( getConnectedFrom() );
		result.add( getContainedInStructure() );
		result.add( getHasCoverings() );
		result.add( getHasSurfaceFeatures() );
		return result;
	} // getAllAttributes

	/**
	 * Stores the value unchecked; null is accepted.
	 */
	public void setPredefinedType( IFCMEMBERTYPEENUM predefinedType )
	{
		this.predefinedType = predefinedType;
	} // setPredefinedType

	public IFCMEMBERTYPEENUM getPredefinedType()
	{
		return predefinedType;
	} // getPredefinedType

} // IFCMEMBER
