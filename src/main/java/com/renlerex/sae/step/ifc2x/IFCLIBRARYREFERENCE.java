/*
 * Adds a referenceIntoLibrary link to the location, item-reference and name attributes inherited
 * from IFCEXTERNALREFERENCE, and marks the type as an IFCLIBRARYSELECT.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCLIBRARYREFERENCE extends IFCEXTERNALREFERENCE implements IFCLIBRARYSELECT {


	/**
	 * Unlike the vector fields of IFCLIBRARYINFORMATION, this one starts as null, so the getter
	 * returns null until the setter is called.
	 */
	protected IFCLIBRARYINFORMATION_VECTOR referenceIntoLibrary = null;



	public IFCLIBRARYREFERENCE() {
	}



	public IFCLIBRARYREFERENCE(IFCLABEL i_location, IFCIDENTIFIER i_itemReference, IFCLABEL i_name) {
		this.setLocation(i_location);
		this.setItemReference(i_itemReference);
		this.setName(i_name);
	}



	@Override
	public void setAllAttributes(List param) {
		setLocation((IFCLABEL) param.get(0));
		setItemReference((IFCIDENTIFIER) param.get(1));
		setName((IFCLABEL) param.get(2));
	}



	@Override
	public List getAllAttributes() {
		ArrayList paramList = new ArrayList();
		paramList.add(getLocation());
		paramList.add(getItemReference());
		paramList.add(getName());
		paramList.add(getReferenceIntoLibrary());
		return paramList;
	}



	public void setReferenceIntoLibrary(IFCLIBRARYINFORMATION_VECTOR pReferenceIntoLibrary) {
		referenceIntoLibrary = pReferenceIntoLibrary;
	}



	public IFCLIBRARYINFORMATION_VECTOR getReferenceIntoLibrary() {
		return referenceIntoLibrary;
	}


}
