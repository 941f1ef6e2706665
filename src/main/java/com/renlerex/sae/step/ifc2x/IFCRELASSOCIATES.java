/*
 * Holds a relationship entity made of the four inherited root attributes plus a vector of related
 * objects. It converts them to and from a positional list, with that vector at index 4; subclasses
 * append their own attributes after it in the same order.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCRELASSOCIATES 
	extends IFCRELATIONSHIP {

	/**
	 * Starts as an empty vector, so a default-built instance returns an empty vector rather than
	 * null until a setter or the full constructor replaces it.
	 */
	protected IFCROOT_VECTOR relatedObjects = new IFCROOT_VECTOR();

	public IFCRELASSOCIATES() {}
	public IFCRELASSOCIATES(
		IFCGLOBALLYUNIQUEID _GlobalId,
		IFCOWNERHISTORY _OwnerHistory,
		IFCLABEL _Name,
		IFCTEXT _Description,
		IFCROOT_VECTOR _RelatedObjects) {
		setGlobalId( _GlobalId);
		setOwnerHistory( _OwnerHistory);
		setName( _Name);
		setDescription( _Description);
		setRelatedObjects( _RelatedObjects);
	}

	public void setAllAttributes(java.util.List al) {
		setGlobalId(( IFCGLOBALLYUNIQUEID) al.get(0));
		setOwnerHistory(( IFCOWNERHISTORY) al.get(1));
		setName(( IFCLABEL) al.get(2));
		setDescription(( IFCTEXT) al.get(3));
		setRelatedObjects(( IFCROOT_VECTOR) al.get(4));
	}

	public java.util.List getAllAttributes() {
		java.util.List al= new java.util.ArrayList();
		al.add( getGlobalId());
		al.add( getOwnerHistory());
		al.add( getName());
		al.add( getDescription());
		al.add( getRelatedObjects());
		return al;
	}
	public void setRelatedObjects(IFCROOT_VECTOR _RelatedObjects) {
		relatedObjects= _RelatedObjects;
	}
	public IFCROOT_VECTOR getRelatedObjects() {
		return relatedObjects;
	}

}
