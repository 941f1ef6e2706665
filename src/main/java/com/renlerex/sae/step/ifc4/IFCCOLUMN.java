/*
 * Stores a column's nine explicit attributes and maps them to and from positional lists. Only
 * predefinedType is held here; the other eight go through inherited setters. The constructor and
 * setAllAttributes set the same nine values in the same order. getAllAttributes repeats them at
 * indices 0 to 8, then adds 26 values from inherited getters, 35 entries in all.
 * IFCCOLUMNSTANDARDCASE reuses this field and its accessors but overrides both list methods.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * The IfcColumn represents columns supporting floors, roofs etc., consisting of a vertical component. Columns may also be used to represent pillars as supports for structural components.
 * A column may contain openings that can be applied to it. An opening is represented by the IfcOpeningElement which is subtype of IfcFeatureElementSubtraction.
 */
public class IFCCOLUMN extends IFCBUILTELEMENT
{
	/**
	 * Null after the no-argument constructor until set. IFCCOLUMNSTANDARDCASE has no field of its
	 * own and relies on this one.
	 */
	protected IFCCOLUMNTYPEENUM predefinedType;

	public IFCCOLUMN()
	{
		// Do nothing
	}

	public IFCCOLUMN( IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCCOLUMNTYPEENUM predefinedType)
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
	 * Needs at least nine entries. A wrong type at any index throws ClassCastException after the
	 * earlier setters have already run, which leaves the object partly updated.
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
		// Indices 9 to 34 are only written here; setAllAttributes does not read them back.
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
