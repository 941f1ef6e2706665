/*
 * Stores an equipment standard's five attribute values and maps them to and from a positional
 * list, with the constructor, getAllAttributes and setAllAttributes sharing one order.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCEQUIPMENTSTANDARD extends IFCCONTROL {

	public  IFCEQUIPMENTSTANDARD()  {}
	public  IFCEQUIPMENTSTANDARD( IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description, IFCLABEL objecttype ) { 
		setGlobalId( globalid );
		setOwnerHistory( ownerhistory );
		setName( name );
		setDescription( description );
		setObjectType( objecttype );
}

	/**
	 * Returns a new list of eleven entries: the five constructor values at indexes 0 to 4, then
	 * six inherited relation values ending with getControls.
	 */
	public List getAllAttributes() {

		List retvalue = new ArrayList();
			retvalue.add(getGlobalId() );
	retvalue.add(getOwnerHistory() );
	retvalue.add(getName() );
	retvalue.add(getDescription() );
	retvalue.add(getObjectType() );
	retvalue.add(getHasAssignments() );
	retvalue.add(getIsDecomposedBy() );
	retvalue.add(getDecomposes() );
	retvalue.add(getHasAssociations() );
	retvalue.add(getIsDefinedBy() );
	retvalue.add(getControls() );
		return retvalue;
	}

	/**
	 * Consumes indexes 0 to 4 only; a shorter list throws IndexOutOfBoundsException, and setters
	 * before the failing index stay applied.
	 */
	public void setAllAttributes(List al) {

	 	setGlobalId( ( IFCGLOBALLYUNIQUEID )al.get(0) );
	 	setOwnerHistory( ( IFCOWNERHISTORY )al.get(1) );
	 	setName( ( IFCLABEL )al.get(2) );
	 	setDescription( ( IFCTEXT )al.get(3) );
	 	setObjectType( ( IFCLABEL )al.get(4) );
}

}
