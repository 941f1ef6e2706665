/*
 * Represents the standard-case column with no fields of its own, inheriting predefinedType and
 * every setter from IFCCOLUMN. The constructor and setAllAttributes match IFCCOLUMN's, but
 * getAllAttributes builds its own 33-entry list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * The IfcColumnStandardCase is the standard case of IfcColumn.
 */
public class IFCCOLUMNSTANDARDCASE extends IFCCOLUMN
{
	public IFCCOLUMNSTANDARDCASE()
	{
		// Do nothing
	}

	/**
	 * Calls the inherited setters directly rather than a superclass constructor. IFCCOLUMN's
	 * no-argument constructor therefore runs first, and the nine values are set afterwards.
	 */
	public IFCCOLUMNSTANDARDCASE( IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCCOLUMNTYPEENUM predefinedType)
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
	 * Reads the same nine indices, 0 to 8, as IFCCOLUMN.setAllAttributes and ignores any entries
	 * after them.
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
		setPredefinedType( ( IFCCOLUMNTYPEENUM )object.get( 8 ) );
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
		// From here on the order differs from IFCCOLUMN's. positionedRelativeTo and
		// hasSurfaceFeatures are not included, and referencedInStructures comes after
		// hasProjections. Code that reads these entries by position must use this layout for
		// standard-case columns.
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
		ret.add( getFillsVoids() );
		ret.add( getConnectedTo() );
		ret.add( getIsInterferedByElements() );
		ret.add( getInterferesElements() );
		ret.add( getHasProjections() );
		ret.add( getReferencedInStructures() );
		ret.add( getHasOpenings() );
		ret.add( getIsConnectionRealization() );
		ret.add( getProvidesBoundaries() );
		ret.add( getConnectedFrom() );
		ret.add( getContainedInStructure() );
		ret.add( getHasCoverings() );
		return ret;
	}
}
