/*
 * Adds a library reference, typed as IFCLIBRARYSELECT, to the related-objects relationship at
 * index 5 of the attribute list. The list methods and the full constructor keep the five inherited
 * values first and this one last, so their outputs and inputs line up.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCRELASSOCIATESLIBRARY 
	extends IFCRELASSOCIATES {

	protected IFCLIBRARYSELECT relatingLibrary;

	public IFCRELASSOCIATESLIBRARY() {}
	public IFCRELASSOCIATESLIBRARY(
		IFCGLOBALLYUNIQUEID _GlobalId,
		IFCOWNERHISTORY _OwnerHistory,
		IFCLABEL _Name,
		IFCTEXT _Description,
		IFCROOT_VECTOR _RelatedObjects,
		IFCLIBRARYSELECT _RelatingLibrary) {
		setGlobalId( _GlobalId);
		setOwnerHistory( _OwnerHistory);
		setName( _Name);
		setDescription( _Description);
		setRelatedObjects( _RelatedObjects);
		setRelatingLibrary( _RelatingLibrary);
	}

	public void setAllAttributes(java.util.List al) {
		setGlobalId(( IFCGLOBALLYUNIQUEID) al.get(0));
		setOwnerHistory(( IFCOWNERHISTORY) al.get(1));
		setName(( IFCLABEL) al.get(2));
		setDescription(( IFCTEXT) al.get(3));
		setRelatedObjects(( IFCROOT_VECTOR) al.get(4));
		setRelatingLibrary(( IFCLIBRARYSELECT) al.get(5));
	}

	public java.util.List getAllAttributes() {
		java.util.List al= new java.util.ArrayList();
		al.add( getGlobalId());
		al.add( getOwnerHistory());
		al.add( getName());
		al.add( getDescription());
		al.add( getRelatedObjects());
		al.add( getRelatingLibrary());
		return al;
	}
	/**
	 * Stores the given reference directly. Later changes to that object are visible through
	 * getRelatingLibrary.
	 */
	public void setRelatingLibrary(IFCLIBRARYSELECT _RelatingLibrary) {
		relatingLibrary= _RelatingLibrary;
	}
	public IFCLIBRARYSELECT getRelatingLibrary() {
		return relatingLibrary;
	}

}
