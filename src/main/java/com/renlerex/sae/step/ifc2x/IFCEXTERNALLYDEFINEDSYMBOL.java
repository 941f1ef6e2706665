/*
 * Refers to a symbol defined externally and, through IFCDEFINEDSYMBOLSELECT, can be used where
 * that select type is accepted.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCEXTERNALLYDEFINEDSYMBOL extends IFCEXTERNALREFERENCE 
					implements IFCDEFINEDSYMBOLSELECT {

	public  IFCEXTERNALLYDEFINEDSYMBOL()  {}
	public  IFCEXTERNALLYDEFINEDSYMBOL( IFCLABEL location, IFCIDENTIFIER itemreference, IFCLABEL name ) { 
		setLocation( location );
		setItemReference( itemreference );
		setName( name );
}

	public List getAllAttributes() {

		List retvalue = new ArrayList();
			retvalue.add(getLocation() );
	retvalue.add(getItemReference() );
	retvalue.add(getName() );
		return retvalue;
	}

	/**
	 * Indexes 0, 1 and 2 carry location, item reference and name, the order getAllAttributes
	 * returns them in.
	 */
	public void setAllAttributes(List al) {

	 	setLocation( ( IFCLABEL )al.get(0) );
	 	setItemReference( ( IFCIDENTIFIER )al.get(1) );
	 	setName( ( IFCLABEL )al.get(2) );
}

}
