/*
 * Carries a civil element's eight direct attributes, all kept in inherited fields, and converts
 * them to and from positional lists. setAllAttributes reads indexes 0 to 7 in the full
 * constructor's order. getAllAttributes returns those eight first, then 26 inverse attributes,
 * giving 34 entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCIVILELEMENT extends IFCELEMENT
{	

	/**
	 * Leaves all attributes null for filling later through setAllAttributes or the setters.
	 */
	public IFCCIVILELEMENT()
	{}

	/**
	 * Sets the attributes in the same order as indexes 0 to 7 of setAllAttributes.
	 */
	public IFCCIVILELEMENT( IFCGLOBALLYUNIQUEID _globalId, 
		IFCOWNERHISTORY _ownerHistory, 
		IFCLABEL _name, 
		IFCTEXT _description, 
		IFCLABEL _objectType, 
		IFCOBJECTPLACEMENT _objectPlacement, 
		IFCPRODUCTREPRESENTATION _representation, 
		IFCIDENTIFIER _tag )
	{
		setGlobalId( _globalId );
		setOwnerHistory( _ownerHistory );
		setName( _name );
		setDescription( _description );
		setObjectType( _objectType );
		setObjectPlacement( _objectPlacement );
		setRepresentation( _representation );
		setTag( _tag );
	}

	/**
	 * Needs at least eight entries, or IndexOutOfBoundsException is thrown. A wrongly typed entry
	 * throws ClassCastException after the earlier setters have run, leaving those attributes
	 * already changed. A null entry passes through as null.
	 */
	public void setAllAttributes( List _attributes )
	{
		setGlobalId( (IFCGLOBALLYUNIQUEID) _attributes.get( 0 ) );
		setOwnerHistory( (IFCOWNERHISTORY) _attributes.get( 1 ) );
		setName( (IFCLABEL) _attributes.get( 2 ) );
		setDescription( (IFCTEXT) _attributes.get( 3 ) );
		setObjectType( (IFCLABEL) _attributes.get( 4 ) );
		setObjectPlacement( (IFCOBJECTPLACEMENT) _attributes.get( 5 ) );
		setRepresentation( (IFCPRODUCTREPRESENTATION) _attributes.get( 6 ) );
		setTag( (IFCIDENTIFIER) _attributes.get( 7 ) );
	}
	
	/**
	 * Returns a List of all attributes, both direct attributes, and inverse attributes.
	 * @return A list of all attributes
	 */
	public List getAllAttributes()
	{
		List attributes = new ArrayList();
		attributes.add( getGlobalId() );
		attributes.add( getOwnerHistory() );
		attributes.add( getName() );
		attributes.add( getDescription() );
		attributes.add( getObjectType() );
		attributes.add( getObjectPlacement() );
		attributes.add( getRepresentation() );
		attributes.add( getTag() );
		// Inverse attributes start here and are never set by setAllAttributes, so only the first
		// eight entries round-trip.
		attributes.add( getHasAssignments() );
		attributes.add( getNests() );
		attributes.add( getIsNestedBy() );
		attributes.add( getHasContext() );
		attributes.add( getIsDecomposedBy() );
		attributes.add( getDecomposes() );
		attributes.add( getHasAssociations() );
		attributes.add( getIsDeclaredBy() );
		attributes.add( getDeclares() );
		attributes.add( getIsTypedBy() );
		attributes.add( getIsDefinedBy() );
		attributes.add( getReferencedBy() );
		attributes.add( getPositionedRelativeTo() );
		attributes.add( getReferencedInStructures() );
		attributes.add( getFillsVoids() );
		attributes.add( getConnectedTo() );
		attributes.add( getIsInterferedByElements() );
		attributes.add( getInterferesElements() );
		attributes.add( getHasProjections() );
		attributes.add( getHasOpenings() );
		attributes.add( getIsConnectionRealization() );
		attributes.add( getProvidesBoundaries() );
		attributes.add( getConnectedFrom() );
		attributes.add( getContainedInStructure() );
		attributes.add( getHasCoverings() );
		attributes.add( getHasSurfaceFeatures() );
		return attributes;
	}
}
