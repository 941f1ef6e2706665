/*
 * Stores a coil type's ten explicit attributes and maps them to and from positional lists. Only
 * predefinedType lives here; the rest use inherited setters and getters. getAllAttributes returns
 * the ten in constructor order, then nine more values from inherited getters, 19 entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * The IfcCoilType defines standard properties that are common to a type definition of coils.
 */
public class IFCCOILTYPE extends IFCENERGYCONVERSIONDEVICETYPE
{
	/**
	 * Null until set by the full constructor or setPredefinedType.
	 */
	protected IFCCOILTYPEENUM predefinedType;

	public IFCCOILTYPE()
	{
		// Do nothing
	}

	public IFCCOILTYPE( IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCCOILTYPEENUM predefinedType)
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
	}

	/**
	 * Index i here matches index i of getAllAttributes for 0 to 9. The casts to
	 * List<IFCPROPERTYSETDEFINITION> and List<IFCREPRESENTATIONMAP> are unchecked generic casts. A
	 * list holding other element types is therefore accepted and fails only when an element is
	 * later used as that type.
	 */
	public void setAllAttributes( List object )
	{
		setGlobalId( ( IFCGLOBALLYUNIQUEID )object.get( 0 ) );
		setOwnerHistory( ( IFCOWNERHISTORY )object.get( 1 ) );
		setName( ( IFCLABEL )object.get( 2 ) );
		setDescription( ( IFCTEXT )object.get( 3 ) );
		setApplicableOccurrence( ( IFCIDENTIFIER )object.get( 4 ) );
		setHasPropertySets( ( List<IFCPROPERTYSETDEFINITION> )object.get( 5 ) );
		setRepresentationMaps( ( List<IFCREPRESENTATIONMAP> )object.get( 6 ) );
		setTag( ( IFCLABEL )object.get( 7 ) );
		setElementType( ( IFCLABEL )object.get( 8 ) );
		setPredefinedType( ( IFCCOILTYPEENUM )object.get( 9 ) );
	}

	public List getAllAttributes()
	{
		List ret = new ArrayList();
		ret.add( getGlobalId() );
		ret.add( getOwnerHistory() );
		ret.add( getName() );
		ret.add( getDescription() );
		ret.add( getApplicableOccurrence() );
		ret.add( getHasPropertySets() );
		ret.add( getRepresentationMaps() );
		ret.add( getTag() );
		ret.add( getElementType() );
		ret.add( getPredefinedType() );
		// These nine trailing entries are not read back by setAllAttributes.
		ret.add( getHasAssignments() );
		ret.add( getNests() );
		ret.add( getIsNestedBy() );
		ret.add( getHasContext() );
		ret.add( getIsDecomposedBy() );
		ret.add( getDecomposes() );
		ret.add( getHasAssociations() );
		ret.add( getTypes() );
		ret.add( getReferencedBy() );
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
