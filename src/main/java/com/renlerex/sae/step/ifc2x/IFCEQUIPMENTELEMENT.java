/*
 * Holds an equipment element's attribute values and maps them to and from a positional list, so
 * generic code can read or rebuild the entity by index. The full constructor and setAllAttributes
 * assign the same eight values through inherited setters, in the order getAllAttributes lists them
 * first. getAllAttributes then appends inherited relation values that setAllAttributes never
 * reads.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCEQUIPMENTELEMENT extends IFCELEMENT {

	public  IFCEQUIPMENTELEMENT()  {}
	/**
	 * Each argument goes straight to the inherited setter of the same name, so a null argument
	 * leaves that attribute null.
	 */
	public  IFCEQUIPMENTELEMENT( IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description, IFCLABEL objecttype, IFCOBJECTPLACEMENT objectplacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag ) { 
		setGlobalId( globalid );
		setOwnerHistory( ownerhistory );
		setName( name );
		setDescription( description );
		setObjectType( objecttype );
		setObjectPlacement( objectplacement );
		setRepresentation( representation );
		setTag( tag );
}

	/**
	 * Builds a new list on each call with 26 entries in fixed order: indexes 0 to 7 match the
	 * constructor parameters, and 8 to 25 hold relation values from getHasAssignments through
	 * getContainedInStructure.
	 */
	public List getAllAttributes() {

		List retvalue = new ArrayList();
			retvalue.add(getGlobalId() );
	retvalue.add(getOwnerHistory() );
	retvalue.add(getName() );
	retvalue.add(getDescription() );
	retvalue.add(getObjectType() );
	retvalue.add(getObjectPlacement() );
	retvalue.add(getRepresentation() );
	retvalue.add(getTag() );
	retvalue.add(getHasAssignments() );
	retvalue.add(getIsDecomposedBy() );
	retvalue.add(getDecomposes() );
	retvalue.add(getHasAssociations() );
	retvalue.add(getIsDefinedBy() );
	retvalue.add(getReferencedBy() );
	retvalue.add(getFillsVoids() );
	retvalue.add(getConnectedTo() );
	retvalue.add(getHasCoverings() );
	retvalue.add(getHasProjections() );
	retvalue.add(getHasStructuralMember() );
	retvalue.add(getReferencedInStructures() );
	retvalue.add(getHasPorts() );
	retvalue.add(getHasOpenings() );
	retvalue.add(getIsConnectionRealization() );
	retvalue.add(getProvidesBoundaries() );
	retvalue.add(getConnectedFrom() );
	retvalue.add(getContainedInStructure() );
		return retvalue;
	}

	/**
	 * Reads only indexes 0 to 7, so a list from getAllAttributes can be passed back and its
	 * trailing entries are ignored. A shorter list throws IndexOutOfBoundsException and a mistyped
	 * entry throws ClassCastException, and setters that ran before the failure stay applied.
	 */
	public void setAllAttributes(List al) {

	 	setGlobalId( ( IFCGLOBALLYUNIQUEID )al.get(0) );
	 	setOwnerHistory( ( IFCOWNERHISTORY )al.get(1) );
	 	setName( ( IFCLABEL )al.get(2) );
	 	setDescription( ( IFCTEXT )al.get(3) );
	 	setObjectType( ( IFCLABEL )al.get(4) );
	 	setObjectPlacement( ( IFCOBJECTPLACEMENT )al.get(5) );
	 	setRepresentation( ( IFCPRODUCTREPRESENTATION )al.get(6) );
	 	setTag( ( IFCIDENTIFIER )al.get(7) );
}

}
