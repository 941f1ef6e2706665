/*
 * Stores a column type's ten explicit attributes and maps them to and from positional lists.
 * predefinedType is the only field here; the rest use inherited accessors. The constructor and
 * setAllAttributes assign the ten in one order. getAllAttributes returns them at indices 0 to 9,
 * followed by nine inherited values, 19 entries in all. predefinedType uses the same enumeration
 * class as IFCCOLUMN's.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * The IfcColumnType defines a particular type that is common to a set of columns in terms of function, shape, size and appearance.
 * The handling of standard or specific properties corresponds to the general handling of properties.
 */
public class IFCCOLUMNTYPE extends IFCBUILTELEMENTTYPE
{
	protected IFCCOLUMNTYPEENUM predefinedType;

	public IFCCOLUMNTYPE()
	{
		// Do nothing
	}

	public IFCCOLUMNTYPE( IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCCOLUMNTYPEENUM predefinedType)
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
	 * The casts at indices 5 and 6 are unchecked generic casts, so a list with other element types
	 * passes here and fails only when its elements are used. A list shorter than ten entries
	 * throws once get reaches the missing index, after the earlier setters have run.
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
		setPredefinedType( ( IFCCOLUMNTYPEENUM )object.get( 9 ) );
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
		// These nine trailing entries have no counterpart in setAllAttributes.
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

	public void setPredefinedType( IFCCOLUMNTYPEENUM predefinedType )
	{
		this.predefinedType = predefinedType;
	}

	public IFCCOLUMNTYPEENUM getPredefinedType()
	{
		return this.predefinedType;
	}
}
