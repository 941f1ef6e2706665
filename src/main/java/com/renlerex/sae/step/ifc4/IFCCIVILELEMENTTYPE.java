/*
 * Carries a civil element type's nine direct attributes in inherited fields and converts them to
 * and from positional lists. getAllAttributes returns 18 entries: the nine direct ones in
 * setAllAttributes order, then nine inverse attributes that setAllAttributes does not read.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCIVILELEMENTTYPE extends IFCELEMENTTYPE
{	

	/**
	 * Leaves all attributes null until setAllAttributes or the setters fill them.
	 */
	public IFCCIVILELEMENTTYPE()
	{}

	public IFCCIVILELEMENTTYPE( IFCGLOBALLYUNIQUEID _globalId, 
		IFCOWNERHISTORY _ownerHistory, 
		IFCLABEL _name, 
		IFCTEXT _description, 
		IFCIDENTIFIER _applicableOccurrence, 
		List< IFCPROPERTYSETDEFINITION > _hasPropertySets, 
		List< IFCREPRESENTATIONMAP > _representationMaps, 
		IFCLABEL _tag, 
		IFCLABEL _elementType )
	{
		setGlobalId( _globalId );
		setOwnerHistory( _ownerHistory );
		setName( _name );
		setDescription( _description );
		setApplicableOccurrence( _applicableOccurrence );
		setHasPropertySets( _hasPropertySets );
		setRepresentationMaps( _representationMaps );
		setTag( _tag );
		setElementType( _elementType );
	}

	/**
	 * Needs at least nine entries. Indexes 5 and 6 are cast to raw List, so their elements are not
	 * type-checked here. A failing cast stops the method after earlier setters have already run.
	 */
	public void setAllAttributes( List _attributes )
	{
		setGlobalId( (IFCGLOBALLYUNIQUEID) _attributes.get( 0 ) );
		setOwnerHistory( (IFCOWNERHISTORY) _attributes.get( 1 ) );
		setName( (IFCLABEL) _attributes.get( 2 ) );
		setDescription( (IFCTEXT) _attributes.get( 3 ) );
		setApplicableOccurrence( (IFCIDENTIFIER) _attributes.get( 4 ) );
		setHasPropertySets( (List) _attributes.get( 5 ) );
		setRepresentationMaps( (List) _attributes.get( 6 ) );
		setTag( (IFCLABEL) _attributes.get( 7 ) );
		setElementType( (IFCLABEL) _attributes.get( 8 ) );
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
		attributes.add( getApplicableOccurrence() );
		attributes.add( getHasPropertySets() );
		attributes.add( getRepresentationMaps() );
		attributes.add( getTag() );
		attributes.add( getElementType() );
		// Inverse attributes from here on; only indexes 0 to 8 match the input of
		// setAllAttributes.
		attributes.add( getHasAssignments() );
		attributes.add( getNests() );
		attributes.add( getIsNestedBy() );
		attributes.add( getHasContext() );
		attributes.add( getIsDecomposedBy() );
		attributes.add( getDecomposes() );
		attributes.add( getHasAssociations() );
		attributes.add( getTypes() );
		attributes.add( getReferencedBy() );
		return attributes;
	}
}
