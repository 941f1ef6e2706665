/*
 * Adds one approval to the related-objects relationship, stored at index 5 after the five
 * inherited attributes. setAllAttributes and getAllAttributes read and write that same six-entry
 * order, so one can rebuild what the other produced.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCRELASSOCIATESAPPROVAL 
	extends IFCRELASSOCIATES {

	protected IFCAPPROVAL relatingApproval;

	public IFCRELASSOCIATESAPPROVAL() {}
	public IFCRELASSOCIATESAPPROVAL(
		IFCGLOBALLYUNIQUEID _GlobalId,
		IFCOWNERHISTORY _OwnerHistory,
		IFCLABEL _Name,
		IFCTEXT _Description,
		IFCROOT_VECTOR _RelatedObjects,
		IFCAPPROVAL _RelatingApproval) {
		setGlobalId( _GlobalId);
		setOwnerHistory( _OwnerHistory);
		setName( _Name);
		setDescription( _Description);
		setRelatedObjects( _RelatedObjects);
		setRelatingApproval( _RelatingApproval);
	}

	/**
	 * The setters run in index order. If the cast at index 5 fails, the first five attributes have
	 * already been overwritten and the object is left half updated.
	 */
	public void setAllAttributes(java.util.List al) {
		setGlobalId(( IFCGLOBALLYUNIQUEID) al.get(0));
		setOwnerHistory(( IFCOWNERHISTORY) al.get(1));
		setName(( IFCLABEL) al.get(2));
		setDescription(( IFCTEXT) al.get(3));
		setRelatedObjects(( IFCROOT_VECTOR) al.get(4));
		setRelatingApproval(( IFCAPPROVAL) al.get(5));
	}

	public java.util.List getAllAttributes() {
		java.util.List al= new java.util.ArrayList();
		al.add( getGlobalId());
		al.add( getOwnerHistory());
		al.add( getName());
		al.add( getDescription());
		al.add( getRelatedObjects());
		al.add( getRelatingApproval());
		return al;
	}
	public void setRelatingApproval(IFCAPPROVAL _RelatingApproval) {
		relatingApproval= _RelatingApproval;
	}
	public IFCAPPROVAL getRelatingApproval() {
		return relatingApproval;
	}

}
