/*
 * Represents a plate as a building element and adds no fields of its own. Its eight explicit
 * attributes, from global id to tag, are set through the constructor or by position through
 * setAllAttributes. getAllAttributes returns those eight followed by eighteen inherited inverse
 * relations, running from assignments to the containing structure.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPLATE extends IFCBUILDINGELEMENT {

	public IFCPLATE() {
	}

	public IFCPLATE(
		IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory,
		IFCLABEL name,
		IFCTEXT description,
		IFCLABEL objectType,
		IFCOBJECTPLACEMENT objectPlacement,
		IFCPRODUCTREPRESENTATION representation,
		IFCIDENTIFIER tag
	) {
		setGlobalId( globalId );
		setOwnerHistory( ownerHistory );
		setName( name );
		setDescription( description );
		setObjectType( objectType );
		setObjectPlacement( objectPlacement );
		setRepresentation( representation );
		setTag( tag );
	}

	@Override
	public void setAllAttributes( List aAttributes ) {
		setGlobalId( (IFCGLOBALLYUNIQUEID) aAttributes.get( 0 ) );
		setOwnerHistory( (IFCOWNERHISTORY) aAttributes.get( 1 ) );
		setName( (IFCLABEL) aAttributes.get( 2 ) );
		setDescription( (IFCTEXT) aAttributes.get( 3 ) );
		setObjectType( (IFCLABEL) aAttributes.get( 4 ) );
		setObjectPlacement( (IFCOBJECTPLACEMENT) aAttributes.get( 5 ) );
		setRepresentation( (IFCPRODUCTREPRESENTATION) aAttributes.get( 6 ) );
		setTag( (IFCIDENTIFIER) aAttributes.get( 7 ) );
	}

	@Override
	public List getAllAttributes() {
		List attrs = new ArrayList();

		attrs.add( getGlobalId() );
		attrs.add( getOwnerHistory() );
		attrs.add( getName() );
		attrs.add( getDescription() );
		attrs.add( getObjectType() );
		attrs.add( getObjectPlacement() );
		attrs.add( getRepresentation() );
		attrs.add( getTag() );
		// From index 8 on, the entries are inverse relations that are only read. setAllAttributes
		// never sets them, so copying one plate's list into another carries over only the first
		// eight values.
		attrs.add( getHasAssignments() );
		attrs.add( getIsDecomposedBy() );
		attrs.add( getDecomposes() );
		attrs.add( getHasAssociations() );
		attrs.add( getIsDefinedBy() );
		attrs.add( getReferencedBy() );
		attrs.add( getFillsVoids() );
		attrs.add( getConnectedTo() );
		attrs.add( getHasCoverings() );
		attrs.add( getHasProjections() );
		attrs.add( getHasStructuralMember() );
		attrs.add( getReferencedInStructures() );
		attrs.add( getHasPorts() );
		attrs.add( getHasOpenings() );
		attrs.add( getIsConnectionRealization() );
		attrs.add( getProvidesBoundaries() );
		attrs.add( getConnectedFrom() );
		attrs.add( getContainedInStructure() );

		return ( attrs );
	}
}
