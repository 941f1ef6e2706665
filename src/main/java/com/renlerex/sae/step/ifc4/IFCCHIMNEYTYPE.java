/*
 * Holds a chimney type's attributes and moves them between typed fields and positional lists. The
 * full constructor or setAllAttributes fills ten direct attributes: nine through inherited setters
 * and the predefined type here. getAllAttributes reads them back in the same order, followed by
 * the inverse attributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCHIMNEYTYPE extends IFCBUILTELEMENTTYPE
{
	/**
	 * Stays null until the constructor or setPredefinedType supplies a value.
	 */
	protected IFCCHIMNEYTYPEENUM predefinedType; 
	

	/**
	 * Leaves every attribute null, so the object can be filled later through setAllAttributes or
	 * the setters.
	 */
	public IFCCHIMNEYTYPE()
	{}

	public IFCCHIMNEYTYPE( IFCGLOBALLYUNIQUEID _globalId, 
		IFCOWNERHISTORY _ownerHistory, 
		IFCLABEL _name, 
		IFCTEXT _description, 
		IFCIDENTIFIER _applicableOccurrence, 
		List< IFCPROPERTYSETDEFINITION > _hasPropertySets, 
		List< IFCREPRESENTATIONMAP > _representationMaps, 
		IFCLABEL _tag, 
		IFCLABEL _elementType, 
		IFCCHIMNEYTYPEENUM _predefinedType )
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
		setPredefinedType( _predefinedType );
	}

	/**
	 * Needs at least ten entries, in the full constructor's order. A shorter list throws
	 * IndexOutOfBoundsException, and a wrongly typed entry throws ClassCastException after the
	 * earlier setters have already run. A null entry is passed on as null. Indexes 5 and 6 are
	 * cast to raw List, so their elements are not type-checked here.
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
		setPredefinedType( (IFCCHIMNEYTYPEENUM) _attributes.get( 9 ) );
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
		attributes.add( getPredefinedType() );
		// Inverse attributes start here and setAllAttributes never reads them, so indexes 0 to 9
		// match its input and the list holds 19 entries in all.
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
	
	/**
	 * Sets the value of the 'Predefined Type' attribute.		 
	 * @param _predefinedType The predefinedType to set
	 */
	public void setPredefinedType( IFCCHIMNEYTYPEENUM _predefinedType)
	{
		predefinedType = _predefinedType;
	}

	/**
	 * @return One IFCCHIMNEYTYPEENUM
	 */
	public IFCCHIMNEYTYPEENUM getPredefinedType()
	{
		return predefinedType;
	}
}
