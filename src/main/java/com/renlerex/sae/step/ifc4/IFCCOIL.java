/*
 * Stores a coil element's nine explicit attributes and maps them to and from positional lists.
 * Only predefinedType is kept in this class; the other eight go through inherited setters and
 * getters. The constructor and setAllAttributes fill the same nine values in the same order.
 * getAllAttributes emits those nine first, in that order, and then appends further values from
 * inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IfcCoil defines the physical manifestation of an element that provides or removes heat.
 */
public class IFCCOIL extends IFCENERGYCONVERSIONDEVICE
{
	/**
	 * Null after the no-argument constructor until a setter or the full constructor assigns it.
	 */
	protected IFCCOILTYPEENUM predefinedType;

	public IFCCOIL()
	{
		// Do nothing
	}

	public IFCCOIL( IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCCOILTYPEENUM predefinedType)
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
	}

	/**
	 * Expects at least nine entries in constructor order. Each entry is cast without any other
	 * check, so a wrong type throws ClassCastException and a shorter list makes get fail, both
	 * after the earlier setters have already run. A null entry is stored as null.
	 */
	public void setAllAttributes( List object )
	{
		setGlobalId( ( IFCGLOBALLYUNIQUEID )object.get( 0 ) );
		setOwnerHistory( ( IFCOWNERHISTORY )object.get( 1 ) );
		setName( ( IFCLABEL )object.get( 2 ) );
		setDescription( ( IFCTEXT )object.get( 3 ) );
		setObjectType( ( IFCLABEL )object.get( 4 ) );
		setObjectPlacement( ( IFCOBJECTPLACEMENT )object.get( 5 ) );
		setRepresentation( ( IFCPRODUCTREPRESENTATION )object.get( 6 ) );
		setTag( ( IFCIDENTIFIER )object.get( 7 ) );
		setPredefinedType( ( IFCCOILTYPEENUM )object.get( 8 ) );
	}

	public List getAllAttributes()
	{
		List ret = new ArrayList();
		ret.add( getGlobalId() );
		ret.add( getOwnerHistory() );
		ret.add( getName() );
		ret.add( getDescription() );
		ret.add( getObjectType() );
		ret.add( getObjectPlacement() );
		ret.add( getRepresentation() );
		ret.add( getTag() );
		ret.add( getPredefinedType() );
		// The twenty-eight entries from index 9 on are only written here. setAllAttributes reads
		// no index past 8, so the returned list has 37 entries but only the first nine can be fed
		// back.
		ret.add( getHasAssignments() );
		ret.add( getNests() );
		ret.add( getIsNestedBy() );
		ret.add( getHasContext() );
		ret.add( getIsDecomposedBy() );
		ret.add( getDecomposes() );
		ret.add( getHasAssociations() );
		ret.add( getIsDeclaredBy() );
		ret.add( getDeclares() );
		ret.add( getIsTypedBy() );
		ret.add( getIsDefinedBy() );
		ret.add( getReferencedBy() );
		ret.add( getPositionedRelativeTo() );
		ret.add( getReferencedInStructures() );
		ret.add( getFillsVoids() );
		ret.add( getConnectedTo() );
		ret.add( getIsInterferedByElements() );
		ret.add( getInterferesElements() );
		ret.add( getHasProjections() );
		ret.add( getHasOpenings() );
		ret.add( getIsConnectionRealization() );
		ret.add( getProvidesBoundaries() );
		ret.add( getConnectedFrom() );
		ret.add( getContainedInStructure() );
		ret.add( getHasCoverings() );
		ret.add( getHasSurfaceFeatures() );
		ret.add( getHasPorts() );
		ret.add( getHasControlElements() );
		return ret;
	}

	public void setPredefinedType( IFCCOILTYPEENUM predefinedType )
	{
		this.predefinedType = predefinedType;
	}

	public IFCCOILTYPEENUM getPredefinedType()
	{
		return this.predefinedType;
	}
}
