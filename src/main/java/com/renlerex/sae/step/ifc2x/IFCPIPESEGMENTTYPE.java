/*
 * Holds one pipe segment type record: nine attributes inherited from the flow segment type chain,
 * plus a predefined type constant. Values come in through the ten-argument constructor or by
 * position through setAllAttributes. They go out through getAllAttributes, which returns the same
 * ten in the same order and then five inherited inverse relations. Index 9 is the predefined type
 * on both sides.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPIPESEGMENTTYPE extends IFCFLOWSEGMENTTYPE {

	protected IFCPIPESEGMENTTYPEENUM predefinedType;

	public IFCPIPESEGMENTTYPE() {
	}

	public IFCPIPESEGMENTTYPE(
		IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory,
		IFCLABEL name,
		IFCTEXT description,
		IFCLABEL applicableOccurrence,
		IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
		IFCREPRESENTATIONMAP_VECTOR representationMaps,
		IFCLABEL tag,
		IFCLABEL elementType,
		IFCPIPESEGMENTTYPEENUM predefinedType
	) {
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

	@Override
	public void setAllAttributes( List aAttributes ) {
		setGlobalId( (IFCGLOBALLYUNIQUEID) aAttributes.get( 0 ) );
		setOwnerHistory( (IFCOWNERHISTORY) aAttributes.get( 1 ) );
		setName( (IFCLABEL) aAttributes.get( 2 ) );
		setDescription( (IFCTEXT) aAttributes.get( 3 ) );
		setApplicableOccurrence( (IFCLABEL) aAttributes.get( 4 ) );
		setHasPropertySets( (IFCPROPERTYSETDEFINITION_VECTOR) aAttributes.get( 5 ) );
		setRepresentationMaps( (IFCREPRESENTATIONMAP_VECTOR) aAttributes.get( 6 ) );
		setTag( (IFCLABEL) aAttributes.get( 7 ) );
		setElementType( (IFCLABEL) aAttributes.get( 8 ) );
		setPredefinedType( (IFCPIPESEGMENTTYPEENUM) aAttributes.get( 9 ) );
	}

	@Override
	public List getAllAttributes() {
		List attrs = new ArrayList();

		attrs.add( getGlobalId() );
		attrs.add( getOwnerHistory() );
		attrs.add( getName() );
		attrs.add( getDescription() );
		attrs.add( getApplicableOccurrence() );
		attrs.add( getHasPropertySets() );
		attrs.add( getRepresentationMaps() );
		attrs.add( getTag() );
		attrs.add( getElementType() );
		attrs.add( getPredefinedType() );
		// Entries 10 to 14 are inverse relations, giving fifteen entries in all. They are only
		// read here, never written back by setAllAttributes.
		attrs.add( getHasAssignments() );
		attrs.add( getIsDecomposedBy() );
		attrs.add( getDecomposes() );
		attrs.add( getHasAssociations() );
		attrs.add( getObjectTypeOf() );

		return ( attrs );
	}

	public void setPredefinedType( IFCPIPESEGMENTTYPEENUM predefinedType ) {
		this.predefinedType = predefinedType;
	}

	public IFCPIPESEGMENTTYPEENUM getPredefinedType() {
		return ( predefinedType );
	}
}
