/*
 * Holds one medical device occurrence as nine explicit attribute values and converts it to and
 * from a flat positional list. Values arrive either through the nine-argument constructor or
 * through setAllAttributes, and both use the same order: globalId, ownerHistory, name,
 * description, objectType, objectPlacement, representation, tag, predefinedType. getAllAttributes
 * writes that same order first and then appends the relationship values inherited from the
 * superclasses. Because of this, passing its output back into setAllAttributes restores the nine
 * explicit values and ignores the rest.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCMEDICALDEVICE
	extends
		IFCFLOWTERMINAL
{

	/**
	 * The only attribute declared at this level; it stays null until a constructor argument,
	 * setAllAttributes or the setter supplies a value.
	 */
	protected IFCMEDICALDEVICETYPEENUM predefinedType;

	/**
	 * Leaves every attribute null, so the object must be filled afterwards through
	 * setAllAttributes or the individual setters.
	 */
	public IFCMEDICALDEVICE()
	{

	}

	public IFCMEDICALDEVICE( IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description,
		IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement,
		IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag,
		IFCMEDICALDEVICETYPEENUM predefinedType )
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
	} // IFCMEDICALDEVICE

	/**
	 * Reads positions 0 to 8 only and ignores any later entries. A list shorter than nine entries
	 * throws IndexOutOfBoundsException. An entry of the wrong class throws ClassCastException part
	 * way, after the earlier setters have already run. Null entries pass the casts and are stored
	 * as null.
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
		setPredefinedType( (IFCMEDICALDEVICETYPEENUM) allAttributes.get( 8 ) );
	} // setAllAttributes

	@Override
	public List getAllAttributes()
	{
		// The result has 37 entries. Indices 0 to 8 mirror setAllAttributes, and indices 9 to 36
		// hold the inherited relationship getters in a fixed order, from getHasAssignments at 9 to
		// getHasPorts at 35 and getHasControlElements at 36.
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
		result.add( getHasPorts() );
		result.add( getHasControlElements() );
		return result;
	} // getAllAttributes

	/**
	 * Stores the reference as given, with no null or value check.
	 */
	public void setPredefinedType( IFCMEDICALDEVICETYPEENUM predefinedType )
	{
		this.predefinedType = predefinedType;
	} // setPredefinedType

	public IFCMEDICALDEVICETYPEENUM getPredefinedType()
	{
		return predefinedType;
	} // getPredefinedType

} // IFCMEDICALDEVICE
