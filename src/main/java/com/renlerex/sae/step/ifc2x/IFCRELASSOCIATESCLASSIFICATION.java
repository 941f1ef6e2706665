/*
 * Adds a classification, typed as IFCCLASSIFICATIONNOTATIONSELECT, to the related-objects
 * relationship and places it at index 5 of the attribute list. Construction, setAllAttributes and
 * getAllAttributes all use the five inherited entries first and this value last, which keeps the
 * two list methods symmetric.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCRELASSOCIATESCLASSIFICATION 
	extends IFCRELASSOCIATES {

	protected IFCCLASSIFICATIONNOTATIONSELECT relatingClassification;

	public IFCRELASSOCIATESCLASSIFICATION() {}
	public IFCRELASSOCIATESCLASSIFICATION(
		IFCGLOBALLYUNIQUEID _GlobalId,
		IFCOWNERHISTORY _OwnerHistory,
		IFCLABEL _Name,
		IFCTEXT _Description,
		IFCROOT_VECTOR _RelatedObjects,
		IFCCLASSIFICATIONNOTATIONSELECT _RelatingClassification) {
		setGlobalId( _GlobalId);
		setOwnerHistory( _OwnerHistory);
		setName( _Name);
		setDescription( _Description);
		setRelatedObjects( _RelatedObjects);
		setRelatingClassification( _RelatingClassification);
	}

	public void setAllAttributes(java.util.List al) {
		setGlobalId(( IFCGLOBALLYUNIQUEID) al.get(0));
		setOwnerHistory(( IFCOWNERHISTORY) al.get(1));
		setName(( IFCLABEL) al.get(2));
		setDescription(( IFCTEXT) al.get(3));
		setRelatedObjects(( IFCROOT_VECTOR) al.get(4));
		setRelatingClassification(( IFCCLASSIFICATIONNOTATIONSELECT) al.get(5));
	}

	/**
	 * Builds a new ArrayList on every call, so adding or removing entries in the result does not
	 * change this object. The elements themselves are the stored attribute objects, not copies.
	 */
	public java.util.List getAllAttributes() {
		java.util.List al= new java.util.ArrayList();
		al.add( getGlobalId());
		al.add( getOwnerHistory());
		al.add( getName());
		al.add( getDescription());
		al.add( getRelatedObjects());
		al.add( getRelatingClassification());
		return al;
	}
	public void setRelatingClassification(IFCCLASSIFICATIONNOTATIONSELECT _RelatingClassification) {
		relatingClassification= _RelatingClassification;
	}
	public IFCCLASSIFICATIONNOTATIONSELECT getRelatingClassification() {
		return relatingClassification;
	}

}
