/*
 * Adds a material, typed as IFCMATERIALSELECT, to the related-objects relationship at index 5 of
 * the attribute list. setAllAttributes and getAllAttributes both follow the five inherited entries
 * with this one, so a list from one can feed the other without reordering.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCRELASSOCIATESMATERIAL 
	extends IFCRELASSOCIATES {

	protected IFCMATERIALSELECT relatingMaterial;

	public IFCRELASSOCIATESMATERIAL() {}
	public IFCRELASSOCIATESMATERIAL(
		IFCGLOBALLYUNIQUEID _GlobalId,
		IFCOWNERHISTORY _OwnerHistory,
		IFCLABEL _Name,
		IFCTEXT _Description,
		IFCROOT_VECTOR _RelatedObjects,
		IFCMATERIALSELECT _RelatingMaterial) {
		setGlobalId( _GlobalId);
		setOwnerHistory( _OwnerHistory);
		setName( _Name);
		setDescription( _Description);
		setRelatedObjects( _RelatedObjects);
		setRelatingMaterial( _RelatingMaterial);
	}

	/**
	 * A six-entry list is expected. For example, null at index 5 clears the material, while a
	 * missing index 5 throws before the material setter runs.
	 */
	public void setAllAttributes(java.util.List al) {
		setGlobalId(( IFCGLOBALLYUNIQUEID) al.get(0));
		setOwnerHistory(( IFCOWNERHISTORY) al.get(1));
		setName(( IFCLABEL) al.get(2));
		setDescription(( IFCTEXT) al.get(3));
		setRelatedObjects(( IFCROOT_VECTOR) al.get(4));
		setRelatingMaterial(( IFCMATERIALSELECT) al.get(5));
	}

	public java.util.List getAllAttributes() {
		java.util.List al= new java.util.ArrayList();
		al.add( getGlobalId());
		al.add( getOwnerHistory());
		al.add( getName());
		al.add( getDescription());
		al.add( getRelatedObjects());
		al.add( getRelatingMaterial());
		return al;
	}
	public void setRelatingMaterial(IFCMATERIALSELECT _RelatingMaterial) {
		relatingMaterial= _RelatingMaterial;
	}
	public IFCMATERIALSELECT getRelatingMaterial() {
		return relatingMaterial;
	}

}
