/*
 * Adds a document reference, typed as IFCDOCUMENTSELECT, to the related-objects relationship at
 * index 5 of the attribute list. getAllAttributes emits the five inherited values and then this
 * one, and setAllAttributes expects exactly that order.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCRELASSOCIATESDOCUMENT 
	extends IFCRELASSOCIATES {

	protected IFCDOCUMENTSELECT relatingDocument;

	public IFCRELASSOCIATESDOCUMENT() {}
	/**
	 * Assigns through the setters, not the fields, so a subclass that overrides a setter also
	 * affects construction. Null arguments are stored as given.
	 */
	public IFCRELASSOCIATESDOCUMENT(
		IFCGLOBALLYUNIQUEID _GlobalId,
		IFCOWNERHISTORY _OwnerHistory,
		IFCLABEL _Name,
		IFCTEXT _Description,
		IFCROOT_VECTOR _RelatedObjects,
		IFCDOCUMENTSELECT _RelatingDocument) {
		setGlobalId( _GlobalId);
		setOwnerHistory( _OwnerHistory);
		setName( _Name);
		setDescription( _Description);
		setRelatedObjects( _RelatedObjects);
		setRelatingDocument( _RelatingDocument);
	}

	public void setAllAttributes(java.util.List al) {
		setGlobalId(( IFCGLOBALLYUNIQUEID) al.get(0));
		setOwnerHistory(( IFCOWNERHISTORY) al.get(1));
		setName(( IFCLABEL) al.get(2));
		setDescription(( IFCTEXT) al.get(3));
		setRelatedObjects(( IFCROOT_VECTOR) al.get(4));
		setRelatingDocument(( IFCDOCUMENTSELECT) al.get(5));
	}

	public java.util.List getAllAttributes() {
		java.util.List al= new java.util.ArrayList();
		al.add( getGlobalId());
		al.add( getOwnerHistory());
		al.add( getName());
		al.add( getDescription());
		al.add( getRelatedObjects());
		al.add( getRelatingDocument());
		return al;
	}
	public void setRelatingDocument(IFCDOCUMENTSELECT _RelatingDocument) {
		relatingDocument= _RelatingDocument;
	}
	public IFCDOCUMENTSELECT getRelatingDocument() {
		return relatingDocument;
	}

}
